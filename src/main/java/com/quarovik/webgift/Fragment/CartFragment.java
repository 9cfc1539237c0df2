/*
 * Shows the locally stored cart items in a swipe-to-dismiss list with a running total, and starts
 * checkout. onCreateView finds the views, wires the listeners, then loads every stored CartItem
 * into an adapter. calculateTotal sums that same list. A swipe removes the row through the
 * adapter, posts a cart badge event and recalculates the total. Checkout rereads the store, sends
 * variant ids and quantities to the checkout service, and opens either a web view or an error
 * screen depending on the reply. onResume clears the cart badge and switches to the empty screen
 * when the store holds no items.
 */
package com.quarovik.webgift.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarovik.webgift.Activity.BuyProductWebViewActivity;
import com.quarovik.webgift.Activity.CheckoutErrorActivity;
import com.quarovik.webgift.Activity.ConfirmDeleteCartActivity;
import com.quarovik.webgift.Adapter.CartAdapter;
import com.quarovik.webgift.Event.DrawerBadgeEvent;
import com.quarovik.webgift.ImpulsoApplication;
import com.quarovik.webgift.Model.CartItem;
import com.quarovik.webgift.Model.CheckoutItem;
import com.quarovik.webgift.Model.UrlWrapper;
import com.quarovik.webgift.R;

import de.greenrobot.event.EventBus;
import de.timroes.android.listview.EnhancedListView;

import java.util.LinkedList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Cart Fragment
 */
public class CartFragment extends TrackerFragment
{
	private View mEmptyListView;
	private Button mCategoriesButton;
	private TextView mTotalText;
	private Button mCheckoutButton;
	public CartAdapter mCartAdapter;
	private LinearLayout mBottomLayout;
	public EnhancedListView mItemsList;
	/**
	 * The same list instance is handed to the adapter, and calculateTotal sums this list rather
	 * than rereading the store.
	 */
	private List<CartItem> cartItems;

	public CartFragment()
	{
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_cart, container, false);		
		
		//ui
		loadUiItems(rootView);
		// Must follow loadUiItems, because the listeners are set on the views it looks up.
		loadListeners();
		
