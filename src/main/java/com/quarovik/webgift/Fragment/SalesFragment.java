/*
 * Shows products flagged as on offer in a paged grid, with a button that swaps the screen for the
 * categories list. loadUiItems binds the views, hides the spinner, grid and empty view, and
 * installs the scroll listener, which then requests pages through loadItems. The first non-empty
 * page creates the adapter, later pages append, and an empty first page shows the empty view
 * instead. refresh hides the grid and resets the adapter and the listener, so paging starts over.
 */
package com.quarovik.webgift.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.quarovik.webgift.Adapter.ProductAdapter;
import com.quarovik.webgift.ImpulsoApplication;
import com.quarovik.webgift.Listener.EndlessScroll;
import com.quarovik.webgift.Listener.EndlessScrollListener;
import com.quarovik.webgift.Model.Product;
import com.quarovik.webgift.Model.ProductWrapper;
import com.quarovik.webgift.R;
import com.quarovik.webgift.Service.ProductService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SalesFragment extends RefreshableFragment implements EndlessScroll {

    /**
     * Page size, also used as the scroll listener's first argument.
     */
    private static final int ITEMS_QTTY = 6;

    private GridView        mProductsGrid;
    private ProductAdapter  mProductAdapter;
    private ProgressBar     mOfferSpinner;
    private Button          mCategoriesButton;
    private View            mEmptyGridView;
    /**
     * Holds the current listener; refresh replaces both this field and the grid's listener.
     */
    private EndlessScrollListener scrollListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_sales, container, false);

        loadUiItems(rootView);

        return rootView;
    }

    private void loadUiItems(View view) {
        mOfferSpinner = (ProgressBar) view.findViewById(R.id.fragment_sales_spinner);
        mProductsGrid = (GridView) view.findViewById(R.id.fragment_sales_grid_view);
        mCategoriesButton = (Button) view.findViewById(R.id.fragment_sales_categories_button);
        mEmptyGridView = view.findViewById(R.id.fragment_sales_empty_view);
        mErrorView = view.findViewById(R.id.fragment_sales_connection_error_view);

        mErrorView.setVisibility(View.GONE);
        mEmptyGridView.setVisibility(View.GONE);
        // The spinner appears only once loadItems asks for a page, and the grid only once a page
        // arrives.
        mOfferSpinner.setVisibility(View.GONE);

        scrollListener = new EndlessScrollListener(ITEMS_QTTY, this);
        mProductsGrid.setOnScrollListener(scrollListener);
        mProductsGrid.setVisibility(View.GONE);

        mCategoriesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new CategoriesFragment();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                // Replaces whatever fragment fills the activity's frame_container without adding
                // to the back stack, so this fragment is removed from the screen.
                fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit();
            }
        });
    }

    @Override
    public void loadItems(final int currentPage) {
        mOfferSpinner.setVisibility(View.VISIBLE);
        Map<String, Object> queryParameters = new HashMap<String, Object>();
        queryParameters.put(ProductService.PRODUCT_LIMIT, ITEMS_QTTY);
        queryParameters.put(ProductService.PRODUCT_OFFSET, currentPage);
        queryParameters.put(ProductService.PRODUCT_OFFER, true);

        ImpulsoApplication.REST_PRODUCT_SERVICE.getProducts(queryParameters, new Callback<ProductWrapper>() {
            @Override
            public void success(ProductWrapper productWrapper, Response response) {
                if (productWrapper != null && productWrapper.getProducts() != null) {
                    List<Product> products = productWrapper.getProducts();
                    mOfferSpinner.setVisibility(View.GONE);
                    mProductsGrid.setVisibility(View.VISIBLE);
                    if (!products.isEmpty()) {
                        if (mProductAdapter == null) {
                            if (getActivity() != null) {
                                // Built with the total from the response meta and flagged for the
                                // sales screen before the grid receives it.
                                mProductAdapter = new ProductAdapter(products, getActivity(), -1, true, false, productWrapper.getMeta().getTotal());
                                mProductAdapter.setSalesFragment(true);
                                mProductsGrid.setAdapter(mProductAdapter);
                            }
                        } else {
                            mProductAdapter.append(products);
                        }
                    } else if(mProductAdapter == null) {
                        mEmptyGridView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                onConnectionError();
                mOfferSpinner.setVisibility(View.GONE);
                // On failure the grid is hidden as well, so only the error view remains, and its
                // button leads to refresh.
                mProductsGrid.setVisibility(View.GONE);
                Log.d(ImpulsoApplication.TAG, "error requesting products in sales view");
            }
        });
    }

    @Override
    public void refresh() {
        scrollListener = new EndlessScrollListener(ITEMS_QTTY, this);
        mProductsGrid.setOnScrollListener(scrollListener);
        mProductAdapter = null;
        mProductsGrid.setVisibility(View.GONE);
    }

    @Override
    public String getScreenName() {
        return getResources().getString(R.string.sales);
    }
}
