/*
 * Checks favourites end to end. The favourite button on a home grid card adds and removes a
 * FavoriteProduct row, and the favourites drawer screen lists it, opens its detail and deletes it.
 * Its empty view then leads to categories. A second test binds a ProductAdapter directly to check
 * a recycled card.
 */
package com.quarovik.webgift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.quarovik.webgift.Activity.MainActivity;
import com.quarovik.webgift.Activity.ProductDetailActivity;
import com.quarovik.webgift.Adapter.ProductAdapter;
import com.quarovik.webgift.Fragment.CategoriesFragment;
import com.quarovik.webgift.Model.FavoriteProduct;
import com.quarovik.webgift.Model.ImageContainer;
import com.quarovik.webgift.Model.Product;
import com.quarovik.webgift.View.HeaderGridView;

import de.timroes.android.listview.EnhancedListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The favourite toggle on a product card, the favourites list, its removal and empty view.
 */
public class FavouritesFragmentTest extends ShopTestBase {

    @Test
    public void togglesListsAndRemovesFavourites() {
        MainActivity main = startMain(new Intent());
        HeaderGridView grid = (HeaderGridView) main.findViewById(R.id.fragment_home_product_list);
        waitFor(() -> grid.getOriginalAdapter() != null);
        // The card is built from the grid's own adapter without being attached, and its product is
        // 109.
        View card = grid.getOriginalAdapter().getView(0, null, grid);
        View favourite = card.findViewById(R.id.adapter_product_favorite_button);
        // The first click stores the favourite and shows the added toast; the second click removes
        // it again.
        favourite.performClick();
        assertEquals(main.getString(R.string.added_to_wishlist), ShadowToast.getTextOfLatestToast());
        favourite.performClick();
        assertEquals(0, FavoriteProduct.listAll(FavoriteProduct.class).size());
        // Rebinding the same card view to position 0 and clicking once more stores product 109, so
        // a recycled card keeps a working toggle.
        grid.getOriginalAdapter().getView(0, card, grid).findViewById(R.id.adapter_product_favorite_button).performClick();
        assertEquals(109L, FavoriteProduct.listAll(FavoriteProduct.class).get(0).getItemId());

        ((ListView) main.findViewById(R.id.list_slidermenu)).performItemClick(null, 3, 3);
        settle();
        EnhancedListView list = (EnhancedListView) main.findViewById(R.id.fragment_favourites_items_list);
        View empty = main.findViewById(R.id.fragment_favourites_empty_wishlist);
        assertEquals(1, list.getAdapter().getCount());
        assertFalse(visible(empty));
        // The info button starts ProductDetailActivity with the favourite's product id.
        list.getAdapter().getView(0, null, list).findViewById(R.id.adapter_favorite_product_info_button).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(109L, detail.getLongExtra("product_id", 0));

        // The empty view appears only after the deletion completes, so the test waits for it
        // before checking the store.
        list.delete(0);
        waitFor(() -> visible(empty));
        assertEquals(0, FavoriteProduct.listAll(FavoriteProduct.class).size());
        main.findViewById(R.id.fragment_favourites_categories_button).performClick();
        settle();
        assertTrue(shown(main) instanceof CategoriesFragment);
    }

    @Test
    public void aProductWithoutImagesKeepsItsPlaceholderAndBecomesAFavourite() {
        String image = server.endpoint().replace("/api/v1", "/img/5a5a5a.png");
        ProductAdapter adapter = new ProductAdapter(Arrays.asList(
                new Product(1, "Con foto", "", Arrays.asList(new ImageContainer(image, image)), null),
                new Product(2, "Sin foto", "", null, null)), RuntimeEnvironment.getApplication(), -1, false, false);
        // The card first bound to the product with an image is rebound to the product whose image
        // list is null.
        View card = adapter.getView(1, adapter.getView(0, null, null), null);
        card.findViewById(R.id.adapter_product_favorite_button).performClick();
        assertEquals(2L, FavoriteProduct.listAll(FavoriteProduct.class).get(0).getItemId());
        settle();
        // The click stored product 2, the rebound one, and after settling the card still shows the
        // empty_photo placeholder rather than the first product's image.
        assertEquals(R.drawable.empty_photo, shadowOf(((ImageView) card.findViewById(R.id.adapter_product_image)).getDrawable()).getCreatedFromResId());
    }
}
