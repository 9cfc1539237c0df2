/*
 * Shows the checkout error screen, whose close button finishes the activity and returns to the
 * previous screen.
 */
package com.quarovik.webgift.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quarovik.webgift.R;

public class CheckoutErrorActivity extends TrackerActivity {

    private Button mCloseButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before loadUiItems so the close button can be found.
        setContentView(R.layout.activity_checkout_error);

        loadUiItems();
    }

    private void loadUiItems(){

        mCloseButton = (Button) findViewById(R.id.activity_checkout_error_close_button);

        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public String getScreenName() {
        return getString(R.string.screen_checkout_error);
    }
}
