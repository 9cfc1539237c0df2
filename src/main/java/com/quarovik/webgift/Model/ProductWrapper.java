package com.quarovik.webgift.Model;

import java.util.List;

/**
 * One page of a product list, with the total count of the whole list in meta.
 */
public class ProductWrapper {

    /**
     * ProductDetailActivity treats a null or empty list as no page.
     */
    private List<Product> products;
    private Meta meta;

    public List<Product> getProducts() {
        return products;
    }

    public Meta getMeta() {
        return meta;
    }
}
