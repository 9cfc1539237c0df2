/*
 * Shows a list of categories fetched from the category service: either the root categories or the
 * children of one category. The fragment arguments decide which. With no arguments the root
 * categories load; otherwise the SUBCATEGORY id is read from them. Both loaders show the spinner
 * and send an asynchronous request. On success they swap in a new CategoryAdapter; on failure they
 * call the inherited onConnectionError and hide both the list and the spinner. refresh repeats the
 * same choice using the saved arguments.
 */
package com.quarovik.webgift.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.quarovik.webgift.Adapter.CategoryAdapter;
import com.quarovik.webgift.ImpulsoApplication;
import com.quarovik.webgift.Model.Category;
import com.quarovik.webgift.R;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Categories Fragment
 */
public class CategoriesFragment extends RefreshableFragment
{
	/**
	 * Argument key for the id of the category whose subcategories should be listed.
	 */
	public static final String SUBCATEGORY = "subcategory";
	
	private ListView mListView;
	private ProgressBar mSpinner;
	private CategoryAdapter mAdapter;
	/**
	 * Kept so that refresh can repeat the load chosen in onCreateView.
	 */
	private Bundle arguments;

	public CategoriesFragment()
	{
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View fragView = inflater.inflate(R.layout.fragment_categories, container, false);
		
		loadUiItems(fragView);			
		
		arguments = this.getArguments();
		//comprobamos si ha señalado hacia una categoria
		if (arguments == null) 
		{	
			loadCategories();
		}
		else
		{

			// getLong returns 0 when the bundle exists but lacks this key, so subcategories of id
			// 0 would then be requested.
			long subcategory = arguments.getLong(SUBCATEGORY);
			//Si ha señalado hacia una categoría llamamos independientemente al otro método
			loadSubCategories(subcategory);
		}		
		
		return fragView;
	}
	
	private void loadUiItems(View view)
	{
		mSpinner = (ProgressBar) view.findViewById(R.id.fragment_categories_spinner);
		mListView = (ListView) view.findViewById(R.id.category_list_view);
		mErrorView = view.findViewById(R.id.fragment_categories_connection_error_view);

		// Starting state: only the spinner shows until a callback answers.
		mErrorView.setVisibility(View.GONE);
		mListView.setVisibility(View.GONE);
		mSpinner.setVisibility(View.VISIBLE);

	}
	
	public void loadCategories()
	{		
		mSpinner.setVisibility(View.VISIBLE);
		mListView.setVisibility(View.GONE);
		// Root categories are requested with the fixed LANGUAGE_ES constant and a true flag, while
		// subcategories use getLanguage().
		ImpulsoApplication.REST_CATEGORY_SERVICE.getCategories(ImpulsoApplication.LANGUAGE_ES, true, new Callback<List<Category>>()
		{
			@Override
			public void success(List<Category> categories, Response response)
			{
				mSpinner.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				// The list is shown even when the reply is null or empty. The adapter is replaced
				// only when there are categories and the fragment is still attached, because
				// CategoryAdapter is built with the activity.
				if(categories != null && !categories.isEmpty() && CategoriesFragment.this.getActivity() != null)
				{
					mAdapter = new CategoryAdapter(categories, CategoriesFragment.this.getActivity());					
					mListView.setAdapter(mAdapter);
				}
			}

			@Override
			public void failure(RetrofitError retrofitError)
			{
				// The list and the spinner are hidden after the inherited error handling runs.
				onConnectionError();
				mListView.setVisibility(View.GONE);
				mSpinner.setVisibility(View.GONE);
				Log.d(ImpulsoApplication.TAG,"error requesting root categories");
			}
		});
	}
	
	public void loadSubCategories(final long id)
	{
		mSpinner.setVisibility(View.VISIBLE);
		mListView.setVisibility(View.GONE);
		ImpulsoApplication.REST_CATEGORY_SERVICE.getSubcategories(id, ImpulsoApplication.getLanguage(), new Callback<List<Category>>()
		{

			@Override
			public void success(List<Category> categories, Response response)
			{
				mSpinner.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				// The adapter is replaced only when categories arrived and the fragment is still
				// attached.
				if(!categories.isEmpty() && CategoriesFragment.this.getActivity() != null)
				{
					mAdapter = new CategoryAdapter(categories, CategoriesFragment.this.getActivity());					
					mListView.setAdapter(mAdapter);
				}
			}

			@Override
			public void failure(RetrofitError retrofitError)
			{
				onConnectionError();
				mListView.setVisibility(View.GONE);
				mSpinner.setVisibility(View.GONE);
				// The requested category id is logged to help trace which branch failed.
				Log.d(ImpulsoApplication.TAG, "error requesting subcategories from category: " + id);
				
			}
		});
	}

	@Override
	public void refresh()
	{
		if (arguments == null) 
		{	
			loadCategories();
		}
		else
		{

			long subcategory = arguments.getLong(SUBCATEGORY);
			//Si ha señalado hacia una categoría llamamos independientemente al otro método
			loadSubCategories(subcategory);
		}		
	}

	@Override
	public String getScreenName()
	{
		// A fixed string, while the cart and favorites screens read their names from resources.
		return "Categories";
	}


}
