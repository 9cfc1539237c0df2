/*
 * Binds a caller-owned list of NavDrawerItem to the drawer. The adapter keeps the list reference
 * rather than a copy, so count changes on the items appear when the rows are next drawn.
 */
package com.quarovik.webgift.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarovik.webgift.R;

import java.util.List;

/**
 * Drawer entries: icon, title, and the counter while the entry shows one and it is above 0.
 */
public class NavDrawerListAdapter extends BaseAdapter {
	private Context context;
	private List<NavDrawerItem> navDrawerItems;

	public NavDrawerListAdapter(Context context, List<NavDrawerItem> navDrawerItems) {
		this.context = context;
		this.navDrawerItems = navDrawerItems;
	}

	@Override
	public int getCount() {
		return navDrawerItems.size();
	}

	@Override
	public Object getItem(int position) {
		return navDrawerItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids stay stable only while the entry order is fixed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is. Every field is set below, counter visibility
		// included, so nothing from its previous entry remains.
		if (convertView == null)
			convertView = View.inflate(context, R.layout.drawer_list_item, null);
		NavDrawerItem item = navDrawerItems.get(position);
		ImageView icon = (ImageView) convertView.findViewById(R.id.drawer_list_item_icon);
		TextView title = (TextView) convertView.findViewById(R.id.drawer_list_item_title);
		TextView counter = (TextView) convertView.findViewById(R.id.drawer_list_item_counter);

		icon.setImageResource(item.getIcon());
		title.setText(item.getTitle());
		// A count of 0 hides the counter even on counting entries, for example after the cart is
		// emptied.
		if (item.getCounterVisibility() && item.getCount() > 0) {
			counter.setText(String.valueOf(item.getCount()));
			counter.setVisibility(View.VISIBLE);
		} else {
			counter.setVisibility(View.GONE);
		}
		return convertView;
	}
}
