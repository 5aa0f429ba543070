package com.cyderix.tao;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
