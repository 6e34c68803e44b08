/*
 * Checks the drawer on PromotionsActivity, a screen that hosts NavFragment: clicking the toolbar's
 * navigation button opens the drawer, and each entry then starts its own screen.
 */
package com.zalsadex.tjlaundry;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NavFragmentTest {

    @Test
    public void theToggleOpensTheDrawerWhoseEntriesOpenTheScreens() {
        PromotionsActivity screen = Robolectric.buildActivity(PromotionsActivity.class).setup().get();
        Toolbar toolbar = screen.findViewById(R.id.app_bar);
        // The drawer toggle shows as an ImageButton without an id in the toolbar, so every
        // ImageButton child is clicked to reach it.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        DrawerLayout drawer = screen.findViewById(R.id.main_drawer);
        for (int frame = 0; frame < 60; frame++) { // the frames in which the drawer slides open
            // 60 steps of 16 ms add up to about a second. computeScroll advances the drawer's
            // slide because the test drives the frames itself.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        // Mirrors NavFragment's entries and screens in the same order.
        int[] entries = {R.id.nav_main, R.id.nav_services, R.id.nav_price_list, R.id.nav_promotions, R.id.nav_pickup_request};
        Class<?>[] screens = {MainActivity.class, ServicesActivity.class, PriceListActivity.class,
                PromotionsActivity.class, PickupRequestActivity.class};
        for (int i = 0; i < entries.length; i++) {
            screen.findViewById(entries[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each click is checked
            // against only its own start.
            assertEquals(screens[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
