/*
 * Stand-in for Google Maps' CameraUpdate (play-services-maps needs Google Play services; see the
 * README): a camera move, worked out against the map view it is applied to.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    interface Move {
        CameraPosition apply(CameraPosition current, MapSurface surface);
    }

    final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }
}
