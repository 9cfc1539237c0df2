// Stand-in for the Parse push SDK (no served Parse has the calls this app makes): keeps what it is
// given and talks to no server.
package com.parse;

import android.content.Context;

public class Parse {

    static String applicationId;
    static String clientKey;
    static boolean localDatastore;

    public static void enableLocalDatastore(Context context) {
        localDatastore = true;
    }

    /**
     * Only stores keys; Parse contacts servers.
     */
    public static void initialize(Context context, String applicationId, String clientKey) {
        Parse.applicationId = applicationId;
        Parse.clientKey = clientKey;
    }
}
