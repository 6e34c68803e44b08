/*
 * Navigation drawer shared by the app's screens. onCreateView wires each menu entry to start its
 * screen, and setUp, called by the host activity, links the drawer layout to a toggle on the
 * toolbar. The click listeners read drawerLayout only when tapped, so setUp must have run before
 * any entry is clicked.
 */
package com.zalsadex.tjlaundry;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class NavFragment extends Fragment {

    /**
     * Parallel to SCREENS: entry i opens screen i, so both arrays must keep the same length and
     * order.
     */
    private static final int[] ENTRIES = {R.id.nav_main, R.id.nav_services, R.id.nav_price_list,
            R.id.nav_promotions, R.id.nav_pickup_request};
    private static final Class<?>[] SCREENS = {MainActivity.class, ServicesActivity.class, PriceListActivity.class,
            PromotionsActivity.class, PickupRequestActivity.class};

    private DrawerLayout drawerLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nav, container, false);

        for (int i = 0; i < ENTRIES.length; i++) {
            // Copied into a final local so that each anonymous listener keeps its own entry's
            // screen class.
            final Class<?> screen = SCREENS[i];
            view.findViewById(ENTRIES[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawerLayout.closeDrawers();
                    startActivity(new Intent(getActivity(), screen));
                }
            });
        }
        return view;
    }

    public void setUp(DrawerLayout drawerLayout, Toolbar toolbar) {
        this.drawerLayout = drawerLayout;
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // syncState makes the toggle's icon match whether the drawer is currently open.
        drawerToggle.syncState();
    }
}
