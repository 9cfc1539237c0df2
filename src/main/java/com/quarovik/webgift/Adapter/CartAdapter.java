/*
 * Backs the cart list. Each row shows one CartItem's name, variants, quantity, price and image,
 * and recycles its views through a holder stored in the view's tag. When the item has a promotion,
 * the row shows a struck-through old price next to the promotional price. Deleting a row calls
 * delete on the item and removes it from the shared list. The owning CartFragment is then told
 * either to show its empty screen or to recalculate the total.
 */
package com.quarovik.webgift.Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarovik.webgift.Fragment.CartFragment;
import com.quarovik.webgift.Model.CartItem;
import com.quarovik.webgift.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CartAdapter extends BaseAdapter {
	private Context mContext;
	private List<CartItem> cartItems;
	private CartFragment cartFragment;

	/**
	 * The list is kept by reference, not copied, so remove, removeAll and the delete button change
	 * the caller's list in place.
	 */
	public CartAdapter(List<CartItem> items, Context context,
			CartFragment cartFragment) {
		super();
		this.mContext = context;
		this.cartItems = items;
		this.cartFragment = cartFragment;
	}

	@Override
	public int getCount() {
		return cartItems.size();
	}

	@Override
	public Object getItem(int position) {
		return cartItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return cartItems.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CartItem item = cartItems.get(position);
		return getCartItemView(convertView, item);
	}

	private View getCartItemView(View view, final CartItem item) {
		CartItemViewHolder vh;
		if (view == null) {
			view = View.inflate(mContext, R.layout.adapter_cart_item, null);
			vh = new CartItemViewHolder();
			vh.mProductName = (TextView) view.findViewById(R.id.adapter_cart_item_product_name);
			vh.mImage = (ImageView) view.findViewById(R.id.adapter_cart_item_product_image);
			vh.mQuantity = (TextView) view.findViewById(R.id.adapter_cart_item_quantity);
			vh.mVariantList = (TextView) view.findViewById(R.id.adapter_cart_item_variant_list);
			vh.mPromotionLayout = (LinearLayout) view.findViewById(R.id.adapter_cart_item_promotion_layout);
			vh.mDeleteItemButton = (ImageButton) view.findViewById(R.id.adapter_cart_item_delete_button);
			view.setTag(vh);
		} else {
			vh = (CartItemViewHolder) view.getTag();
		}

		// The listener is replaced on every bind so that it captures the item now shown in a
		// recycled row, not the item the row was first built for.
		vh.mDeleteItemButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				item.delete();
				cartItems.remove(item);
				notifyDataSetChanged();
				// The count is read after the removal, so deleting the last item shows the
				// fragment's empty screen instead of recalculating a total.
				if (getCount() == 0)
					cartFragment.setEmptyScreenVisibility(View.VISIBLE);
				else cartFragment.calculateTotal();
			}
		});
		
		// A promotional price of 0 means no promotion. mPrice is repointed on each bind to the
		// view that holds the regular price in that layout, so the later setText lands on the
		// visible one.
		if(item.getPromotionalPrice() == 0) {
			vh.mPromotionLayout.setVisibility(View.GONE);
			vh.mPrice = (TextView) view.findViewById(R.id.adapter_cart_item_price);
			vh.mPrice.setVisibility(View.VISIBLE);
		} else {
			vh.mPromotionLayout.setVisibility(View.VISIBLE);
			vh.mPrice = (TextView) view.findViewById(R.id.adapter_cart_item_promotion_old_price);
			vh.mDiscountPrice = (TextView) view.findViewById(R.id.adapter_cart_item_promotion_price);
			// Prices are formatted to two decimals after the currency string, e.g. 12.5 becomes
			// 12.50.
			vh.mDiscountPrice.setText(mContext.getResources().getString(R.string.currency) + String.format("%.2f", item.getPromotionalPrice()));
			vh.mPrice.setPaintFlags(vh.mPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			view.findViewById(R.id.adapter_cart_item_price).setVisibility(View.GONE);
		}

		vh.mVariantList.setText(item.getVariants());
		vh.mQuantity.setText(mContext.getResources().getString(R.string.quantity) + ": " + item.getQtty());
		vh.mPrice.setText(mContext.getResources().getString(R.string.currency) + String.format("%.2f", item.getPrice()));
		vh.mProductName.setText(item.getName());
		
		// A null or empty image URL falls back to the empty-photo drawable.
		if (item.getImage() != null && !item.getImage().equals(""))
			Picasso.with(mContext).load(item.getImage()).into(vh.mImage);
		else vh.mImage.setImageResource(R.drawable.empty_photo);
		return view;
	}
	
	public void remove(int position) {
		CartItem i = cartItems.get(position);
		i.delete();
		cartItems.remove(position);
		notifyDataSetChanged();
	}
	
	/**
	 * Empties the list in place. Unlike remove, it does not call delete on the items.
	 */
	public void removeAll() {
		this.cartItems.removeAll(cartItems);
		notifyDataSetChanged();
	}

	private class CartItemViewHolder {
		TextView mProductName, mPrice, mVariantList, mQuantity, mDiscountPrice;
		ImageView mImage;
		ImageButton mDeleteItemButton;
		LinearLayout mPromotionLayout;
	}
}
