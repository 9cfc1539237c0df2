/*
 * Declares Retrofit endpoints for one product by id, filtered product lists and a product's
 * variants. The list calls share the /products path and differ only in which query parameters they
 * send.
 */
package com.quarovik.webgift.Service;

import com.quarovik.webgift.Model.Product;
import com.quarovik.webgift.Model.ProductVariant;
import com.quarovik.webgift.Model.ProductWrapper;

import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;

public interface ProductService
{
    @GET("/products/{id}")
    void getProduct(@Path("id") long id, Callback<Product> callback);

    @GET("/products")
    void getProducts(@QueryMap Map<String, Object> params, Callback<ProductWrapper> callback);

    /**
     * Sends the category id as its own query parameter alongside any extra filters passed in the
     * map.
     */
    @GET("/products")
    void getProductsByCategory(@Query(PRODUCT_CATEGORY) Long idCategory, @QueryMap Map<String, Object> params, Callback<ProductWrapper> callback);

    @GET("/products")
    void getProductsByCategory(@Query(PRODUCT_CATEGORY) Long idCategory, Callback<ProductWrapper> callback);

    @GET("/products/{id}/variants")
    void getVariants(@Path("id") long id, Callback<List<ProductVariant>> callback);

    /**
     * Query parameter names for the params maps given to getProducts and getProductsByCategory.
     */
    String PRODUCT_CATEGORY = "category";
    String PRODUCT_OFFSET = "offset";
    String PRODUCT_MOST_VIEWED = "most_viewed";
    String PRODUCT_LIMIT = "limit";
    String PRODUCT_OFFER = "offer";
    String PRODUCT_FEATURED = "featured";
    String CATEGORY_SEARCH_TEXT = "query";
}
