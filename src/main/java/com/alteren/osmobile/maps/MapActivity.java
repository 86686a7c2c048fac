/*
 * Shows one task on a map. The activity checks that the task held by the application model matches
 * the requested id, builds a toolbar-and-container layout in code and adds TaskMapFragment once.
 * The fragment waits for the map, then places the task either from its stored coordinates or by
 * geocoding its address through AddressLoader. It also tracks the device position that
 * MapBaseFragment reports through onLocationChanged. Both paths meet in updateLine and fitCamera,
 * which act only when the map and the needed points exist, so the target and the position can
 * arrive in either order.
 */
package com.alteren.osmobile.maps;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.alteren.osmobile.BaseActivityAlteRen;
import com.alteren.osmobile.MapInfoAdapter;
import com.alteren.osmobile.R;
import com.alteren.osmobile.Utils;
import com.alteren.osmobile.communication.googleservices.model.Localizacao;
import com.alteren.osmobile.communication.googleservices.model.geocode.ResultRequestGeocode;
import com.alteren.osmobile.kernel.ApplicationModel;
import com.alteren.osmobile.model.Task;
import com.alteren.osmobile.util.MapUtils;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The map of the task being executed, opened from the step toolbar ("instanceID" = the task's id):
 * the task's place, the user's position and a line between them.
 */
public class MapActivity extends BaseActivityAlteRen {

    /**
     * A missing extra reads as -1, which accepts whatever task is in execution.
     */
    public static final String INSTANCE_ID = "instanceID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Task task = getTask();
        // Without a matching task there is nothing to show, so the screen closes before any view
        // is built.
        if (task == null) {
            Toast.makeText(this, R.string.there_is_no_target, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // No layout holds a toolbar and a fragment container for this screen, so it is built here.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.fragment_container);
        // Height 0 with weight 1 lets the container take all the space left below the toolbar.
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        Utils.prepareActionBar(toolbar, this, task.getTitle());

        // On recreation the fragment manager restores the existing fragment, so adding another
        // would stack a second map.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new TaskMapFragment())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow only closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The task in execution, when it is the one the step asked for.
     */
    @Nullable
    Task getTask() {
        Task task = ApplicationModel.getOsApplicationInstance().getTask();
        if (task == null) {
            return null;
        }
        long instanceId = getIntent().getLongExtra(INSTANCE_ID, -1L);
        // The task is rejected only when an id was passed, the task has an id, and the two differ:
        // extra 42 with task id 42, or no extra at all, returns the task, while extra 42 with task
        // id 7 returns null.
        if (instanceId != -1L && task.getId() != null && task.getId() != instanceId) {
            return null;
        }
        return task;
    }

    public static class TaskMapFragment extends MapBaseFragment implements OnMapReadyCallback {

        /**
         * Zoom used whenever the camera centres on a single point.
         */
        private static final float ZOOM_SINGLE_POINT = 15F;
        /**
         * Margin around both points when they are fitted together, converted to pixels with the
         * screen density: 64 dp at density 2.0 is 128 px.
         */
        private static final int BOUNDS_PADDING_DP = 64;

        private GoogleMap map;
        private View loadingView;
        private Task task;
        private LatLng target;
        private Marker targetMarker;
        private Marker myMarker;
        private Polyline line;
        /**
         * Set after the first two-point fit; from then on fitCamera returns at once, so later
         * position updates never move the camera.
         */
        private boolean cameraFitted = false;

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // The map container is added first so the inflated overlay with the loading view and
            // the button is drawn above it.
            FrameLayout root = new FrameLayout(inflater.getContext());
            FrameLayout mapContainer = new FrameLayout(inflater.getContext());
            mapContainer.setId(R.id.map);
            root.addView(mapContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            inflater.inflate(R.layout.maps_two, root, true);
            return root;
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // A null task leaves the map empty, because onMapReady then skips locateTask.
            task = ((MapActivity) requireActivity()).getTask();
            loadingView = view.findViewById(R.id.loading_layout);
            loadingView.setVisibility(View.GONE);
            view.findViewById(R.id.fab).setOnClickListener(v -> moveCameraToMe());

            // After recreation the child fragment manager has already restored the map fragment,
            // so one is created only when none is found.
            SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
            if (mapFragment == null) {
                mapFragment = SupportMapFragment.newInstance();
                getChildFragmentManager().beginTransaction().replace(R.id.map, mapFragment).commit();
            }
            // onMapReady runs later, which is why every method that draws checks map for null.
            mapFragment.getMapAsync(this);
        }

        @Override
        public void onMapReady(@NonNull GoogleMap googleMap) {
            map = googleMap;
            // The map's own toolbar and my-location button are hidden; the fab centres on the user
            // instead.
            map.getUiSettings().setMapToolbarEnabled(false);
            map.getUiSettings().setMyLocationButtonEnabled(false);
            if (task != null) {
                locateTask();
            }
        }

        /**
         * The task's own coordinates are used when it has them; otherwise its address is geocoded.
         */
        private void locateTask() {
            // Stored coordinates avoid any geocoding request.
            LatLng coordinates = readTaskCoordinates(task);
            if (coordinates != null) {
                showTarget(coordinates);
                return;
            }
            String address = task.getAddress(false);
            // A missing or blank address means nothing can be located, and the loading view is
            // never shown.
            if (address == null || address.trim().isEmpty()) {
                Toast.makeText(mContext, R.string.there_is_no_target, Toast.LENGTH_SHORT).show();
                return;
            }
            // The loading view stays up until showTarget or onTargetNotFound hides it.
            loadingView.setVisibility(View.VISIBLE);
            // The callback holds only a weak reference to the fragment.
            AddressLoader.loadAddressByCacheOrHttpRequest(mContext, address, new TaskAddressLoaded(this));
        }

        /**
         * Null when the location variables are missing, not numbers, or 0,0 (no location).
         */
        @Nullable
        private static LatLng readTaskCoordinates(Task task) {
            try {
                double latitude = task.getLatitudeFromHashmap();
                double longitude = task.getLongitudeFromHashmap();
                // Both exactly zero is treated as unset, and the task falls back to its address.
                if (latitude == 0 && longitude == 0) {
                    return null;
                }
                return new LatLng(latitude, longitude);
            } catch (RuntimeException e) {
                return null;
            }
        }

        private void showTarget(LatLng coordinates) {
            // A geocoding reply can arrive after the fragment was detached or before the map
            // exists; it is dropped then.
            if (map == null || !isAdded()) {
                return;
            }
            loadingView.setVisibility(View.GONE);
            target = coordinates;
            targetMarker = map.addMarker(MapUtils.getMarkerTarget(coordinates, task.getTitle(), task.getAddress(false)));
            // Only the target marker is mapped to the task; the user's marker is not in the map
            // given to MapInfoAdapter.
            HashMap<Marker, Task> markerTasks = new HashMap<>();
            if (targetMarker != null) {
                markerTasks.put(targetMarker, task);
            }
            map.setInfoWindowAdapter(new MapInfoAdapter(mContext, markerTasks));
            // If the user's position has not arrived yet, both calls do little or nothing, and
            // onLocationChanged repeats them when it does.
            updateLine();
            fitCamera();
        }

        private void onTargetNotFound() {
            if (!isAdded()) {
                return;
            }
            loadingView.setVisibility(View.GONE);
            Toast.makeText(mContext, R.string.no_results_are_found, Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onLocationChanged(Location location) {
            // Positions that arrive before the map is ready are ignored; the next update draws the
            // marker.
            if (map == null || location == null) {
                return;
            }
            LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
            // The marker is created once and moved afterwards, so repeated updates do not pile up
            // markers.
            if (myMarker == null) {
                myMarker = map.addMarker(getMyMarkerOptions(position));
            } else {
                myMarker.setPosition(position);
            }
            updateLine();
            fitCamera();
        }

        private void updateLine() {
            // The line needs both endpoints, so whichever of showTarget or onLocationChanged
            // completes the pair draws it.
            if (map == null || myMarker == null || target == null) {
                return;
            }
            List<LatLng> points = Arrays.asList(myMarker.getPosition(), target);
            // The polyline is created once; later updates only replace its two points.
            if (line == null) {
                line = map.addPolyline(MapUtils.createPolyLineOptions(mContext).addAll(points));
            } else {
                line.setPoints(points);
            }
        }

        /**
         * Once both points are known the camera shows them together; before that it follows the
         * one it has. After the first fit the user moves the map freely.
         */
        private void fitCamera() {
            if (map == null || cameraFitted) {
                return;
            }
            if (target != null && myMarker != null) {
                LatLngBounds bounds = new LatLngBounds.Builder().include(target).include(myMarker.getPosition()).build();
                int padding = Math.round(BOUNDS_PADDING_DP * getResources().getDisplayMetrics().density);
                try {
                    map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
                } catch (IllegalStateException e) {
                    // The map has no size yet; its centre is used instead.
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(bounds.getCenter(), ZOOM_SINGLE_POINT));
                }
                // Set even after the centre fallback, so the two-point fit happens only once.
                cameraFitted = true;
            } else if (target != null) {
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(target, ZOOM_SINGLE_POINT));
            } else if (myMarker != null) {
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(myMarker.getPosition(), ZOOM_SINGLE_POINT));
            }
        }

        private void moveCameraToMe() {
            // When the map or the position is not yet known, the user is told and the camera stays
            // put.
            if (map == null || myMarker == null) {
                Toast.makeText(mContext, R.string.we_still_not_capture_your_location, Toast.LENGTH_SHORT).show();
                return;
            }
            // Unlike fitCamera, this animates and ignores cameraFitted, so it works after the
            // first fit too.
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(myMarker.getPosition(), ZOOM_SINGLE_POINT));
        }

        /**
         * Holds the fragment weakly, so a slow geocoding reply does not keep a closed map alive. The
         * first result is taken as the task's place.
         */
        private static final class TaskAddressLoaded implements OnAddressLoaded {
            private final WeakReference<TaskMapFragment> fragment;

            TaskAddressLoaded(TaskMapFragment taskMapFragment) {
                fragment = new WeakReference<>(taskMapFragment);
            }

            @Override
            public void onLoad(AddressRequestResult addressRequestResult) {
                // Null once the fragment has been collected, in which case the result is dropped.
                TaskMapFragment taskMapFragment = fragment.get();
                if (taskMapFragment == null) {
                    return;
                }
                // A missing or empty result list is reported the same way as a failed request.
                List<ResultRequestGeocode> results = addressRequestResult.getResultCompleteGeocode().getResults();
                if (results == null || results.isEmpty()) {
                    taskMapFragment.onTargetNotFound();
                    return;
                }
                Localizacao localizacao = results.get(0).getLocalizacaoInfo().getLocalizacao();
                taskMapFragment.showTarget(new LatLng(localizacao.getLat(), localizacao.getLng()));
            }

            @Override
            public void onError() {
                TaskMapFragment taskMapFragment = fragment.get();
                if (taskMapFragment != null) {
                    taskMapFragment.onTargetNotFound();
                }
            }
        }
    }
}
