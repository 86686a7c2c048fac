/*
 * Shows a map screen with the user's unfinished tasks, remote user and customer markers, searched
 * or long-pressed address markers and the device's own position, and offers actions for the tapped
 * marker through a toolbar menu. When the map is ready, tasks are read from the repository and
 * drawn as one marker per distinct coordinate; tasks that share a coordinate are merged into a
 * group marker. onResume repeats this build once the map exists. The first accepted location fix
 * centres the camera and downloads remote markers, and several Marker-keyed maps and lists later
 * tell the click handler which kind of marker was tapped. The tapped marker and task are held in
 * fields so that menu actions and activity results can act on them afterwards, and when the
 * GPS-open parameter is on, nearby task markers start a ten-second countdown that runs the first
 * listed task.
 */
package com.alteren.osmobile.maps;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.ui.IconGenerator;
import com.alteren.osmobile.ApplicationContext;
import com.alteren.osmobile.CustomerEntry;
import com.alteren.osmobile.MapHelper;
import com.alteren.osmobile.MapInfoAdapter;
import com.alteren.osmobile.OfflineModelList;
import com.alteren.osmobile.R;
import com.alteren.osmobile.TaskListMapAdapter;
import com.alteren.osmobile.communication.RestWebServiceGetMarkers;
import com.alteren.osmobile.communication.googleservices.facade.HttpResponseListener;
import com.alteren.osmobile.communication.googleservices.model.Localizacao;
import com.alteren.osmobile.communication.googleservices.model.geocode.ResultRequestGeocode;
import com.alteren.osmobile.flow.login.LoginActivity;
import com.alteren.osmobile.flow.main_menu.MainMenuActivity;
import com.alteren.osmobile.model.Authentication;
import com.alteren.osmobile.model.Customer;
import com.alteren.osmobile.model.Parameter;
import com.alteren.osmobile.model.PrimeMarker;
import com.alteren.osmobile.model.Task;
import com.alteren.osmobile.persistence.RepositoryFactory;
import com.alteren.osmobile.ui.screens.AutoCheckStepService;
import com.alteren.osmobile.util.DistanceUtils;
import com.alteren.osmobile.util.TaskExecuteUtil;
import com.alteren.osmobile.util.taskcontrol.PrimeAndroidAppException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Each map callback this class implements is registered in setUpMap. The info-window click, drag
 * and drag-end callbacks do nothing, and drag start only shows a hint toast.
 */
