/*
 * Declares Retrofit endpoints for reading categories; each call runs asynchronously and passes the
 * parsed category list to the given callback.
 */
package com.quarovik.webgift.Service;

import com.quarovik.webgift.Model.Category;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface CategoryService
{
    @GET("/categories")
    void getCategories(@Query("lang") String language, @Query("root") boolean root, Callback<List<Category>> callback);
    
    /**
     * Fetches the direct children of one category, with the id filling the path segment.
     */
    @GET("/categories/{id}/subcategories")
    void getSubcategories(@Path("id") long categoryId, @Query("lang") String language, Callback<List<Category>> callback);
}
