package com.quarovik.webgift.View;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

/**
 * Grid whose header views span its whole width and scroll with its items.
 */
public class HeaderGridView extends GridViewWithHeaderAndFooter {

    /**
     * The two-argument constructor lets the grid be inflated from an XML layout.
     */
    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
