/*
 * Stand-in for Google Maps' BitmapDescriptor (play-services-maps needs Google Play services; see the
 * README): a marker image, either a drawable resource or a bitmap.
 */
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public final class BitmapDescriptor {

    private final int resourceId;
    private final android.graphics.Bitmap bitmap;

    BitmapDescriptor(int resourceId, android.graphics.Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    /** The image to draw (the map view's own use). */
    public Drawable toDrawable(Context context) {
        return bitmap != null ? new BitmapDrawable(context.getResources(), bitmap)
                : ContextCompat.getDrawable(context, resourceId);
    }
}
