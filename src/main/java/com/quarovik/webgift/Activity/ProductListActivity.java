/*
 * Opens one category in a plain frame. The has_subcategories extra picks a CategoriesFragment,
 * given the id under its SUBCATEGORY key. Otherwise a ProductListFragment is used, given the id as
 * category_id.
 */
package com.quarovik.webgift.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.quarovik.webgift.Fragment.CategoriesFragment;
import com.quarovik.webgift.Fragment.ProductListFragment;
import com.quarovik.webgift.R;

/**
 * A category: the list of its subcategories when it has some, else the grid of its products.
 */
public class ProductListActivity extends TrackerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        // After recreation the fragment manager restores the fragment along with its arguments, so
        // the fragment is built only on the first start.
        if (savedInstanceState == null) {
            // A missing category_id falls back to 0.
            long categoryId = getIntent().getLongExtra("category_id", 0);
            Bundle arguments = new Bundle();
            Fragment fragment;
            if (getIntent().getBooleanExtra("has_subcategories", false)) {
                fragment = new CategoriesFragment();
                arguments.putLong(CategoriesFragment.SUBCATEGORY, categoryId);
            } else {
                fragment = new ProductListFragment();
                arguments.putLong("category_id", categoryId);
            }
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_container, fragment).commit();
        }
    }

    @Override
    public String getScreenName() {
        return getString(R.string.product_list);
    }
}
