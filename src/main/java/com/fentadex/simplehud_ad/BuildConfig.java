package com.fentadex.simplehud_ad;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
