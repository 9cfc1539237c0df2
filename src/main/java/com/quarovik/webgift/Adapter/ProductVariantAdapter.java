/*
 * Lists one row per variant attribute name of a product. Each row shows the name and the distinct
 * values the given variants have for it, joined with commas. The divider of the row bound last is
 * kept, so hideDivider can hide it after at least one getView call.
 */
package com.quarovik.webgift.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarovik.webgift.Model.Product;
import com.quarovik.webgift.Model.ProductVariant;
import com.quarovik.webgift.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ProductVariantAdapter extends BaseAdapter{
    private Context mContext;
    private List<ProductVariant> variants;
    private Product product;
    private View mDividerView;

    public ProductVariantAdapter(Context mContext, List<ProductVariant> variants, Product product) {
        this.variants = variants;
        this.mContext = mContext;
        this.product = product;
    }

    @Override
    public int getCount() {
        // The row count is the number of attribute names, not the number of variants.
        return product.getVariantAttributes().size();
    }

    @Override
    public Object getItem(int position) {
        return variants.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Without a Context there is nothing to inflate, so this returns null. A recycled view is
        // reused as it is.
        if(view == null)
            if(mContext==null)
                return null;
            else
                view = View.inflate(mContext, R.layout.adapter_product_variable, null);
        TextView variantName = (TextView) view.findViewById(R.id.adapter_product_variable_name);
        TextView variantOptions = (TextView) view.findViewById(R.id.adapter_product_variable_options);
        // Overwritten on each bind, so it always refers to the most recently bound row.
        mDividerView = view.findViewById(R.id.adapter_product_variant_divider);
        variantName.setText(product.getVariantAttributes().get(position));

        // The set keeps each value only once, in first-seen order. For example, variants colored
        // red, blue, red give "red, blue".
        Set<String> usedOptions = new HashSet<String>();
        StringBuilder optionsList = new StringBuilder("");

        for(ProductVariant v : variants){
            String opt = v.getAttributes_values().get(product.getVariantAttributes().get(position));
            if(!usedOptions.contains(opt)){
                optionsList.append(opt).append(", ");
                usedOptions.add(opt);
            }
        }
        // Drops the trailing ", " (two characters); with no variants the builder stays empty.
        if (optionsList.length() > 0) {
            optionsList.deleteCharAt(optionsList.length()-1);
            optionsList.deleteCharAt(optionsList.length()-1);
        }
        variantOptions.setText(optionsList);
        return view;
    }

    public void hideDivider(){
        mDividerView.setVisibility(View.GONE);
    }
}
