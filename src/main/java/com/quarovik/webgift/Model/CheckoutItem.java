package com.quarovik.webgift.Model;

/**
 * One line of the checkout request: a variant and how many units of it.
 */
public class CheckoutItem {

    /**
     * No getters; both fields are set once in the constructor.
     */
    private long variantId;
    private int qtty;

    public CheckoutItem(long variantId, int qtty) {
        this.variantId = variantId;
        this.qtty = qtty;
    }
}
