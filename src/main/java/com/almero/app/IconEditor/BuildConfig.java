package com.almero.app.IconEditor;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
