/*
 * Shows an inspection step's elements and segments on a Google map around the phone and turns the
 * user's choice into the step's result. onCreate checks Maps and GPS and then requests the map
 * asynchronously. onMapReady configures the map, and fused location fixes are ignored until it has
 * run. The first fix after each resume recenters the camera and builds marker and polyline options
 * from the step's data. Fixes then place the element markers within a 200 m radius and filter them
 * again once the phone moves farther than that. Checkboxes built from what was placed toggle
 * visibility and distance filtering, and executeTask reads the selected marker and the long-press
 * marker to finish the step.
 */
package com.alteren.osmobile.ui.screens;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.SquareCap;
import com.google.gson.Gson;
import com.alteren.osmobile.ApplicationContext;
import com.alteren.osmobile.R;
import com.alteren.osmobile.flow.main_menu.MainMenuActivity;
import com.alteren.osmobile.kernel.steps.InspectionMapStep;
import com.alteren.osmobile.ui.components.DialogBuilder;
import com.alteren.osmobile.ui.mapStep.Element;
import com.alteren.osmobile.ui.mapStep.InspectionMapResult;
import com.alteren.osmobile.ui.mapStep.ItemElement;
import com.alteren.osmobile.ui.mapStep.Segment;
import com.alteren.osmobile.util.DistanceUtils;
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils;
import com.alteren.osmobile.util.MapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The activity is its own listener for map readiness, the end or cancel of camera animations,
 * marker clicks, long clicks and clicks on the my-location dot, so all of these arrive on the
 * methods below.
 */
