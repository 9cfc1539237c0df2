package com.quarovik.webgift.Fragment;

import android.support.v4.app.Fragment;

import com.quarovik.webgift.Activity.TrackerActivity;

/**
 * Base of every fragment screen: reports getScreenName() to the app's trackers when it is shown.
 */
public abstract class TrackerFragment extends Fragment {

    public abstract String getScreenName();

    @Override
    public void onStart() {
        super.onStart();
        // getActivity() is attached by onStart, and its application must be ImpulsoApplication.
        TrackerActivity.sendScreenView(getActivity(), getScreenName());
    }
}
