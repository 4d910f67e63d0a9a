package com.android.gallery3d.app;

import android.app.Application;

/**
 * Stand-in for the gallery library's Application, which is not served anywhere: a plain
 * Application, so that IconEditorAppImpl runs as the app's Application.
 */
public class GalleryAppImpl extends Application {
}
