/*
 * Flags products that already appear in the locally stored cart.
 */
package com.quarovik.webgift.Utils;

import com.quarovik.webgift.Model.CartItem;
import com.quarovik.webgift.Model.Product;

import java.util.List;

public class CartUtils
{
    /**
     * Sets the in-cart flag on each product whose id matches any stored item's product id,
     * changing the list in place and returning it; flags are never cleared here.
     */
    public static List<Product> setInCart(List<Product> products)
    {
        List<CartItem> items = CartItem.listAll(CartItem.class);
        for(Product p: products){
            for(CartItem i: items){
                if(p.getId().equals(i.getProductId())){
                    p.setInCart(true);
                }
            }
        }
        return products;
    }
}
