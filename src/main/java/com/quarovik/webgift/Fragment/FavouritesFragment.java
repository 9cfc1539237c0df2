/*
 * Shows the locally stored favorite products in a swipe-to-dismiss list, with an empty view and a
 * button that leads to the categories screen. onCreateView calls loadUiItems, which finds the
 * views and wires the dismiss and click listeners. It then loads every FavoriteProduct into an
 * adapter that is also given the list view. Each swipe removes a product and posts a favorite
 * badge event, and onResume posts a clearing event for the favorite badge.
 */
package com.quarovik.webgift.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;

import com.quarovik.webgift.Adapter.FavoritesAdapter;
import com.quarovik.webgift.Event.DrawerBadgeEvent;
import com.quarovik.webgift.Model.FavoriteProduct;
import com.quarovik.webgift.R;

import de.greenrobot.event.EventBus;
import de.timroes.android.listview.EnhancedListView;

import java.util.List;

/**
 * Favorites (wishlist) Fragment
 */
public class FavouritesFragment extends TrackerFragment
{
	private EnhancedListView mItemsList;
	private FavoritesAdapter mFavoriteAdapter;
	private View mEmptyListView;
	private Button mCategoriesButton;

	public FavouritesFragment()
	{
	}	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_favourites, container, false);

		//cargamos la interfaz
		loadUiItems(rootView);
		
		//cargamos la lista
		List<FavoriteProduct> products = FavoriteProduct.listAll(FavoriteProduct.class);
		// The adapter receives the list view as well as the products.
		mFavoriteAdapter = new FavoritesAdapter(products, getActivity(),mItemsList);
		mItemsList.setAdapter(mFavoriteAdapter);
		// Only the empty view is toggled here; the list itself stays visible.
		if(mFavoriteAdapter.getCount()==0)
		{
			mEmptyListView.setVisibility(View.VISIBLE);
		}
		else
		{
			mEmptyListView.setVisibility(View.GONE);
		}
		return rootView;
	}
		
	private void loadUiItems(View v)
	{
		mItemsList = (EnhancedListView)v.findViewById(R.id.fragment_favourites_items_list);
		mCategoriesButton = (Button)v.findViewById(R.id.fragment_favourites_categories_button);
		mEmptyListView = v.findViewById(R.id.fragment_favourites_empty_wishlist);

		mItemsList.setDismissCallback(new EnhancedListView.OnDismissCallback() 
		{		
			@Override
			public EnhancedListView.Undoable onDismiss(EnhancedListView listView, final int position)
			{
				// Removes the row through the adapter, posts a non-clearing favorite badge event
				// with value -1, and sets the adapter again so the list redraws.
				mFavoriteAdapter.remove(position);
				EventBus.getDefault().post(new DrawerBadgeEvent(false,-1,  DrawerBadgeEvent.Type.FAVORITE));
				mItemsList.setAdapter(mFavoriteAdapter);					
				if(mFavoriteAdapter.getCount() == 0)
				{
					mEmptyListView.setVisibility(View.VISIBLE);
				}							
				// A null Undoable leaves nothing to undo, so the removal is final.
				return null;
			}
		});	
		
		mCategoriesButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				//navegar a categorias
				Fragment fragment = new CategoriesFragment();
				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		        fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit();	
		     // update the action bar title
			    String[] mNavdrawerTitles = getResources().getStringArray(R.array.nav_drawer_items);
			        
				// As in the cart screen, index 1 of nav_drawer_items becomes the title of the
				// categories screen.
				getActivity().getActionBar().setTitle(mNavdrawerTitles[1]);			
			}
		});
		
		mItemsList.setTag(true);
		
		// Half the system scroll friction, so flings on this list travel further.
		mItemsList.setFriction(ViewConfiguration.getScrollFriction() * 0.5f);
		// Comes after setDismissCallback above, so every swipe has a handler.
		mItemsList.enableSwipeToDismiss();
	}

	@Override
	public void onResume()
	{
		// Each time the screen resumes, a clearing event with value 0 is posted for the favorite
		// badge.
		super.onResume();		
		/* update drawer notification */
		EventBus.getDefault().post(new DrawerBadgeEvent(true,0,  DrawerBadgeEvent.Type.FAVORITE));
	}

	@Override
	public String getScreenName()
	{
		return getResources().getString(R.string.favorites);
	}
}
