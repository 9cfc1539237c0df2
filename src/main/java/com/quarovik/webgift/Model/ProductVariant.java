/*
 * Serializable product variant with an id, float prices, stock, weight and three dimensions. Its
 * attribute map is held inside a ProductAttribute, which is itself Serializable, so the variant
 * serializes as a whole.
 */
package com.quarovik.webgift.Model;

import java.io.Serializable;
import java.util.Map;

public class ProductVariant implements Serializable {

    private long id;
    private float price;
    private float promotionalPrice;
    private int stock;
    private float weight;
    private float width;
    private float height;
    private float depth;
    private ProductAttribute attributes_values;

    /**
     * Sets every field except attributes_values, which stays null after this constructor.
     */
    public ProductVariant(long id, float price, float promotionalPrice, int stock,  float weight, float width, float height, float depth) {
        this.id = id;
        this.price = price;
        this.promotionalPrice = promotionalPrice;
        this.stock = stock;
        this.weight = weight;
        this.width = width;
        this.height = height;
        this.depth = depth;

            }

    public long getId() {
        return id;
    }

    public float getPrice() {
        return price;
    }

    public float getPromotionalPrice() {
        return promotionalPrice;
    }

    public int getStock() {
        return stock;
    }

    public float getWeight() {
        return weight;
    }

    public float getWidth() {
        return width;
    }

    public float getDepth() {
        return depth;
    }

    public float getHeight() {
        return height;
    }

    /**
     * Returns the map held inside the ProductAttribute itself. When attributes_values is null, as
     * it is after the constructor, this throws NullPointerException.
     */
    public Map<String, String> getAttributes_values() {
        return attributes_values.getValues();
    }
}
