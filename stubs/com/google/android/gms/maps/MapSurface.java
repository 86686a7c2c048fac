/*
 * The plain view of the Google Maps stand-in (play-services-maps needs Google Play services, which
 * no machine here has; see the README). No tiles: a flat colour per map type, the polylines,
 * polygons and circles drawn in Web Mercator around the camera, and each marker as a small view
 * (its title as content description) that hands taps to the map's listeners. A tap on the map gives
 * the point under the finger (the camera's target when there was no touch); a long press on a
 * draggable marker starts and ends a drag in place. Views with ids 1 and 2 hold the my-location
 * button, as in the real map's layout.
 */
package com.google.android.gms.maps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ViewConstructor")
final class MapSurface extends FrameLayout {

    private static final int[] MAP_TYPE_COLORS = {Color.LTGRAY, 0xFFF2EFE9, 0xFF3B4A3A, 0xFFDCE3C7, 0xFF4A5A48};
    private static final double EARTH_CIRCUMFERENCE_M = 40075016.686;

    final GoogleMap map;
    private final Map<Marker, ImageView> markerViews = new HashMap<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Button myLocationButton;
    private final View myLocationDot;
    private View infoWindow;
    private Marker infoWindowMarker;
    private float touchX = -1;
    private float touchY = -1;
    private LocationCallback myLocationCallback;
    private Location myLocation;

