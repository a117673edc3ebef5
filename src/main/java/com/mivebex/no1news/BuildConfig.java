package com.mivebex.no1news;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
