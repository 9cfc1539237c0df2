/*
 * Backs a favorites list shown in an EnhancedListView. Each row shows a FavoriteProduct's name,
 * image and price, with a struck-through old price and a promotional price when a promotion is
 * set. Rows are recycled through a holder kept in the view tag. Each bind attaches an info-button
 * listener and a touch listener. The touch listener opens ProductDetailActivity on a tap and also
 * passes touch events on to the list. remove deletes the product and drops it from the list by
 * position.
 */
package com.quarovik.webgift.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarovik.webgift.Activity.ProductDetailActivity;
import com.quarovik.webgift.Model.FavoriteProduct;
import com.quarovik.webgift.R;
import com.squareup.picasso.Picasso;

import de.timroes.android.listview.EnhancedListView;

import java.util.List;

public class FavoritesAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Row touch listeners consume their events, so they forward them to this list by hand.
     */
    private EnhancedListView itemList;
    private List<FavoriteProduct> products;
    /**
     * Shared by all rows: set on any move and reset on down, so it only describes the gesture in
     * progress.
     */
    private boolean moved = false;
    /**
     * Holds the info button of the row bound last. getFavoriteView must set it before calling
     * setListeners, which reads it.
     */
    private ImageButton mInfoButton;

    public FavoritesAdapter(List<FavoriteProduct> p, Context context, EnhancedListView itemList) {
        super();
        this.products = p;
        this.mContext = context;
        this.itemList = itemList;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the favorite's own id, while the detail screen is opened with getItemId.
        return products.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final FavoriteProduct product = products.get(position);
        return getFavoriteView(convertView, product);
    }

    private View getFavoriteView(View view, final FavoriteProduct product) {
        FavoriteViewHolder vh;
        if (view == null) {
            view = View.inflate(mContext, R.layout.adapter_favorite_product, null);
            vh = new FavoriteViewHolder();
            vh.productName = (TextView) view.findViewById(R.id.adapter_favorite_product_name);
            vh.image = (ImageView) view.findViewById(R.id.adapter_favorite_product_image);
            vh.mPromotionLayout = (LinearLayout) view.findViewById(R.id.adapter_favorite_promotion_layout);
            vh.mPromotionBar = view.findViewById(R.id.adapter_favorite_promotion_bar);
            view.setTag(vh);
        } else {
            vh = (FavoriteViewHolder) view.getTag();
        }

        // Looked up on every bind rather than kept in the holder, so this field only refers to the
        // current row until the next bind.
        mInfoButton = (ImageButton) view.findViewById(R.id.adapter_favorite_product_info_button);

        // A promotional price of 0 means no promotion. price is repointed to either the regular
        // view or the struck-through old-price view, so the setText below fills the one that is
        // shown.
        if (product.getPromotionalPrice() == 0) {
            vh.mPromotionLayout.setVisibility(View.GONE);
            vh.mPromotionBar.setVisibility(View.GONE);
            vh.price = (TextView) view.findViewById(R.id.adapter_favorite_price);
            view.findViewById(R.id.adapter_favorite_price).setVisibility(View.VISIBLE);
        } else {
            vh.mPromotionLayout.setVisibility(View.VISIBLE);
            vh.mPromotionBar.setVisibility(View.VISIBLE);
            vh.price = (TextView) view.findViewById(R.id.adapter_favorite_promotion_old_price);
            vh.discountPrice = (TextView) view.findViewById(R.id.adapter_favorite_promotion_price);
            // The promotional price is appended with Java's default string conversion, without
            // fixed decimals.
            vh.discountPrice.setText(mContext.getResources().getString(R.string.currency) + product.getPromotionalPrice());
            vh.price.setPaintFlags(vh.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            view.findViewById(R.id.adapter_favorite_price).setVisibility(View.GONE);
        }

        vh.price.setText(mContext.getResources().getString(R.string.currency) + String.valueOf(product.getPrice()));
        vh.productName.setText(product.getName());

        // Only an empty string falls back to the empty-photo drawable; any other value is loaded
        // as an image URL.
        if (!product.getImage().equals(""))
            Picasso.with(mContext).load(product.getImage()).into(vh.image);
        else vh.image.setImageResource(R.drawable.empty_photo);

        setListeners(view, product);
        return view;
    }

    public void remove(int position) {
        FavoriteProduct p = products.get(position);
        p.delete();

        products.remove(position);
        notifyDataSetChanged();
    }

    private void setListeners(View view, final FavoriteProduct product) {
        mInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(mContext, ProductDetailActivity.class);
                i.putExtra("single_product", true);
                i.putExtra("product_id", product.getItemId());
                mContext.startActivity(i);
            }
        });

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                // Stops parent views from intercepting the gesture, so this listener sees the
                // whole sequence, including moves.
                v.getParent().requestDisallowInterceptTouchEvent(true);

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        moved = false;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // a cancel without movement is consumed without reaching the list
                        if (!moved) return true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        moved = true;
                        break;
                    // A release with no move since the last down counts as a tap and opens the
                    // product's detail screen, the same as the info button does.
                    case MotionEvent.ACTION_UP:
                        if (!moved) {
                            Intent i = new Intent();
                            i.setClass(mContext, ProductDetailActivity.class);
                            i.putExtra("single_product", true);
                            i.putExtra("product_id", product.getItemId());
                            mContext.startActivity(i);
                        }
                        break;
                    default:
                        break;
                }

                // Every event that was not returned early above is passed to the list so that its
                // own gesture handling still runs. Returning true keeps this row as the touch
                // target for the rest of the gesture.
                itemList.onTouchEvent(event);
                return true;
            }
        });
    }

    private class FavoriteViewHolder {
        TextView price, productName, discountPrice;
        ImageView image;
        LinearLayout mPromotionLayout;
        View mPromotionBar;
    }
}
