/*
 * Callback contract in which an implementer loads the items of one given page.
 */
package com.quarovik.webgift.Listener;

public interface EndlessScroll {

    public void loadItems(int page);
}
