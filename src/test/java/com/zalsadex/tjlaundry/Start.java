package com.zalsadex.tjlaundry;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The app's start, with Robolectric as its host: not a test, and out of the tests' default run.
 * It starts the activity that the manifest declares MAIN/LAUNCHER, runs the main looper until the
 * splash has handed over, and prints the screen then shown. Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // This resolves the MAIN/LAUNCHER activity from the manifest. Without one it gives null
        // and launch throws.
        Activity splash = launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        System.out.println("Started " + splash.getClass().getSimpleName());

        Intent next = null;
        // Polls up to 100 ticks of 100 ms, 10 s of looper time. If nothing starts, next stays null
        // and launch throws.
        for (int tick = 0; next == null && tick < 100; tick++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
        }
        Activity screen = launch(next);
        // Runs the pending main-looper tasks so the list has laid out its rows before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Now shown: " + screen.getClass().getSimpleName() + ", titled \"" + screen.getTitle() + "\"");

        ViewGroup rows = screen.findViewById(R.id.recycler_products);
        // Only rows laid out as children are printed, which may be fewer than the catalogue holds.
        for (int i = 0; i < rows.getChildCount(); i++) {
            StringBuilder texts = new StringBuilder();
            collectTexts(rows.getChildAt(i), texts);
            System.out.println("  row " + (i + 1) + ":" + texts);
        }
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The component class must be an Activity, or asSubclass throws ClassCastException.
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Depth first in child order. Buttons are TextViews too, so their labels are printed.
        if (view instanceof TextView) texts.append(" [").append(((TextView) view).getText()).append(']');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
