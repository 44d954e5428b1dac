/*
 * Keeps a single media proxy cache server on the application object, building it on first request
 * and reusing it afterwards.
 */
package com.ws.ewehymnal.volley;

import android.app.Application;
import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

public class AudioCache extends Application {

    private HttpProxyCacheServer proxy;

    public static HttpProxyCacheServer getProxy(Context context) {
        // This cast requires the app's application context to be an AudioCache instance.
        AudioCache app = (AudioCache) context.getApplicationContext();
        HttpProxyCacheServer pxy = app.proxy;
        // The first call builds the proxy; later calls return the stored one.
        if (pxy == null) {
            pxy = app.newProxy();
            app.proxy = pxy;
        }
        return pxy;
    }

    private HttpProxyCacheServer newProxy() {
        return new HttpProxyCacheServer.Builder(this)
                .maxCacheSize(1024 * 1024 * 1024)       // 1 Gb for cache
                .build();
    }
}
