/*
 * Flags products that appear among the locally stored favorites.
 */
package com.quarovik.webgift.Utils;

import com.quarovik.webgift.Model.FavoriteProduct;
import com.quarovik.webgift.Model.Product;

import java.util.List;

public class FavoritesUtils
{

    /**
     * Loads all saved favorites, compares each product id with every favorite's item id, sets the
     * flag on matches and returns the same list; unmatched products keep their current flag.
     */
    public static List<Product> setFavorites(List<Product> products)
    {
        List<FavoriteProduct> favorites = FavoriteProduct.listAll(FavoriteProduct.class);
        for(Product p:products){
            for(FavoriteProduct f:favorites){
                if(p.getId().equals(f.getItemId())){
                    p.setFavorite(true);
                }
            }
        }
        return products;
    }
}
