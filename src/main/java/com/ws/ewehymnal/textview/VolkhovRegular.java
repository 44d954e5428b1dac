package com.ws.ewehymnal.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that shows its text in the Volkhov Regular font kept in the assets. The typeface is
 * loaded once and shared by every instance.
 */
public class VolkhovRegular extends AppCompatTextView {

    private static Typeface typeface;

    public VolkhovRegular(Context context) {
        super(context);
        init(context);
    }

    public VolkhovRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VolkhovRegular(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Volkhov-Regular.ttf");
        }
        setTypeface(typeface);
    }
}
