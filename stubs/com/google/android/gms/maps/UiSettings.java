/*
 * Stand-in for Google Maps' UiSettings (play-services-maps needs Google Play services; see the
 * README). The plain map view has no map toolbar; the my-location button shows when the map's
 * my-location layer is on and this allows it.
 */
package com.google.android.gms.maps;

public final class UiSettings {

    private final Runnable changed;
    private boolean myLocationButtonEnabled = true;

    UiSettings(Runnable changed) {
        this.changed = changed;
    }

    /**
     * The argument is ignored here, unlike Google Maps, which shows or hides the map toolbar.
     */
    public void setMapToolbarEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
        changed.run();
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }
}
