/*
 * Checks the home screen against the test server: the promotions, most-viewed and featured rows,
 * the paged product grid, what each promotion tap opens, and the headers on API requests. The grid
 * and products helpers read the grid's wrapped ProductAdapter. A last test binds FeaturedAdapter
 * directly to check a recycled row.
 */
package com.quarovik.webgift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarovik.webgift.Activity.MainActivity;
import com.quarovik.webgift.Activity.ProductDetailActivity;
import com.quarovik.webgift.Activity.ProductListActivity;
import com.quarovik.webgift.Adapter.FeaturedAdapter;
import com.quarovik.webgift.Adapter.ProductAdapter;
import com.quarovik.webgift.Fragment.SalesFragment;
import com.quarovik.webgift.Model.Product;
import com.quarovik.webgift.View.HeaderGridView;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Home's rows and grid, promotion taps, the API headers.
 */
public class HomeFragmentTest extends ShopTestBase {

    private static HeaderGridView grid(MainActivity main) {
        return (HeaderGridView) main.findViewById(R.id.fragment_home_product_list);
    }

    private static int products(MainActivity main) {
        ProductAdapter adapter = (ProductAdapter) grid(main).getOriginalAdapter();
        // Returns 0 while no adapter is set, so waitFor can poll before the first page is bound.
        return adapter == null ? 0 : adapter.getCount();
    }

    @Test
    public void showsRowsAndPagesTheGrid() {
        MainActivity main = startMain(new Intent());
        // The test waits for the first 8 products before counting the rows above the grid.
        waitFor(() -> products(main) == 8);
        LinearLayout mostViewed = (LinearLayout) main.findViewById(R.id.most_viewed_linear_layout);
        assertEquals(3, ((LinearLayout) main.findViewById(R.id.fragment_home_promotions_linear_layout)).getChildCount());
        assertEquals(10, mostViewed.getChildCount());
        assertEquals(7, ((LinearLayout) main.findViewById(R.id.featured_linear_layout)).getChildCount());
        // the grid starts at page 2 of 8: the ninth product of the list
        assertEquals(109L, (long) ((Product) grid(main).getOriginalAdapter().getItem(0)).getId());

        mostViewed.getChildAt(0).performClick();
        // The first most-viewed entry opens product 115.
        assertEquals(115L, shadowOf(main).getNextStartedActivity().getLongExtra("product_id", 0));

        // Selecting the last position of the header-wrapped adapter scrolls to the end, which
        // loads the next page and brings the count to 16.
        grid(main).setSelection(grid(main).getAdapter().getCount() - 1);
        waitFor(() -> products(main) == 16);
    }

    @Test
    public void promotionTapsActOnTheirViewType() {
        MainActivity main = startMain(new Intent());
        waitFor(() -> products(main) == 8);
        LinearLayout promotions = (LinearLayout) main.findViewById(R.id.fragment_home_promotions_linear_layout);

        // Each promotion acts on its own type. The first opens a product list for category 2
        // without subcategories, the second a detail for product 105, and the third swaps in the
        // sales screen titled Ofertas.
        promotions.getChildAt(0).performClick();
        Intent category = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(2L, category.getLongExtra("category_id", 0));
        assertFalse(category.getBooleanExtra("has_subcategories", true));

        promotions.getChildAt(1).performClick();
        Intent product = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(105L, product.getLongExtra("product_id", 0));

        promotions.getChildAt(2).performClick();
        settle();
        assertTrue(shown(main) instanceof SalesFragment);
        assertEquals("Ofertas", main.getActionBar().getTitle());
    }

    @Test
    public void everyRequestCarriesTheApiHeaders() {
        startMain(new Intent());
        // Waits until the server has recorded request headers, then checks the JSON Accept header
        // and a user-id of 1.
        waitFor(() -> server.lastHeaders != null);
        assertEquals("application/json", server.lastHeaders.get("Accept").get(0));
        assertEquals("1", server.lastHeaders.get("user-id").get(0));
    }

    @Test
    public void aFeaturedRowBuiltForAnOfferIsNotReusedForAPlainProduct() {
        // The underscore naming policy maps promotional_price onto the product's field; product 1
        // has an offer and a stock of 1, and product 2 only a price of 12.
        List<Product> two = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create().fromJson(
                "[{\"id\":1,\"price\":10,\"promotional_price\":8,\"stock\":1},{\"id\":2,\"price\":12}]",
                new TypeToken<List<Product>>() {}.getType());
        FeaturedAdapter adapter = new FeaturedAdapter(two, RuntimeEnvironment.getApplication());
        // The row built for the offer is rebound to the plain product, so the promotion layout and
        // the last-unit label must be hidden again and the price must read "$12.0".
        View plain = adapter.getView(1, adapter.getView(0, null, null), null);
        assertFalse(visible(plain.findViewById(R.id.adapter_product_promotion_layout)));
        assertFalse(visible(plain.findViewById(R.id.adapter_product_last_label)));
        assertEquals("$12.0", ((TextView) plain.findViewById(R.id.adapter_product_price)).getText().toString());
    }
}
