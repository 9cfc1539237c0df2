/*
 * Backs a list of featured products. Each row shows an image and a price, plus a last label, an
 * offer label and a promotional price over a struck-through old price when these apply. The
 * layout's button bar is hidden. Tapping a row opens ProductDetailActivity for that product.
 */
package com.quarovik.webgift.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarovik.webgift.Activity.ProductDetailActivity;
import com.quarovik.webgift.Model.Product;
import com.quarovik.webgift.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FeaturedAdapter extends BaseAdapter {
	private List<Product> mFeaturedProducts;
	private Context mContext;

	public FeaturedAdapter(List<Product> featuredProducts, Context c) {
		super();
		this.mFeaturedProducts = featuredProducts;
		this.mContext = c;
	}

	@Override
	public int getCount() {
		return mFeaturedProducts.size();
	}

	@Override
	public Object getItem(int position) {
		return mFeaturedProducts.get(position);
	}

	@Override
	public long getItemId(int i) {
		return mFeaturedProducts.get(i).getId();
	}

	@Override
	public View getView(int i, View view, ViewGroup parent) {
		final Product product = mFeaturedProducts.get(i);
		return getMostViewedView(view, product);
	}

	private View getMostViewedView(View view, final Product product) {
		FeaturedViewHolder vh;
		// A row built for another product is not reused, since its labels and prices are set
		// only when it is inflated.
		if (view == null || ((FeaturedViewHolder) view.getTag()).product != product) {
			// A fresh row is inflated when there is no view to reuse or its holder belongs to a
			// different product object. The check compares references, not ids.
			view = View.inflate(mContext, R.layout.adapter_product, null);
			view.findViewById(R.id.adapter_product_button_bar).setVisibility(
					View.GONE);
			vh = new FeaturedViewHolder();
			vh.product = product;

			LinearLayout mPromotionLayout = (LinearLayout) view
					.findViewById(R.id.adapter_product_promotion_layout);
			View mPromotionBar = view
					.findViewById(R.id.adapter_product_promotion_bar);
			TextView mOfferLabel = (TextView) view
					.findViewById(R.id.adapter_product_offer_label);
			TextView mLastLabel = (TextView) view
					.findViewById(R.id.adapter_product_last_label);

			// The last label, promotion layout and strike-through are set only when the row is
			// inflated, so the row is reused only for that same product.
			if (product.isLast())
				mLastLabel.setVisibility(View.VISIBLE);

			if (product.getPromotionalPrice() == 0) {
				mPromotionLayout.setVisibility(View.GONE);
				mPromotionBar.setVisibility(View.GONE);
				vh.price = (TextView) view
						.findViewById(R.id.adapter_product_price);
			} else {
				mOfferLabel.setVisibility(View.VISIBLE);
				vh.price = (TextView) view
						.findViewById(R.id.adapter_product_promotion_old_price);
				vh.discountPrice = (TextView) view
						.findViewById(R.id.adapter_product_promotion_price);
				vh.discountPrice.setText(mContext.getResources().getString(
						R.string.currency)
						+ product.getPromotionalPrice());

				// When a promotion is set and the regular price is 0, the old price is hidden
				// rather than shown struck through as zero.
				if (product.getPrice() == 0) {
					vh.price.setVisibility(View.GONE);
				} else
					vh.price.setPaintFlags(vh.price.getPaintFlags()
							| Paint.STRIKE_THRU_TEXT_FLAG);

				// The plain price view is hidden whenever a promotion is shown, since vh.price now
				// points at the old-price view.
				view.findViewById(R.id.adapter_product_price).setVisibility(
						View.GONE);
			}

			vh.productImage = (ImageView) view
					.findViewById(R.id.adapter_product_image);
			view.setTag(vh);
		} else {
			vh = (FeaturedViewHolder) view.getTag();
		}

		// Set on every bind, including reuse, and written to whichever view vh.price points at.
		vh.price.setText(mContext.getResources().getString(R.string.currency)
				+ String.valueOf(product.getPrice()));

		// Only the first image's thumbnail is shown. A null or empty image list shows the
		// empty-photo drawable.
		if (product.getImages() != null && !product.getImages().isEmpty())
			Picasso.with(mContext)
					.load(product.getImages().get(0).getThumb())
					.into(vh.productImage);
		else
			vh.productImage.setImageResource(R.drawable.empty_photo);

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(mContext, ProductDetailActivity.class);
				i.putExtra("single_product", true);
				i.putExtra("product_id", product.getId());
				mContext.startActivity(i);
			}
		});

		return view;
	}

	private class FeaturedViewHolder {
		TextView price, discountPrice;
		ImageView productImage;
		Product product;
	}

}
