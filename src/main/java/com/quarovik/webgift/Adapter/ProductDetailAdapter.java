/*
 * Feeds a ViewPager with one ProductDetailFragment per product in a shared list, caching the
 * fragments it creates by position. getItemPosition maps a fragment back through its product, so
 * after append or prepend the pager finds each page's new index or drops it. append keeps the
 * cache, because existing positions do not move.
 */
package com.quarovik.webgift.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quarovik.webgift.Fragment.ProductDetailFragment;
import com.quarovik.webgift.Model.Product;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductDetailAdapter extends FragmentPagerAdapter {

    private List<Product> products;
    /**
     * Cache keyed by position; prepend clears it, since positions then shift against products.
     */
    private Map<Integer,ProductDetailFragment> fragments;

    public ProductDetailAdapter(FragmentManager fm,List<Product> products) {
        super(fm);
        this.products=products;
        fragments = new HashMap<Integer, ProductDetailFragment>();
    }

    @Override
    public int getCount() {
        return products.size();
    }

    /**
     * Reuses the cached fragment for a position. Otherwise it creates one, binds the product at
     * that position and caches it.
     */
    @Override
    public Fragment getItem(int position) {
        ProductDetailFragment fragment;
        if(fragments.containsKey(position))
            fragment=fragments.get(position);
        else{
            fragment=new ProductDetailFragment();
            // For positions below the list size, the modulo leaves the index unchanged.
            fragment.setProduct(products.get(position% products.size()));
            fragments.put(position,fragment);
        }

        return(fragment);

    }

    @Override
    public long getItemId(int position) {
        return products.get(position).getId();
    }

    /**
     * Looks up the fragment's product in the current list. Products that are gone give
     * POSITION_NONE, so the pager destroys those pages.
     */
    @Override
    public int getItemPosition(Object object) {
        int position = products.indexOf(((ProductDetailFragment) object).getProduct());
        return (position < 0) ? POSITION_NONE : position;
    }

    public void append(List<Product> products){
        this.products.addAll(products);
        this.notifyDataSetChanged();
    }

    public void prepend(List<Product> products){
        this.products.addAll(0,products);
        fragments.clear();
        this.notifyDataSetChanged();
    }

    public Product getProductAt(int index){
        return products.get(index);
    }

    public List<Product> getProducts(){
        return products;
    }
}
