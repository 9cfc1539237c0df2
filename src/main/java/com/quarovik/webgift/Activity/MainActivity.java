/*
 * Builds the launcher: a drawer ListView of five entries, built from the nav_drawer_items and
 * nav_drawer_icons arrays, and a frame whose fragment displayView swaps by position. The
 * Favourites and Cart entries receive the adapter and register for badge events so their counters
 * can redraw. The drawer toggle is tied to the action bar home button, synced in onPostCreate and
 * passed configuration changes. On a fresh start the first section comes from the intent's
 * PUSH_DEFAULT_INDEX extra, which defaults to Home at 0. After a recreation the fragment manager
 * restores the earlier fragment instead.
 */
package com.quarovik.webgift.Activity;

import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quarovik.webgift.Adapter.NavDrawerItem;
import com.quarovik.webgift.Adapter.NavDrawerListAdapter;
import com.quarovik.webgift.Event.DrawerBadgeEvent;
import com.quarovik.webgift.Fragment.CartFragment;
import com.quarovik.webgift.Fragment.CategoriesFragment;
import com.quarovik.webgift.Fragment.FavouritesFragment;
import com.quarovik.webgift.Fragment.HomeFragment;
import com.quarovik.webgift.Fragment.SalesFragment;
import com.quarovik.webgift.ImpulsoApplication;
import com.quarovik.webgift.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher: a navigation drawer whose entries swap the fragment in frame_container.
 */
public class MainActivity extends TrackerActivity implements AdapterView.OnItemClickListener {

    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    private String[] navMenuTitles;

    // Read by the drawer toggle
    CharSequence mDrawerTitle;
    /**
     * Updated by setTitle on every displayView call; it starts as the activity label.
     */
    CharSequence mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mTitle = mDrawerTitle = getTitle();
        navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
        // Titles and icons are read by the same index, so both arrays must list the entries in the
        // same order and hold at least five items each.
        TypedArray navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.list_slidermenu);

        // Favourites (3) and Cart (4) count the badge events of their type
        List<NavDrawerItem> navDrawerItems = new ArrayList<NavDrawerItem>();
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons.getResourceId(0, -1)));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons.getResourceId(1, -1)));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons.getResourceId(2, -1)));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[3], navMenuIcons.getResourceId(3, -1), true, DrawerBadgeEvent.Type.FAVORITE));
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons.getResourceId(4, -1), true, DrawerBadgeEvent.Type.CART));
        // The TypedArray is recycled only after all five resource ids have been copied out.
        navMenuIcons.recycle();

        NavDrawerListAdapter adapter = new NavDrawerListAdapter(this, navDrawerItems);
        // Only entries built with a visible counter (positions 3 and 4 here) get the adapter and
        // subscribe. The adapter must already exist, which is why this loop follows its creation.
        for (NavDrawerItem item : navDrawerItems) {
            if (item.getCounterVisibility()) {
                item.setAdapter(adapter);
                item.registerEvent();
            }
        }
        mDrawerList.setAdapter(adapter);
        mDrawerList.setOnItemClickListener(this);

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);

        mDrawerToggle = new MainDrawerToggle(this, this, mDrawerLayout, R.drawable.ic_drawer,
                R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // On recreation the fragment manager re-adds the saved fragment itself, so replacing it
        // here would build a second one.
        if (savedInstanceState == null) {
            // The tests pass 4 here, for example, to open straight on the cart.
            displayView(getIntent().getIntExtra(ImpulsoApplication.PUSH_DEFAULT_INDEX, 0));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        displayView(position);
    }

    /**
     * Maps a position to a new fragment: 1 categories, 2 sales, 3 favourites, 4 cart, anything
     * else home. It then checks the row, takes the title from the same index and closes the
     * drawer. Each call builds a fresh fragment, so tapping the current entry reloads it.
     */
    private void displayView(int position) {
        Fragment fragment;
        switch (position) {
            case 1:
                fragment = new CategoriesFragment();
                break;
            case 2:
                fragment = new SalesFragment();
                break;
            case 3:
                fragment = new FavouritesFragment();
                break;
            case 4:
                fragment = new CartFragment();
                break;
            default:
                fragment = new HomeFragment();
                break;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();

        // Keeps the drawer highlight in step with the frame, also when the position came from the
        // intent rather than a tap.
        mDrawerList.setItemChecked(position, true);
        setTitle(navMenuTitles[position]);
        mDrawerLayout.closeDrawer(mDrawerList);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home-button tap to open or close the drawer; any other item
        // falls through to the default handling.
        return mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        getActionBar().setTitle(mTitle);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after the state restore lets the indicator match whether the drawer came back
        // open or closed.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public String getScreenName() {
        return getString(R.string.main_screen);
    }
}
