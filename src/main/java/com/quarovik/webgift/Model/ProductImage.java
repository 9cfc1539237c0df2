package com.quarovik.webgift.Model;

/**
 * Three URL sizes of one product image.
 */
public class ProductImage {

    private String thumb;
    private String medium;
    private String large;

    public String getThumb() {
        return thumb;
    }
    public String getMedium() { return medium; }
    public String getLarge() { return large; }
}
