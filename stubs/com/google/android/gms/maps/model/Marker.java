/*
 * Stand-in for Google Maps' Marker (play-services-maps needs Google Play services; see the README).
 * The map that made it is told of each change through the runnable it hands in.
 */
package com.google.android.gms.maps.model;

public final class Marker {

    private final String id;
    private final Runnable changed;
    private LatLng position;
    private String title;
    private final String snippet;
    private BitmapDescriptor icon;
    private final boolean draggable;
    private boolean visible = true;
    private boolean removed;
    private boolean infoWindowShown;
    private float anchorV = 1f;

    /**
     * The snippet and draggable flag are fixed at construction, unlike Google Maps, whose Marker
     * has setSnippet and setDraggable.
     */
    public Marker(String id, MarkerOptions options, Runnable changed) {
        this.id = id;
        this.changed = changed;
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
        icon = options.getIcon();
        draggable = options.isDraggable();
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        changed.run();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        changed.run();
    }

    public String getSnippet() {
        return snippet;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        changed.run();
    }

    public boolean isDraggable() {
        return draggable;
    }

    public boolean isVisible() {
        return visible && !removed;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        changed.run();
    }

    /** The vertical anchor, in icon heights from its top (1 = the bottom edge on the point). */
    public float getAnchorV() {
        return anchorV;
    }

    /**
     * anchorU is dropped here, unlike Google Maps, which shifts the icon sideways by it.
     */
    public void setAnchor(float anchorU, float anchorV) {
        this.anchorV = anchorV;
        changed.run();
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown && isVisible();
    }

    public void showInfoWindow() {
        infoWindowShown = true;
        changed.run();
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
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
