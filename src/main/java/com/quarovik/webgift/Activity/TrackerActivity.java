/*
 * Sends a screen view, named by the subclass, to every tracker the application defines, each time
 * the screen starts. TrackerFragment calls the static sendScreenView with its host activity as the
 * context.
 */
package com.quarovik.webgift.Activity;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.quarovik.webgift.ImpulsoApplication;

/**
 * Base of every screen: reports getScreenName() as a screen view to the app's trackers when the
 * screen is shown.
 */
public abstract class TrackerActivity extends FragmentActivity {

    public abstract String getScreenName();

    @Override
    protected void onStart() {
        super.onStart();
        sendScreenView(this, getScreenName());
    }

    public static void sendScreenView(Context context, String screenName) {
        // The cast requires the context's application object to be an ImpulsoApplication.
        ImpulsoApplication application = (ImpulsoApplication) context.getApplicationContext();
        // Sends one hit per TrackerName value, with the screen name set on that tracker first.
        for (ImpulsoApplication.TrackerName trackerName : ImpulsoApplication.TrackerName.values()) {
            Tracker tracker = application.getTracker(trackerName);
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
}
