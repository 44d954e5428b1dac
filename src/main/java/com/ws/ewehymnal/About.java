/*
 * Builds the about screen from its layout, writes the current version with a "v" prefix into the
 * version text, and hands any menu item other than home to the default handling.
 */
package com.ws.ewehymnal;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the app's name and version; the up arrow closes it.
 */
public class About extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView version = findViewById(R.id.version);
        // Config.getCurrentVersion supplies the text after the "v"; SettingsTest expects this
        // screen and the settings screen to show the same string.
        version.setText("v" + Config.getCurrentVersion(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        // Returning true at home marks the item handled; every other item falls through to
        // AppCompatActivity.
        return super.onOptionsItemSelected(item);
    }
}