public class MapFragment extends MapBaseFragment implements GoogleMap.OnInfoWindowClickListener, GoogleMap.OnMapClickListener
		, GoogleMap.OnMapLongClickListener, GoogleMap.OnMarkerClickListener
		, GoogleMap.OnMarkerDragListener, OnMapReadyCallback {
	/**
	 * onActivityResult checks this result code and the next one for the offline-task request.
	 * Either code removes a tapped custom marker, and only the next one also runs the Task passed
	 * back in the extras.
	 */
	public static final int RESULT_TASK_OFFLINE_CREATE = 1201;
	public static final int RESULT_TASK_OFFLINE_CREATE_AND_EXECUTE = 1202;
	/**
	 * Request code for the customer entry screen. An OK result turns the returned Customer into a
	 * customer marker.
	 */
	private static final int REQUEST_NEW_CUSTOMER = 13;
	/**
	 * Radius in metres for filterListMarkersByDistance. Remote markers of type 0 skip this check.
	 */
	private static final int RADIUS_SIZE_SHOW_MARKERS = 3000;
	/**
	 * Callback for an address search. It holds the fragment weakly, so a slow geocode reply does
	 * not keep a closed screen alive, and keeps the marker options until the reply. Both methods
	 * return silently when the fragment has been collected.
	 */
	private static final class OnAddressLoadedListener implements OnAddressLoaded {
		private final WeakReference<MapFragment> weakReferenceMap;
		private final MarkerOptions markerOptions;

		public OnAddressLoadedListener(MapFragment map, MarkerOptions markerOptions) {
			weakReferenceMap = new WeakReference<>(map);
			this.markerOptions = markerOptions;
		}

		@Override
		public void onLoad(AddressRequestResult addressRequestResult) {
			List<ResultRequestGeocode> addressCoordinates = addressRequestResult.getResultCompleteGeocode().getResults();
			MapFragment map = weakReferenceMap.get();
			if(map == null) {
				return;
			}
			// An empty result list only shows a toast. Either way the loading overlay is hidden
			// and the search text is cleared, which makes the TextWatcher restore the help and
			// map-mode buttons.
			if(addressCoordinates.isEmpty()) {
				Toast.makeText(ApplicationContext.getAppContext(), R.string.no_results_are_found, Toast.LENGTH_SHORT).show();
			} else {
				// The marker options are kept until the reply.
				map.markAddressOnMap(markerOptions, addressCoordinates);
			}
			map.loadingView.setVisibility(View.INVISIBLE);
			map.editTextSearch.setText("");
		}

		@Override
		public void onError() {
			MapFragment map = weakReferenceMap.get();
			if(map == null) {
				return;
			}
			// Same cleanup as a successful reply, so a failed lookup does not leave the loading
			// overlay on screen.
			map.loadingView.setVisibility(View.INVISIBLE);
			map.editTextSearch.setText("");
			Toast.makeText(ApplicationContext.getAppContext(), R.string.no_results_are_found, Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Markers from address searches and long presses. isAddressMarker tests membership by marker
	 * id, and cancelMarker and removeCustomMarker take entries out again.
	 */
	private final List<Marker>						listMarkAddress = new ArrayList<>();
	/**
	 * Remote markers of type 1. The customer checkbox shows or hides their drawn markers through
	 * hashMapPrimeMarker.
	 */
	private final List<PrimeMarker>					customerMarkers = new ArrayList<>();
	/**
	 * Remote markers of any type other than 1, toggled by the user checkbox together with
	 * circlesMap.
	 */
	private final List<PrimeMarker>					userMarkers = new ArrayList<>();
	/**
	 * Links each drawn task marker to its first task. markTasksOnMap rebuilds it, MapInfoAdapter
	 * receives it, and a marker that gains a group stays in it as well.
	 */
	private final HashMap<Marker, Task>				hashMapMarkerTask = new HashMap<>();
	/**
	 * Group markers, keyed by the marker that was already at the shared coordinate. The list
	 * starts with that marker's own task, followed by every later task at the same point.
	 */
	private final HashMap<Marker, List<Task>>		hashMapGroupTasks = new HashMap<>();
	/**
	 * Precision circles drawn around user markers whose precision is above zero.
	 */
	private final List<Circle>						circlesMap = new ArrayList<>();
	/**
	 * Last fix that passed hasLocationChanged. It is the reference for the next 10 m check and the
	 * centre used by the remote-marker distance filter.
	 */
	private Location lastLocationCaptured;
	/**
	 * Set on every marker tap before the click is handled. Menu actions, route, customer creation
	 * and the offline-task result all read it.
	 */
	private Marker currentClickedMarker;
	/**
	 * Non-null only while the tapped marker is a type-1 remote marker. createTaskOffline then
	 * attaches the matching Customer.
	 */
	private PrimeMarker currentCustomerClickedMarker;
	public static final String REQUEST_CODE = "requestCode";
	public static final int REQUEST_TASK_OFFLINE_FROM_MAP = 12;
	protected GoogleMap map;
	private View imageViewSearch;
	private View imageViewCancelSearch;
	private View layoutToolbar;
	private TextView textViewTask;
	private TextView textViewLoading;
	private TextView textViewTitleToolbar;
	private View loadingView;
	private EditText editTextSearch;
	/**
	 * Task found by title in onInfoWindowTask. executeOS() with no argument runs it.
	 */
	private Task clickedTask;
	private View viewButtonHelper;
	private View viewButtonMapMode;
	private View viewButtonSearch;
	private Toolbar toolbar = null;
	private View layoutMapMode;
	/**
	 * Stays true until the first accepted fix, which centres the camera and starts the single
	 * remote-marker download.
	 */
	private boolean firstTimeLoadMap = true;
	/**
	 * Marker for the device position, created on the first accepted fix and moved on later ones.
	 */
	private Marker myMarker;
	/**
	 * Snapshot from the last markTasksOnMap. getTaskByName searches only this list.
	 */
	private List<Task> allTasks;
	/**
	 * Shared with mAdapter as its backing list. It is cleared and refilled in place, and
	 * notifyDataSetChanged is called afterwards.
	 */
	private final List<Task> currentGroupTask = new ArrayList<>();
	private TaskListMapAdapter mAdapter;
	private View groupedTaskLayout;
	private IconGenerator iconFactory;
	/**
	 * Lets putMarkersOnMap move an already drawn marker instead of adding a duplicate. It also
	 * lets the checkboxes reach the drawn marker for each remote marker.
	 */
	private final HashMap<PrimeMarker, Marker> hashMapPrimeMarker = new HashMap<>();
	private CheckBox checkBoxMarkerTask;
	private Chronometer chronometer;
	private View viewChronometerTask;
	private MotionLayout motionLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return inflater.inflate(R.layout.maps, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Unauthenticated users are sent to login and the host is finished before any view is
		// bound, so the map is never requested.
		if (isNotAuthenticated()) {
			((MainMenuActivity) getActivity()).goToNextScreen(LoginActivity.class);
			getActivity().finish();
			return;
		}
		viewChronometerTask = view.findViewById(R.id.chronometer_layout);
		textViewTask = view.findViewById(R.id.text_view_chronometer_label);
		chronometer = view.findViewById(R.id.chronometer);
		loadingView = view.findViewById(R.id.loading_layout);
		textViewLoading = view.findViewById(R.id.loading_textview);
		motionLayout = view.findViewById(R.id.motion_layout);

		CheckBox checkBoxMarkerUser = view.findViewById(R.id.check_box_marker_user);
		checkBoxMarkerTask = view.findViewById(R.id.check_box_marker_task);
		CheckBox checkBoxMarkerCustomer = view.findViewById(R.id.check_box_marker_customer);

		// The user checkbox hides the user markers together with their precision circles.
		checkBoxMarkerUser.setOnCheckedChangeListener((compoundButton, b) -> {
			for (PrimeMarker primeMarker : userMarkers) {
				hashMapPrimeMarker.get(primeMarker).setVisible(b);
			}
			for (Circle circle : circlesMap) {
				circle.setVisible(b);
			}
		});

		// The task checkbox acts on hashMapMarkerTask keys, which include the markers that carry a
		// group.
		checkBoxMarkerTask.setOnCheckedChangeListener((compoundButton, b)
				-> setVisibleMarkersOnMap(hashMapMarkerTask.keySet(), b));

		checkBoxMarkerCustomer.setOnCheckedChangeListener((compoundButton, b) -> {
			for (PrimeMarker primeMarker : customerMarkers) {
				hashMapPrimeMarker.get(primeMarker).setVisible(b);
			}
		});

		groupedTaskLayout = view.findViewById(R.id.grouped_task_list);

		RecyclerView mRecyclerView = view.findViewById(R.id.my_recycler_view);
		mRecyclerView.setHasFixedSize(true);
		// Tapping a row runs that task and closes the grouped list.
		TaskListMapAdapter.OnDataSelected listener = (v, position) -> {
			Task task = currentGroupTask.get(position);
			executeOS(task);
			dismissGroupedTaskLayoutIfNecessary();
		};
		mAdapter = new TaskListMapAdapter(listener, currentGroupTask);
		mRecyclerView.setAdapter(mAdapter);
		LinearLayoutManager mLayoutManager =
				new LinearLayoutManager(mContext);
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(mLayoutManager);
		iconFactory = new IconGenerator(mContext);
		layoutMapMode = view.findViewById(R.id.layout_map_mode);

		textViewTitleToolbar = view.findViewById(R.id.title_toolbar);
		toolbar = view.findViewById(R.id.toolbar);
		((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
		((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("");
		setHasOptionsMenu(true);
		view.findViewById(R.id.layout_mode_normal).setOnClickListener(v -> {
			map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			selectOrDeselectMapModeButton();
		});
		view.findViewById(R.id.layout_mode_satelite).setOnClickListener(v -> {
			map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
			selectOrDeselectMapModeButton();
		});
		view.findViewById(R.id.layout_mode_terrain).setOnClickListener(v -> {
			map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
			selectOrDeselectMapModeButton();
		});

		layoutToolbar = view.findViewById(R.id.layout_toolbar);
		editTextSearch = view.findViewById(R.id.edit_text_search);
		imageViewSearch = view.findViewById(R.id.image_view_search);
		imageViewCancelSearch = view.findViewById(R.id.image_view_cancel_search);
		imageViewCancelSearch.setOnClickListener(view1 -> {
			editTextSearch.setText("");
			hideKeyBoard(editTextSearch);
		});

		viewButtonHelper = view.findViewById(R.id.view_action_help);
		viewButtonHelper.setOnClickListener(view1 -> {
			Intent intent = new Intent(mContext, MapHelper.class);
			startActivity(intent);
		});

		viewButtonMapMode = view.findViewById(R.id.view_action_map_mode);
		viewButtonMapMode.setOnClickListener(view1 -> {
			if(layoutMapMode.getVisibility() == View.VISIBLE) {
				layoutMapMode.setVisibility(View.GONE);
			} else {
				layoutMapMode.setVisibility(View.VISIBLE);
			}
		});
		viewButtonSearch = view.findViewById(R.id.view_action_search);
		// The marker options are built before the geocode request and passed to the listener.
		// markAddressOnMap then positions them once for each result.
		viewButtonSearch.setOnClickListener(v -> {
			hideKeyBoard(editTextSearch);
			String address = editTextSearch.getText().toString();
			MarkerOptions markerOptions = getMarkerAddress(address);
			putAddressMarkerOnMaps(markerOptions, address);
		});
		// The floating button only centres and bounces the own-position marker. It shows a toast
		// until the first fix has created that marker.
		view.findViewById(R.id.fab).setOnClickListener(view12 -> {
			if (myMarker == null) {
				Toast.makeText(mContext, R.string.we_still_not_capture_your_location, Toast.LENGTH_SHORT).show();
				return;
			}
			moveCameraToMeWithoutValidationMapFree();
			animateMarker(myMarker);
		});

		editTextSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// While text is present, the search and cancel buttons replace help, map mode and
				// the search icon. The swap runs only while the search button is still GONE, so
				// further typing does not repeat it.
				if (s.length() > 0) {
					if (viewButtonSearch.getVisibility() == View.GONE) {
						viewButtonHelper.setVisibility(View.GONE);
						viewButtonMapMode.setVisibility(View.GONE);
						viewButtonSearch.setVisibility(View.VISIBLE);
						imageViewCancelSearch.setVisibility(View.VISIBLE);
						imageViewSearch.setVisibility(View.GONE);
					}
				} else {
					imageViewSearch.setVisibility(View.VISIBLE);
					viewButtonHelper.setVisibility(View.VISIBLE);
					viewButtonMapMode.setVisibility(View.VISIBLE);
					viewButtonSearch.setVisibility(View.GONE);
					imageViewCancelSearch.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
	}

	private void setVisibleMarkersOnMap(Set<Marker> markers, boolean visible) {
		for (Marker markerTask : markers) {
			markerTask.setVisible(visible);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The first build happens in onMapReady, so task markers are rebuilt here only when the
		// map already exists.
		if(map != null) {
			markTasksOnMap();
		}
	}

	private boolean isNotAuthenticated() {
		Authentication authentication = RepositoryFactory.getInstance().createAuthenticationRepository().retrieveAuthentication();
		return authentication == null || !authentication.isAuthenticated();
	}

	@Override
	public void onMapReady(@NonNull GoogleMap googleMap) {
		// The map is stored before setUpMap, and selectOrDeselectMapModeButton reads the current
		// map type. markTasksOnMap needs the map to add markers.
		this.map = googleMap;
		motionLayout.transitionToEnd();
		setUpMap();
		selectOrDeselectMapModeButton();
		markTasksOnMap();
	}

	private void setUpMap() {
		this.map.getUiSettings().setMapToolbarEnabled(false);
		this.map.getUiSettings().setMyLocationButtonEnabled(false);
		this.map.setOnInfoWindowClickListener(this);
		this.map.setOnMapClickListener(this);
		this.map.setOnMapLongClickListener(this);
		this.map.setOnMarkerDragListener(this);
		this.map.setOnMarkerClickListener(this);
	}

	public void executeOS() {
		executeOS(clickedTask);
	}

	private void executeOS(final Task task) {
		// A marker tap shows layoutToolbar, so it is hidden before the task is run.
		if(currentClickedMarker != null) {
			removeLayoutToolbar();
		}
		TaskExecuteUtil.execOs(getActivity(), task, true);
	}
	private void downloadAndShowMarkerOnMaps() {
		// Called only on the first accepted fix, so lastLocationCaptured is already set when the
		// reply is filtered.
		RestWebServiceGetMarkers.getMarkers(new MarkerResponseEnveloperListener(this));
	}

	/**
	 * Holds the fragment weakly, so a late reply for a closed screen is dropped. Only replies with
	 * authentication status 0 are drawn, and errors are ignored.
	 */
	private static class MarkerResponseEnveloperListener implements HttpResponseListener<RestWebServiceGetMarkers.ResponseEnveloper> {
		WeakReference<MapFragment> mapActivityWeakReference;

		public MarkerResponseEnveloperListener(MapFragment map) {
			mapActivityWeakReference = new WeakReference<>(map);
		}

		@Override
		public void success(RestWebServiceGetMarkers.ResponseEnveloper resEnv) {
			int status = resEnv.getAuthenticationStatus();
			if(status == 0) {
				List<PrimeMarker> markers = resEnv.getMarkers();
				MapFragment map = mapActivityWeakReference.get();
				if(map != null) {
					markers = map.filterListMarkersByDistance(markers, map.lastLocationCaptured, RADIUS_SIZE_SHOW_MARKERS);
					map.putMarkersOnMap(markers);
				}
			}
		}

		@Override
		public void error(String message) {

		}
	}

	private Customer getCustomerByPrimeMarkerId(final int id) {
		return RepositoryFactory.getInstance().createCustomerRepository().findCustomerByCustomerId(id);
	}

	/**
	 * Type-0 markers are always kept. Any other marker is kept only if it is strictly closer than
	 * distanceInMeters: with a 3000 m limit, 2999 m is kept and 3000 m is dropped.
	 */
	private List<PrimeMarker> filterListMarkersByDistance(List<PrimeMarker> markers,
														  Location lastLocation,
														  int distanceInMeters) {
		List<PrimeMarker> filteredPrimeMarkers = new ArrayList<>();
		for(PrimeMarker primeMarker : markers) {
			if(primeMarker.getType() == 0) {
				filteredPrimeMarkers.add(primeMarker);
			} else {
				double distance = DistanceUtils.getDistanceInMeters(lastLocation, primeMarker.getLatitude(), primeMarker.getLongitude());
				if(distance < distanceInMeters) {
					filteredPrimeMarkers.add(primeMarker);
				}
			}
		}
		return filteredPrimeMarkers;
	}

	/**
	 * Known markers are moved to their new position and new ones are drawn. Markers missing from a
	 * later list stay on the map.
	 */
	private void putMarkersOnMap(List<PrimeMarker> markers) {
		for(PrimeMarker primeMarker : markers) {
			if(hashMapPrimeMarker.containsKey(primeMarker)) {
				Marker marker = hashMapPrimeMarker.get(primeMarker);
				marker.setPosition(primeMarker.retrieveLatLng());
				hashMapPrimeMarker.put(primeMarker, marker);
			} else {
				putMarker(primeMarker);
			}
		}
	}

	private void putMarker(PrimeMarker primeMarker) {
		BitmapDescriptor bitmap;
		String identification = primeMarker.retrieveIdentifier();
		// A colour string from the marker takes priority. Without one, the background comes from
		// the type: customer colour for type 1, user colour otherwise.
		bitmap = createBitmapByCanvasUserOrClients(primeMarker.getType(), identification, primeMarker.getColor());
		MarkerOptions markerOptions = getBasicMarker(bitmap, primeMarker.getDescription(), primeMarker.retrieveSnippet());
		markerOptions.position(primeMarker.retrieveLatLng());
		Marker marker = this.map.addMarker(markerOptions);
		double latitude = primeMarker.getLatitude();
		double longitude = primeMarker.getLongitude();
		double precision = primeMarker.getPrecision();
		animateMarker(marker);
		// Type 1 goes to the customer list. Every other type is treated as a user, and a precision
		// above zero also draws a circle.
		if(primeMarker.getType() == 1) {
			customerMarkers.add(primeMarker);
		} else {
			userMarkers.add(primeMarker);
			if(precision > 0) {
				LatLng latLng = new LatLng(latitude, longitude);
				CircleOptions circleOptions = createCircleOptions(latLng, precision);
				Circle precisionCircle = map.addCircle(circleOptions);
				circlesMap.add(precisionCircle);
			}
		}
		// Recording the pair last makes the marker reachable by the checkboxes, isPrimeMarker and
		// putMarkersOnMap.
		hashMapPrimeMarker.put(primeMarker, marker);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, @NonNull MenuInflater inflater) {
		// The toolbar menu is inflated per marker in defaultMarkerClickBehavior, not here.
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every id, including ids not listed here.
		int id = item.getItemId();
		
		if(id == R.id.action_entry_client) {
			createNewCustomer();
		} else if(id == R.id.action_create_os) {
			createTaskOffline();
		} else if(id == R.id.action_cancel_marker) {
			cancelMarker();
		} else if(id == R.id.action_execute_os) {
			executeOS();
		} else if(id == R.id.action_route) {
			executeRoute();
		}
		return true;
	}

	/**
	 * Does nothing if no marker was tapped. The waypoint is "lat,lng", for example "-23.5,-46.6",
	 * and if the package checked below is installed its navigation link is used, otherwise a
	 * Google Maps directions URL.
	 */
	public void executeRoute() {
		if(currentClickedMarker != null) {
			removeLayoutToolbar();
			String waypoint = currentClickedMarker.getPosition().latitude + "," + currentClickedMarker.getPosition().longitude;
			String uri;
			try {
				Objects.requireNonNull(getActivity()).getPackageManager().getPackageInfo("com.waze", 0);
				uri = "https://waze.com/ul?q=" + waypoint + "&navigate=yes";
			} catch (final PackageManager.NameNotFoundException e) {
				uri = "https://www.google.com/maps/dir/?api=1&destination=" + waypoint;
			}
			startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri)));
		}
	}

	/**
	 * Sends the tapped marker's position as the "Location" extra. On an OK result,
	 * onActivityResult turns the tapped marker into a customer marker.
	 */
	public void createNewCustomer() {
		double latitude = this.currentClickedMarker.getPosition().latitude;
		double longitude = this.currentClickedMarker.getPosition().longitude;
		Location location = new Location("");
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		Intent intent = new Intent(mContext, CustomerEntry.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("Location", location);
		intent.putExtras(bundle);
		startActivityForResult(intent, REQUEST_NEW_CUSTOMER);
	}
	
	public void cancelMarker() {
		// Removes the tapped marker from the address list and from the map, then hides the marker
		// toolbar.
		listMarkAddress.remove(this.currentClickedMarker);
		this.currentClickedMarker.remove();
		layoutToolbar.setVisibility(View.GONE);
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// The marker is stored before the click is handled so that the menu actions invoked later
		// can read it. Returning false lets the map do its default tap handling; true consumes the
		// tap.
		this.currentClickedMarker = marker;
		return defaultMarkerClickBehavior(marker);
	}
	/**
	 * Merges group lists and single-task entries into a HashSet. A group marker's own task appears
	 * in both, so the set keeps one copy, and the list is then sorted by Task's ordering.
	 */
	private void openListVariousTasks(HashSet<Marker> markersCluster) {
		groupedTaskLayout.setVisibility(View.VISIBLE);
		currentGroupTask.clear();
		HashSet<Task> tasks = new HashSet<>();
		for (Marker marker : markersCluster) {
			if(hashMapGroupTasks.containsKey(marker)) {
				tasks.addAll(hashMapGroupTasks.get(marker));
			}
			if(hashMapMarkerTask.containsKey(marker)) {
				tasks.add(hashMapMarkerTask.get(marker));
			}
		}
		putModelOnTaskIfNecessary(tasks);
		currentGroupTask.addAll(tasks);
		Collections.sort(currentGroupTask);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Lists a single group's tasks in insertion order, without sorting.
	 */
	private void openListGroupedTask(Marker marker) {
		groupedTaskLayout.setVisibility(View.VISIBLE);
		currentGroupTask.clear();
		List<Task> tasks = hashMapGroupTasks.get(marker);
		// Fills in workflow data before the adapter shows the tasks.
		putModelOnTaskIfNecessary(tasks);
		currentGroupTask.addAll(tasks);
		mAdapter.notifyDataSetChanged();
	}

	private void putModelOnTaskIfNecessary(Collection<Task> tasks) {
		for (Task task : tasks) {
			RepositoryFactory.getInstance().createTaskRepository().putWorkflowRuntimeAtTaskIfNecessary(task);
		}
	}

	private boolean defaultMarkerClickBehavior(Marker marker) {
		// Taps on the own-position marker keep the map's default handling and open no toolbar.
		if (myMarker != null && marker.getId().equals(myMarker.getId())) {
			return false;
		}
		// The previous marker's menu is cleared so that menus do not pile up. Each branch below
		// inflates its own menu.
		toolbar.getMenu().clear();
		currentCustomerClickedMarker = null;
		// Checked in this order: group, then address, then remote marker, and anything else is
		// treated as a task marker. A group tap only opens the list and consumes the click.
		if(isGroupedMarker(marker)) {
			openListGroupedTask(marker);
			return true;
		}
		showIn(layoutToolbar);
		textViewTitleToolbar.setVisibility(View.VISIBLE);
		if(isAddressMarker(marker)) {
			toolbar.inflateMenu(R.menu.menu_maps_normal_marker);
			LatLng latLng = marker.getPosition();
			// Address markers have no task, so the toolbar shows the raw coordinates.
			textViewTitleToolbar.setText(latLng.toString());
			return false;
		} else if (isPrimeMarker(marker)) {
			configurePrimeMarkerToolbar(marker);
			return false;
		}
		onInfoWindowTask(marker);
		toolbar.inflateMenu(R.menu.menu_maps_visit_marker);
		// Uses the clickedTask set by onInfoWindowTask just above.
		String workflowName = clickedTask.getWorkflowRuntime().getWorkflowName();
		textViewTitleToolbar.setText(workflowName);
		return false;
	}

	private void configurePrimeMarkerToolbar(Marker marker) {
		// Looks up a task by the marker title. When no task has that title, the info window is
		// hidden and clickedTask keeps its previous value.
		onInfoWindowTask(marker);
		PrimeMarker primeMarker = getPrimeMarkerByMarkerOnHashMap(marker);
		// Only type 1 gets the customer menu and is remembered for attaching a Customer to an
		// offline task.
		if(primeMarker.getType() == 1) {
			currentCustomerClickedMarker = primeMarker;
			toolbar.inflateMenu(R.menu.menu_maps_customer_marker);
		} else {
			currentCustomerClickedMarker = null;
			toolbar.inflateMenu(R.menu.menu_maps_primes_marker);
		}
		String title = marker.getTitle();
		textViewTitleToolbar.setText(title);
	}

	private boolean isPrimeMarker(Marker marker) {
		return hashMapPrimeMarker.containsValue(marker);
	}

	/**
	 * Linear scan that matches the PrimeMarker description against the marker title, not the
	 * marker itself. The first match in iteration order wins, and null comes back when nothing
	 * matches.
	 */
	private PrimeMarker getPrimeMarkerByMarkerOnHashMap(Marker marker) {
		for (Map.Entry<PrimeMarker, Marker> entry : hashMapPrimeMarker.entrySet()) {
			if(entry.getKey().getDescription().equals(marker.getTitle())) {
				return entry.getKey();
			}
		}
		return null;
	}

	private boolean isGroupedMarker(Marker marker) {
		return hashMapGroupTasks.containsKey(marker);
	}

	/**
	 * Abre uma pasta modelo, a fim de fazer uma OS offline
	 */
	public void createTaskOffline() {
		// Extras carry the tapped position, a came-from-map flag, the request code, and the
		// Customer when a customer marker was tapped.
		Intent intent = new Intent(mContext, OfflineModelList.class);
		Bundle bundle = new Bundle();
		Location location = new Location("");
		location.setLatitude(currentClickedMarker.getPosition().latitude);
		location.setLongitude(currentClickedMarker.getPosition().longitude);
		bundle.putParcelable("Location", location);
		bundle.putBoolean("CAME_FROM_MAP_PARAM", true);
		if(this.currentCustomerClickedMarker != null) {
			Customer customer = getCustomerByPrimeMarkerId(this.currentCustomerClickedMarker.getId());
			bundle.putSerializable("Customer", customer);
		}

		bundle.putInt(REQUEST_CODE, REQUEST_TASK_OFFLINE_FROM_MAP);
		intent.putExtras(bundle);
		startActivityForResult(intent, REQUEST_TASK_OFFLINE_FROM_MAP);
	}

	private void putAddressMarkerOnMaps(final MarkerOptions markerOptions, String address) {
		// The loading overlay stays up until OnAddressLoadedListener hides it on reply or error.
		loadingView.setVisibility(View.VISIBLE);
		textViewLoading.setText(R.string.loading);
		AddressLoader.loadAddressByCacheOrHttpRequest(mContext, address, new OnAddressLoadedListener(this, markerOptions));
	}

	private void markAddressOnMap(MarkerOptions markerOptions, List<ResultRequestGeocode> result) {
		// One marker is added per geocode result, reusing the same options with only the position
		// changed.
		if(markerOptions == null) {
			return;
		}
		LatLng coordinates = null;

		for (ResultRequestGeocode addressEntity : result) {
			coordinates = generateLatLngByGeoLocationEntity(addressEntity);
			markerOptions.position(coordinates);
			Marker marker = this.map.addMarker(markerOptions);
			listMarkAddress.add(marker);
		}

		// The camera goes to the last result: zoom 15 for a single hit, zoom 5 plus a toast when
		// there are several. The caller handles empty lists, so coordinates is set here.
		if(result.size() == 1) {
			this.map.animateCamera(CameraUpdateFactory.newLatLngZoom(coordinates, 15F));
		} else {
			Toast.makeText(mContext, R.string.more_than_one_address_was_found, Toast.LENGTH_LONG).show();
			this.map.animateCamera(CameraUpdateFactory.newLatLngZoom(coordinates, 5F));
		}
	}

	private LatLng generateLatLngByGeoLocationEntity(ResultRequestGeocode addressEntity) {
		Localizacao localizacao = addressEntity.getLocalizacaoInfo().getLocalizacao();
		return toLatLng(localizacao);
	}
	
	@Override
	public void onMapLongClick(final LatLng coordinates) {
		// Long-pressed points go into the address list, so tapping one opens the normal marker
		// menu.
		MarkerOptions markerOptions = getMarkerAddress(this.getString(R.string.custom_marker));
		markerOptions.position(coordinates);
		Marker marker = this.map.addMarker(markerOptions);
		animateMarker(marker);
		listMarkAddress.add(marker);
		vibrate();
	}

	@Override
	public void onLocationChanged(@NonNull final Location location) {
		// Fixes that move 10 m or less are ignored entirely: they do not move the own marker and
		// do not trigger auto-open.
		if (hasLocationChanged(location)) {
			lastLocationCaptured = location;
			atualizeMyMarker(location);
			if(firstTimeLoadMap) {
				firstTimeLoadMap = false;
				moveCameraToMeWithoutValidationMapFree();
				downloadAndShowMarkerOnMaps();
			}
			// Auto-open runs only when the parameter enables it and the auto-check service is not
			// running.
			final Parameter parameter = RepositoryFactory.getInstance().createParameterRepository().retrieveParameter();
			if (parameter.isGpsOpenTask()) {
				if (!AutoCheckStepService.isAutoCheckServiceActive(mContext)) {
					executeTaskIfNearAndIfHasPriority(location, parameter);
				}
			}
		}
	}

	/**
	 * Distance is measured from the last accepted fix, not the last reported one. Three 8 m steps
	 * in one line give 8 m (ignored), then 16 m (accepted).
	 */
	private boolean hasLocationChanged(Location location) {
		if (lastLocationCaptured != null) {
			LatLng lastLocationLatLng = new LatLng(lastLocationCaptured.getLatitude(), lastLocationCaptured.getLongitude());
			LatLng newLocationLatLng = new LatLng(location.getLatitude(), location.getLongitude());
			float distance = DistanceUtils.getDistanceInMeters(lastLocationLatLng, newLocationLatLng);
			return distance > 10;
		}
		return true;
	}

	private void executeTaskIfNearAndIfHasPriority(@NonNull Location location, @NonNull Parameter parameter) {
		HashSet<Marker> markerTasks = new HashSet<>();
		// serão adicionados os marcadores agrupados e não agrupados
		Set<Marker> hashSetMarkers = new HashSet<>();
		hashSetMarkers.addAll(hashMapMarkerTask.keySet());
		hashSetMarkers.addAll(hashMapGroupTasks.keySet());
		for (Marker markerTask : hashSetMarkers) {
			if (isItCloseToATask(markerTask, location, parameter)) {
				markerTasks.add(markerTask);
			}
		}
		openTaskByLocation(markerTasks);
	}

	private boolean isItCloseToATask(Marker markerTask, @NonNull Location location, @NonNull Parameter parameter) {
		LatLng taskLocation = markerTask.getPosition();
		LatLng currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
		// The range is inclusive: a task exactly at the range distance counts as near.
		return DistanceUtils.getDistanceInMeters(currentLatLng, taskLocation) <= parameter.getGpsOpenTaskRange();
	}

	private void openTaskByLocation(HashSet<Marker> markerTasks) {
		if(hasToIgnoreMarkers(markerTasks)) {
			return;
		}
		// currentGroupTask must be filled before startChronometer, which reads its first element.
		setUpCancelButton(markerTasks);

		openListVariousTasks(markerTasks);

		startChronometer(markerTasks);
	}

	private boolean hasToIgnoreMarkers(HashSet<Marker> markerTasks) {
		// Nothing opens when no task is near, a countdown is already showing, or every near marker
		// was already ignored. With {A, B} and only A ignored, both A and B are listed again.
		return markerTasks.isEmpty()
				|| viewChronometerTask.getVisibility() == View.VISIBLE
				|| ignoredMarkers.containsAll(markerTasks);
	}


	private void setUpCancelButton(HashSet<Marker> markerTasks) {
		View cancelButton = getView().findViewById(R.id.button_ignore);
		// Cancelling ignores these markers for good and closes the list, so the same set does not
		// reopen on the next fix.
		cancelButton.setOnClickListener(view1 -> {
			stopChronometerForever(markerTasks);
			dismissGroupedTaskLayoutIfNecessary();
		});
	}

	private void startChronometer(HashSet<Marker> markerTasks) {
		viewChronometerTask.setVisibility(View.VISIBLE);
		// Names the first task of the list that openListVariousTasks sorted.
		textViewTask.setText(getString(R.string.begin_in_ten_seconds, currentGroupTask.get(0).toString()));
		chronometer.setBase(SystemClock.elapsedRealtime());
		chronometer.start();
		chronometer.setOnChronometerTickListener(chronometer1 -> {
			long elapsedMillis = SystemClock.elapsedRealtime()
					- chronometer1.getBase();
			// The tick listener checks elapsed whole seconds. At 10 or more it stops the
			// countdown, ignores the markers and runs the first listed task.
			if (elapsedMillis / 1000 >= 10) {
				stopChronometerForever(markerTasks);
				executeOS(currentGroupTask.get(0));
				dismissGroupedTaskLayoutIfNecessary();
			}
		});
	}

	private void stopChronometerForever(HashSet<Marker> markerTasks) {
		// Markers are added whether the countdown was cancelled or finished, so neither case
		// triggers again.
		ignoredMarkers.addAll(markerTasks);
		viewChronometerTask.setVisibility(View.GONE);
		chronometer.stop();
	}

	/**
	 * Markers whose countdown was cancelled or completed. Nothing in this class clears it, so they
	 * stay excluded while the fragment lives.
	 */
	HashSet<Marker> ignoredMarkers = new HashSet<>();

	
	private void atualizeMyMarker(final Location semOtimizacoes) {
		LatLng semOtimizacoesLocation = new LatLng(semOtimizacoes.getLatitude(), semOtimizacoes.getLongitude());
		atualizeMyMarker(semOtimizacoesLocation);
	}

	private void atualizeMyMarker(LatLng semOtimizacoesLocation) {
		// The first call creates the own marker. Later calls only move it.
		if(myMarker == null) {
			MarkerOptions markerOptions = getMyMarkerOptions(semOtimizacoesLocation);
			myMarker = map.addMarker(markerOptions);
		} else {
			myMarker.setPosition(semOtimizacoesLocation);
		}
	}
	
	private void moveCameraToMeWithoutValidationMapFree() {
		// Does nothing before the first fix has created the own marker.
		if(myMarker != null) {
			LatLng lastMyPosition = myMarker.getPosition();
			map.animateCamera(CameraUpdateFactory.newLatLngZoom(lastMyPosition, 15F));
		}
	}

	private void markTasksOnMap() {
		allTasks = RepositoryFactory.getInstance().createTaskRepository().retrieveAllNotFinishedWithLocations(false);
		List<Task> tasks = new ArrayList<>(allTasks.size());
		tasks.addAll(allTasks);

		// Old task and group entries are dropped before the rebuild, so a changed task list does
		// not leave stale markers.
		clearHashMapMarkerTask();
		markAddress(new LinkedList<>(tasks));
		// The adapter receives the live map, so it sees later rebuilds of hashMapMarkerTask.
		this.map.setInfoWindowAdapter(new MapInfoAdapter(mContext, hashMapMarkerTask));
		// New markers are matched to the current task checkbox state.
		setVisibleMarkersOnMap(hashMapMarkerTask.keySet(), checkBoxMarkerTask.isChecked());
	}

	/**
	 * The task markers are removed here, and both the single and grouped task maps are cleared.
	 */
	private void clearHashMapMarkerTask() {
		// Only task markers are removed here. Address, remote and own-position markers stay on the
		// map.
		for (Marker marker : hashMapMarkerTask.keySet()) {
			marker.remove();
		}
		hashMapMarkerTask.clear();
		hashMapGroupTasks.clear();
	}

	private void markAddress(LinkedList<Task> tasks) {
		// Takes the head and lets putTaskOnMap recurse on the rest, so the call depth grows by two
		// frames per task.
		if(!tasks.isEmpty()) {
			Task task = tasks.pop();
			putTaskOnMap(task, tasks);
		}
	}

	private void putTaskOnMap(Task task, LinkedList<Task> tasks) {
		double latitude = task.getLatitudeFromHashmap();
		double longitude = task.getLongitudeFromHashmap();
		LatLng coordinates = new LatLng(latitude, longitude);
		MarkerOptions markerTask = getMarkerTask(task);
		createMarkerAddress(markerTask, coordinates, task);
		markAddress(tasks);
	}

	private MarkerOptions getMarkerTask(Task task) {
		MarkerOptions markerTask = new MarkerOptions();
		markerTask.icon(createBitmapDescriptor(task));
		markerTask.snippet(task.getAddress(false));
		markerTask.title(task.getTitle());
		// Task markers are draggable, but drag end does nothing, so a drag only moves the pin on
		// screen.
		markerTask.draggable(true);
		return markerTask;
	}

	private BitmapDescriptor createBitmapDescriptor(Task task) {
		BitmapDescriptor bitmapDescriptor;
		int priority = task.retrievePriority();
		// Priority 9999999 gets a fixed drawable. Any other priority becomes a text icon, for
		// example 3 becomes "#3".
		if(priority == 9999999) {
			bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_os_36dp);
		} else {
			bitmapDescriptor = createBitmapByCanvas("#" + priority);
		}
		return bitmapDescriptor;
	}

	/**
	 * Aqui é o ponto de ser definida a inserção do mark do endereço.
	 */
	private void createMarkerAddress(MarkerOptions markerTask, LatLng coordinates, Task task) {
		// Two tasks are merged only when their LatLng values are exactly equal.
		Marker markerTaskFromSameLocalion = getMarkerTaskFromSameLocationOrReturnNull(coordinates);
		if(markerTaskFromSameLocalion == null) {
			createTaskMarkerOnMap(markerTask, coordinates, task);
		} else {
			putTaskOnGroup(markerTaskFromSameLocalion, task);
		}
	}

	private void putTaskOnGroup(Marker markerTaskFromSameLocalion, Task task) {
		List<Task> tasks = hashMapGroupTasks.get(markerTaskFromSameLocalion);
		// On the first merge, the list is seeded with the task already on the marker. A third task
		// at the same point gives a list of three, with the count and the tasks label as icon
		// text.
		if(tasks == null) {
			tasks = new ArrayList<>();
			Task taskMarker = hashMapMarkerTask.get(markerTaskFromSameLocalion);
			tasks.add(taskMarker);
		}
		tasks.add(task);
		hashMapGroupTasks.put(markerTaskFromSameLocalion, tasks);
		String imageText = tasks.size() + " " +  getString(R.string.tasks);
		markerTaskFromSameLocalion.setIcon(createBitmapByCanvasGroupMarker(imageText));
	}

	private void createTaskMarkerOnMap(MarkerOptions markerTask, LatLng coordinates, Task task) {
		markerTask.position(coordinates);
		Marker markerAddress = map.addMarker(markerTask);
		hashMapMarkerTask.put(markerAddress, task);
		// The camera jumps to every new single marker, so it ends on the last one created.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(coordinates, 15F));
	}

	/**
	 * Positions are compared exactly, so points that differ in any decimal get separate markers.
	 */
	private Marker getMarkerTaskFromSameLocationOrReturnNull(LatLng coordinates) {
		for (Marker markerAddress : hashMapMarkerTask.keySet()) {
			if(coordinates.equals(markerAddress.getPosition())) {
				return markerAddress;
			}
		}
		return null;
	}
	
	private LatLng toLatLng(Localizacao localizacao) {
		return new LatLng(localizacao.getLat(), localizacao.getLng());
	}
	
	private boolean removeLayoutToolbar() {
		// Reports whether it hid the toolbar, so dismissMapOptionsReturnIfHasChange can report the
		// change.
		if(layoutToolbar.getVisibility() == View.VISIBLE) {
			layoutToolbar.setVisibility(View.GONE);
			return true;
		}
		return false;
	}
	
	private boolean isAddressMarker(Marker marker) {
		for (Marker markerAddress : listMarkAddress) {
			// Compares by marker id rather than by object.
			if(marker.getId().equals(markerAddress.getId())) {
				return true;
			}
		}
		return false;
	}

	private void onInfoWindowTask(Marker marker) {
		Task task;

		try {
			// Looks up the task by marker title. If the title is missing, clickedTask is left as
			// it was and the info window is closed.
			task = getTaskByName(marker.getTitle());
			clickedTask = task;
			putWorkflowRuntimeAtTaskIfNecessary(task);
		} catch (TaskNotFound e) {
			e.printStackTrace();
			marker.hideInfoWindow();
		}
	}

	private class TaskNotFound extends PrimeAndroidAppException {
		private static final long serialVersionUID = 1740157571987361088L;
	}

	private Task getTaskByName(final String title) throws TaskNotFound {
		// Tasks with the same title resolve to the first one in allTasks.
		for (Task task : this.allTasks) {
			String taskTitle = task.getTitle();
			if(taskTitle.equals(title)) {
				return task;
			}
		}
		throw new TaskNotFound();
	}

	private void putWorkflowRuntimeAtTaskIfNecessary(Task task) {
		RepositoryFactory.getInstance().createTaskRepository().putWorkflowRuntimeAtTaskIfNecessary(task);
	}

	@Override
	public void onMapClick(LatLng arg0) {
		dismissMapOptionsReturnIfHasChange();
	}

	/**
	 * Hides the marker toolbar, the grouped list and the map-mode panel, and returns true if any
	 * of them was showing.
	 */
	public boolean dismissMapOptionsReturnIfHasChange() {
		boolean hasChanged = removeLayoutToolbar();
		if(groupedTaskLayout.getVisibility() == View.VISIBLE) {
			groupedTaskLayout.setVisibility(View.GONE);
			hasChanged = true;
		}
		if(layoutMapMode.getVisibility() == View.VISIBLE) {
			layoutMapMode.setVisibility(View.GONE);
			hasChanged = true;
		}
		return hasChanged;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_NEW_CUSTOMER:
			if(resultCode == Activity.RESULT_OK) {
				removeLayoutToolbar();
				createPrimeMarkerByCustomer(data);
			}
			break;
		case REQUEST_TASK_OFFLINE_FROM_MAP:
			// A created offline task removes the tapped custom marker, but a customer marker stays
			// because it stands for a saved customer.
			if((resultCode == RESULT_TASK_OFFLINE_CREATE_AND_EXECUTE) || (resultCode == RESULT_TASK_OFFLINE_CREATE)) {
				removeLayoutToolbar();
				if(!isCustomerMarker(currentClickedMarker)) {
					removeCustomMarker();
				} 
			}
			// Runs the returned Task only for the create-and-execute code.
			if((resultCode == RESULT_TASK_OFFLINE_CREATE_AND_EXECUTE)) {
				Bundle extras = data.getExtras();
				Task task = (Task) extras.getSerializable("Task");
				TaskExecuteUtil.execOs(getActivity(), task, false);
			}
			break;
		default:
			break;
		}
	}

	private boolean isCustomerMarker(Marker marker) {
		// Decided through the title lookup, so a custom marker whose title equals a customer's
		// name counts as a customer marker.
		PrimeMarker primeMarker = getPrimeMarkerByMarkerOnHashMap(marker);
		return primeMarker != null && primeMarker.getType() == 1;
	}

	private void removeCustomMarker() {
		this.listMarkAddress.remove(this.currentClickedMarker);
		this.currentClickedMarker.remove();
	}

	private void createPrimeMarkerByCustomer(Intent data) {
		Bundle extras = data.getExtras();
		if(extras != null) {
			// The tapped marker, whose position was sent to the entry screen, is replaced by the
			// new customer marker.
			removeCustomMarker();
			Customer customer = (Customer) extras.getSerializable("Customer");
			PrimeMarker marker = createPrimeMarker(customer);
			// An existing drawn marker for this key is removed first, so putMarker does not leave
			// the old one on the map.
			if(this.hashMapPrimeMarker.containsKey(marker)) {
				this.hashMapPrimeMarker.get(marker).remove();
				this.hashMapPrimeMarker.remove(marker);
			}
			putMarker(marker);
		}
	}

	private PrimeMarker createPrimeMarker(Customer customer) {
		PrimeMarker primeMarker = new PrimeMarker();
		primeMarker.setDescription(customer.getName());
		// The customer's coordinates are stored as text. Double.parseDouble throws
		// NumberFormatException on non-numeric text.
		primeMarker.setLatitude(Double.parseDouble(customer.getAddress().getLatitude()));
		primeMarker.setLongitude(Double.parseDouble(customer.getAddress().getLongitude()));
		primeMarker.setId(customer.getId());
		// Type 1 files the marker as a customer, and precision 0 means no circle.
		primeMarker.setType(1);
		primeMarker.setPrecision(0.0);
		return primeMarker;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
	}

	@Override
	public void onMarkerDrag(Marker marker) {
		
	}

	@Override
	public void onMarkerDragEnd(Marker marker) {
		
	}

	@Override
	public void onMarkerDragStart(Marker marker) {
		Toast.makeText(mContext, R.string.drag_marker_to_point, Toast.LENGTH_LONG).show();
	}
	
	private void animateMarker(final Marker marker) {
		if(marker == null) {
			return;
		}
		// Bounce animation: the anchor's vertical offset falls from 3 to 1 over 1500 ms, stepping
		// every 16 ms.
		final Handler handler = new Handler();
		final long start = SystemClock.uptimeMillis();
		final Interpolator interpolator = new BounceInterpolator();
		
		handler.post(new Runnable() {
			 @Override
			 public void run() {
				 long elapsed = SystemClock.uptimeMillis() - start;
				 // At start, t is 0 and y is 1, so the anchor is 3 and the icon sits two heights
				 // above its point. Once the interpolation reaches 1, y clamps to 0 and no further
				 // frame is posted.
				 float t = interpolator.getInterpolation((float) elapsed/1500);
	                float y = Math.max(1 - t, 0F);
	                marker.setAnchor(0.5f, 1 + 2 * y);
	                if (y > 0.0) {
	                   handler.postDelayed(this, 16);
	                }
			 }
		});
	}

	private BitmapDescriptor createBitmapByCanvas(String color) {
		// The string argument becomes the icon text on a ColorPrimary background.
		return createBitmapByCanvas(R.color.ColorPrimary, color);
	}

	private BitmapDescriptor createBitmapByCanvasGroupMarker(String imageText) {
		return createBitmapByCanvas(R.color.accent_color_dark, imageText);
	}

	private BitmapDescriptor createBitmapByCanvasUserOrClients(int primeMarkerType, String identification, String color) {
		BitmapDescriptor bitmap;
		if(color != null) {
			// A non-null colour string goes through Color.parseColor, which throws
			// IllegalArgumentException on text it cannot parse.
			bitmap = createBitmapByCanvas(color, identification);
		} else {
			int resId;
			if(primeMarkerType == 1) {
				resId = R.color.color_clients_maps;
			} else {
				resId = R.color.color_user_maps;
			}
			bitmap = createBitmapByCanvas(resId, identification);
		}
		return bitmap;
	}

	private BitmapDescriptor createBitmapByCanvas(int resId, String color) {
		// Resolves the colour resource for the background. The string argument is drawn as the
		// icon text.
		int textColor = ContextCompat.getColor(mContext, resId);
		return createBitmapDescriptorByColor(textColor, color);
	}

	private BitmapDescriptor createBitmapByCanvas(String wrongImagemColor, String text) {
		// Parses strings such as "#RRGGBB" into the background colour. The second argument is the
		// text.
		int rightImagemColor = Color.parseColor(wrongImagemColor);
		return createBitmapDescriptorByColor(rightImagemColor, text);
	}

	private BitmapDescriptor createBitmapDescriptorByColor(int rightImagemColor, String text) {
		// The shared IconGenerator is restyled on every call, so each icon gets only the colour
		// set here.
		iconFactory.setColor(rightImagemColor);
		iconFactory.setTextAppearance(R.style.iconGenText);
		Bitmap iconBitmap = iconFactory.makeIcon(text);
		return BitmapDescriptorFactory.fromBitmap(iconBitmap);
	}

	private void showIn(View layout) {
		if(layout.getVisibility() != View.VISIBLE) {
			layout.setVisibility(View.VISIBLE);
		}
	}

	private void selectOrDeselectMapModeButton() {
		View view = getView();
		if(view == null) {
			return;
		}
		// The active mode's button gets alpha 0.54 and the others 0.26. Map types not listed here
		// leave the alphas unchanged.
		switch (this.map.getMapType()) {
		case GoogleMap.MAP_TYPE_NORMAL:
			view.findViewById(R.id.layout_mode_normal).setAlpha(0.54F);
			view.findViewById(R.id.layout_mode_satelite).setAlpha(0.26F);
			view.findViewById(R.id.layout_mode_terrain).setAlpha(0.26F);
			break;
		case GoogleMap.MAP_TYPE_SATELLITE:
			view.findViewById(R.id.layout_mode_normal).setAlpha(0.26F);
			view.findViewById(R.id.layout_mode_satelite).setAlpha(0.54F);
			view.findViewById(R.id.layout_mode_terrain).setAlpha(0.26F);
			break;
		case GoogleMap.MAP_TYPE_TERRAIN:
			view.findViewById(R.id.layout_mode_normal).setAlpha(0.26F);
			view.findViewById(R.id.layout_mode_satelite).setAlpha(0.26F);
			view.findViewById(R.id.layout_mode_terrain).setAlpha(0.54F);
			break;
		default:
			break;
		}
	}

	private void dismissGroupedTaskLayoutIfNecessary() {
		if(groupedTaskLayout.getVisibility() == View.VISIBLE) {
			groupedTaskLayout.setVisibility(View.GONE);
		}
	}

}
