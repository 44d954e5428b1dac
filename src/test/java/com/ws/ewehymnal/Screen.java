package com.ws.ewehymnal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ws.ewehymnal.hymn.Hymn;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the tests do on a screen: let the main looper run, read the toolbar menu, look for text. */
public final class Screen {
    private Screen() {
    }

    /** Runs the main looper, letting its clock move on, until the condition holds. */
    public static void until(BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            idle(100);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Lets the main looper's clock move on by ms milliseconds. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The menu that the activity's toolbar shows as its action bar. */
    public static Menu menu(Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        until(() -> toolbar.getMenu().size() > 0);
        return toolbar.getMenu();
    }

    /** True when a shown TextView under view holds exactly this text. */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Asserts that the activity started Hymn with these extras. */
    public static void assertOpensHymn(Activity activity, String number, String stanza) {
        idle(400);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(Hymn.class.getName(), intent.getComponent().getClassName());
        assertEquals(number, intent.getStringExtra("number"));
        assertEquals(stanza, intent.getStringExtra("stanzaV"));
    }
}
