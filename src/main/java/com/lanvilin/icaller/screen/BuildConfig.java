package com.lanvilin.icaller.screen;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
