/*
 * Shows the products of one category in a paged grid, with a search box that restarts paging
 * filtered by the typed text. onCreateView reads the category id from the arguments, binds the
 * views and wires up the search controls. Plain browsing pages go through loadItems(int), and
 * search pages go through loadItems(int, String) once performSearch has installed a listener that
 * carries the text. Both paths share the mAdapter field, and each callback compares it with the
 * adapter captured when its request began, so that pages from a superseded listing are dropped.
 * refresh returns the screen to unfiltered browsing.
 */
package com.quarovik.webgift.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarovik.webgift.Adapter.ProductAdapter;
import com.quarovik.webgift.ImpulsoApplication;
import com.quarovik.webgift.Listener.EndlessScroll;
import com.quarovik.webgift.Listener.EndlessScrollListener;
import com.quarovik.webgift.Listener.EndlessScrollWithText;
import com.quarovik.webgift.Model.Product;
import com.quarovik.webgift.Model.ProductWrapper;
import com.quarovik.webgift.R;
import com.quarovik.webgift.Service.ProductService;
import com.quarovik.webgift.Utils.CartUtils;
import com.quarovik.webgift.Utils.FavoritesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProductListFragment extends RefreshableFragment implements EndlessScroll, EndlessScrollWithText
{
    /**
     * Page size for both browsing and search, and the first argument of every scroll listener this
     * fragment creates.
     */
    private static final int ITEMS_QTTY = 6;

    private GridView mGridView;
    private Button mClearTextButton;
    private Button mSearchButton;
    private EditText mSearchText;
    private ProductAdapter mAdapter;
    /**
     * Category filter sent with every request; it stays 0 when no arguments were given, and
     * Bundle.getLong also yields 0 when the key is absent.
     */
    private long categoryId;
    private ProgressBar mSpinner;
    private TextView mEmptySearchText;
    private LinearLayout mMainLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Bundle extras = getArguments();

        if (extras != null)
        {
            categoryId = extras.getLong("category_id");
        }

        View v = inflater.inflate(R.layout.fragment_product_list, container, false);

        loadUiItems(v);
        setListeners();

        return v;
    }

    private void loadUiItems(View v)
    {
        mGridView = (GridView)v.findViewById(R.id.fragment_product_list_grid_view);
        mClearTextButton = (Button)v.findViewById(R.id.fragment_product_list_clear_txt_search);
        mSearchButton = (Button) v.findViewById(R.id.fragment_product_list_search_button);
        mSearchText = (EditText) v.findViewById(R.id.fragment_product_list_search_text);
        mSpinner = (ProgressBar) v.findViewById(R.id.fragment_product_list_spinner);
        mEmptySearchText = (TextView) v.findViewById(R.id.fragment_prduct_list_no_result_text);
        mMainLayout = (LinearLayout) v.findViewById(R.id.fragment_product_list_layout);
        mErrorView = v.findViewById(R.id.fragment_product_list_connection_error_view);

        mErrorView.setVisibility(View.GONE);
        // Until the first page arrives only the spinner shows; the success callbacks reveal the
        // grid.
        mSpinner.setVisibility(View.VISIBLE);
        mGridView.setVisibility(View.GONE);
        // Built without search text, unlike the listener that performSearch installs.
        mGridView.setOnScrollListener(new EndlessScrollListener(ITEMS_QTTY, this));
    }

    private void setListeners() {
        mClearTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the box resets neither the listener nor the adapter, so the grid keeps
                // the last search until another search or a refresh.
                mSearchText.getText().clear();
            }
        });

        mSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                performSearch();
            }
        });

        // The keyboard's search action runs the same search as the button and reports the event as
        // handled; any other action is left to default handling.
        mSearchText.setOnEditorActionListener(new EditText.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    performSearch();
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * Does nothing when the text is empty. Otherwise it installs a listener carrying the text and
     * then an empty adapter with the search flag set, so the grid clears at once and this search's
     * pages append into that adapter. Whitespace-only text still counts as a search.
     */
    public void performSearch()
    {
        if (!mSearchText.getText().toString().isEmpty()) {
            mGridView.setOnScrollListener(new EndlessScrollListener(ITEMS_QTTY, this, mSearchText.getText().toString()));
            mAdapter = new ProductAdapter(new ArrayList<Product>(), getActivity(), categoryId, false, true);
            mGridView.setAdapter(mAdapter);
        }
    }

    @Override
    public void loadItems(final int currentPage) {
        mSpinner.setVisibility(View.VISIBLE);
        Map<String, Object> queryParameters = new HashMap<String, Object>();
        queryParameters.put(ProductService.PRODUCT_LIMIT, ITEMS_QTTY);
        queryParameters.put(ProductService.PRODUCT_OFFSET, currentPage);
        // A search or refresh started meanwhile replaces the adapter; this page then belongs to
        // neither and is dropped.
        final ProductAdapter requestAdapter = mAdapter;

        ImpulsoApplication.REST_PRODUCT_SERVICE.getProductsByCategory(categoryId, queryParameters, new Callback<ProductWrapper>() {
            @Override
            public void success(ProductWrapper productWrapper, Response response) {
                if (mAdapter != requestAdapter)
                    return;
                List<Product> products = productWrapper.getProducts();
                mSpinner.setVisibility(View.GONE);
                mGridView.setVisibility(View.VISIBLE);
                if (products != null && !products.isEmpty()) {
                    products = FavoritesUtils.setFavorites(products);
                    products = CartUtils.setInCart(products);
                    if(mAdapter != null)
                    {
                        mAdapter.append(products);
                    }
                    else
                    {
                        if(getActivity() != null) {
                            mAdapter = new ProductAdapter(products, getActivity(), categoryId, false, false, productWrapper.getMeta().getTotal());
                            mGridView.setAdapter(mAdapter);
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                onConnectionError();
                mSpinner.setVisibility(View.GONE);
                Log.d(ImpulsoApplication.TAG, "error requesting products from category: " + categoryId);
            }
        });
    }

    @Override
    public void loadItems(final int currentPage, final String text) {
        // The main layout is shown again first, and the no-result text hidden, in case an earlier
        // search with no results had hidden it.
        mMainLayout.setVisibility(View.VISIBLE);
        mEmptySearchText.setVisibility(View.GONE);
        mSpinner.setVisibility(View.VISIBLE);
        Map<String, Object> queryParameters = new HashMap<String, Object>();
        queryParameters.put(ProductService.CATEGORY_SEARCH_TEXT, text);
        queryParameters.put(ProductService.PRODUCT_LIMIT, ITEMS_QTTY);
        queryParameters.put(ProductService.PRODUCT_OFFSET, currentPage);
        // A later page of this search is dropped too once a new search or a refresh has replaced
        // the adapter (the first page is asked for before performSearch installs it).
        final ProductAdapter requestAdapter = mAdapter;

        ImpulsoApplication.REST_PRODUCT_SERVICE.getProductsByCategory(categoryId, queryParameters, new Callback<ProductWrapper>() {
            @Override
            public void success(ProductWrapper productWrapper, Response response) {
                // For example, page 2 of an older search whose adapter has been replaced by a
                // newer search returns here without touching the grid.
                if (currentPage > 1 && mAdapter != requestAdapter)
                    return;
                List<Product> products = productWrapper.getProducts();
                mSpinner.setVisibility(View.GONE);
                if (products != null)
                {
                    if (products.isEmpty() && currentPage == 1)
                    {
                        mMainLayout.setVisibility(View.GONE);
                        mEmptySearchText.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        mGridView.setVisibility(View.VISIBLE);
                        products = FavoritesUtils.setFavorites(products);
                        products = CartUtils.setInCart(products);
                        if (mAdapter != null) {
                            mAdapter.append(products);
                        } else {
                            if (getActivity() != null) {
                                // Reached only while mAdapter is null; the new adapter keeps the
                                // search flag set.
                                mAdapter = new ProductAdapter(products, getActivity(), categoryId, false, true, productWrapper.getMeta().getTotal());
                                mGridView.setAdapter(mAdapter);
                            }
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                onConnectionError();
                mSpinner.setVisibility(View.GONE);
                Log.d(ImpulsoApplication.TAG, "error requesting products from category: " + categoryId + "with search text: " + text);
            }
        });
    }

    @Override
    public void refresh() {
        mAdapter = null;
        mGridView.setOnScrollListener(new EndlessScrollListener(ITEMS_QTTY, this));
        mGridView.setVisibility(View.VISIBLE);
        mMainLayout.setVisibility(View.VISIBLE);
        mEmptySearchText.setVisibility(View.GONE);
    }

    @Override
    public String getScreenName() {
        // Screen name read from a string resource, so it needs the fragment to be attached to
        // resources when called.
        return getResources().getString(R.string.product_list);
    }
}
