/*
 * Shows a list of products as cards with price, promotion badges, thumbnail, favorite state and
 * cart state, and reacts to taps on each card. getView reuses or inflates a row, fills it through
 * a holder stored in the view's tag, then setListeners wires three click handlers for that row's
 * product. Favorite taps write to or delete from the local FavoriteProduct table and post a
 * DrawerBadgeEvent on the default EventBus. Card and cart taps open ProductDetailActivity or
 * CartActivity with extras built from the constructor flags, the row position and the
 * salesFragment flag.
 */
package com.quarovik.webgift.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarovik.webgift.Activity.CartActivity;
import com.quarovik.webgift.Activity.ProductDetailActivity;
import com.quarovik.webgift.Event.DrawerBadgeEvent;
import com.quarovik.webgift.Model.FavoriteProduct;
import com.quarovik.webgift.Model.ImageContainer;
import com.quarovik.webgift.Model.Product;
import com.quarovik.webgift.R;
import com.orm.query.Condition;
import com.orm.query.Select;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ProductAdapter extends BaseAdapter {

	private List<Product> products;
	private Context mContext;
	/**
	 * Reassigned on every bind, and setListeners reads these fields right after getProductView
	 * assigns them, so the two calls must stay in that order.
	 */
	private ImageButton mFavoriteButton;
	private ImageButton mCartButton;
	private long categoryId;
	/**
	 * Only the six-argument constructor sets this; otherwise it stays 0. It is passed on as the
	 * "product_qtty" extra.
	 */
	private int total;
	private boolean singleProduct;
	private boolean offer;
	/**
	 * Changed only through setSalesFragment. It decides whether a card tap adds the fixed offset
	 * to the position it sends.
	 */
	private boolean salesFragment = false;

	public ProductAdapter(List<Product> products, Context context, long id, boolean offer, boolean singleProduct) {
		this.products = products;
		this.mContext = context;
		this.categoryId = id;
        this.offer = offer;
		this.singleProduct = singleProduct;
	}
    public ProductAdapter(List<Product> products, Context context, long id,boolean offer, boolean singleProduct, int total){
        this(products,context,id,offer,singleProduct);
        this.total = total;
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
		// Uses the product's own id, so the id stays tied to the product rather than to its row.
		return products.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Product product = products.get(position);
		return getProductView(convertView, product, position);
	}

	private View getProductView(View view, final Product product, final int position) {
		final ProductViewHolder pvh;
		// A recycled row already carries its holder in the tag, so the findViewById lookups run
		// only once per inflated view.
		if (view == null) {
			view = View.inflate(mContext, R.layout.adapter_product, null);
			pvh = new ProductViewHolder();
            pvh.mPromotionLayout = (LinearLayout) view.findViewById(R.id.adapter_product_promotion_layout);
            pvh.mPromotionBar    = view.findViewById(R.id.adapter_product_promotion_bar);
            pvh.mOfferLabel = (TextView) view.findViewById(R.id.adapter_product_offer_label);
            pvh.mLastLabel = (TextView) view.findViewById(R.id.adapter_product_last_label);
			pvh.image = (ImageView) view.findViewById(R.id.adapter_product_image);
			view.setTag(pvh);
		} else{
			pvh = (ProductViewHolder) view.getTag();
		}
        // Every visibility is set explicitly on each bind, because a recycled view still shows the
        // state of the product it last displayed.
        if(product.isLast())
            pvh.mLastLabel.setVisibility(View.VISIBLE);
        else
            pvh.mLastLabel.setVisibility(View.GONE);
		// A promotional price of 0 means there is no promotion. For example, a promotional price
		// of 0 shows only the plain price view. A promotional price of 15 with a price of 20 shows
		// currency+15 as the new price and currency+20 struck through.
		if(product.getPromotionalPrice() == 0){
            pvh.mPromotionLayout.setVisibility(View.GONE);
            pvh.mPromotionBar.setVisibility(View.GONE);
            pvh.mOfferLabel.setVisibility(View.GONE);
			// pvh.price is re-pointed on each bind because the same holder serves both layouts.
			// The shared setText below writes into whichever view it points to.
			pvh.price = (TextView) view.findViewById(R.id.adapter_product_price);
			view.findViewById(R.id.adapter_product_price).setVisibility(View.VISIBLE);
		}
		else{
            pvh.mPromotionLayout.setVisibility(View.VISIBLE);
            pvh.mPromotionBar.setVisibility(View.VISIBLE);
            pvh.mOfferLabel.setVisibility(View.VISIBLE);
			pvh.price = (TextView) view.findViewById(R.id.adapter_product_promotion_old_price);
			pvh.discountPrice = (TextView) view.findViewById(R.id.adapter_product_promotion_price);
			pvh.discountPrice.setText(mContext.getResources().getString(R.string.currency) + product.getPromotionalPrice());
            if(product.getPrice() == 0)
                pvh.price.setVisibility(View.GONE);
            else {
                pvh.price.setVisibility(View.VISIBLE);
                // The strike-through flag is OR-ed in, so repeated binds leave it unchanged.
                pvh.price.setPaintFlags(pvh.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
			view.findViewById(R.id.adapter_product_price).setVisibility(View.GONE);
		}
		pvh.price.setText(mContext.getResources().getString(R.string.currency) + String.valueOf(product.getPrice()));
		pvh.image.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		if (product.getImages() != null && !product.getImages().isEmpty()) {
			Picasso.with(mContext).
					load(product.getImages().get(0).getThumb())
					.into(pvh.image);
		} else {
            // Cancels any Picasso load still pending for this recycled ImageView, so it cannot
            // replace the empty-photo placeholder later.
            Picasso.with(mContext).cancelRequest(pvh.image);
            pvh.image.setImageResource(R.drawable.empty_photo);
		}

		// Both buttons are looked up on each bind instead of being kept in the holder.
		mFavoriteButton = (ImageButton) view.findViewById(R.id.adapter_product_favorite_button);

		if (product.isFavorite())
			mFavoriteButton.setImageResource(R.drawable.ic_favoritos_pressed);
		else
			mFavoriteButton.setImageResource(R.drawable.ic_favoritos_no_pressed);

		mCartButton = (ImageButton) view.findViewById(R.id.adapter_product_cart_button);

		if (product.isInCart())
			mCartButton.setImageResource(R.drawable.ic_cart_added);
		else
			mCartButton.setImageResource(R.drawable.ic_cart_no_added);
		// Listeners are rebound on every bind because a recycled row now stands for a different
		// product and position.
		setListeners(view, product, position);
		return view;
	}

	private void setListeners(final View view, final Product product, final int position) {
		mFavoriteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Adding saves a FavoriteProduct with the first thumbnail, or "" when there are no
				// images, and posts +1 to the favorites badge. Removing looks the row up by
				// item_ID, deletes it if found, and posts -1 whether or not a row existed.
				if (!product.isFavorite()) {
					String thumb = "";
					if (product.getImages() != null && !product.getImages().isEmpty())
						thumb = product.getImages().get(0).getThumb();
					FavoriteProduct favoriteProduct = new FavoriteProduct(product.getName(), thumb,
							product.getPrice(), product.getPromotionalPrice(), product.getId());
					favoriteProduct.save();
					EventBus.getDefault().post(new DrawerBadgeEvent(false,
							1, DrawerBadgeEvent.Type.FAVORITE));
					mFavoriteButton.setImageResource(R.drawable.ic_favoritos_pressed);
					Toast.makeText(mContext,
							mContext.getResources().getString(R.string.added_to_wishlist),
							Toast.LENGTH_SHORT).show();
					product.setFavorite(true);

				} else {
					FavoriteProduct favoriteProductDB = Select.from(FavoriteProduct.class)
							.where(Condition.prop("item_ID").eq(product.getId()))
							.first();
					if (favoriteProductDB != null)
						favoriteProductDB.delete();

					EventBus.getDefault().post(new DrawerBadgeEvent(false,
							-1, DrawerBadgeEvent.Type.FAVORITE));
					mFavoriteButton.setImageResource(R.drawable.ic_favoritos_no_pressed);
					Toast.makeText(mContext,
							mContext.getResources().getString(R.string.removed_from_wishlist),
							Toast.LENGTH_SHORT).show();
					product.setFavorite(false);
				}

				// Redraws the list so the icons match the product's updated favorite flag.
				notifyDataSetChanged();
			}
		});

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(mContext, ProductDetailActivity.class);
                if(singleProduct){
                    i.putExtra("single_product", true);
                    i.putExtra("product_id", product.getId());
                }
                else {
                    i.putExtra("single_product", false);
                    i.putExtra("categoryId", categoryId);

                    // With categoryId -1 and salesFragment false, the position is shifted by 8.
                    // For example, the row at position 3 sends product_position 11.
                    if (categoryId==-1 && salesFragment == false)
                        i.putExtra("product_position",8+position);
                    else
                        i.putExtra("product_position",position);
                    i.putExtra("offers",offer);
                    i.putExtra("product_qtty",total);
                }
                mContext.startActivity(i);
			}
		});

		mCartButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				// A product already in the cart opens CartActivity. Otherwise it opens that single
				// product's detail page.
				if (product.isInCart()) {
					i.setClass(mContext, CartActivity.class);
				} else {
					i.setClass(mContext, ProductDetailActivity.class);
					i.putExtra("single_product", true);
					i.putExtra("product_id", product.getId());
				}
				mContext.startActivity(i);
			}
		});

	}

    /**
     * Adds to the same list object passed to the constructor, so the caller's list grows as well.
     */
    public void append(List<Product> newProducts){
        this.products.addAll(newProducts);
        this.notifyDataSetChanged();
    }

	public void setSalesFragment(boolean b) {
		salesFragment = b;
	}

	private class ProductViewHolder {
		ImageView image;
		TextView price;
		TextView discountPrice;
        LinearLayout mPromotionLayout;
        TextView mOfferLabel;
        TextView mLastLabel;
        View mPromotionBar;
	}

}
