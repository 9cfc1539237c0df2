/*
 * Drives ProductDetailActivity under Robolectric against the test server in both of its modes. In
 * the first, one product is fetched by id. In the second, a list is shown in a pager that grows in
 * both directions as the user swipes. The helpers wait for the pager's adapter, take the fragment
 * on the current page and read its name text. A last test renders a variant row for a product with
 * no variants straight from ProductVariantAdapter.
 */
package com.quarovik.webgift;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarovik.webgift.Activity.AddToCartActivity;
import com.quarovik.webgift.Activity.ProductDetailActivity;
import com.quarovik.webgift.Adapter.ProductDetailAdapter;
import com.quarovik.webgift.Adapter.ProductVariantAdapter;
import com.quarovik.webgift.Fragment.ProductDetailFragment;
import com.quarovik.webgift.Model.Product;
import com.quarovik.webgift.Model.ProductVariant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One product by id, or the grid's list swiped through page by page.
 */
public class ProductDetailActivityTest extends ShopTestBase {

    /**
     * Waits until an adapter is set, because current() and the tests below dereference
     * getAdapter() without a null check.
     */
    private static ViewPager pager(ProductDetailActivity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.activity_product_detail_pager);
        waitFor(() -> pager.getAdapter() != null);
        return pager;
    }

    /** The page that the pager shows now. */
    private static ProductDetailFragment current(ViewPager pager) {
        return (ProductDetailFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    }

    private static String name(ProductDetailFragment page) {
        return ((TextView) page.getView().findViewById(R.id.fragment_product_detail_name)).getText().toString();
    }

    @Test
    public void showsOneProductById() {
        // With single_product true, only product_id is needed. The expected name, price, one
        // thumbnail and two variant rows come from the test server's catalogue.
        Intent intent = new Intent().putExtra("single_product", true).putExtra("product_id", 104L);
        ProductDetailActivity activity = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        ViewPager pager = pager(activity);
        settle();
        View page = current(pager).getView();
        assertEquals("Cojín bordado", name(current(pager)));
        assertEquals("$12.0", ((TextView) page.findViewById(R.id.fragment_product_detail_price)).getText().toString());
        assertEquals(1, ((LinearLayout) page.findViewById(R.id.fragment_product_detail_thumbs)).getChildCount());
        LinearLayout variants = (LinearLayout) page.findViewById(R.id.fragment_product_detail_variants);
        assertEquals(2, variants.getChildCount());
        // The first row joins its option values with ", ", and the last row hides its divider.
        assertEquals("Rojo, Azul", ((TextView) variants.getChildAt(0).findViewById(R.id.adapter_product_variable_options)).getText().toString());
        assertEquals(View.GONE, variants.getChildAt(1).findViewById(R.id.adapter_product_variant_divider).getVisibility());

        // The add button starts AddToCartActivity with the product id and the product's two
        // variants as one serializable list.
        page.findViewById(R.id.fragment_product_detail_add_button).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddToCartActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(104L, add.getLongExtra(AddToCartActivity.PRODUCT_ID, 0));
        assertEquals(2, ((List<?>) add.getSerializableExtra(AddToCartActivity.PRODUCT_VARIANTS)).size());
    }

    @Test
    public void swipesThroughTheGridsListLoadingPages() {
        // Home's grid: the ninth product of the whole list of 26
        Intent intent = new Intent().putExtra("single_product", false).putExtra("categoryId", -1L)
                .putExtra("offers", false).putExtra("product_position", 8).putExtra("product_qtty", 26);
        ProductDetailActivity activity = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        ViewPager pager = pager(activity);
        ProductDetailAdapter adapter = (ProductDetailAdapter) pager.getAdapter();
        settle();
        assertEquals(109L, (long) adapter.getProductAt(pager.getCurrentItem()).getId());
        // products of a list come without variants: the page asks for them
        View page = current(pager).getView();
        waitFor(() -> ((LinearLayout) page.findViewById(R.id.fragment_product_detail_variants)).getChildCount() == 1);

        // The numbers fit pages of 6. Position 8 lies in the page holding positions 6 to 11, whose
        // product 107 sits at index 0. Going to index 0 loads positions 0 to 5 in front, so the
        // count reaches 12 and that product moves to index 6.
        pager.setCurrentItem(0);
        waitFor(() -> adapter.getCount() == 12);
        settle();
        assertEquals(6, pager.getCurrentItem());
        assertEquals(107L, (long) current(pager).getProduct().getId());
        assertEquals("Florero de vidrio", name(current(pager)));

        // Reaching index 11, the last one, appends the next page of 6, which brings the count from
        // 12 to 18.
        pager.setCurrentItem(11);
        waitFor(() -> adapter.getCount() == 18);
        // back where pages were shown before the first one was put in front
        pager.setCurrentItem(2);
        settle();
        // Compares against getProductAt(2) so the page shown at index 2 must hold the product the
        // adapter has there now. A page kept from before the front page was inserted would fail
        // this.
        assertEquals(adapter.getProductAt(2), current(pager).getProduct());
        assertEquals(adapter.getProductAt(2).getName(), name(current(pager)));
    }

    @Test
    public void aProductWithAnEmptyVariantListShowsNoOptions() {
        // The variant list is empty while the product names one attribute. Row 0 is still asked
        // for and must show an empty options text.
        Product product = new Product(1, "Sin variantes", "", null, Arrays.asList("Color"));
        View row = new ProductVariantAdapter(RuntimeEnvironment.getApplication(), new ArrayList<ProductVariant>(), product).getView(0, null, null);
        assertEquals("", ((TextView) row.findViewById(R.id.adapter_product_variable_options)).getText().toString());
    }
}
