/*
 * Builds the home screen: a product grid whose scrolling header holds three horizontal rows of
 * promotions, most viewed products and featured products, each filled by its own asynchronous REST
 * request. onCreateView inflates the grid layout and the header separately and binds views through
 * loadUiItems. Only then does it start the three row requests, because their callbacks write into
 * header views that loadUiItems looked up. The grid's own products arrive page by page through
 * loadItems, and the EndlessScrollListener is handed this fragment as its EndlessScroll. refresh
 * repeats the row requests and puts a fresh scroll listener on the grid.
 */
package com.quarovik.webgift.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarovik.webgift.Adapter.FeaturedAdapter;
import com.quarovik.webgift.Adapter.ProductAdapter;
import com.quarovik.webgift.Adapter.PromotionAdapter;
import com.quarovik.webgift.ImpulsoApplication;
import com.quarovik.webgift.Listener.EndlessScroll;
import com.quarovik.webgift.Listener.EndlessScrollListener;
import com.quarovik.webgift.Model.Product;
import com.quarovik.webgift.Model.ProductWrapper;
import com.quarovik.webgift.Model.Promotion;
import com.quarovik.webgift.R;
import com.quarovik.webgift.Service.ProductService;
import com.quarovik.webgift.Utils.CartUtils;
import com.quarovik.webgift.Utils.FavoritesUtils;
import com.quarovik.webgift.View.HeaderGridView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HomeFragment extends RefreshableFragment implements EndlessScroll {

    /**
     * Page size for the grid; loadUiItems and refresh also derive the scroll listener's first
     * argument from it, 8 - 2 = 6.
     */
    public static final int ITEMS_QTTY = 8;
    /**
     * Limit sent for the most-viewed row, and also reused by loadItems as the total given to the
     * empty adapter.
     */
    public static final int MOST_VIEWED_QTTY = 10;
    public static final int FEATURED_QTTY = 8;

    private EndlessScrollListener scrollListener;
    private HeaderGridView      mProductsGrid;
    private ProductAdapter      mProductAdapter;
    /**
     * Inflated separately and attached to the grid as a header; the three rows, their spinners and
     * the more-products text all live inside it, so it must exist before loadUiItems looks them
     * up.
     */
    private LinearLayout        mHeaderView;
    private LinearLayout        mostViewedProductsHorizontalLinearLayout;
    private LinearLayout        featuredProductsHorizontalLinearLayout;
    private LinearLayout        mPromotionsHorizontalLinearLayout;
    /**
     * These row adapters also act as built-once flags: a success callback adds rows only while its
     * adapter is still null, and refresh never clears these three, so later reloads leave already
     * filled rows as they are.
     */
    private FeaturedAdapter     mostViewedAdapter;
    private FeaturedAdapter     featuredAdapter;
    private PromotionAdapter    mPromotionAdapter;
    private ProgressBar         mProductsSpinner;
    private ProgressBar         mMostSeenSpinner;
    private ProgressBar         mFeaturedSpinner;
    private TextView            mMoreProductsText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View fragView = inflater.inflate(R.layout.fragment_home, container, false);
        // Inflated against the container only for layout parameters and left unattached, since
        // loadUiItems hands it to the grid with addHeaderView.
        mHeaderView = (LinearLayout) inflater.inflate(R.layout.fragment_home_header, container, false);

        loadUiItems(fragView);

        // The three header requests run concurrently, so their callbacks can arrive in any order;
        // each touches only its own row and spinner, plus the shared error view on failure.
        loadPromotions();

        loadMostViewed();

        loadFeatured();

        mProductsGrid.setVisibility(View.VISIBLE);

        return fragView;
    }

    private void loadUiItems(View view) {

        mostViewedProductsHorizontalLinearLayout = (LinearLayout) mHeaderView.findViewById(R.id.most_viewed_linear_layout);
        featuredProductsHorizontalLinearLayout = (LinearLayout) mHeaderView.findViewById(R.id.featured_linear_layout);

        mPromotionsHorizontalLinearLayout = (LinearLayout) mHeaderView.findViewById(R.id.fragment_home_promotions_linear_layout);

        mProductsGrid = (HeaderGridView)view.findViewById(R.id.fragment_home_product_list);

        mProductsSpinner = (ProgressBar)view.findViewById(R.id.fragment_home_spinner);
        mMostSeenSpinner = (ProgressBar) mHeaderView.findViewById(R.id.fragment_home_header_most_seen_spinner);
        mFeaturedSpinner = (ProgressBar) mHeaderView.findViewById(R.id.fragment_home_header_featured_spinner);

        mMoreProductsText = (TextView) mHeaderView.findViewById(R.id.fragment_home_header_more_products_text);

        // Assigned here for the parent's onConnectionError, which every failure callback below
        // calls; it starts hidden.
        mErrorView = view.findViewById(R.id.fragment_home_connection_error_view);

        // The listener gets this fragment as its EndlessScroll, and it starts at page 2, the page
        // loadItems treats as the first one.
        scrollListener = new EndlessScrollListener(ITEMS_QTTY-2, this);
        scrollListener.setCurrentPage(2);
        mProductsGrid.setOnScrollListener(scrollListener);

        mErrorView.setVisibility(View.GONE);
        mostViewedProductsHorizontalLinearLayout.setVisibility(View.VISIBLE);
        mHeaderView.setVisibility(View.VISIBLE);
        mProductsGrid.addHeaderView(mHeaderView);
    }

    /**
     * Passes null as the request's first argument and, on a non-empty result, inflates one view
     * per promotion into the header row by calling the adapter's getView with no recycled view and
     * no parent. A null or empty list leaves the row untouched.
     */
    private void loadPromotions() {
        ImpulsoApplication.REST_PROMOTION_SERVICE.getPromotions(null, new Callback<List<Promotion>>() {
            @Override
            public void success(List<Promotion> promotions, Response response) {
                if (promotions != null && !promotions.isEmpty()) {
                    mPromotionsHorizontalLinearLayout.setVisibility(View.VISIBLE);
                    // getActivity is null once the fragment is detached, so a late response is
                    // ignored; the null-adapter check keeps a second response from adding the same
                    // promotions twice.
                    if (getActivity() != null && mPromotionAdapter == null) {
                        mPromotionAdapter = new PromotionAdapter(promotions, getActivity());
                        for (int i = 0; i < mPromotionAdapter.getCount(); i++) {
                            mPromotionsHorizontalLinearLayout.addView(mPromotionAdapter.getView(i, null, null));
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failure of any single request shows the shared error view, whose refresh
                // button then reloads all three rows and restarts the grid's paging.
                onConnectionError();
                Log.d(ImpulsoApplication.TAG, "error requesting promotions in home view");
            }
        });
    }

    /**
     * Shows the spinner and hides the row while asking for at most 10 products flagged as most
     * viewed. A success hides the spinner and shows the row again even when the list is empty.
     */
    private void loadMostViewed() {
        mMostSeenSpinner.setVisibility(View.VISIBLE);
        Map<String, Object> queryParameters = new HashMap<String, Object>();
        queryParameters.put(ProductService.PRODUCT_LIMIT, MOST_VIEWED_QTTY);
        queryParameters.put(ProductService.PRODUCT_MOST_VIEWED, true);
        mostViewedProductsHorizontalLinearLayout.setVisibility(View.GONE);
        ImpulsoApplication.REST_PRODUCT_SERVICE.getProducts(queryParameters, new Callback<ProductWrapper>() {
            @Override
            public void success(ProductWrapper productWrapper, Response response) {
                mMostSeenSpinner.setVisibility(View.GONE);
                if (productWrapper != null) {
                    List<Product> products = productWrapper.getProducts();
                    mostViewedProductsHorizontalLinearLayout.setVisibility(View.VISIBLE);
                    if (products != null && !products.isEmpty()) {
                        if (getActivity() != null && mostViewedAdapter == null) {
                            mostViewedAdapter = new FeaturedAdapter(products, getActivity());
                            for (int i = 0; i < mostViewedAdapter.getCount(); i++) {
                                mostViewedProductsHorizontalLinearLayout.addView(mostViewedAdapter.getView(i, null, null));
                            }
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                onConnectionError();
                mMostSeenSpinner.setVisibility(View.GONE);
                Log.d(ImpulsoApplication.TAG, "error requesting most viewed products");
            }
        });
    }

    /**
     * Same flow as loadMostViewed, using the featured flag and a limit of 8, and filling the
     * featured row and its spinner.
     */
    private void loadFeatured() {
        mFeaturedSpinner.setVisibility(View.VISIBLE);
        Map<String, Object> queryParameters = new HashMap<String, Object>();
        queryParameters.put(ProductService.PRODUCT_LIMIT, FEATURED_QTTY);
        queryParameters.put(ProductService.PRODUCT_FEATURED, true);
        featuredProductsHorizontalLinearLayout.setVisibility(View.GONE);
        ImpulsoApplication.REST_PRODUCT_SERVICE.getProducts(queryParameters, new Callback<ProductWrapper>() {
            @Override
            public void success(ProductWrapper productWrapper, Response response) {
                mFeaturedSpinner.setVisibility(View.GONE);
                if (productWrapper != null) {
                    List<Product> products = productWrapper.getProducts();
                    featuredProductsHorizontalLinearLayout.setVisibility(View.VISIBLE);
                    if (products != null && !products.isEmpty()) {
                        if (getActivity() != null && featuredAdapter == null) {
                            featuredAdapter = new FeaturedAdapter(products, getActivity());
                            for (int i = 0; i < featuredAdapter.getCount(); i++) {
                                featuredProductsHorizontalLinearLayout.addView(featuredAdapter.getView(i, null, null));
                            }
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                onConnectionError();
                mFeaturedSpinner.setVisibility(View.GONE);
                Log.d(ImpulsoApplication.TAG, "error requesting featured products");
            }
        });
    }

    @Override
    public void loadItems(final int currentPage) {
        mProductsSpinner.setVisibility(View.VISIBLE);
        Map<String, Object> queryParameters = new HashMap<String, Object>();
        queryParameters.put(ProductService.PRODUCT_LIMIT, ITEMS_QTTY);
        queryParameters.put(ProductService.PRODUCT_OFFSET, currentPage);
        ImpulsoApplication.REST_PRODUCT_SERVICE.getProducts(queryParameters, new Callback<ProductWrapper>() {
            @Override
            public void success(ProductWrapper productWrapper, Response response) {
                mProductsSpinner.setVisibility(View.GONE);
                mProductsGrid.setVisibility(View.VISIBLE);
                // Only an empty first page, page 2, installs an empty adapter and hides the "more
                // products" text. The empty adapter is given MOST_VIEWED_QTTY as its total. An
                // empty later page falls through and simply adds nothing; a null one returns.
                List<Product> products = productWrapper == null ? null : productWrapper.getProducts();
                if ((products == null || products.isEmpty()) && currentPage == 2) {
                    mProductAdapter = new ProductAdapter(new LinkedList<Product>(), getActivity(), -1, false, false, MOST_VIEWED_QTTY);
                    mProductsGrid.setAdapter(mProductAdapter);
                    mMoreProductsText.setVisibility(View.GONE);
                    return;
                }
                if (products == null)
                    return;
                if (!products.isEmpty()) {
                    // Each batch passes through the favorites and cart helpers, and the lists they
                    // return replace the originals before any adapter sees them.
                    products = FavoritesUtils.setFavorites(products);
                    products = CartUtils.setInCart(products);
                    // After refresh has set this to null, the next non-empty page builds a new
                    // adapter and replaces the grid's adapter instead of appending to the old
                    // list.
                    if (mProductAdapter == null) {
                        if (getActivity() != null) {
                            mProductAdapter = new ProductAdapter(products, getActivity(), -1, false, false, productWrapper.getMeta().getTotal());
                            mProductsGrid.setAdapter(mProductAdapter);
                        }
                    } else {
                        mProductAdapter.append(products);
                    }

                }
            }

            @Override
            public void failure(RetrofitError error) {
                onConnectionError();
                mProductsSpinner.setVisibility(View.GONE);
                Log.d(ImpulsoApplication.TAG, "error requesting products in home view");
            }
        });
    }

    @Override
    public void refresh() {
        // Dropping the adapter makes the next page response start a fresh list. The row requests
        // below mostly just toggle visibility, because their adapters are kept.
        mProductAdapter = null;
        loadPromotions();
        loadMostViewed();
        loadFeatured();
        // A new listener, again at page 2, replaces the old one on the grid so paging restarts; it
        // is not stored in scrollListener.
        EndlessScrollListener listener = new EndlessScrollListener(ITEMS_QTTY-2, this);
        listener.setCurrentPage(2);
        mProductsGrid.setOnScrollListener(listener);
        mProductsGrid.setVisibility(View.VISIBLE);
    }

    /**
     * Fixed screen name, unlike the other fragments here, which read theirs from string resources.
     */
    @Override public String getScreenName() {
        return "Home";
    }
}
