/*
 * Checks MainActivity's navigation drawer. The tests cover the start screen with and without a
 * push index, each drawer entry's fragment and title, the drawer toggle's titles, the badge
 * counters fed by DrawerBadgeEvent over the default EventBus, and the screen name stored in every
 * analytics tracker. Expected titles come from the nav_drawer_items array or from literal Spanish
 * strings.
 */
package com.quarovik.webgift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quarovik.webgift.Activity.MainActivity;
import com.quarovik.webgift.Adapter.NavDrawerItem;
import com.quarovik.webgift.Adapter.NavDrawerListAdapter;
import com.quarovik.webgift.Event.DrawerBadgeEvent;
import com.quarovik.webgift.Fragment.CartFragment;
import com.quarovik.webgift.Fragment.CategoriesFragment;
import com.quarovik.webgift.Fragment.FavouritesFragment;
import com.quarovik.webgift.Fragment.HomeFragment;
import com.quarovik.webgift.Fragment.SalesFragment;

import de.greenrobot.event.EventBus;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * Start, drawer, analytics.
 */
public class MainActivityTest extends ShopTestBase {

    @Test
    public void startsOnHomeOrOnThePushIndex() {
        MainActivity main = startMain(new Intent());
        settle();
        assertTrue(shown(main) instanceof HomeFragment);
        assertEquals("Inicio", main.getActionBar().getTitle());

        // Push index 4 opens straight onto the cart.
        main = startMain(new Intent().putExtra(ImpulsoApplication.PUSH_DEFAULT_INDEX, 4));
        settle();
        assertTrue(shown(main) instanceof CartFragment);
        assertEquals("Carrito", main.getActionBar().getTitle());
    }

    @Test
    public void drawerEntriesSwapTheFragmentAndTitle() {
        MainActivity main = startMain(new Intent());
        ListView drawer = (ListView) main.findViewById(R.id.list_slidermenu);
        Class<?>[] screens = {HomeFragment.class, CategoriesFragment.class, SalesFragment.class,
                FavouritesFragment.class, CartFragment.class};
        String[] titles = main.getResources().getStringArray(R.array.nav_drawer_items);
        // Walking the entries from last to first makes every click change the screen, starting
        // from Home, so no step can pass just because its screen was already shown.
        for (int i = screens.length - 1; i >= 0; i--) {
            drawer.performItemClick(null, i, i);
            settle();
            assertEquals(screens[i], shown(main).getClass());
            assertEquals(titles[i], main.getActionBar().getTitle());
        }
    }

    @Test
    public void drawerToggleSwitchesTitles() throws Exception {
        MainActivity main = startMain(new Intent());
        settle();
        View drawer = main.findViewById(R.id.list_slidermenu);
        // the toggle that MainActivity set as the drawer's listener
        Field listener = DrawerLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        DrawerLayout.DrawerListener toggle = (DrawerLayout.DrawerListener) listener.get(main.findViewById(R.id.drawer_layout));
        // Opening shows the activity title; closing restores the current screen's title, Inicio.
        toggle.onDrawerOpened(drawer);
        assertEquals(main.getTitle(), main.getActionBar().getTitle());
        toggle.onDrawerClosed(drawer);
        assertEquals("Inicio", main.getActionBar().getTitle());
    }

    @Test
    public void badgeEventsFeedTheFavouritesAndCartCounters() {
        MainActivity main = startMain(new Intent());
        settle();
        ListView drawer = (ListView) main.findViewById(R.id.list_slidermenu);
        // Two CART events of 1, starting from zero, give 2 on drawer row 4. The favourites row 3
        // received nothing and hides its counter.
        EventBus.getDefault().post(new DrawerBadgeEvent(false, 1, DrawerBadgeEvent.Type.CART));
        EventBus.getDefault().post(new DrawerBadgeEvent(false, 1, DrawerBadgeEvent.Type.CART));
        TextView cart = (TextView) drawer.getAdapter().getView(4, null, drawer).findViewById(R.id.drawer_list_item_counter);
        TextView favourites = (TextView) drawer.getAdapter().getView(3, null, drawer).findViewById(R.id.drawer_list_item_counter);
        assertEquals("2", cart.getText().toString());
        assertTrue(visible(cart));
        assertEquals(View.GONE, favourites.getVisibility());
    }

    @Test
    public void counterGrowsFromZeroOnlyByOneAndClears() {
        NavDrawerItem item = new NavDrawerItem("Carrito", 0, true, DrawerBadgeEvent.Type.CART);
        item.setAdapter(new NavDrawerListAdapter(null, Arrays.asList(item)));
        // From zero, a step of 2 is ignored and a FAVORITE event does not touch this CART item, so
        // the count stays 0. After that, 1 gives 1, a step of 2 gives 3, and an event with true
        // clears the count to 0.
        item.onEvent(new DrawerBadgeEvent(false, 2, DrawerBadgeEvent.Type.CART));
        item.onEvent(new DrawerBadgeEvent(false, 1, DrawerBadgeEvent.Type.FAVORITE));
        assertEquals(0, item.getCount());
        item.onEvent(new DrawerBadgeEvent(false, 1, DrawerBadgeEvent.Type.CART));
        item.onEvent(new DrawerBadgeEvent(false, 2, DrawerBadgeEvent.Type.CART));
        assertEquals(3, item.getCount());
        item.onEvent(new DrawerBadgeEvent(true, 0, DrawerBadgeEvent.Type.CART));
        assertEquals(0, item.getCount());
    }

    @Test
    public void everyScreenReportsItsNameToBothTrackers() {
        MainActivity main = startMain(new Intent());
        settle();
        ImpulsoApplication app = (ImpulsoApplication) main.getApplication();
        // Every tracker must hold the screen name under &cd: Inicio at start, then Categories
        // after drawer entry 1.
        for (ImpulsoApplication.TrackerName name : ImpulsoApplication.TrackerName.values())
            assertEquals("Inicio", app.getTracker(name).get("&cd"));
        ((ListView) main.findViewById(R.id.list_slidermenu)).performItemClick(null, 1, 1);
        settle();
        for (ImpulsoApplication.TrackerName name : ImpulsoApplication.TrackerName.values())
            assertEquals("Categories", app.getTracker(name).get("&cd"));
    }
}
