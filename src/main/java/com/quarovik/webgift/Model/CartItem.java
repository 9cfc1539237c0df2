/*
 * Cart line saved through SugarRecord, holding one item's name, quantity, both prices, image, and
 * variant and product ids. The variant text is not set by any constructor and is filled later
 * through setVariants.
 */
package com.quarovik.webgift.Model;

import com.orm.SugarRecord;

public class CartItem extends SugarRecord<CartItem> {

    private String variants;
    private String name;
    private int qtty;
    private double price;
    private double promotionalPrice;
    private String image;
    private long variantId;
    private long productId;

    public CartItem() {
    }

    /**
     * Leaves promotionalPrice and productId at zero. The Long id is unboxed into variantId, so a
     * null id throws NullPointerException.
     */
    public CartItem(String name, int qtty, double price, String image, Long id) {
        this.name = name;
        this.qtty = qtty;
        this.price = price;
        this.image = image;
        this.variantId = id;
    }
    /**
     * Delegates to the five-argument constructor, then adds the promotional price and product id.
     * A null productId also throws when it is unboxed.
     */
    public CartItem(String name, int qtty, double price, double promotionalPrice, String image, Long id, Long productId) {
        this(name, qtty, price, image, id);
        this.promotionalPrice = promotionalPrice;
        this.productId = productId;
    }

    public String getName() {
        return name;
    }

    public int getQtty() {
        return qtty;
    }

    public double getPrice() {
        return price;
    }

    public double getPromotionalPrice() {
        return promotionalPrice;
    }

    public String getImage() {
        return image;
    }

    public String getVariants() {
        return variants;
    }

    public void setVariants(String variants) {
        this.variants = variants;
    }

    public long getVariantId() {
        return variantId;
    }

    public long getProductId() {
        return productId;
    }
}