    MapSurface(Context context) {
        super(context);
        map = new GoogleMap(this);
        setWillNotDraw(false);
        setOnClickListener(v -> {
            if (infoWindowMarker != null) {
                infoWindowMarker.hideInfoWindow();
            }
            if (map.onMapClickListener != null) {
                map.onMapClickListener.onMapClick(touchedPoint());
            }
        });
        setOnLongClickListener(v -> {
            if (map.onMapLongClickListener == null) {
                return false;
            }
            map.onMapLongClickListener.onMapLongClick(touchedPoint());
            return true;
        });
        RelativeLayout controls = new RelativeLayout(context);
        View compass = new View(context);
        compass.setId(1);
        compass.setVisibility(GONE);
        controls.addView(compass, new RelativeLayout.LayoutParams(1, 1));
        myLocationButton = new Button(context);
        myLocationButton.setId(2);
        myLocationButton.setText("Locate");
        myLocationButton.setOnClickListener(v -> {
            if (myLocation != null) {
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(myLocation.getLatitude(), myLocation.getLongitude()), map.getCameraPosition().zoom));
            }
        });
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        controls.addView(myLocationButton, buttonParams);
        addView(controls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        myLocationDot = new View(context);
        myLocationDot.setContentDescription("My location");
        myLocationDot.setBackground(shape(GradientDrawable.OVAL, 0xFF1A73E8));
        myLocationDot.setOnClickListener(v -> {
            if (map.onMyLocationClickListener != null) {
                map.onMyLocationClickListener.onMyLocationClick(myLocation);
            }
        });
        int dot = dp(14);
        addView(myLocationDot, new LayoutParams(dot, dot));
        refresh();
    }

    static double worldX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    /** The size of one 256 dp tile on this screen. */
    double tileSize() {
        return 256 * getResources().getDisplayMetrics().density;
    }

    private double worldSize() {
        return tileSize() * Math.pow(2, map.getCameraPosition().zoom);
    }

    /**
     * There is no wrapping across the 180th meridian. With the camera at longitude 179, a point at
     * -179 gives worldX 0.0028 against 0.9972, so it lands almost a whole world-width left of
     * centre. The real map repeats the world sideways and draws that point 2 degrees to the right.
     */
    private PointF toScreen(LatLng point) {
        CameraPosition camera = map.getCameraPosition();
        double world = worldSize();
        return new PointF((float) ((worldX(point.longitude) - worldX(camera.target.longitude)) * world + getWidth() / 2.0),
                (float) ((worldY(point.latitude) - worldY(camera.target.latitude)) * world + getHeight() / 2.0));
    }

    private LatLng touchedPoint() {
        CameraPosition camera = map.getCameraPosition();
        if (touchX < 0) {
            return camera.target;
        }
        double world = worldSize();
        double x = worldX(camera.target.longitude) + (touchX - getWidth() / 2.0) / world;
        double y = worldY(camera.target.latitude) + (touchY - getHeight() / 2.0) / world;
        touchX = -1;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360.0 - 180.0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    /** Brings the views in line with the map after any change. */
    void refresh() {
        setBackgroundColor(MAP_TYPE_COLORS[map.getMapType()]);
        myLocationButton.setVisibility(map.isMyLocationEnabled() && map.getUiSettings().isMyLocationButtonEnabled() ? VISIBLE : GONE);
        myLocationDot.setVisibility(map.isMyLocationEnabled() && myLocation != null ? VISIBLE : GONE);
        map.markers.removeIf(Marker::isRemoved);
        for (Marker marker : new ArrayList<>(markerViews.keySet())) {
            if (marker.isRemoved()) {
                removeView(markerViews.remove(marker));
            }
        }
        Marker shown = null;
        for (Marker marker : map.markers) {
            ImageView view = markerViews.get(marker);
            if (view == null) {
                view = new ImageView(getContext());
                view.setOnClickListener(v -> onMarkerTap(marker));
                view.setOnLongClickListener(v -> onMarkerLongPress(marker));
                markerViews.put(marker, view);
                addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            if (view.getTag() != marker.getIcon() || view.getDrawable() == null) {
                BitmapDescriptor icon = marker.getIcon();
                // A marker without an icon is drawn as a red dot, not as the real map's default
                // pin.
                view.setImageDrawable(icon != null ? icon.toDrawable(getContext()) : shape(GradientDrawable.OVAL, 0xFFEA4335));
                view.setTag(icon);
            }
            view.setContentDescription(marker.getTitle());
            view.setVisibility(marker.isVisible() ? VISIBLE : GONE);
            if (shown == null && marker.isInfoWindowShown()) {
                shown = marker;
            }
        }
        showInfoWindow(shown);
        requestLayout();
        invalidate();
    }

    private void onMarkerTap(Marker marker) {
        if (map.onMarkerClickListener != null && map.onMarkerClickListener.onMarkerClick(marker)) {
            return;
        }
        if (marker.getTitle() != null || map.infoWindowAdapter != null) {
            if (infoWindowMarker != null && infoWindowMarker != marker) {
                infoWindowMarker.hideInfoWindow();
            }
            marker.showInfoWindow();
        }
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), map.getCameraPosition().zoom));
    }

    private boolean onMarkerLongPress(Marker marker) {
        if (!marker.isDraggable() || map.onMarkerDragListener == null) {
            return false;
        }
        // The real map calls onMarkerDrag for each step of the drag and moves the marker; here
        // onMarkerDrag is never called.
        map.onMarkerDragListener.onMarkerDragStart(marker);
        map.onMarkerDragListener.onMarkerDragEnd(marker);
        return true;
    }

    private void showInfoWindow(Marker marker) {
        if (marker == infoWindowMarker) {
            return;
        }
        if (infoWindow != null) {
            removeView(infoWindow);
            infoWindow = null;
        }
        infoWindowMarker = marker;
        if (marker == null) {
            return;
        }
        // Whatever view is shown is added as a live child, so buttons inside it take their own
        // taps here. The real map draws the info window as an image, and only the whole window is
        // clickable.
        View window = map.infoWindowAdapter != null ? map.infoWindowAdapter.getInfoWindow(marker) : null;
        if (window == null) {
            View contents = map.infoWindowAdapter != null ? map.infoWindowAdapter.getInfoContents(marker) : null;
            if (contents == null) {
                TextView text = new TextView(getContext());
                text.setTextColor(Color.BLACK);
                text.setText(marker.getSnippet() == null ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
                contents = text;
            }
            if (contents.getParent() instanceof ViewGroup) {
                // an adapter may hand the same view for every marker, as the real map only draws it
                ((ViewGroup) contents.getParent()).removeView(contents);
            }
            FrameLayout frame = new FrameLayout(getContext());
            frame.setBackgroundColor(Color.WHITE);
            frame.setPadding(dp(8), dp(8), dp(8), dp(8));
            frame.addView(contents);
            window = frame;
        }
        window.setOnClickListener(v -> {
            if (map.onInfoWindowClickListener != null) {
                map.onInfoWindowClickListener.onInfoWindowClick(marker);
            }
        });
        infoWindow = window;
        addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (Map.Entry<Marker, ImageView> entry : markerViews.entrySet()) {
            View view = entry.getValue();
            PointF point = toScreen(entry.getKey().getPosition());
            // Markers are always centred horizontally here, whatever the u of their anchor, while
            // the real map honours it.
            int x = Math.round(point.x - view.getMeasuredWidth() / 2f);
            int y = Math.round(point.y - view.getMeasuredHeight() * entry.getKey().getAnchorV());
            view.layout(x, y, x + view.getMeasuredWidth(), y + view.getMeasuredHeight());
        }
        if (infoWindow != null && markerViews.containsKey(infoWindowMarker)) {
            View marker = markerViews.get(infoWindowMarker);
            int x = (marker.getLeft() + marker.getRight() - infoWindow.getMeasuredWidth()) / 2;
            int y = marker.getTop() - infoWindow.getMeasuredHeight();
            infoWindow.layout(x, y, x + infoWindow.getMeasuredWidth(), marker.getTop());
        }
        if (myLocation != null) {
            PointF point = toScreen(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()));
            int half = myLocationDot.getMeasuredWidth() / 2;
            myLocationDot.layout(Math.round(point.x) - half, Math.round(point.y) - half,
                    Math.round(point.x) + half, Math.round(point.y) + half);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        map.polylines.removeIf(Polyline::isRemoved);
        // Draws polygons, then circles, then polylines, whatever their z-index, and markers, being
        // child views, lie above them all; the real map orders overlays by z-index.
        for (Polygon polygon : map.polygons) {
            Path path = path(polygon.getOptions().getPoints());
            path.close();
            fill(canvas, path, polygon.getOptions().getFillColor());
            // Every polygon is drawn, with no visibility check, and its outline is always 1 dp
            // wide; the real map hides invisible polygons and uses the options' stroke width.
            stroke(canvas, path, polygon.getOptions().getStrokeColor(), dp(1));
        }
        for (Circle circle : map.circles) {
            if (circle.isVisible()) {
                PointF center = toScreen(circle.getCenter());
                double metersPerWorld = EARTH_CIRCUMFERENCE_M * Math.cos(Math.toRadians(circle.getCenter().latitude));
                Path path = new Path();
                // The circle is always round on screen, scaled at the centre's latitude. The real
                // map projects the circle from the globe, so large circles far from the equator
                // look stretched there.
                path.addCircle(center.x, center.y, (float) (circle.getRadius() / metersPerWorld * worldSize()), Path.Direction.CW);
                fill(canvas, path, circle.getOptions().getFillColor());
                stroke(canvas, path, circle.getOptions().getStrokeColor(), circle.getOptions().getStrokeWidth());
            }
        }
        for (Polyline polyline : map.polylines) {
            if (polyline.isVisible()) {
                stroke(canvas, path(polyline.getPoints()), polyline.getColor(), polyline.getWidth());
            }
        }
    }

    private Path path(List<LatLng> points) {
        Path path = new Path();
        for (LatLng point : points) {
            PointF p = toScreen(point);
            if (path.isEmpty()) {
                path.moveTo(p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
        }
        return path;
    }

    private void fill(Canvas canvas, Path path, int color) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }

    private void stroke(Canvas canvas, Path path, int color, float width) {
        paint.setStyle(Paint.Style.STROKE);
        // Every line gets square caps, so its ends run half the width past the last point; the
        // real map's default is a butt cap that stops at the point.
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setStrokeWidth(width);
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }

    /** The my-location layer, fed by the fused location stand-in while it is on. */
    @SuppressLint("MissingPermission")
    void followMyLocation(boolean enabled) {
        FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(getContext());
        if (myLocationCallback != null) {
            client.removeLocationUpdates(myLocationCallback);
            myLocationCallback = null;
        }
        if (enabled) {
            myLocationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult result) {
                    myLocation = result.getLastLocation();
                    refresh();
                }
            };
            client.requestLocationUpdates(new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 1000).build(), myLocationCallback, null);
        }
        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (myLocationCallback != null) {
            LocationServices.getFusedLocationProviderClient(getContext()).removeLocationUpdates(myLocationCallback);
            myLocationCallback = null;
        }
        super.onDetachedFromWindow();
    }

    private GradientDrawable shape(int shape, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        drawable.setColor(color);
        drawable.setStroke(dp(2), Color.WHITE);
        drawable.setSize(dp(18), dp(18));
        return drawable;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
