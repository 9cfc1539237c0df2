/*
 * Confirms before the cart is emptied. Accept deletes every stored CartItem, posts a cart badge
 * event carrying the count 0 and closes the screen. Cancel only closes it.
 */
package com.quarovik.webgift.Activity;

import android.os.Bundle;
import android.view.View;

import com.quarovik.webgift.Event.DrawerBadgeEvent;
import com.quarovik.webgift.Model.CartItem;
import com.quarovik.webgift.R;

import de.greenrobot.event.EventBus;

/**
 * Asks before the whole cart is deleted.
 */
public class ConfirmDeleteCartActivity extends TrackerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_delete_cart);

        findViewById(R.id.activity_confirm_delete_cart_accept_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rows are deleted before the event is posted, and the event passes the count
                // 0 outright instead of a recount.
                CartItem.deleteAll(CartItem.class);
                // The CART type limits the event to drawer entries registered for that type; in
                // MainActivity that is entry 4.
                EventBus.getDefault().post(new DrawerBadgeEvent(true, 0, DrawerBadgeEvent.Type.CART));
                finish();
            }
        });

        findViewById(R.id.activity_confirm_delete_cart_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public String getScreenName() {
        return getString(R.string.confirm_delete_cart_screen);
    }
}
