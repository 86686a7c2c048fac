/*
 * Stand-in for Google Maps' Polyline (play-services-maps needs Google Play services; see the README).
 * The map that made it is told of each change through the runnable it hands in.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private final Runnable changed;
    private final float width;
    private final int color;
    private List<LatLng> points;
    private boolean visible = true;
    private boolean removed;

    /**
     * The width and color are fixed at construction, unlike Google Maps, whose Polyline has
     * setWidth and setColor.
     */
    public Polyline(PolylineOptions options, Runnable changed) {
        this.changed = changed;
        points = new ArrayList<>(options.getPoints());
        width = options.getWidth();
        color = options.getColor();
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        changed.run();
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public boolean isVisible() {
        return visible && !removed;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        changed.run();
    }

    public boolean isRemoved() {
        return removed;
    }

    public void remove() {
        removed = true;
        changed.run();
    }
}
