/*
 * Declares one Retrofit endpoint that posts the checkout items as the request body and returns a
 * wrapped URL through the callback.
 */
package com.quarovik.webgift.Service;

import com.quarovik.webgift.Model.CheckoutItem;
import com.quarovik.webgift.Model.UrlWrapper;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

public interface CheckoutService
{
    @POST("/checkout")
    void checkout(@Body List<CheckoutItem> items, Callback<UrlWrapper> callback);
}
