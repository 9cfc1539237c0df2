/*
 * Holds the app's custom C2D_MESSAGE permission name as a constant.
 */
package com.quarovik.webgift;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.quarovik.webgift.permission.C2D_MESSAGE";
    }
}
