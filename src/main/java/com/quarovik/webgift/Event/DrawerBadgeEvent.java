package com.quarovik.webgift.Event;

/**
 * Class that represents the drawer badge update or cleaning event
 */
public class DrawerBadgeEvent {

	public static enum Type {
		FAVORITE, CART;
	}

	private boolean clear;
	private int value;
	private Type type;

	/**
	 * Carries whether the badge is cleared, a delta such as -1 for one removed item, and which
	 * badge it targets.
	 */
	public DrawerBadgeEvent(boolean clear, int value, Type type) {
		this.clear = clear;
		this.value = value;
		this.type = type;
	}

	public boolean isClear() {
		return clear;
	}

	public int getValue() {
		return value;
	}

	public Type getType() {
		return type;
	}


}
