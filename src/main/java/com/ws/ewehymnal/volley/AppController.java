package com.ws.ewehymnal.volley;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ws.ewehymnal.Config;
import com.ws.ewehymnal.utils.ThemeChooser;

/**
 * The application class: holds the one Volley request queue and applies the saved theme at every
 * start. It extends AudioCache so that AudioCache.getProxy finds its proxy here.
 */
public class AppController extends AudioCache {

    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        new ThemeChooser().setTheme(getSharedPreferences(Config.SETTINGS, MODE_PRIVATE));
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }
}
