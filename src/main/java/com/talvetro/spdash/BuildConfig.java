package com.talvetro.spdash;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
