/*
 * Lists a product's images as thumbnails, loading each one with Picasso over a default
 * placeholder. Tapping a thumbnail loads the large version of that same image into the main
 * ImageView supplied by the caller.
 */
package com.quarovik.webgift.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quarovik.webgift.Model.ImageContainer;
import com.quarovik.webgift.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ProductThumbAdapter extends BaseAdapter {
	private List<ImageContainer> mImageList;
	private Context mContext;
	private ImageView mMainImage;

	public ProductThumbAdapter(List<ImageContainer> imagesList, Context context, ImageView mainImage) {
		this.mImageList = imagesList;
		this.mContext = context;
		this.mMainImage = mainImage;
	}

	@Override
	public int getCount() {
		// A null image list counts as empty, so the list shows no rows instead of failing.
		return ((mImageList != null) ? mImageList.size(): 0);
	}

	@Override
	public Object getItem(int position) {
		return mImageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		String thumb = mImageList.get(position).getThumb();
		return getThumb(convertView, thumb, position);
	}

	private View getThumb(View view, String thumb, final int position) {
		final ThumbViewHolder tvh;
		if (view == null) {
			view = View.inflate(mContext, R.layout.adapter_thumb_image, null);
			tvh = new ThumbViewHolder();
			tvh.thumbImage = (ImageView) view.findViewById(R.id.adapter_thumb_image);
			view.setTag(tvh);
		}
		else
			tvh = (ThumbViewHolder) view.getTag();
		Picasso.with(mContext).load(thumb).placeholder(R.drawable.default_product).into(tvh.thumbImage);
		// The listener captures this bind's position. When tapped, it reads the large URL from the
		// list at that index.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Picasso.with(mContext).
						load(mImageList.get(position).getLarge()).
						placeholder(R.drawable.default_product).
						into(mMainImage);
			}
		});
		return view;
	}

	private class ThumbViewHolder {
		ImageView thumbImage;
	}
}
