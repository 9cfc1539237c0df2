/*
 * Declares one Retrofit endpoint that fetches promotions filtered by a query-parameter map and
 * delivers the list through the callback.
 */
package com.quarovik.webgift.Service;

import com.quarovik.webgift.Model.Promotion;

import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.QueryMap;

public interface PromotionService
{
    @GET("/promotions")
    void getPromotions(@QueryMap Map<String, Object> params, Callback<List<Promotion>> callback);
}
