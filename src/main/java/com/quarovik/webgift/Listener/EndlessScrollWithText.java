/*
 * Callback contract in which an implementer loads a given page of items for a given text.
 */
package com.quarovik.webgift.Listener;

public interface EndlessScrollWithText {

    public void loadItems(int page, String text);
}
