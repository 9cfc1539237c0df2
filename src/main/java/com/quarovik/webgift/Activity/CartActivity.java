package com.quarovik.webgift.Activity;

import android.os.Bundle;

import com.quarovik.webgift.Fragment.CartFragment;
import com.quarovik.webgift.R;

/**
 * The cart outside the drawer, opened from a product card or the cart confirmation.
 */
public class CartActivity extends TrackerActivity {

    /**
     * Only on a fresh start; after recreation the fragment manager restores the CartFragment, and
     * replacing it here would swap in a new instance.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_container, new CartFragment()).commit();
        }
    }

    @Override
    public String getScreenName() {
        return getString(R.string.cart);
    }
}
