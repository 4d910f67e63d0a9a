/*
 * Application class that adds nothing and takes all its behaviour from GalleryAppImpl.
 */
package com.almero.app.IconEditor;

import com.android.gallery3d.app.GalleryAppImpl;

public class IconEditorAppImpl extends GalleryAppImpl
{	
}
