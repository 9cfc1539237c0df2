/*
 * Robolectric tests that walk the add-to-cart flow through real activities. They cover the product
 * detail opened by id, its add button, the variant and quantity spinners on AddToCartActivity, the
 * stored CartItem rows, the drawer counter and the confirmation screen. Helpers wait for views fed
 * by requests, follow to the next started activity and pick spinner values by their text. The
 * asserted ids, values and prices are those of the test catalogue.
 */
package com.quarovik.webgift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quarovik.webgift.Activity.AddToCartActivity;
import com.quarovik.webgift.Activity.CartActivity;
import com.quarovik.webgift.Activity.CartConfirmationActivity;
import com.quarovik.webgift.Activity.MainActivity;
import com.quarovik.webgift.Activity.ProductDetailActivity;
import com.quarovik.webgift.Activity.ProductListActivity;
import com.quarovik.webgift.Model.CartItem;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Choosing a variant and quantity, adding to the cart, the confirmation.
 */
public class AddToCartActivityTest extends ShopTestBase {

    /** The add-to-cart screen as the product detail's add button opens it. */
    private static AddToCartActivity addToCart(ProductDetailActivity detail) {
        // The button is enabled only once the variants are shown, so this waits for both the
        // product and its variants.
        waitFor(() -> detail.findViewById(R.id.fragment_product_detail_add_button) != null
                && detail.findViewById(R.id.fragment_product_detail_add_button).isEnabled());
        detail.findViewById(R.id.fragment_product_detail_add_button).performClick();
        return next(detail, AddToCartActivity.class);
    }

