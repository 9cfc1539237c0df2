/*
 * Shows product details in a ViewPager in one of two modes, chosen by the single_product extra. In
 * single mode one product is fetched by id and shown alone. In list mode the extras repeat the
 * grid's query (category, offers flag, total count and tapped position). The activity fetches the
 * page holding the tapped product, then onPageSelected asks for the previous or next page when the
 * user reaches the first or last loaded item. firstPage and lastPage track the loaded range, and
 * the loading flag keeps requests to one at a time.
 */
package com.quarovik.webgift.Activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.quarovik.webgift.Adapter.ProductDetailAdapter;
import com.quarovik.webgift.ImpulsoApplication;
import com.quarovik.webgift.Model.Product;
import com.quarovik.webgift.Model.ProductWrapper;
import com.quarovik.webgift.R;
import com.quarovik.webgift.Service.ProductService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Product details in a pager: one product by id, or the list that a grid showed, opened at the
 * tapped product and loaded page by page as the user swipes to either end.
 */
public class ProductDetailActivity extends TrackerActivity implements ViewPager.OnPageChangeListener {

    /**
     * The tapped position is split into a page and an index within it by this value, so it must
     * equal the page size the grid used.
     */
    private static final int PAGE_SIZE = ImpulsoApplication.FEED_THRESHOLD;

    private ViewPager mPager;
    private ProgressBar mSpinner;
    private ProductDetailAdapter mAdapter;
    private long categoryId;
    private boolean offers;
    /**
     * Total products in the whole list. It stays 0 in single mode, which turns paging off in
     * onPageSelected.
     */
    private int total;
    /**
     * Pages are numbered from 1; these two bound the contiguous range the adapter holds.
     */
    private int firstPage;
    private int lastPage;
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);

        mPager = (ViewPager) findViewById(R.id.activity_product_detail_pager);
        mSpinner = (ProgressBar) findViewById(R.id.activity_product_detail_spinner);
        mPager.setOnPageChangeListener(this);

        Bundle extras = getIntent().getExtras();
        if (extras.getBoolean("single_product")) {
            loadProduct(extras.getLong("product_id"));
        } else {
            // -1 means no category, and loadPage then queries the general product list.
            categoryId = extras.getLong("categoryId", -1);
            offers = extras.getBoolean("offers");
            total = extras.getInt("product_qtty");
            int position = extras.getInt("product_position");
            // With a page size of 10, position 23 gives page 23/10+1 = 3, and the item opens at
            // index 23%10 = 3 within it.
            firstPage = lastPage = position / PAGE_SIZE + 1;
            loadPage(firstPage, position % PAGE_SIZE);
        }
    }

    private void loadProduct(long productId) {
        ImpulsoApplication.REST_PRODUCT_SERVICE.getProduct(productId, new Callback<Product>() {
            @Override
            public void success(Product product, Response response) {
                showProducts(new ArrayList<Product>(Arrays.asList(product)), 0);
            }

            @Override
            public void failure(RetrofitError error) {
                mSpinner.setVisibility(View.GONE);
                Log.d(ImpulsoApplication.TAG, "error requesting product detail");
            }
        });
    }

    /**
     * Asks for one page of the list through the same call as the grid that opened this screen.
     */
    private void loadPage(final int page, final int selected) {
        loading = true;
        Map<String, Object> queryParameters = new HashMap<String, Object>();
        queryParameters.put(ProductService.PRODUCT_LIMIT, PAGE_SIZE);
        // The offset parameter is given the 1-based page number, not an item count.
        queryParameters.put(ProductService.PRODUCT_OFFSET, page);
        if (offers)
            queryParameters.put(ProductService.PRODUCT_OFFER, true);

        Callback<ProductWrapper> callback = new Callback<ProductWrapper>() {
            @Override
            public void success(ProductWrapper productWrapper, Response response) {
                // The flag is cleared before the empty check, so an empty page does not block
                // later requests.
                loading = false;
                List<Product> products = productWrapper.getProducts();
                if (products == null || products.isEmpty())
                    return;
                // The first reply builds the adapter and jumps to the tapped item. Later replies
                // go to the front when the page precedes firstPage, and to the end otherwise.
                if (mAdapter == null) {
                    showProducts(new ArrayList<Product>(products), selected);
                } else if (page < firstPage) {
                    firstPage = page;
                    mAdapter.prepend(products);
                } else {
                    lastPage = page;
                    mAdapter.append(products);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loading = false;
                mSpinner.setVisibility(View.GONE);
                Log.d(ImpulsoApplication.TAG, "error requesting products page " + page);
            }
        };
        // The same -1 default from onCreate selects the uncategorised call.
        if (categoryId == -1)
            ImpulsoApplication.REST_PRODUCT_SERVICE.getProducts(queryParameters, callback);
        else
            ImpulsoApplication.REST_PRODUCT_SERVICE.getProductsByCategory(categoryId, queryParameters, callback);
    }

    /**
     * Builds a new adapter each time. The explicit onPageSelected call lets the opening item
     * trigger a neighbour load at once, for example when it is the first or last of its page.
     */
    private void showProducts(List<Product> products, int selected) {
        mSpinner.setVisibility(View.GONE);
        mAdapter = new ProductDetailAdapter(getSupportFragmentManager(), products);
        mPager.setAdapter(mAdapter);
        mPager.setCurrentItem(selected);
        onPageSelected(mPager.getCurrentItem());
    }

    @Override
    public void onPageSelected(int position) {
        // Only the list mode pages; the neighbouring page is asked for at either end.
        if (loading || total == 0)
            return;
        // With a page size of 10 and a total of 45: at the end of page 4, 4*10 = 40 < 45, so page
        // 5 is asked for. At the end of page 5, 50 is not below 45, so nothing more is requested.
        if (position == 0 && firstPage > 1)
            loadPage(firstPage - 1, 0);
        else if (position == mAdapter.getCount() - 1 && lastPage * PAGE_SIZE < total)
            loadPage(lastPage + 1, 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public String getScreenName() {
        return getString(R.string.product_detail);
    }
}