public class InspectionMapStepActivity extends BaseStepActivity<InspectionMapStep>
        implements OnMapReadyCallback, GoogleMap.CancelableCallback, GoogleMap.OnMarkerClickListener,
        GoogleMap.OnMapLongClickListener, GoogleMap.OnMyLocationClickListener {
    /**
     * Alpha for the active map-mode button and for every generated checkbox; the inactive map-mode
     * button uses the lower value below.
     */
    public static final float SELECTED_ITEM_ALPHA = 0.54F;
    public static final float NOT_SELECTED_ITEM_ALPHA = 0.26F;
    /**
     * Vibration length in milliseconds when a new marker is dropped.
     */
    private static final int VIBRATE_TIME = 250;
    /**
     * Requested interval between fixes, in milliseconds.
     */
    private static final long INTERVAL_CAPTURE_LOCATION = 2000L;
    /**
     * Fixes closer than this many meters to the previous one are not delivered.
     */
    private static final int MINIMUM_DISPLACEMENT_BETWEEN_LOCATION_UPDATES = 5;
    /**
     * Radius in meters used both to filter elements around the phone and as the distance that
     * triggers filtering again.
     */
    private static final int RADIUS_TO_SHOW_ELEMENTS = 200;
    private InspectionMapStep inspectionMapStep;
    private LocationManager locationManager;
    private RelativeLayout progressBarContainer;
    private View layoutMapFilters;
    private ActivityResultLauncher<Intent> settingsResultLauncher;
    private LocationCallback locationCallback;
    private FusedLocationProviderClient fusedLocationProviderClient;
    /**
     * Location around which the elements were last filtered; null until the first fix after the
     * map is ready, and not reset on resume.
     */
    private Location lastLocationUpdateElements = null;
    private GoogleMap map = null;
    /**
     * While true, the next fix recenters the camera and rebuilds the map data; onResume sets it
     * again.
     */
    private boolean firstUserLocation = true;
    /**
     * Last clicked element marker; its title is the item id and its snippet the item properties,
     * and it is read by executeTask.
     */
    private Marker currentClickedMarker = null;
    /**
     * Marker dropped by a long press; only one exists at a time.
     */
    private Marker newMark = null;
    /**
     * Element name to the markers placed for it, which the visibility checkboxes act on; an
     * element that is filtered again gets a new list.
     */
    private final HashMap<String, List<Marker>> hashMapElements = new HashMap<>();
    /**
     * Names of the elements whose checkbox is unchecked, which a new filter by distance leaves
     * hidden.
     */
    private final Set<String> hiddenElements = new HashSet<>();
    /**
     * Every element to the marker options for all of its items, unfiltered; distance filtering
     * always starts from these lists.
     */
    private final HashMap<Element, List<MarkerOptions>> hashMapMarkerOptions = new HashMap<>();
    /**
     * Segment name to the polylines on the map; it stays empty until the first polyline pass,
     * which keeps later passes from adding the lines again.
     */
    private final HashMap<String, List<Polyline>> hashMapSegments = new HashMap<>();
    /**
     * Segment name to the options of each of its lines, built before anything is drawn.
     */
    private final HashMap<String, List<PolylineOptions>> hashMapPolylineOptions = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any failure while building the screen is recorded and sends the user back to the main
        // menu.
        try {
            setContentView(R.layout.map_step_layout);
            this.inspectionMapStep = getBasicStep();

            prepareAndConfigureLocationService();
            configureBackButton();

            progressBarContainer = findViewById(R.id.progress_bar_container);
            // The progress bar stays visible until the segment step hides it once the map data is
            // drawn.
            progressBarContainer.setVisibility(View.VISIBLE);

            // The keep-screen-on flag and the map setup both depend on this check, so a failed
            // check leaves the progress bar showing and no map.
            if (MapUtils.checkIfMapsIsOk(this)) {
                // mantemos a tela ligada
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                verifyGpsAndSetUpMap();
            }
        } catch (Exception ex) {
            FirebaseCrashlyticsUtils.saveException(ex);
            goToMainMenu();
        }
    }

    @Override
    public void onResume() {
        // Updates start on every resume and stop in onPause, so fixes arrive only while the screen
        // is in the foreground.
        startLocationCapture();
        // Forces the next fix to recenter the camera and run the data preparation again.
        this.firstUserLocation = true;
        super.onResume();
    }

    @Override
    public void onPause() {
        stopLocationUpdates();
        super.onPause();
    }

    private void prepareAndConfigureLocationService() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        // Each batch of results is reduced to its most recent location before it is handed on.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(@NonNull LocationResult locationResult) {
                onLocationChanged(locationResult.getLastLocation());
            }
        };
    }

    private void configureBackButton() {
        findViewById(R.id.button_retry).setOnClickListener((view) ->
                goToNextScreen(MainMenuActivity.class));
    }

    private void verifyGpsAndSetUpMap() {
        // Only the GPS provider is checked, so network-only location still leads to the settings
        // dialog.
        if (isGPSEnable()) {
            setUpMap();
        } else {
            showErrorGps();
        }
    }

    public boolean isGPSEnable() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private void startLocationCapture() {
        LocationRequest locationRequest = createLocationRequest();
        // A null looper makes the callbacks run on the calling thread's looper, which here is the
        // main thread.
        fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, null);
    }

    private void stopLocationUpdates() {
        fusedLocationProviderClient.removeLocationUpdates(locationCallback);
    }

    @NonNull
    private LocationRequest createLocationRequest() {
        // High accuracy with a 2000 ms interval; together with the 5 m minimum distance, a phone
        // standing still gets few updates.
        LocationRequest.Builder builder = new LocationRequest.Builder(
                Priority.PRIORITY_HIGH_ACCURACY,
                INTERVAL_CAPTURE_LOCATION);
        builder.setMinUpdateDistanceMeters(MINIMUM_DISPLACEMENT_BETWEEN_LOCATION_UPDATES);
        return builder.build();
    }

    protected void setUpMap() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);

        // With no map fragment in the layout, onMapReady never runs and location fixes keep
        // returning early.
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
    }

    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        try {
            // map is assigned before loadFilters because the filter button listeners and the mode
            // highlight read it.
            map = configureMap(googleMap);
            loadFilters();
        } catch (Exception ex) {
            // Setup failures only show a toast; the activity stays open.
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private GoogleMap configureMap(@NonNull GoogleMap googleMap) {
        googleMap.setMapStyle(MapStyleOptions.
                loadRawResourceStyle(this, R.raw.map_style_json));

        // Only the my-location button and the click listener are enabled here; the map type and
        // the location layer follow.
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.setOnMyLocationClickListener(this);

        googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);

        //noinspection MissingPermission
        googleMap.setMyLocationEnabled(true);

        positionMyLocationButton();

        // The step action decides interaction: insert mode also allows dropping a marker by long
        // press, select mode only allows clicking markers, and any other action leaves the map
        // without these listeners.
        switch (inspectionMapStep.getSettings().getAction()) {
            case ACTION_INSERT_NEW_MARKER_SELECT_ELEMENT:
                googleMap.setOnMapLongClickListener(this);
                googleMap.setOnMarkerClickListener(this);
                break;
            case ACTION_SELECT_ELEMENT:
                googleMap.setOnMarkerClickListener(this);
                break;
        }
        return googleMap;
    }


    private void positionMyLocationButton() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

        // Looks up the view whose id is parsed from "1" inside the map fragment's view, then finds
        // the view with the id parsed from "2" under its parent, and treats that as the
        // my-location button; it throws if either lookup fails.
        View locationButton = ((View) mapFragment.getView().findViewById(Integer.parseInt("1"))
                .getParent())
                .findViewById(Integer.parseInt("2"));

        // position on right bottom
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
        // Clears the top alignment so the bottom alignment set next takes effect.
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        rlp.setMargins(0, 0, 30, 30); // esquerda, cima, direita, baixo
    }

    @Override
    public void onMyLocationClick(@NonNull Location location) {
        // Keeps the current zoom, rotates the camera to the fix's bearing and moves to the fix
        // over 2000 ms.
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(latLng)      // Sets the center of the map to location user
                .bearing(location.getBearing())   // Sets the orientation of the camera to bearing
                .zoom(map.getCameraPosition().zoom)                   // Sets the zoom
                .build();                   // Creates a CameraPosition from the builder
        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 2000, null);
    }

    /**
     * For each element, builds one marker option per item and stores the list under the element,
     * after customElementTree has adjusted the element.
     */
    private void prepareElementsForTheMap() {
        for (Element element : inspectionMapStep.getListElements()) {

            List<ItemElement> items = element.getItems();
            List<MarkerOptions> markerOptions = new ArrayList<>();
            HashMap<String, Bitmap> bitmaps = new HashMap<>();
            for (ItemElement item : items) {
                // An item's own icon color overrides the element default.
                String color = element.getElementDefaultColor();
                Bitmap bitmap;
                if (item.getIconColor() != null) {
                    color = item.getIconColor();
                }
                // Bitmaps are cached per color for one element only; an element with 50 items in 2
                // colors builds 2 bitmaps.
                if (bitmaps.containsKey(color)) {
                    bitmap = bitmaps.get(color);
                } else {
                    bitmap = item.getBitmapIcon(element.getElementIcon(), color);
                    bitmaps.put(color, bitmap);
                }
                MarkerOptions itemMarker = getBasicMarker(BitmapDescriptorFactory.fromBitmap(bitmap),
                        item.getId(), item.getProperties());

                // Item coordinates are read as longitude at index 0 and latitude at index 1; the
                // marker title is the item id and the snippet its properties.
                itemMarker.position(new LatLng((Double) item.getCoordinates().get(1), (Double) item.getCoordinates().get(0)));
                markerOptions.add(itemMarker);
            }
            element = customElementTree(element);
            hashMapMarkerOptions.put(element, markerOptions);
        }
    }

    private Element customElementTree(Element element) {
        // Elements of type "8" are never filtered by distance, so all of their items are placed
        // wherever the phone is.
        if (element.getElementType().equalsIgnoreCase("8")) {
            element.setFilterByDistance(false);
        }
        return element;
    }

    /**
     * Each segment holds a list of lines and each line a list of points in longitude, latitude
     * order; every line becomes its own polyline under the segment name.
     */
    private void prepareSegmentsForTheMap() {
        for (Segment segment : inspectionMapStep.getListSegments()) {
            List<List<List<Double>>> coordinates = segment.getCoordinates();
            List<PolylineOptions> polylineOptionsList = new ArrayList<>();

            for (List<List<Double>> level1 : coordinates) {
                List<LatLng> points = new ArrayList<>();

                for (List<Double> coordinate : level1) {
                    // Index 1 is latitude and index 0 is longitude, the same order as the element
                    // items.
                    points.add(new LatLng(coordinate.get(1), coordinate.get(0)));
                }
                PolylineOptions polylineOptions = createPolylineOptions(points, segment.getColor());
                polylineOptionsList.add(polylineOptions);
            }
            hashMapPolylineOptions.put(segment.getName(), polylineOptionsList);
        }
    }

    private PolylineOptions createPolylineOptions(List<LatLng> listLatLng, String segmentColor) {
        PolylineOptions polylineOptions = new PolylineOptions();
        for (LatLng latLng : listLatLng) {
            polylineOptions.add(latLng);
        }

        polylineOptions.startCap(new SquareCap());
        polylineOptions.endCap(new SquareCap());
        polylineOptions.width(4.0f);

        // Color.parseColor throws IllegalArgumentException for an unrecognized color string, which
        // ends the whole preparation in loadInfoToShowOnMap.
        polylineOptions.color(Color.parseColor(segmentColor));

        return polylineOptions;
    }

    @Override
    protected void configureActionBar() {
        super.configureActionBar();
        // The title shows the workflow name instead of the step name.
        String title = inspectionMapStep.getWorkflowRuntime().getWorkflowName();
        getSupportActionBar().setTitle(title);
    }

    // **********************************************************************************************
    // metodos para tasks
    // **********************************************************************************************

    @Override
    public void executeTask() {
        // Insert mode and select mode build a result from the markers; any other action finishes
        // the step with an empty result.
        switch (inspectionMapStep.getSettings().getAction()) {
            case ACTION_INSERT_NEW_MARKER_SELECT_ELEMENT:
                executeTaskWithNewMarkerAndOrSelectElement();
                break;
            case ACTION_SELECT_ELEMENT:
                executeTaskWithSelectElement();
                break;
            default:
                getApplicationModel().getActualStep().executeCurrentStep("", this);
                break;
        }
    }

    private void executeTaskWithNewMarkerAndOrSelectElement() {
        // Needs at least one of the two markers; with both, the result carries both parts.
        if (hasNewMarker() || hasElementSelected()) {
            InspectionMapResult mapResult = new InspectionMapResult();
            if (hasNewMarker()) {
                // Stored as latitude then longitude, the reverse of the order the items were read
                // in; getPosition reflects any drag of the new marker.
                ArrayList<Double> coordinates = new ArrayList<>(List.of(newMark.getPosition().latitude, newMark.getPosition().longitude));
                mapResult.getNewMark().setCoordinates(coordinates);
            }
            if (hasElementSelected()) {
                ArrayList<Double> coordinates = new ArrayList<>(List.of(currentClickedMarker.getPosition().latitude, currentClickedMarker.getPosition().longitude));
                mapResult.getItemElement().setCoordinates(coordinates);
                mapResult.getItemElement().setId(currentClickedMarker.getTitle());
                mapResult.getItemElement().setProperties(currentClickedMarker.getSnippet());
                // The tree kind id is taken from the end of the properties snippet and may be
                // null.
                mapResult.getItemElement().setTreeKindId(getTreeKindIdByProperties(currentClickedMarker.getSnippet()));
            }
            Gson gson = new Gson();
            // The result is passed to the current step as a JSON string made by Gson.
            String stepResult = gson.toJson(mapResult);
            getApplicationModel().getActualStep().executeCurrentStep(stepResult, this);
        } else {
            showMessageAlertWithConfirmation(R.string.need_add_new_element_or_select);
        }
    }

    private Integer getTreeKindIdByProperties(String properties) {
        // For "Nome: X, Espécie: 12", the marker ", Espécie:" is found; "Espécie:" has 8
        // characters, plus 2 gives its 10-character length, so the substring starts after the
        // colon and " 12" trims to 12.
        int positionTreeKindId = properties.lastIndexOf(", Espécie:");
        // A snippet without the marker, or one that starts with it, returns null; text after the
        // marker that is not an integer throws NumberFormatException.
        if(positionTreeKindId>0) {
            String recoverTreeKindId = properties.substring(positionTreeKindId +"Espécie:".length()+2);
            return Integer.parseInt(recoverTreeKindId.trim());
        }
        return null;

    }

    private void executeTaskWithSelectElement() {
        if (hasElementSelected()) {
            // In select mode the step result is just the marker title, which is the item id.
            getApplicationModel().getActualStep().executeCurrentStep(currentClickedMarker.getTitle(), this);
        } else {
            showMessageAlertWithConfirmation(R.string.need_a_selected_element);
        }
    }

    private Boolean hasNewMarker() {
        return this.newMark != null;
    }

    private Boolean hasElementSelected() {
        return this.currentClickedMarker != null;
    }

    // **********************************************************************************************
    // Metodos de interação no mapa
    // **********************************************************************************************

    @Override
    public boolean onMarkerClick(@NonNull Marker marker) {
        // The long-press marker has the new_element_add title, so clicking it never counts as a
        // selected element.
        if (!marker.getTitle().contentEquals(getString(R.string.new_element_add))) {
            currentClickedMarker = marker;
            findViewById(R.id.linear_layout_element_selected).setVisibility(View.VISIBLE);
            TextView textView = findViewById(R.id.text_view_element_selected);
            textView.setText(String.format("%s: %s", getString(R.string.selected_element), currentClickedMarker.getTitle()));
        }
        // Returning false keeps the map's default click handling, which centers the camera on the
        // marker and opens its info window.
        return false;
    }

    public void onLocationChanged(Location location) {
        // Fixes that arrive before onMapReady are dropped, and firstUserLocation stays true until
        // one arrives afterwards.
        if (map == null) {
            return;
        }

        // The preparation runs before updateElementsOnMap below, so the marker options exist when
        // the first elements are placed.
        if (firstUserLocation) {
            updateUserMarker(location);
            loadInfoToShowOnMap();
            this.firstUserLocation = false;
        }
        updateElementsOnMap(location);
    }

    private void updateUserMarker(Location location) {
        LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
        // Zooms to level 19 over 900 ms; the end or cancel of the animation is reported to
        // onFinish or onCancel.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(position, 19f), 900, this);
    }

    private void loadInfoToShowOnMap() {
        try {
            // The order matters: segments are prepared before they are drawn, and one exception
            // skips every later step, including hiding the progress bar.
            prepareElementsForTheMap();
            prepareSegmentsForTheMap();
            showSegmentsOnMap();
        } catch (Exception ex) {
            FirebaseCrashlyticsUtils.saveException(ex);
            try {
                // The toast is wrapped on its own so a failure to show it does not escape.
                Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
            } catch (Exception ignored) {

            }
        }
    }

    private void updateElementsOnMap(Location location) {
        // Elements are placed on the first fix after the map is ready. Once the phone is farther
        // than the radius from where they were last filtered, the shown elements that filter by
        // distance are filtered again around it.
        if(this.lastLocationUpdateElements == null) {
            showElementsOnMap(location);
            this.lastLocationUpdateElements = location;
        } else if (DistanceUtils.getDistanceInMeters(location, lastLocationUpdateElements) > RADIUS_TO_SHOW_ELEMENTS) {
            this.lastLocationUpdateElements = location;
            hashMapMarkerOptions.keySet().forEach(element -> {
                // Elements the user unchecked stay hidden, because filtering again would place new
                // visible markers.
                if (element.getFilterByDistance() && !hiddenElements.contains(element.getName()))
                    changeFilterByDistance(element.getName(), true);
            });
        }
    }

    private void showElementsOnMap(Location location) {
        // Places every element once, then builds the element checkboxes from what was placed.
        hashMapMarkerOptions.forEach((element, markerOptions) ->
                filterAndShowElementsOnRadius(element, markerOptions, location));
        loadElementsFilters();
    }

    private void filterAndShowElementsOnRadius(Element element, List<MarkerOptions> markerOptions, Location location) {
        // Elements without distance filtering get all of their items; the others get those within
        // 200 m of the given location, as chosen by the step.
        List<MarkerOptions> markerOptionsFiltered = (element.getFilterByDistance()) ?
                inspectionMapStep.filterElementsByDistance(markerOptions, location, RADIUS_TO_SHOW_ELEMENTS)
                : markerOptions;
        putMarkersOnMap(element.getName(), markerOptionsFiltered);
    }

    private void putMarkersOnMap(String elementName, List<MarkerOptions> markerOptions) {
        List<Marker> markers = new ArrayList<>();
        for (MarkerOptions markerOption : markerOptions) {
            Marker marker = map.addMarker(markerOption);
            // The new list replaces the element's entry, so later checkbox toggles act only on
            // these markers.
            marker.setVisible(true);
            markers.add(marker);
        }
        hashMapElements.put(elementName, markers);
    }

    private void showSegmentsOnMap() {
        // Polylines are added only while no segment has been drawn; later runs just hide the
        // progress bar.
        if (hashMapSegments.isEmpty()) {
            putPolylineOnMap();
        } else {
            progressBarContainer.setVisibility(View.GONE);
        }
    }

    private void putPolylineOnMap() {
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        try {
            // The background task only posts the work back to the main thread, because map objects
            // must be changed there; the filters and the progress bar are updated after all
            // segments are drawn.
            executorService.execute(() -> runOnUiThread(() -> {
                Set<String> keysSets = hashMapPolylineOptions.keySet();
                List<String> keys = new ArrayList<>(keysSets);
                for (String segmentName : keys) {
                    List<PolylineOptions> polylineOptionsList = hashMapPolylineOptions.get(segmentName);
                    List<Polyline> polylineList = new ArrayList<>();
                    for (PolylineOptions polylineOptions : polylineOptionsList) {
                        Polyline polyline = map.addPolyline(polylineOptions);
                        polylineList.add(polyline);
                    }
                    hashMapSegments.put(segmentName, polylineList);
                }
                loadSegmentsFilters();
                progressBarContainer.setVisibility(View.GONE);
            }));
        } finally {
            // Shutting down lets the posted task finish but accepts no more.
            executorService.shutdown();
        }
    }

    private void showErrorGps() {
        // Registering here keeps it on the onCreate path, since AndroidX requires result launchers
        // to be registered before the activity is started.
        settingsResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), this::gpsResult);

        DialogBuilder.createDialog(this, getString(R.string.action_settings),
                "", "", getString(R.string.please_enable_gps),
                new DialogBuilder.ButtonCallback() {
                    @Override
                    protected void onPositive(DialogInterface dialogInterface) {
                        super.onPositive(dialogInterface);
                        // Opens the location settings and finishes this screen at once, so
                        // enabling GPS means entering the step again.
                        InspectionMapStepActivity.this.
                                settingsResultLauncher.launch(new
                                        Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        InspectionMapStepActivity.this.finish();
                    }
                });
    }

    private void gpsResult(ActivityResult activityResult) {
    }

    private void loadFilters() {
        layoutMapFilters = findViewById(R.id.layout_map_step_filters);
        // The filter button only toggles the filter panel between visible and gone.
        findViewById(R.id.view_action_map_filters).setOnClickListener((View view) -> {
            int visibility = layoutMapFilters.getVisibility();
            if (visibility == View.VISIBLE) {
                layoutMapFilters.setVisibility(View.GONE);
            } else {
                layoutMapFilters.setVisibility(View.VISIBLE);
            }
        });

        findViewById(R.id.layout_mode_normal).setOnClickListener((View view) -> {
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            selectOrDeselectMapModeButton();
        });

        findViewById(R.id.layout_mode_satelite).setOnClickListener((View view) -> {
            map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            selectOrDeselectMapModeButton();
        });
        // Sets the initial highlight for the hybrid type chosen in configureMap.
        selectOrDeselectMapModeButton();
    }

    private void selectOrDeselectMapModeButton() {
        // Other map types leave both alphas as they are.
        switch (map.getMapType()) {
            case GoogleMap.MAP_TYPE_NORMAL:
                findViewById(R.id.layout_mode_normal).setAlpha(SELECTED_ITEM_ALPHA);
                findViewById(R.id.layout_mode_satelite).setAlpha(NOT_SELECTED_ITEM_ALPHA);
                break;
            case GoogleMap.MAP_TYPE_HYBRID:
                findViewById(R.id.layout_mode_normal).setAlpha(NOT_SELECTED_ITEM_ALPHA);
                findViewById(R.id.layout_mode_satelite).setAlpha(SELECTED_ITEM_ALPHA);
                break;
        }
    }

    private void loadElementsFilters() {
        if (hashMapElements.isEmpty()) {
            findViewById(R.id.linear_layout_elements_filters).setVisibility(View.GONE);
        } else {
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linear_layout_elements_checkbox);
            // Clears the old checkboxes so building them again does not duplicate them.
            linearLayout.removeAllViewsInLayout();
            Set<String> keysHashMap = hashMapElements.keySet();
            for (String keyHashMap : keysHashMap) {
                Element element = getElementByNameOnHashMap(keyHashMap);
                CheckBox checkBoxView = generateCheckBox(keyHashMap);
                // The distance checkbox starts from the element's current flag; a name with no
                // matching element gets a new Element.
                CheckBox checkBoxFilterByDistance = generateCheckBoxFilterByDistance(element.getFilterByDistance());

                // The checkbox text is the element name and is used as the key; unchecking hides
                // the markers, disables the distance checkbox and records the name in
                // hiddenElements.
                checkBoxView.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
                    changeVisibleElements((String) checkBoxView.getText(), isChecked);
                    checkBoxFilterByDistance.setEnabled(isChecked);
                    if (isChecked) hiddenElements.remove(keyHashMap); else hiddenElements.add(keyHashMap);
                });
                linearLayout.addView(checkBoxView);

                // Listeners are attached after the initial checked states are set, so building the
                // list starts no filtering.
                checkBoxFilterByDistance.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) ->
                        changeFilterByDistance(keyHashMap, isChecked));

                LinearLayout linearLayout2 = generateLinearLayout();
                linearLayout2.addView(checkBoxFilterByDistance);
                linearLayout.addView(linearLayout2);
            }
        }
    }

    private void loadSegmentsFilters() {
        if (hashMapSegments.isEmpty()) {
            findViewById(R.id.linear_layout_segments_filters).setVisibility(View.GONE);
        } else {
            // Each segment gets one visibility checkbox, and no distance option, in the segments
            // container.
            Set<String> keysHashMap = hashMapSegments.keySet();
            for (String segmentsName : keysHashMap) {
                CheckBox checkBoxView = generateCheckBox(segmentsName);

                checkBoxView.setOnCheckedChangeListener(((buttonView, isChecked) -> changeVisibleSegments((String) checkBoxView.getText(), isChecked)));

                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linear_layout_segments_checkbox);
                linearLayout.addView(checkBoxView);
            }
        }
    }

    private CheckBox generateCheckBoxFilterByDistance(Boolean value) {
        CheckBox checkBox = generateCheckBox(getString(R.string.filter_by_distance));
        // Overrides the checked state that generateCheckBox sets by default.
        checkBox.setChecked(value);
        checkBox.setPadding(8, 16, 8, 8);
        return checkBox;
    }

    private CheckBox generateCheckBox(String text) {
        CheckBox checkBox = new CheckBox(this);
        checkBox.setText(text);
        // Checkboxes start checked because everything they control starts visible.
        checkBox.setChecked(true);
        checkBox.setAlpha(SELECTED_ITEM_ALPHA);
        checkBox.setPadding(8, 16, 8, 8);
        checkBox.setTextSize(16);
        return checkBox;
    }

    private LinearLayout generateLinearLayout() {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(48, 0, 8, 8);
        return linearLayout;
    }

    /**
     * Unknown names are ignored.
     */
    private void changeVisibleElements(String index, boolean visible) {
        if (hashMapElements.containsKey(index)) {
            for (Marker marker : hashMapElements.get(index)) {
                marker.setVisible(visible);
            }
        }
    }

    /**
     * Hides the element's current markers, sets its flag and places new markers filtered around
     * where the elements were last filtered, not around the newest fix; the hidden markers stay on
     * the map.
     */
    private void changeFilterByDistance(String index, boolean visible) {
        hashMapMarkerOptions.forEach((element, markerOptions) -> {
            if (element.getName().contentEquals(index)) {
                changeVisibleElements(index, false);
                element.setFilterByDistance(visible);
                filterAndShowElementsOnRadius(element, markerOptions, lastLocationUpdateElements);
            }
        });
    }

    private Element getElementByNameOnHashMap(String name) {
        Set<Element> keysHashMap = hashMapMarkerOptions.keySet();
        for (Element element : keysHashMap) {
            if (element.getName().contentEquals(name)) {
                return element;
            }
        }
        // With no match a new Element is returned instead of null.
        return new Element();
    }

    private void changeVisibleSegments(String index, boolean visible) {
        if (hashMapSegments.containsKey(index)) {
            for (Polyline polyline : hashMapSegments.get(index)) {
                polyline.setVisible(visible);
            }
        }
    }

    @Override
    public void onMapLongClick(@NonNull LatLng latLng) {
        // Removes the previous new marker so there is never more than one.
        if (newMark != null) {
            newMark.remove();
        }
        // The snippet holds the tapped coordinates, shown in the label below.
        String coordinates = formatterLatLngToShow(latLng);
        MarkerOptions markerOptions = getBasicMarker(BitmapDescriptorFactory.fromResource(R.drawable.ic_place_36dp),
                getString(R.string.new_element_add), coordinates);
        markerOptions.position(latLng);
        // The marker can be dragged; executeTask reads its final position, while the label keeps
        // the first coordinates.
        markerOptions.draggable(true);
        Marker newMark = map.addMarker(markerOptions);
        animateMarker(newMark);
        this.newMark = newMark;
        vibrate();

        findViewById(R.id.linear_layout_new_element).setVisibility(View.VISIBLE);
        TextView textView = findViewById(R.id.text_view_new_element);
        textView.setText(String.format("%s: %s", getString(R.string.new_element_label), (newMark.getSnippet())));
    }

    private String formatterLatLngToShow(LatLng latLng) {
        // Float keeps about 7 significant digits, so -23.550520123 shows as about -23.55052.
        float shownLatitude = (float) latLng.latitude;
        float shownLongitude = (float) latLng.longitude;
        return String.valueOf(shownLatitude) + ", " + String.valueOf(shownLongitude);
    }

    protected MarkerOptions getBasicMarker(BitmapDescriptor icon, String title, String snippet) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.icon(icon);
        markerOptions.snippet(snippet);
        markerOptions.title(title);
        // Item markers are fixed in place; only the long-press marker turns dragging on
        // afterwards.
        markerOptions.draggable(false);
        return markerOptions;
    }

    private void animateMarker(Marker marker) {
        if (marker == null) {
            return;
        }

        // Handler() binds to the current thread's looper, which is the main thread when called
        // from the long-click callback.
        Handler handler = new Handler();
        long start = SystemClock.uptimeMillis();
        Interpolator interpolator = new BounceInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                // The bounce runs over 1500 ms; v falls from 1 to 0, so the anchor moves from 3 to
                // 1 and the icon drops from two heights above the point onto it.
                float t = interpolator.getInterpolation((float) elapsed / 1500);
                float v = Math.max(1 - t, 0);
                marker.setAnchor(0.5f, 1 + 2 * v);
                // Post again 16ms later.
                if (v > 0.0) {
                    // Repeats every 16 ms, about 60 frames a second, while v is above zero.
                    handler.postDelayed(this, 16);
                }
            }
        });
    }

    protected void vibrate() {
        // Uses the application context rather than the activity.
        Vibrator v = (Vibrator) ApplicationContext.getAppContext().getSystemService(VIBRATOR_SERVICE);
        v.vibrate(VIBRATE_TIME);
    }

    @Override
    public void onCancel() {
        // Called when the zoom animation from the first fix is interrupted; it only logs.
        Log.i("DATA", "cancel animate");
    }

    @Override
    public void onFinish() {
        // Called when that zoom animation completes; it only logs as well.
        Log.i("DATA", "finish animate");
    }
}
