/*
 * Shows promotions as a title plus an image that Picasso fits and centers inside its view. A tap
 * acts on the promotion's view type. CATEGORY opens the product list for the category id, PRODUCT
 * opens one product's detail page, and OFFER replaces the host activity's frame_container fragment
 * with a SalesFragment and sets the action bar title. The adapter holds a FragmentActivity because
 * the OFFER branch needs its support FragmentManager.
 */
package com.quarovik.webgift.Adapter;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarovik.webgift.Activity.ProductDetailActivity;
import com.quarovik.webgift.Activity.ProductListActivity;
import com.quarovik.webgift.Fragment.SalesFragment;
import com.quarovik.webgift.Model.Promotion;
import com.quarovik.webgift.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PromotionAdapter extends BaseAdapter {
    private List<Promotion> mPromotions;
    private FragmentActivity mActivity;

    public PromotionAdapter(List<Promotion> promotions, FragmentActivity context) {
        mPromotions = promotions;
        mActivity = context;
    }

    @Override
    public int getCount() {
        return mPromotions.size();
    }

    @Override
    public Object getItem(int i) {
        return mPromotions.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The promotion's own id is used as the row id.
        return mPromotions.get(i).getId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Promotion promotion = mPromotions.get(i);
        return getPromotion(view,promotion);
    }

    private View getPromotion(View view, final Promotion promotion) {
        PromotionViewHolder pvh;

        if (view == null) {
            view = View.inflate(mActivity, R.layout.adapter_promotion, null);
            pvh = new PromotionViewHolder();
            pvh.promotionImage = (ImageView) view.findViewById(R.id.adapter_promotion_image);
            pvh.mPromotionTitle = (TextView) view.findViewById(R.id.adapter_promotion_title);
            view.setTag(pvh);
        }
        else
            pvh = (PromotionViewHolder) view.getTag();

        pvh.mPromotionTitle.setText(promotion.getTitle());
        Picasso.with(mActivity)
                .load(promotion.getImage())
                .placeholder(R.drawable.default_promotion)
                .fit()
                .centerInside()
                .into(pvh.promotionImage);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A promotion with no view type does nothing when tapped, and so does a type other
                // than the three handled.
                Promotion.ViewType action = promotion.getView_type();
                if (action != null) {
                    Intent i = new Intent();
                    if (action.equals(Promotion.ViewType.CATEGORY)) {
                        // CLEAR_TOP brings an existing ProductListActivity in the back stack to
                        // the top and closes the activities above it, instead of stacking another
                        // copy.
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.setClass(mActivity, ProductListActivity.class);
                        // The promotion's value is read as a category id here and as a product id
                        // in the PRODUCT branch.
                        i.putExtra("category_id", promotion.getValue());
                        i.putExtra("has_subcategories", false);
                        mActivity.startActivity(i);
                    } else if (action.equals(Promotion.ViewType.PRODUCT)) {
                        i.setClass(mActivity, ProductDetailActivity.class);
                        i.putExtra("single_product", true);
                        i.putExtra("product_id", promotion.getValue());
                        mActivity.startActivity(i);
                    } else if (action.equals(Promotion.ViewType.OFFER)){

                        // Stays inside the current activity and swaps the content fragment, so no
                        // Intent is started and the Intent created above goes unused.
                        Fragment fragment = new SalesFragment();
                        FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
                        fragmentManager.beginTransaction()
                                .replace(R.id.frame_container, fragment).commit();

                        String[] navMenuTitles = mActivity.getResources().getStringArray(R.array.nav_drawer_items);
                        // The title comes from the third entry of the navigation drawer titles, at
                        // index 2.
                        mActivity.getActionBar().setTitle(navMenuTitles[2]);
                    }
                }
            }
        });

        return view;
    }

    private class PromotionViewHolder{
        ImageView promotionImage;
        TextView mPromotionTitle;
    }
}
