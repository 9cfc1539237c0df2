/*
 * Holds one navigation drawer entry's title, icon and optional badge counter. After registerEvent,
 * it updates the counter from DrawerBadgeEvents of its own type posted on the default EventBus and
 * then refreshes the drawer adapter.
 */
package com.quarovik.webgift.Adapter;

import com.quarovik.webgift.Event.DrawerBadgeEvent;

import de.greenrobot.event.EventBus;

public class NavDrawerItem {
	private String title;
	private int icon;
	private int count = 0;
	// boolean to set visible or hide the counter
	private boolean isCounterVisible = false;
	
	private DrawerBadgeEvent.Type type;
	private NavDrawerListAdapter adapter;

	public NavDrawerItem(String title, int icon) {
		this.title = title;
		this.icon = icon;
	}

	public NavDrawerItem(String title, int icon, boolean isCounterVisible,
			DrawerBadgeEvent.Type type) {
		this(title, icon);
		this.isCounterVisible = isCounterVisible;
		this.type = type;
	}

	public String getTitle() {
		return this.title;
	}

	public int getIcon() {
		return this.icon;
	}

	public int getCount() {
		return count;
	}

	public boolean getCounterVisibility() {
		return this.isCounterVisible;
	}

	public void setAdapter(NavDrawerListAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * setAdapter must be called before events arrive, since onEvent notifies the adapter.
	 */
	public void registerEvent() {
		EventBus.getDefault().register(this);
	}

	public void onEvent(DrawerBadgeEvent event) {
		if (event.getType().equals(this.type)) {
			// A clear event resets the count. Otherwise the value is added only when the count is
			// already nonzero or the value is 1. For example, from 0 a value of 3 leaves 0, a
			// value of 1 gives 1, and a further 3 then gives 4.
			if (event.isClear())
				count = 0;
			else if (count != 0 || event.getValue() == 1)
				count += event.getValue();
			
			adapter.notifyDataSetChanged();
		}
	}
}
