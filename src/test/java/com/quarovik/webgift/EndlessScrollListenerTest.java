/*
 * Calls EndlessScrollListener.onScroll directly with the first visible position, the visible count
 * and the total, and records every page it asks for, so no view is needed.
 */
package com.quarovik.webgift;

import static org.junit.Assert.assertEquals;

import com.quarovik.webgift.Listener.EndlessScroll;
import com.quarovik.webgift.Listener.EndlessScrollListener;
import com.quarovik.webgift.Listener.EndlessScrollWithText;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The paging rule of every grid: the current page first, the next once it arrived and the end is near.
 */
public class EndlessScrollListenerTest {

    private final List<String> asked = new ArrayList<>();

    @Test
    public void asksTheCurrentPageThenTheNextNearTheEnd() {
        EndlessScrollListener listener = new EndlessScrollListener(6, (EndlessScroll) page -> asked.add("" + page));
        // The first call asks for page 1; a repeat before any items have arrived asks for nothing
        // more.
        listener.onScroll(null, 0, 0, 0);
        listener.onScroll(null, 0, 0, 0);
        assertEquals("[1]", asked.toString());
        // page 1 arrived: 6 items, 4 visible, 2 below
        listener.onScroll(null, 0, 4, 6);
        assertEquals("[1, 2]", asked.toString());
        // At a total of 12, first positions 0 and 1 leave 8 and 7 items below and ask for nothing;
        // position 3 leaves 5 below and asks for page 3.
        listener.onScroll(null, 0, 4, 12);
        listener.onScroll(null, 1, 4, 12);
        assertEquals("[1, 2]", asked.toString());
        listener.onScroll(null, 3, 4, 12);
        assertEquals("[1, 2, 3]", asked.toString());
    }

    @Test
    public void startsFromASetPageAndCarriesItsText() {
        EndlessScrollListener home = new EndlessScrollListener(6, (EndlessScroll) page -> asked.add("" + page));
        // setCurrentPage(2) makes the first request page 2, while the text variant starts at page
        // 1 and passes its text along.
        home.setCurrentPage(2);
        home.onScroll(null, 0, 0, 0);
        EndlessScrollListener search = new EndlessScrollListener(6, (EndlessScrollWithText) (page, text) -> asked.add(page + text), "taza");
        search.onScroll(null, 0, 0, 0);
        assertEquals("[2, 1taza]", asked.toString());
    }
}
