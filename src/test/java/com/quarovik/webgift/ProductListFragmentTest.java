package com.quarovik.webgift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.quarovik.webgift.Activity.ProductListActivity;
import com.quarovik.webgift.Fragment.ProductListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * A category's products, paged, and the search inside it.
 */
public class ProductListFragmentTest extends ShopTestBase {

    private ProductListActivity open(long categoryId) {
        Intent intent = new Intent().putExtra("category_id", categoryId).putExtra("has_subcategories", false);
        return Robolectric.buildActivity(ProductListActivity.class, intent).setup().get();
    }

    private static int count(GridView grid) {
        // The grid has no adapter until the first page arrives.
        return grid.getAdapter() == null ? 0 : grid.getAdapter().getCount();
    }

    @Test
    public void pagesAsItScrollsAndSearches() throws InterruptedException {
        ProductListActivity activity = open(2);
        GridView grid = (GridView) activity.findViewById(R.id.fragment_product_list_grid_view);
        // a page of 6 leaves fewer than 6 below the visible ones: the second follows at once
        waitFor(() -> count(grid) == 12);
        // The last item asks for page 3, which brings only 2 more: 14 in all.
        grid.setSelection(11);
        waitFor(() -> count(grid) == 14);

        EditText text = (EditText) activity.findViewById(R.id.fragment_product_list_search_text);
        View search = activity.findViewById(R.id.fragment_product_list_search_button);
        ListAdapter browsing = grid.getAdapter();
        // An empty search text starts no search and keeps the browsing adapter.
        search.performClick();
        assertSame(browsing, grid.getAdapter());

        // The text is upper case; StoreServer matches names lower-cased.
        text.setText("TAZA");
        search.performClick();
        waitFor(() -> count(grid) == 3);
        // search results open as single products
        grid.getAdapter().getView(0, null, grid).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertTrue(detail.getBooleanExtra("single_product", false));
        assertEquals(101L, detail.getLongExtra("product_id", 0));

        text.setText("zzz");
        search.performClick();
        View noResult = activity.findViewById(R.id.fragment_prduct_list_no_result_text);
        waitFor(() -> visible(noResult));
        View layout = activity.findViewById(R.id.fragment_product_list_layout);
        // No results hide the grid layout and show the message; the next search with results
        // reverses both.
        assertEquals(View.GONE, layout.getVisibility());
        text.setText("TAZA");
        search.performClick();
        waitFor(() -> count(grid) == 3);
        assertTrue(visible(layout));
        assertFalse(visible(noResult));

        // the error view's refresh after an empty search shows the category again
        text.setText("zzz");
        search.performClick();
        waitFor(() -> visible(noResult));
        // with a search page whose reply is queued but not yet handled, which the refresh drops
        ((ProductListFragment) shown(activity)).loadItems(2, "TAZA");
        // Sleeping does not run the paused main looper, so the reply arrives but stays queued.
        Thread.sleep(500);
        ((ProductListFragment) shown(activity)).refresh();
        waitFor(() -> count(grid) > 0);
        assertTrue(visible(layout));
        assertFalse(visible(noResult));
    }

    @Test
    public void aSearchDropsTheCategoryPageStillOnItsWay() {
        ProductListActivity activity = open(2);
        GridView grid = (GridView) activity.findViewById(R.id.fragment_product_list_grid_view);
        waitFor(() -> count(grid) == 12);
        // the page that scrolling asks for next is still on its way when the search starts
        ((ProductListFragment) shown(activity)).loadItems(3);
        ((EditText) activity.findViewById(R.id.fragment_product_list_search_text)).setText("TAZA");
        activity.findViewById(R.id.fragment_product_list_search_button).performClick();
        waitFor(() -> count(grid) >= 3);
        settle();
        // After waiting for late replies, the grid must hold only the 3 results, with no category
        // page appended.
        assertEquals(3, count(grid));
    }
}
