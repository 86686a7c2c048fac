package com.alteren.osmobile.ui.screens;

import android.location.Location;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.alteren.osmobile.R;
import com.alteren.osmobile.kernel.steps.AutoCheckStep;
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils;
import com.alteren.osmobile.util.MapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The distance screen with a map: the target (a point with its trigger radius, or a polygon), the
 * device position and the path walked since the screen opened.
 */
public class DistanceStepActivity extends DistanceStepWithoutDisplayingMapActivity implements OnMapReadyCallback {

    private static final int MAP_PADDING_DP = 48;
    private static final float DEFAULT_ZOOM = 16f;

    private GoogleMap map;
    private final List<LatLng> targets = new ArrayList<>();
    private Marker userMarker;
    private Polyline userPath;

    @Override
    protected void addContentBelowDistance(LinearLayout body) {
        FrameLayout mapContainer = new FrameLayout(this);
        mapContainer.setId(R.id.map);
        body.addView(mapContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        // Only when Google Play services can draw the map; the distance is shown either way.
        if (MapUtils.isGooglePlayInstalled(this)) {
            SupportMapFragment mapFragment = SupportMapFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.map, mapFragment).commit();
            mapFragment.getMapAsync(this);
        }
    }

    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        map = googleMap;
        try {
            drawTargets();
        } catch (AutoCheckStep.TargetNotAvailableException e) {
            // The screen already shows the missing target.
        } catch (Exception e) {
            FirebaseCrashlyticsUtils.saveException(e);
        }
    }

    private void drawTargets() throws AutoCheckStep.TargetNotAvailableException {
        targets.clear();
        for (AutoCheckStep.LatitudeLongitude target : autoCheckStep.getTargetLocation()) {
            targets.add(new LatLng(target.getLat(), target.getLng()));
        }
        if (targets.isEmpty()) {
            return;
        }

        String title = autoCheckStep.getTitle();
        if (autoCheckStep.isUsePolygon()) {
            map.addPolygon(MapUtils.createPolygonOptions(this, targets));
        } else {
            LatLng target = targets.get(0);
            map.addMarker(MapUtils.getMarkerTarget(target, title, null));
            map.addCircle(MapUtils.createCircleOptions(this, target, autoCheckStep.getDistanceInMetersToTrigger()));
        }
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(targets.get(0), DEFAULT_ZOOM));
    }

    @Override
    protected void onLocationChanged(AutoCheckStep.ChangedLocation changedLocation) {
        super.onLocationChanged(changedLocation);
        if (map == null || changedLocation == null || changedLocation.getUserLocation() == null) {
            return;
        }
        Location location = changedLocation.getUserLocation();
        LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
        updateUserOnMap(position);
        showUserAndTargets(position);
    }

    private void updateUserOnMap(LatLng position) {
        if (userMarker == null) {
            userMarker = map.addMarker(MapUtils.getMyMarkerOptions(this, position));
        } else {
            userMarker.setPosition(position);
        }
        if (userPath == null) {
            userPath = map.addPolyline(MapUtils.createPolyLineOptionsUser().add(position));
        } else {
            List<LatLng> points = userPath.getPoints();
            points.add(position);
            userPath.setPoints(points);
        }
    }

    private void showUserAndTargets(LatLng position) {
        LatLngBounds.Builder bounds = LatLngBounds.builder().include(position);
        for (LatLng target : targets) {
            bounds.include(target);
        }
        try {
            map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), dpToPx(MAP_PADDING_DP)));
        } catch (IllegalStateException e) {
            // The map has no size yet; the next position will try again.
        }
    }
}
