/*
 * Holds one permission name as a constant inside the nested permission class.
 */
package com.zennora.wifimanager;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="your.application.package.permission.MAPS_RECEIVE";
    }
}
