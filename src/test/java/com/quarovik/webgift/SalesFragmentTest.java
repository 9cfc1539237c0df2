/*
 * Opens MainActivity on index 2, the offers grid. It checks that the first pages hold only
 * products with a promotional price above 0 and that scrolling to the end loads more. A tap must
 * start the detail with the tapped position, the offers flag and the current count, and the
 * categories button must show CategoriesFragment.
 */
package com.quarovik.webgift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.quarovik.webgift.Activity.MainActivity;
import com.quarovik.webgift.Fragment.CategoriesFragment;
import com.quarovik.webgift.Model.Product;

import org.junit.Test;

/**
 * The products on offer, paged; the empty view's way to Categories.
 */
public class SalesFragmentTest extends ShopTestBase {

    private static int count(GridView grid) {
        return grid.getAdapter() == null ? 0 : grid.getAdapter().getCount();
    }

    @Test
    public void pagesTheOffers() {
        MainActivity main = startMain(new Intent().putExtra(ImpulsoApplication.PUSH_DEFAULT_INDEX, 2));
        GridView grid = (GridView) main.findViewById(R.id.fragment_sales_grid_view);
        waitFor(() -> count(grid) == 12);
        for (int i = 0; i < 12; i++)
            assertTrue(((Product) grid.getAdapter().getItem(i)).getPromotionalPrice() > 0);
        grid.setSelection(11);
        // The grid asks for the next page once scrolled to the end. The count stopping at 16 means
        // that page brought four offers.
        waitFor(() -> count(grid) == 16);

        // the detail swipes through the offers from the tapped position
        grid.getAdapter().getView(7, null, grid).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(7, detail.getIntExtra("product_position", 0));
        assertTrue(detail.getBooleanExtra("offers", false));
        assertEquals(16, detail.getIntExtra("product_qtty", 0));

        main.findViewById(R.id.fragment_sales_categories_button).performClick();
        settle();
        assertTrue(shown(main) instanceof CategoriesFragment);
    }
}
