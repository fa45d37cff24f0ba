package com.zennora.wifimanager;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
