/*
 * Queries the package manager for MAIN and LAUNCHER activities in the app's own package and builds
 * each one with the same intent Android would send. Each activity is given some time on the main
 * looper, then its toolbar title, its menu titles and every visible non-empty text in its view
 * tree are printed. print walks the tree depth first and skips hidden branches.
 */
package com.ws.ewehymnal;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: starts each launcher activity of the manifest the way Android does,
 * under Robolectric, and prints what it shows. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0)) {
            Intent intent = new Intent(launcher).setClassName(info.activityInfo.packageName, info.activityInfo.name);
            // The class named in the manifest is loaded by reflection; asSubclass throws if that
            // class is not an Activity.
            Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Thirty rounds of 100 ms looper time and 20 ms real sleep give 3 s on the looper
            // clock and 0.6 s of wall time for background loads to post their results.
            for (int i = 0; i < 30; i++) {
                Screen.idle(100);
                Thread.sleep(20);
            }
            System.out.println("== " + info.activityInfo.name);
            // Each launcher activity is expected to have a toolbar with this id; without one,
            // getMenu is called on null and the run fails.
            Toolbar toolbar = activity.findViewById(R.id.toolbar);
            Menu menu = toolbar.getMenu();
            StringBuilder actions = new StringBuilder();
            for (int i = 0; i < menu.size(); i++) {
                actions.append(" [").append(menu.getItem(i).getTitle()).append("]");
            }
            // For a title T with items A and B, the line reads "toolbar: T [A] [B]".
            System.out.println("toolbar: " + toolbar.getTitle() + actions);
            print(activity.getWindow().getDecorView());
        }
    }

    private static void print(View view) {
        // A hidden view is skipped together with all its children, since isShown is false for any
        // view under a view that is not visible.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines are printed as " / " so that each text stays on one output line.
            System.out.println("  " + ((TextView) view).getText().toString().replace("\n", " / "));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
