/*
 * Stand-in for Google Maps' Circle (play-services-maps needs Google Play services; see the README).
 * The map that made it is told of each change through the runnable it hands in.
 */
package com.google.android.gms.maps.model;

public final class Circle {

    private final CircleOptions options;
    private final Runnable changed;
    private boolean visible = true;
    private boolean removed;

    public Circle(CircleOptions options, Runnable changed) {
        this.options = options;
        this.changed = changed;
    }

    /**
     * The center and radius are read live from the options given in, so later edits to them show
     * here, unlike Google Maps.
     */
    public LatLng getCenter() {
        return options.getCenter();
    }

    public double getRadius() {
        return options.getRadius();
    }

    public CircleOptions getOptions() {
        return options;
    }

    public boolean isVisible() {
        return visible && !removed;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        changed.run();
    }

    public void remove() {
        removed = true;
        changed.run();
    }
}
