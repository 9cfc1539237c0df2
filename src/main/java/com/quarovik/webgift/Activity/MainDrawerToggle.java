package com.quarovik.webgift.Activity;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Drawer toggle that switches the action bar title when the drawer opens or closes
 */

class MainDrawerToggle extends ActionBarDrawerToggle {

    /**
     * The activity whose titles this toggle reads and sets; MainActivity passes itself both here
     * and as activity.
     */
    final MainActivity mainActivity;

    MainDrawerToggle(MainActivity mainActivity, Activity activity, DrawerLayout drawerLayout, int drawerImageRes,
                   int openDrawerContentDescRes, int closeDrawerContentDescRes)
    {
        super(activity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.mainActivity = mainActivity;
    }

    /*
     * Called when a drawer has settled in a completely closed state.
     */
    @Override
    public void onDrawerClosed(View view)
    {
        mainActivity.getActionBar().setTitle(mainActivity.mTitle);
        // Rebuilds the options menu for the new drawer state.
        mainActivity.invalidateOptionsMenu();
    }

    /*
     * Called when a drawer has settled in a completely open state.
     */
    @Override
    public void onDrawerOpened(View drawerView)
    {
        mainActivity.getActionBar().setTitle(mainActivity.mDrawerTitle);
        mainActivity.invalidateOptionsMenu();
    }
}
