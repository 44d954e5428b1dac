/*
 * Reports whether any network is currently connected by asking ConnectivityManager about each
 * network in turn and stopping at the first connected one. The stored context supplies the
 * service. API 21 and later walk getAllNetworks, while older releases walk getAllNetworkInfo.
 */
package com.ws.ewehymnal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

public class ConnectionDetector {
    public ConnectionDetector(Context context){

        this._context = context;
    }

    /**
     * Set once by the constructor and used only to look up the connectivity service.
     */
    private Context _context;
    /**
     * Both branches use NetworkInfo, which is deprecated on newer API levels, hence the
     * suppression.
     */
    @SuppressWarnings("deprecation")
    public boolean isConnectingToInternet(){
        ConnectivityManager connectivityManager = (ConnectivityManager)
                _context.getSystemService(_context.CONNECTIVITY_SERVICE);

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            Network[] networks = connectivityManager.getAllNetworks();
            NetworkInfo networkInfo;
            for (Network mNetwork : networks) {
                // getNetworkInfo can return null for a network that goes away during the loop;
                // such a network counts as not connected.
                networkInfo = connectivityManager.getNetworkInfo(mNetwork);
                if(networkInfo != null && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                    return true;
                }
            }
        }else{
            if(connectivityManager != null){
                NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
                if(info != null){
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        }
        // Reached when no listed network is connected, including when the list is empty.
        return false;
    }

}
