/*
 * Base for fragments that share a connection-error view, whose refresh button calls the subclass's
 * refresh and then hides the view.
 */
package com.quarovik.webgift.Fragment;

import android.view.View;
import android.widget.ImageButton;

import com.quarovik.webgift.R;

public abstract class RefreshableFragment extends TrackerFragment {
    
    /**
     * Each subclass must assign this before any request can fail.
     */
    protected View mErrorView;

    public void onConnectionError() {
        ImageButton mRefreshButton = (ImageButton) mErrorView.findViewById(R.id.activity_connection_error_refresh_button);
        mErrorView.setVisibility(View.VISIBLE);
        mRefreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refresh();
                mErrorView.setVisibility(View.GONE);
            }
        });
    }

    public abstract void refresh();
}
