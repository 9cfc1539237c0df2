/*
 * Starts four screens while the endpoint does not answer, waits for each one's connection-error
 * view, then points the service back at the test server and taps refresh.
 */
package com.quarovik.webgift;

import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;

import com.quarovik.webgift.Activity.ProductListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The connection error view, and its refresh button, on Home, Categories, Product list and
 * Sales.
 */
public class ConnectionErrorTest extends ShopTestBase {

    /**
     * The error view must hide as soon as refresh is clicked, while the list fills only later,
     * hence the wait for a non-empty adapter. The dead endpoint is restored last, so the next
     * screen also starts in error.
     */
    private static void refreshes(FragmentActivity activity, int errorView, int list) {
        View error = activity.findViewById(errorView);
        waitFor(() -> visible(error));
        useEndpoint(server.endpoint());
        error.findViewById(R.id.activity_connection_error_refresh_button).performClick();
        assertFalse(visible(error));
        AbsListView items = (AbsListView) activity.findViewById(list);
        waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() > 0);
        useEndpoint(deadEndpoint());
    }

    private static FragmentActivity main(int index) {
        return startMain(new Intent().putExtra(ImpulsoApplication.PUSH_DEFAULT_INDEX, index));
    }

    @Test
    public void refreshReloadsTheScreen() {
        useEndpoint(deadEndpoint());
        refreshes(main(0), R.id.fragment_home_connection_error_view, R.id.fragment_home_product_list);
        refreshes(main(1), R.id.fragment_categories_connection_error_view, R.id.category_list_view);
        refreshes(main(2), R.id.fragment_sales_connection_error_view, R.id.fragment_sales_grid_view);
        // The product list is its own activity, opened here on category 2 with no subcategories
        // rather than through a drawer index.
        Intent category = new Intent().putExtra("category_id", 2L).putExtra("has_subcategories", false);
        refreshes(Robolectric.buildActivity(ProductListActivity.class, category).setup().get(),
                R.id.fragment_product_list_connection_error_view, R.id.fragment_product_list_grid_view);
    }
}