		//lista de items
		cartItems = CartItem.listAll(CartItem.class);
		mCartAdapter = new CartAdapter(cartItems, getActivity(),this);
		mItemsList.setAdapter(mCartAdapter);
		// An empty store hides the bottom bar that holds the total and the checkout button, and
		// shows the empty view instead.
		if(cartItems.isEmpty())
		{
			setEmptyScreenVisibility(View.VISIBLE);
		}
		else
		{
			setEmptyScreenVisibility(View.GONE);
		}
		mItemsList.enableSwipeToDismiss();		
		// Needs cartItems to be assigned first, as it iterates that list.
		calculateTotal();
		setHasOptionsMenu(true);		
		return rootView;
	}	
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) 
	{
		super.onCreateOptionsMenu(menu, inflater);
		getActivity().getMenuInflater().inflate(R.menu.cart_fragment_menu, menu);

	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		if (item.getItemId()==R.id.menu_cart_fragment_remove_all_button)
		{
			Intent i = new Intent();
			i.setClass(this.getActivity(), ConfirmDeleteCartActivity.class);
			getActivity().startActivity(i);
		}
		// The remove-all item only opens the confirmation screen; the result of super is still
		// returned for every item.
		return super.onOptionsItemSelected(item);
	}
	
	
	private void loadUiItems(View view)
	{		
		mItemsList = (EnhancedListView) view.findViewById(R.id.fragment_cart_list_view);
		mEmptyListView = view.findViewById(R.id.fragment_cart_empty_view);
		mCategoriesButton = (Button)view.findViewById(R.id.fragment_cart_categories_button);
		mTotalText = (TextView)view.findViewById(R.id.fragment_cart_total_text);
		mCheckoutButton = (Button)view.findViewById(R.id.fragment_cart_checkout_button);
		mBottomLayout = (LinearLayout)view.findViewById(R.id.fragment_cart_bottom_bar);		
	}
	
	private void loadListeners()
	{
		mCategoriesButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				//navegar a categorias
				Fragment fragment = new CategoriesFragment();
				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		        // A new CategoriesFragment with no arguments loads the root categories.
		        fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit();	
		     // update the action bar title
			    String[] mNavdrawerTitles = getResources().getStringArray(R.array.nav_drawer_items);
					        
				// Index 1 of nav_drawer_items is used as the title of the categories screen.
				getActivity().getActionBar().setTitle(mNavdrawerTitles[1]);
			}
		});
		
		mItemsList.setDismissCallback(new EnhancedListView.OnDismissCallback() 
		{	
			@Override
			public EnhancedListView.Undoable onDismiss(EnhancedListView listView, final int position)
			{
				// Each swipe removes one row and posts a non-clearing cart badge event with value
				// -1; the adapter is then set on the list again so the list redraws.
				mCartAdapter.remove(position);
				EventBus.getDefault().post(new DrawerBadgeEvent(false,-1, DrawerBadgeEvent.Type.CART));
				mItemsList.setAdapter(mCartAdapter);					
				if(mCartAdapter.getCount() == 0)
				{
					setEmptyScreenVisibility(View.VISIBLE);
				}	
				//recalculamos el importe y lo mostramos			
				calculateTotal();
				// Returning null gives the list no Undoable, so the dismissal cannot be undone.
				return null;
			}
		});
		
		mCheckoutButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				checkoutCart();
			}
		});
	}
	
	private void checkoutCart()
	{
		// Reads the cart from the store again instead of using the adapter's list, so every stored
		// item is sent with its variant id and quantity.
		List<CartItem> items = CartItem.listAll(CartItem.class);
		List<CheckoutItem> checkoutItems = new LinkedList<CheckoutItem>();
		for(CartItem item : items)
		{
			checkoutItems.add(new CheckoutItem(item.getVariantId(), item.getQtty()));				
		}
		
		// The toast shows while the request is sent; the result arrives later in one of the two
		// callbacks below.
		Toast.makeText(getActivity(), R.string.checkout_wait, Toast.LENGTH_SHORT).show();
		ImpulsoApplication.CHECKOUT_SERVICE.checkout(checkoutItems, new Callback<UrlWrapper>()
		{

			@Override
			public void success(UrlWrapper url,	Response response)
			{
				// The user may have left the cart before the reply came.
				if (getActivity() == null)
					return;
				Intent i = new Intent();
				// A null or empty URL counts as a failed checkout and opens the error screen;
				// otherwise the URL and the shop cart id go to the web view as extras.
				if(url.getUrl() == null || url.getUrl().isEmpty())
				{
					i.setClass(CartFragment.this.getActivity(), CheckoutErrorActivity.class);
				}
				else
				{
					i.putExtra(BuyProductWebViewActivity.URL, url.getUrl());
					i.putExtra(BuyProductWebViewActivity.CART_ID, url.getShopCartId());
					i.setClass(CartFragment.this.getActivity(), BuyProductWebViewActivity.class);
				}
				CartFragment.this.startActivity(i);
			}

			@Override
			public void failure(RetrofitError retrofitError)
			{
				// The toast needs an attached activity, but the error is logged either way.
				if (getActivity() != null)
					Toast.makeText(getActivity(), R.string.checkout_connection_error, Toast.LENGTH_SHORT).show();
				Log.d(ImpulsoApplication.TAG, "Checkout error: " + retrofitError);
			}
		});
	}

	@Override
	public String getScreenName()
	{
		return getResources().getString(R.string.cart);
	}
	
	public void setEmptyScreenVisibility(int visibility)
	{
		// Any value other than View.VISIBLE, such as GONE or INVISIBLE, shows the bottom bar and
		// hides the empty view.
		if(visibility == View.VISIBLE)
		{
			mEmptyListView.setVisibility(View.VISIBLE);
			mBottomLayout.setVisibility(View.GONE);
		}
		else
		{
			mEmptyListView.setVisibility(View.GONE);
			mBottomLayout.setVisibility(View.VISIBLE);
		}		
	}
	
	public void calculateTotal()
	{
		double total = 0;
		for(CartItem i : cartItems)
		{
			// A promotional price of 0 means there is no promotion, so the regular price applies.
			// For example, price 10.00 with quantity 3 and no promotion adds 30, and promotional
			// price 7.50 with quantity 2 adds 15, giving 45.00.
			if(i.getPromotionalPrice()==0)
			{
				total += i.getPrice()*i.getQtty();
			}
			else
			{
				total += i.getPromotionalPrice()*i.getQtty();
			}
		}
		// %.2f rounds to two decimals using the default locale, so the decimal separator may be a
		// comma.
		mTotalText.setText(getResources().getString(R.string.total)+ " "+
				getResources().getString(R.string.currency)+String.format("%.2f", total));
	}
	
	@Override
	public void onResume()
	{
		super.onResume();		
		/* update drawer notification */
		EventBus.getDefault().post(new DrawerBadgeEvent(true,0,  DrawerBadgeEvent.Type.CART));		

		// If the store was emptied while this fragment was not resumed, the view switches to the
		// empty screen and the adapter is cleared. The total is not recalculated here, because its
		// bar is hidden.
		if(CartItem.listAll(CartItem.class).size() == 0)
		{
			setEmptyScreenVisibility(View.VISIBLE);
			mCartAdapter.removeAll();
		}
	}
}
