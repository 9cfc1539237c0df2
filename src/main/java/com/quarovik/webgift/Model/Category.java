package com.quarovik.webgift.Model;

import java.util.List;

/**
 * Catalogue category; has_subcategories tells whether it opens a list of subcategories or its
 * products.
 */
public class Category {

    private long id;
    private String name;
    private List<ImageContainer> images;
    /**
     * ProductListActivity uses this to open either the subcategory list or the product grid.
     */
    private boolean hasSubcategories;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<ImageContainer> getImages() {
        return images;
    }

    public boolean hasSubcategories() {
        return hasSubcategories;
    }
}
