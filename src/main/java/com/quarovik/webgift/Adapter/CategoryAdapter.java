/*
 * Backs a category list in which each row shows an explore title and a tile of one to three
 * thumbnails, chosen by how many images the category has. Each row layout holds four alternative
 * image groups. On every bind all four are hidden and at most one is shown again, because rows are
 * recycled. Thumbnails load through Picasso. Tapping a row opens ProductListActivity for that
 * category, passing its id and whether it has subcategories.
 */
package com.quarovik.webgift.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarovik.webgift.Activity.ProductListActivity;
import com.quarovik.webgift.Model.Category;
import com.quarovik.webgift.Model.ImageContainer;
import com.quarovik.webgift.R;
import com.squareup.picasso.Picasso;

import java.util.Arrays;
import java.util.List;

public class CategoryAdapter extends BaseAdapter {
    private List<Category> mCategories;
    private Context mContext;

    public CategoryAdapter(List<Category> categories, Context context) {
        mCategories = categories;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mCategories.size();
    }

    @Override
    public Object getItem(int i) {
        return mCategories.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are row positions, so an id changes when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final Category category = mCategories.get(i);
        return getCategoryView(view, category);
    }

    private View getCategoryView(View view, final Category category) {
        CategoryViewHolder vh;
        if (view == null) {
            view = View.inflate(mContext, R.layout.adapter_base_category, null);
            vh = new CategoryViewHolder();
            vh.categoryName = (TextView) view.findViewById(R.id.name);
            vh.singleLayout = (LinearLayout) view.findViewById(R.id.single_adapter);
            vh.singleFirstImage = (ImageView) view.findViewById(R.id.single_first_image);
            vh.doubleLayout = (LinearLayout) view.findViewById(R.id.double_adapter);
            vh.doubleFirstImage = (ImageView) view.findViewById(R.id.double_first_image);
            vh.doubleSecondImage = (ImageView) view.findViewById(R.id.double_second_image);
            vh.tripleLayout = (LinearLayout) view.findViewById(R.id.triple_adapter);
            vh.tripleFirstImage = (ImageView) view.findViewById(R.id.triple_first_image);
            vh.tripleSecondImage = (ImageView) view.findViewById(R.id.triple_second_image);
            vh.tripleThirdImage = (ImageView) view.findViewById(R.id.triple_third_image);
            vh.quadrupleLayout = (LinearLayout) view.findViewById(R.id.quadruple_adapter);
            vh.quadrupleFirstImage = (ImageView) view.findViewById(R.id.quadruple_first_image);
            vh.quadrupleSecondImage = (ImageView) view.findViewById(R.id.quadruple_second_image);
            vh.quadrupleThirdImage = (ImageView) view.findViewById(R.id.quadruple_third_image);
            vh.quadrupleFourthImage = (ImageView) view.findViewById(R.id.quadruple_fourth_image);
            view.setTag(vh);
        } else {
            vh = (CategoryViewHolder) view.getTag();
        }
        vh.categoryName.setText(view.getContext().getString(R.string.explore) + " " + category.getName());
        // All four groups are hidden first so that a recycled row does not keep the group from its
        // previous category.
        vh.singleLayout.setVisibility(View.GONE);
        vh.doubleLayout.setVisibility(View.GONE);
        vh.tripleLayout.setVisibility(View.GONE);
        vh.quadrupleLayout.setVisibility(View.GONE);
        if (category.getImages() != null) {
            // Only sizes 1 to 3 show a group. With an empty list or four or more images, every
            // group stays hidden and only the title shows. For example, two images show the double
            // group and fill its two views in order.
            switch (category.getImages().size()) {
                case 1:
                    vh.singleLayout.setVisibility(View.VISIBLE);
                    loadImages(category.getImages(), Arrays.asList(vh.singleFirstImage));
                    break;
                case 2:
                    vh.doubleLayout.setVisibility(View.VISIBLE);
                    loadImages(category.getImages(), Arrays.asList(vh.doubleFirstImage, vh.doubleSecondImage));
                    break;
                case 3:
                    vh.tripleLayout.setVisibility(View.VISIBLE);
                    loadImages(category.getImages(), Arrays.asList(vh.tripleFirstImage, vh.tripleSecondImage, vh.tripleThirdImage));
                    break;
            }
        } else {
            vh.singleLayout.setVisibility(View.VISIBLE);
            // Cancelling any pending Picasso load stops an image requested for this view's earlier
            // category from arriving after the view has been cleared.
            Picasso.with(mContext).cancelRequest(vh.singleFirstImage);
            vh.singleFirstImage.setImageDrawable(null);
            // With no image list, the single group shows a plain colored tile instead of a
            // picture.
            vh.singleFirstImage.setBackgroundColor(mContext.getResources().getColor(R.color.color9));
        }
        // The listener is set on each bind so that a click uses this row's category, not the one
        // the recycled view first showed.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(mContext, ProductListActivity.class);
                i.putExtra("category_id", category.getId());
                i.putExtra("has_subcategories", category.hasSubcategories());
                mContext.startActivity(i);
            }
        });
        return view;
    }

    /**
     * Pairs containers and views by index, so imageViews needs at least as many entries as
     * imageContainers; the switch above supplies equal counts. A null container shows the
     * empty-photo drawable. Otherwise Picasso shows the default product drawable while loading and
     * the empty-photo drawable if the load fails.
     */
    private void loadImages(List<ImageContainer> imageContainers, List<ImageView> imageViews) {
        for (int i = 0; i < imageContainers.size(); i++) {
            if (imageContainers.get(i) != null)
                Picasso.with(mContext).load(imageContainers.get(i).getThumb()).placeholder(R.drawable.default_product).error(R.drawable.empty_photo).into(imageViews.get(i));
            else
                imageViews.get(i).setImageResource(R.drawable.empty_photo);
        }
    }

    private class CategoryViewHolder {
        TextView categoryName;
        LinearLayout singleLayout, doubleLayout, tripleLayout, quadrupleLayout;
        ImageView singleFirstImage, doubleFirstImage, doubleSecondImage, tripleFirstImage, tripleSecondImage, tripleThirdImage, quadrupleFirstImage, quadrupleSecondImage, quadrupleThirdImage, quadrupleFourthImage;
    }
}
