/*
 * Checks the categories screen, where each row shows one of four image layouts and a tap opens
 * ProductListActivity with either more categories or the product list. The row helper waits for
 * the list's adapter and builds an unattached row view. layouts turns that row into the digits of
 * its visible layouts.
 */
package com.quarovik.webgift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.quarovik.webgift.Activity.MainActivity;
import com.quarovik.webgift.Activity.ProductListActivity;
import com.quarovik.webgift.Fragment.CategoriesFragment;
import com.quarovik.webgift.Fragment.ProductListFragment;

import org.junit.Test;

/**
 * Root categories, a category with subcategories, one without; the row layout by image count.
 */
public class CategoriesFragmentTest extends ShopTestBase {

    private static View row(FragmentActivity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.category_list_view);
        waitFor(() -> list.getAdapter() != null);
        return list.getAdapter().getView(position, null, list);
    }

    /** The ids of the image layouts that the row shows. */
    private static String layouts(View row) {
        // Digits 1 to 4 stand for the single, double, triple and quadruple layouts, so a row
        // showing only the double layout gives "2".
        StringBuilder shown = new StringBuilder();
        int[] ids = {R.id.single_adapter, R.id.double_adapter, R.id.triple_adapter, R.id.quadruple_adapter};
        for (int i = 0; i < ids.length; i++)
            if (visible(row.findViewById(ids[i])))
                shown.append(i + 1);
        return shown.toString();
    }

    @Test
    public void opensSubcategoriesOrProducts() {
        MainActivity main = startMain(new Intent().putExtra(ImpulsoApplication.PUSH_DEFAULT_INDEX, 1));
        View ropa = row(main, 0);
        assertEquals("2", layouts(ropa));
        assertEquals("3", layouts(row(main, 1)));

        // Ropa has subcategories, so its tap opens another ProductListActivity that shows
        // CategoriesFragment.
        ropa.performClick();
        ProductListActivity subcategories = next(main, ProductListActivity.class);
        settle();
        assertTrue(shown(subcategories) instanceof CategoriesFragment);
        View camisetas = row(subcategories, 0);
        assertEquals("1", layouts(camisetas));
        // no image list at all: the single layout with a plain colour
        assertEquals("1", layouts(row(subcategories, 1)));
        // a one-image row reused for it keeps no image
        View reused = row(subcategories, 0);
        ((ListView) subcategories.findViewById(R.id.category_list_view)).getAdapter().getView(1, reused, null);
        settle();
        // The view was first bound to the one-image row 0 and then rebound to row 1, yet after
        // settling it holds no drawable.
        assertNull(((ImageView) reused.findViewById(R.id.single_first_image)).getDrawable());

        // Camisetas has no subcategories, so its tap opens ProductListFragment with category id 3
        // in its arguments.
        camisetas.performClick();
        ProductListActivity products = next(subcategories, ProductListActivity.class);
        settle();
        assertTrue(shown(products) instanceof ProductListFragment);
        assertEquals(3L, ((ProductListFragment) shown(products)).getArguments().getLong("category_id"));
    }
}
