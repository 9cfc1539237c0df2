package com.quarovik.webgift.Model;

/**
 * Promotion banner; value is a category id or a product id, as the view type says.
 */
public class Promotion {

    public enum ViewType {
        CATEGORY, PRODUCT, OFFER
    }

    private long id;
    private String title;
    private String image;
    private long value;
    /**
     * Decides whether value is read as a category id or a product id.
     */
    private ViewType view_type;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public long getValue() {
        return value;
    }

    public ViewType getView_type() {
        return view_type;
    }
}
