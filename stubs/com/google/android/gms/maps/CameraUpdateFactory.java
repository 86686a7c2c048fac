/*
 * Stand-in for Google Maps' CameraUpdateFactory (play-services-maps needs Google Play services; see
 * the README). Zooms follow the Web Mercator tiling of 256 dp tiles; newLatLngBounds needs a laid-out
 * map, as the real one does.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Only these three moves are offered; the real factory also has zoomIn, zoomOut, newLatLng,
 * scrollBy and others.
 */
public final class CameraUpdateFactory {

    /**
     * These zoom limits are fixed, while the real map's limits vary with map type and place.
     */
    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate((current, surface) -> new CameraPosition(latLng, clamp(zoom), current.tilt, current.bearing));
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate((current, surface) -> new CameraPosition(cameraPosition.target,
                clamp(cameraPosition.zoom), cameraPosition.tilt, cameraPosition.bearing));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((current, surface) -> {
            int width = surface.getWidth() - 2 * padding;
            int height = surface.getHeight() - 2 * padding;
            if (width <= 0 || height <= 0) {
                throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): Map size can't be 0.");
            }
            double spanX = MapSurface.worldX(bounds.northeast.longitude) - MapSurface.worldX(bounds.southwest.longitude);
            double spanY = MapSurface.worldY(bounds.southwest.latitude) - MapSurface.worldY(bounds.northeast.latitude);
            double tile = surface.tileSize();
            double zoomX = spanX > 0 ? Math.log(width / (tile * spanX)) / Math.log(2) : MAX_ZOOM;
            double zoomY = spanY > 0 ? Math.log(height / (tile * spanY)) / Math.log(2) : MAX_ZOOM;
            return new CameraPosition(bounds.getCenter(), clamp((float) Math.min(zoomX, zoomY)), 0f, 0f);
        });
    }

    private static float clamp(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}
