/*
 * Holds the custom permission name used for JPush messages.
 */
package com.dordevio.android.fshop_b2b;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE="com.dordevio.android.fshop_b2b.permission.JPUSH_MESSAGE";
    }
}
