/*
 * Drives MainActivity's cart screen through Robolectric against the test store server. Items are
 * saved as CartItem rows before the activity starts, and each test opens the cart through the
 * shared CART intent and reads views through the list, total and deleteRow helpers. Checkout
 * replies arrive asynchronously, so started activities and toasts are asserted only after the base
 * class's waitFor or settle.
 */
package com.quarovik.webgift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.quarovik.webgift.Activity.BuyProductWebViewActivity;
import com.quarovik.webgift.Activity.CheckoutErrorActivity;
import com.quarovik.webgift.Activity.ConfirmDeleteCartActivity;
import com.quarovik.webgift.Activity.MainActivity;
import com.quarovik.webgift.Fragment.CategoriesFragment;
import com.quarovik.webgift.Model.CartItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The cart's list, total, removals, and the checkout.
 */
public class CartFragmentTest extends ShopTestBase {

    /**
     * Push index 4 opens MainActivity on the cart screen, as MainActivityTest also checks; several
     * tests share this one intent.
     */
    private static final Intent CART = new Intent().putExtra(ImpulsoApplication.PUSH_DEFAULT_INDEX, 4);

    private static ListView list(MainActivity main) {
        return (ListView) main.findViewById(R.id.fragment_cart_list_view);
    }

    private static String total(MainActivity main) {
        return ((TextView) main.findViewById(R.id.fragment_cart_total_text)).getText().toString();
    }

    private static void deleteRow(MainActivity main, int row) {
        // Builds a fresh row view that is not attached to the list and clicks its delete button;
        // the click still deletes the stored item and refreshes the list and the total.
        list(main).getAdapter().getView(row, null, list(main)).findViewById(R.id.adapter_cart_item_delete_button).performClick();
    }

    @Test
    public void listsItemsAndTotalsWithPromotionalPrices() {
        // Going by the asserted total, a non-zero fourth argument replaces the third and is
        // multiplied by the second: 2 × 12 = 24, while the mug, with 0 there, counts at 14, so the
        // total is 38 with two decimals.
        new CartItem("Cojín bordado", 2, 15, 12, "", 1041L, 104L).save();
        new CartItem("Taza térmica", 1, 14, 0, "", 1021L, 102L).save();
        MainActivity main = startMain(CART);
        assertEquals(2, list(main).getAdapter().getCount());
        assertEquals("Total: $" + String.format("%.2f", 12.0 * 2 + 14), total(main));

        // Row 0 is the cushion, since after its removal the total falls to the mug's 14; the empty
        // view stays hidden while one item is left.
        deleteRow(main, 0);
        assertEquals(1, CartItem.listAll(CartItem.class).size());
        assertEquals(1, list(main).getAdapter().getCount());
        assertEquals("Total: $" + String.format("%.2f", 14.0), total(main));
        assertFalse(visible(main.findViewById(R.id.fragment_cart_empty_view)));

        deleteRow(main, 0);
        assertEquals(0, CartItem.listAll(CartItem.class).size());
        assertTrue(visible(main.findViewById(R.id.fragment_cart_empty_view)));
    }

    @Test
    public void removeAllEmptiesTheCartAfterConfirmation() {
        new CartItem("Taza térmica", 1, 14, 0, "", 1021L, 102L).save();
        new CartItem("Taza térmica", 2, 14, 0, "", 1022L, 102L).save();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, CART).setup();
        MainActivity main = controller.get();

        // The remove-all menu action opens a confirmation activity; cancelling it keeps both
        // items, and accepting deletes them and finishes it.
        shadowOf(main).getOptionsMenu().performIdentifierAction(R.id.menu_cart_fragment_remove_all_button, 0);
        next(main, ConfirmDeleteCartActivity.class).findViewById(R.id.activity_confirm_delete_cart_cancel_button).performClick();
        assertEquals(2, CartItem.listAll(CartItem.class).size());

        shadowOf(main).getOptionsMenu().performIdentifierAction(R.id.menu_cart_fragment_remove_all_button, 0);
        ConfirmDeleteCartActivity confirm = next(main, ConfirmDeleteCartActivity.class);
        confirm.findViewById(R.id.activity_confirm_delete_cart_accept_button).performClick();
        assertEquals(0, CartItem.listAll(CartItem.class).size());
        assertTrue(confirm.isFinishing());

        // The cart screen is paused and resumed before the empty-view check, because the deletion
        // happened in another activity.
        controller.pause().resume();
        assertTrue(visible(main.findViewById(R.id.fragment_cart_empty_view)));
        assertEquals(0, list(main).getAdapter().getCount());
        // The empty cart's categories button swaps in CategoriesFragment, titled with drawer entry
        // 1.
        main.findViewById(R.id.fragment_cart_categories_button).performClick();
        settle();
        assertTrue(shown(main) instanceof CategoriesFragment);
        assertEquals(main.getResources().getStringArray(R.array.nav_drawer_items)[1], main.getActionBar().getTitle());
    }

    @Test
    public void checkoutOpensTheStoreCartInAWebView() {
        new CartItem("Taza térmica", 1, 14, 0, "", 1021L, 102L).save();
        MainActivity main = startMain(CART);
        main.findViewById(R.id.fragment_cart_checkout_button).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent started = shadowOf(main).peekNextStartedActivity();
        String url = started.getStringExtra("url");
        // The web URL is the endpoint with /api/v1 replaced by /shop/cart/, followed by the
        // cart_id extra of the same intent.
        assertTrue(url, url.startsWith(server.endpoint().replace("/api/v1", "/shop/cart/")));
        assertTrue(url.endsWith("/" + started.getStringExtra("cart_id")));

        BuyProductWebViewActivity web = next(main, BuyProductWebViewActivity.class);
        // The web view loads exactly that URL, and the cancel button in the action bar's custom
        // view finishes it.
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.activity_buy_product_web_view)).getLastLoadedUrl());
        web.getActionBar().getCustomView().findViewById(R.id.action_bar_web_view_layout_cancel_button).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void checkoutFailuresAreReported() {
        // Asking for 4 makes the store reject the checkout, which opens CheckoutErrorActivity
        // instead of the web view.
        new CartItem("Taza térmica", 4, 14, 0, "", 1021L, 102L).save(); // stock is 3
        MainActivity main = startMain(CART);
        main.findViewById(R.id.fragment_cart_checkout_button).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        CheckoutErrorActivity error = next(main, CheckoutErrorActivity.class);
        error.findViewById(R.id.activity_checkout_error_close_button).performClick();
        assertTrue(error.isFinishing());

        // An endpoint that does not answer yields the connection-error toast, and no activity is
        // started.
        useEndpoint(deadEndpoint());
        main.findViewById(R.id.fragment_cart_checkout_button).performClick();
        String message = main.getString(R.string.checkout_connection_error);
        waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void leavingBeforeTheCheckoutReplyIsHarmless() {
        new CartItem("Taza térmica", 1, 14, 0, "", 1021L, 102L).save();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, CART).setup();
        controller.get().findViewById(R.id.fragment_cart_checkout_button).performClick();
        // The activity is destroyed before the checkout reply comes. settle then lets the reply
        // arrive, and the reply must neither throw nor start an activity.
        controller.pause().stop().destroy();
        settle();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