    /**
     * Uses the same extras the detail activity reads in single-product mode.
     */
    private static ProductDetailActivity detail(long productId) {
        return Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent().putExtra("single_product", true).putExtra("product_id", productId)).setup().get();
    }

    /**
     * Each child of the variant list is one row holding one spinner, indexed in row order.
     */
    private static Spinner spinner(Activity add, int row) {
        LinearLayout rows = (LinearLayout) add.findViewById(R.id.activity_add_to_cart_variant_list);
        return (Spinner) rows.getChildAt(row).findViewById(R.id.variant_item_spinner);
    }

    /**
     * Reads the values through the spinner's adapter, so the checks include the blank first entry.
     */
    private static List<String> offered(Spinner s) {
        List<String> values = new ArrayList<>();
        for (int i = 0; i < s.getAdapter().getCount(); i++)
            values.add((String) s.getAdapter().getItem(i));
        return values;
    }

    /**
     * Selects by text; the value must be among those offered.
     */
    private static void pick(Spinner s, String value) {
        int i = offered(s).indexOf(value);
        s.setSelection(i);
        shadowOf(Looper.getMainLooper()).idle(); // the layout pass reports the selection
    }

    private static GridView grid(ProductListActivity list) {
        return (GridView) list.findViewById(R.id.fragment_product_list_grid_view);
    }

    @Test
    public void choosingVariantAndQuantityAddsOneCartItem() {
        // Index 4 opens main on the cart, with the drawer counters registered, so the badge can be
        // checked after adding.
        MainActivity main = startMain(new Intent().putExtra(ImpulsoApplication.PUSH_DEFAULT_INDEX, 4));
        AddToCartActivity add = addToCart(detail(104));
        // Each spinner begins with a blank entry; later spinners list only values matching earlier
        // choices.
        assertEquals(Arrays.asList("", "Rojo"), offered(spinner(add, 0)));
        pick(spinner(add, 0), "Rojo");
        assertEquals(Arrays.asList("", "40x40"), offered(spinner(add, 1)));
        pick(spinner(add, 1), "40x40");
        assertEquals(Arrays.asList("", "1", "2", "3"), offered(spinner(add, 2)));
        // Add stays disabled until a quantity is chosen.
        assertFalse(add.findViewById(R.id.activity_add_to_cart_add_button).isEnabled());
        pick(spinner(add, 2), "2");
        // Quantity 2 totals $24.00, so this variant's unit price is $12.00.
        assertEquals("$24.00", ((TextView) add.findViewById(R.id.activity_add_to_cart_total_price_label)).getText().toString());
        assertTrue(add.findViewById(R.id.activity_add_to_cart_add_button).isEnabled());

        add.findViewById(R.id.activity_add_to_cart_add_button).performClick();
        List<CartItem> items = CartItem.listAll(CartItem.class);
        assertEquals(1, items.size());
        // 1041 is the variant matching Rojo and 40x40.
        assertEquals(1041, items.get(0).getVariantId());
        assertEquals(2, items.get(0).getQtty());
        assertEquals(104, items.get(0).getProductId());
        ListView drawer = (ListView) main.findViewById(R.id.list_slidermenu);
        // The cart entry reads 1, the number of CartItem rows, even though the quantity is 2.
        assertEquals("1", ((TextView) drawer.getAdapter().getView(4, null, drawer)
                .findViewById(R.id.drawer_list_item_counter)).getText().toString());
        // The add screen finishes itself once it has started the confirmation.
        assertTrue(add.isFinishing());

        CartConfirmationActivity confirmation = next(add, CartConfirmationActivity.class);
        confirmation.findViewById(R.id.activity_cart_confirmation_continue_button).performClick();
        assertTrue(confirmation.isFinishing());
    }

    /** The blank entry comes first, and a changed choice narrows the later spinners afresh. */
    @Test
    public void everyValueCanBeChosenAndChangedAgain() {
        AddToCartActivity rug = addToCart(detail(111));
        assertEquals(Arrays.asList("", "120x170", "160x230"), offered(spinner(rug, 0)));
        AddToCartActivity shirt = addToCart(detail(115));
        pick(spinner(shirt, 0), "Blanco");
        pick(spinner(shirt, 1), "S");
        // Changing the first choice after S was picked rebuilds the second spinner for Negro,
        // which offers only M.
        pick(spinner(shirt, 0), "Negro");
        assertEquals(Arrays.asList("", "M"), offered(spinner(shirt, 1)));
    }

    /** A product without promotion, once added, is marked in the grid and its cart button opens the cart. */
    @Test
    public void productWithoutPromotionIsMarkedInCartInTheGrid() {
        // With has_subcategories false, ProductListActivity shows the product grid of category 2.
        Intent category = new Intent().putExtra("category_id", 2L).putExtra("has_subcategories", false);
        ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class, category).setup().get();
        waitFor(() -> grid(list).getAdapter() != null);
        // For a product not yet in the cart, the card's cart button leads to the product detail.
        grid(list).getAdapter().getView(1, null, grid(list)).findViewById(R.id.adapter_product_cart_button).performClick();

        AddToCartActivity add = addToCart(next(list, ProductDetailActivity.class));
        pick(spinner(add, 0), "Rojo");
        pick(spinner(add, 1), "1");
        // Quantity 1 of this unpromoted product totals $14.00, its regular price.
        assertEquals("$14.00", ((TextView) add.findViewById(R.id.activity_add_to_cart_total_price_label)).getText().toString());
        add.findViewById(R.id.activity_add_to_cart_add_button).performClick();
        assertEquals(102, CartItem.listAll(CartItem.class).get(0).getProductId());
        CartConfirmationActivity confirmation = next(add, CartConfirmationActivity.class);
        confirmation.findViewById(R.id.activity_cart_confirmation_cart_button).performClick();
        next(confirmation, CartActivity.class);

        ProductListActivity again = Robolectric.buildActivity(ProductListActivity.class, category).setup().get();
        waitFor(() -> grid(again).getAdapter() != null);
        // Grid item 1 is product 102, the one just added.
        assertEquals(102L, grid(again).getAdapter().getItemId(1));
        // Now that 102 is in the cart, the same button opens the cart directly instead of the
        // detail.
        grid(again).getAdapter().getView(1, null, grid(again)).findViewById(R.id.adapter_product_cart_button).performClick();
        next(again, CartActivity.class);
    }
}
