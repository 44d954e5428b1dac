/*
 * Hosts a WebView that loads the support address from Config when the screen is created, and
 * closes on the up arrow in the same way as About.
 */
package com.ws.ewehymnal.v2;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.ws.ewehymnal.Config;
import com.ws.ewehymnal.R;

/**
 * Shows the support page, Config.SUPPORT_ME; the up arrow closes it.
 */
public class DonateActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.donate);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        WebView webView = findViewById(R.id.webView);
        // The page is loaded only once, in onCreate; SettingsTest checks that the WebView's last
        // loaded URL equals Config.SUPPORT_ME.
        webView.loadUrl(Config.SUPPORT_ME);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled above, and finishing returns to the caller;
        // every other item goes to the default handler.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
