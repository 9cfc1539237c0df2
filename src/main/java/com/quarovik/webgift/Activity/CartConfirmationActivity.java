/*
 * Offers two ways out once an item has been added. The cart button starts CartActivity and
 * finishes this screen. The continue button only finishes it, which returns the user to the screen
 * that launched it.
 */
package com.quarovik.webgift.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quarovik.webgift.R;

/**
 * Shown once an item is in the cart: go to the cart, or go on shopping.
 */
public class CartConfirmationActivity extends TrackerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_confirmation);

        findViewById(R.id.activity_cart_confirmation_cart_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CartConfirmationActivity.this, CartActivity.class));
                // Finishing after starting the cart keeps this confirmation off the back stack, so
                // Back from the cart does not come here again.
                finish();
            }
        });

        findViewById(R.id.activity_cart_confirmation_continue_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public String getScreenName() {
        return getString(R.string.cart_confirmation_screen);
    }
}
