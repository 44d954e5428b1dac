/*
 * Makes the toolbar the action bar, hooks a drawer toggle to it, and turns each drawer choice
 * either into a fragment swap in the container view or into a start of the Settings activity.
 * Every swap goes through show, which replaces the container's fragment and then sets the fab's
 * visibility, so the fab is visible only while HomeV2 fills the container. The fab's click looks
 * up the current fragment when it is tapped instead of keeping a reference, so it stays correct
 * after replacements and after the activity is recreated.
 */
package com.ws.ewehymnal.v2;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.ws.ewehymnal.R;
import com.ws.ewehymnal.Settings;
import com.ws.ewehymnal.v2.fragments.BookmarkV2;
import com.ws.ewehymnal.v2.fragments.alphabeticalindex.AlphabeticalIndexV2;
import com.ws.ewehymnal.v2.fragments.communion.CommunionFragment;
import com.ws.ewehymnal.v2.fragments.homev2.home.HomeV2;
import com.ws.ewehymnal.v2.fragments.topicalindex.TopicalIndexV2;

/**
 * The v2 main screen: a navigation drawer over the v2 fragments, HomeV2 first. The toolbar is the
 * action bar, so each fragment's own menu shows; the fab, shown with HomeV2, opens its hymn
 * number selector.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private DrawerLayout drawer;
    private FloatingActionButton fab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_v2);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = findViewById(R.id.drawer_layout);
        // The toggle puts the drawer icon on the toolbar and opens or closes the drawer; app_name
        // is used as both the open and the close description.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.app_name, R.string.app_name);
        drawer.addDrawerListener(toggle);
        // syncState makes the icon match the drawer's current open or closed state, for example
        // after a restore.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If any fragment other than HomeV2 is in the container, the tap does nothing.
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
                if (fragment instanceof HomeV2) {
                    ((HomeV2) fragment).showHymnNumberSelector();
                }
            }
        });

        // On a fresh start HomeV2 is added. After recreation the fragment manager has already
        // restored the previous fragment, so only the fab is set again to match it.
        if (savedInstanceState == null) {
            show(new HomeV2());
        } else {
            showFab(getSupportFragmentManager().findFragmentById(R.id.container));
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The drawer closes for every choice, including Settings and any id not listed here.
        drawer.closeDrawer(GravityCompat.START);
        int id = item.getItemId();
        if (id == R.id.nav_home) {
            show(new HomeV2());
        } else if (id == R.id.nav_index) {
            show(new AlphabeticalIndexV2());
        } else if (id == R.id.nav_topics) {
            show(new TopicalIndexV2());
        } else if (id == R.id.nav_communion) {
            show(new CommunionFragment());
        } else if (id == R.id.nav_bookmarks) {
            show(new BookmarkV2());
        } else if (id == R.id.nav_settings) {
            startActivity(new Intent(this, Settings.class));
            // Settings opens as its own activity, and returning false leaves that drawer item
            // unselected; the fragment items return true, which marks them as selected.
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, and only when the drawer is closed does it fall
        // through to the default back handling.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    private void show(Fragment fragment) {
        // commit runs later, so findFragmentById could still return the old fragment at this
        // point; showFab is therefore given the new fragment directly.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        showFab(fragment);
    }

    private void showFab(Fragment fragment) {
        fab.setVisibility(fragment instanceof HomeV2 ? View.VISIBLE : View.GONE);
    }
}
