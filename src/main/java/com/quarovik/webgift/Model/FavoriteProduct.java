/*
 * Favourite product saved through SugarRecord, keeping one product's item id, name, image, price
 * and promotional price. The fields are set in the constructor and read through getters.
 */
package com.quarovik.webgift.Model;

import com.orm.SugarRecord;

public class FavoriteProduct extends SugarRecord<FavoriteProduct> {

    private long itemId;
    private String name;
    private String image;
    private double price;
    private double promotionalPrice;

    public FavoriteProduct() {
    }

    /**
     * The Long id is stored as itemId, and a null id throws NullPointerException when it is
     * unboxed to long.
     */
    public FavoriteProduct(String name, String image, double price, double promotionalPrice, Long id) {
        this.itemId = id;
        this.name = name;
        this.image = image;
        this.price = price;
        this.promotionalPrice = promotionalPrice;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public double getPromotionalPrice() {
        return promotionalPrice;
    }

    public double getPrice() {
        return price;
    }

    public long getItemId() {
        return itemId;
    }
}
