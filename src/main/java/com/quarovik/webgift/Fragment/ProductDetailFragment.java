/*
 * Renders a product that must be handed in through setProduct before the view is created. It fills
 * the name, description and price, loads the first image large into the main image and adds one
 * thumbnail view per image below it. The add button stays disabled until variants are shown.
 * Variants already on the product are shown at once; otherwise they are fetched, stored on the
 * product, and shown if the fragment is still attached. The add button passes the id, name, first
 * thumbnail and variants to AddToCartActivity.
 */
package com.quarovik.webgift.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarovik.webgift.Activity.AddToCartActivity;
import com.quarovik.webgift.Adapter.ProductThumbAdapter;
import com.quarovik.webgift.Adapter.ProductVariantAdapter;
import com.quarovik.webgift.ImpulsoApplication;
import com.quarovik.webgift.Model.Product;
import com.quarovik.webgift.Model.ProductVariant;
import com.quarovik.webgift.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * One product: name, images, price, description, variant attributes and the add-to-cart button.
 */
public class ProductDetailFragment extends TrackerFragment {

    private Product product;
    private LinearLayout mVariantsLayout;
    private Button mAddButton;

    /**
     * onCreateView reads this field directly, so it must be set first.
     */
    public void setProduct(Product product) {
        this.product = product;
    }

    public Product getProduct() {
        return product;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_detail, container, false);

        ((TextView) view.findViewById(R.id.fragment_product_detail_name)).setText(product.getName());
        ((TextView) view.findViewById(R.id.fragment_product_detail_description)).setText(product.getDescription());
        // A promotional price of 0 means no promotion.
        double price = (product.getPromotionalPrice() == 0) ? product.getPrice() : product.getPromotionalPrice();
        ((TextView) view.findViewById(R.id.fragment_product_detail_price)).setText(getString(R.string.currency) + price);

        ImageView mainImage = (ImageView) view.findViewById(R.id.fragment_product_detail_main_image);
        LinearLayout thumbsLayout = (LinearLayout) view.findViewById(R.id.fragment_product_detail_thumbs);
        // A null or empty image list shows the empty-photo drawable; the thumbnail adapter still
        // receives the list unchanged.
        if (product.getImages() != null && !product.getImages().isEmpty()) {
            Picasso.with(getActivity()).load(product.getImages().get(0).getLarge())
                    .placeholder(R.drawable.default_product).into(mainImage);
        } else {
            mainImage.setImageResource(R.drawable.empty_photo);
        }
        ProductThumbAdapter thumbAdapter = new ProductThumbAdapter(product.getImages(), getActivity(), mainImage);
        // Thumbnails become plain children of the layout, so all of them are built at once.
        for (int i = 0; i < thumbAdapter.getCount(); i++) {
            thumbsLayout.addView(thumbAdapter.getView(i, null, thumbsLayout));
        }

        mVariantsLayout = (LinearLayout) view.findViewById(R.id.fragment_product_detail_variants);
        mAddButton = (Button) view.findViewById(R.id.fragment_product_detail_add_button);
        // Stays disabled until showVariants finds at least one variant. The click handler
        // therefore always sees a non-null variant list when it copies it.
        mAddButton.setEnabled(false);
        mAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), AddToCartActivity.class);
                // Sent as an empty string when the product has no images.
                String image = "";
                if (product.getImages() != null && !product.getImages().isEmpty())
                    image = product.getImages().get(0).getThumb();
                i.putExtra(AddToCartActivity.PRODUCT_ID, product.getId());
                i.putExtra(AddToCartActivity.PRODUCT_NAME, product.getName());
                i.putExtra(AddToCartActivity.PRODUCT_IMAGE, image);
                // Copying into an ArrayList gives the extra a concrete Serializable list type.
                i.putExtra(AddToCartActivity.PRODUCT_VARIANTS, new ArrayList<ProductVariant>(product.getVariants()));
                startActivity(i);
            }
        });

        // Variants are non-null when the product arrived with them or an earlier fetch stored them
        // on this same object.
        if (product.getVariants() != null) {
            showVariants();
        } else {
            ImpulsoApplication.REST_PRODUCT_SERVICE.getVariants(product.getId(), new Callback<List<ProductVariant>>() {
                @Override
                public void success(List<ProductVariant> variants, Response response) {
                    // Stored even if the fragment has since detached, so a later view of the same
                    // object skips the request.
                    product.setVariants(variants);
                    // getActivity is null after detach; showVariants needs the activity for the
                    // adapter.
                    if (getActivity() != null)
                        showVariants();
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.d(ImpulsoApplication.TAG, "error requesting variants of product: " + product.getId());
                }
            });
        }
        return view;
    }

    private void showVariants() {
        // With no variants the button stays disabled, since there is nothing to choose.
        if (product.getVariants().isEmpty())
            return;
        ProductVariantAdapter adapter = new ProductVariantAdapter(getActivity(), product.getVariants(), product);
        for (int i = 0; i < adapter.getCount(); i++) {
            mVariantsLayout.addView(adapter.getView(i, null, mVariantsLayout));
        }
        adapter.hideDivider();
        mAddButton.setEnabled(true);
    }

    @Override
    public String getScreenName() {
        return getString(R.string.product_detail);
    }
}
