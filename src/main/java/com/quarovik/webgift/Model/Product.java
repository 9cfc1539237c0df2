/*
 * Product model that Gson can fill from JSON, with the snake_case keys mapped onto pictures,
 * variant attributes and partner id. It also carries two local flags, favorite and inCart, which
 * start false and change only through their setters. Prices, stock and variants come from the JSON
 * or from setters, not from the argument constructor.
 */
package com.quarovik.webgift.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Product {

    private String name;
    private String description;
    @SerializedName("product_pictures")
    private List<ImageContainer> productPictures;
    private double price;
    private double promotionalPrice;
    @SerializedName("variant_attributes")
    private List<String> variantAttributes;
    private long id;
    @SerializedName("partner_id")
    private long partnerId;
    private List<ProductVariant> variants;
    private int stock;
    private boolean favorite = false;
    private boolean inCart = false;

    /**
     * Gson uses a no-argument constructor when one exists, so the false starting values of
     * favorite and inCart are applied.
     */
    public Product() {
    }

    /**
     * Sets only the id and the descriptive fields, so prices, stock and partner id stay at zero
     * and variants stays null.
     */
    public Product(long id, String name, String description, List<ImageContainer> images, List<String> attributes) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.productPictures = images;
        this.variantAttributes = attributes;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public List<ImageContainer> getImages() {
        return productPictures;
    }

    public double getPrice() {
        return price;
    }

    public double getPromotionalPrice() {
        return promotionalPrice;
    }

    public List<String> getVariantAttributes() {
        return variantAttributes;
    }

    /**
     * Boxes the primitive id into a Long, so the result is never null and is 0 when no id was set.
     */
    public Long getId() {
        return id;
    }

    public long getPartnerId() {
        return partnerId;
    }

    public List<ProductVariant> getVariants() {
        return variants;
    }

    public int getStock() {
        return stock;
    }

    public void setVariants(List<ProductVariant> variants) {
        this.variants = variants;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImages(List<ImageContainer> images) {
        this.productPictures = images;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isInCart() {
        return inCart;
    }

    public void setInCart(boolean inCart) {
        this.inCart = inCart;
    }

    /**
     * True only when stock is exactly 1. For example, a stock of 0 or 2 gives false.
     */
    public boolean isLast() {
        return (stock == 1);
    }
}
