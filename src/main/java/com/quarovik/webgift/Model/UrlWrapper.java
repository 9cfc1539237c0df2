/*
 * Gson model holding a url and the shop_cart_id key mapped onto shopCartId, both read through
 * getters.
 */
package com.quarovik.webgift.Model;

import com.google.gson.annotations.SerializedName;

public class UrlWrapper {

    private String url;
    @SerializedName("shop_cart_id")
    private String shopCartId;

    public String getUrl() {
        return url;
    }


    public String getShopCartId() {
        return shopCartId;
    }
}
