/*
 * Runs a location-triggered step that decides arrival from GPS fixes against a target point or
 * polygon. The target comes from a task variable holding "lat,lng" or "/"-separated points, or
 * else from the task's own coordinates. Loading it also sets usePolygon, which the later distance
 * calls read. Fixes recorded during the step are kept in order. On execution they are summarised
 * into JSON holding an encoded polyline, the first and last timestamps and an average speed, which
 * is stored in the step's variable.
 */
package com.alteren.osmobile.kernel.steps;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;
import com.alteren.osmobile.communication.basics.DataSerializer;
import com.alteren.osmobile.kernel.BasicStep;
import com.alteren.osmobile.kernel.Constants;
import com.alteren.osmobile.ui.screens.DistanceStepActivity;
import com.alteren.osmobile.ui.screens.DistanceStepWithoutDisplayingMapActivity;
import com.alteren.osmobile.ui.screens.ProximityStepActivity;
import com.alteren.osmobile.ui.screens.ProximityStepWithoutDisplayingMapActivity;
import com.alteren.osmobile.util.DistanceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class AutoCheckStep extends BasicStep {

    /**
     * Three points are the fewest that can enclose an area, so target lists at least this long are
     * treated as a polygon.
     */
    private static final int MINIMUM_OF_LOCATIONS = 3;
    /**
     * Passed to String.split, which treats it as a regular expression; "/" has no special meaning
     * there, so it splits literally.
     */
    private static final String TARGET_REGEX = "/";
    private Settings settings;
    /**
     * Set only by getTargetLocation on the variable-target path and read by
     * calculateDistanceNeeded, so the target must be loaded before distances are computed.
     */
    private boolean usePolygon = false;
    /**
     * Fixes in arrival order; generateTransitionValue uses only the first and last entries for
     * time and distance, but every entry for the polyline.
     */
    private List<LatitudeLongitude> locationsHistoric = new ArrayList<>();

    public static final String STARTFOREGROUND_ACTION = "com.alteren.osmobile.foregroundservice.action.startforeground";
    public static final String STOPFOREGROUND_ACTION = "com.alteren.osmobile.foregroundservice.action.stopforeground";
    public static final String ACTION_RESP = "com.alteren.osmobile.intent.action.MESSAGE_PROCESSED";
    public static final String FINISH_ACTIVITY_PARAM = "finishActivity";
    public static final String LOCATION_PARAM = "locationParam";

    public AutoCheckStep(int order, HashMap<String, Integer> process, String data) {
        super(order, Constants.AUTO_CHECK_STEP, process);
        settings = DataSerializer.getInstance().toObject(data, Settings.class);
    }

    public Settings getSettings() {
        return settings;
    }

    public boolean isUsePolygon() {
        return usePolygon;
    }

    public void setUsePolygon(boolean usePolygon) {
        this.usePolygon = usePolygon;
    }

    @Override
    public String getTitle() {
        return settings.getTitle();
    }

    @Override
    public String getVariable() {
        return settings.getVariable();
    }

    @Override
    public boolean isGenerateTransition() {
        return settings.isGenerateTransition();
    }

    @Override
    public Class<? extends Activity> getStepView() {
        // Mode APPROXIMATE selects the proximity screens; any other mode value, including
        // DISTANCE, falls through to the distance screens. showInMap then chooses the map or
        // no-map variant.
        if(settings.getMode() == Settings.APPROXIMATE) {
            return createProximityActivity(settings);
        } else {
            return createDistanceActivity(settings);
        }
    }

    private Class<? extends Activity> createProximityActivity(Settings settings) {
        if (settings.isShowInMap()) {
            return ProximityStepActivity.class;
        } else {
            return ProximityStepWithoutDisplayingMapActivity.class;
        }
    }

    private Class<? extends Activity> createDistanceActivity(Settings settings) {
        if (settings.isShowInMap()) {
            return DistanceStepActivity.class;
        } else {
            return DistanceStepWithoutDisplayingMapActivity.class;
        }
    }

    @Override
    public String getScript() {
        return settings.getScript();
    }

    public double getDistanceInMetersToTrigger() {
        return settings.getDistanceInMetersToTrigger();
    }

    /**
     * Get the target location
     * @return List of LatitudeLongitude; if it has at least {@link #MINIMUM_OF_LOCATIONS} points {@link #setUsePolygon} will be true
     * @throws TargetNotAvailableException
     */
    public List<LatitudeLongitude> getTargetLocation() throws TargetNotAvailableException {
        String target = settings.getTarget();
        List<LatitudeLongitude> listTarget = new ArrayList<>();

        // When the configured target is null or not a task variable, the task's own latitude and
        // longitude become a single-point target, and usePolygon keeps whatever value it already
        // had.
        if(!isValidTarget(target)) {
            listTarget.add(retrieveTaskTarget());

            return listTarget;

        } else {

            listTarget.addAll(retrieveTargets(target));

            // Example: the value "a/b/c" yields three points, so usePolygon becomes true; a single
            // "lat,lng" value yields one point and sets it to false.
            setUsePolygon(listTarget.size() >= MINIMUM_OF_LOCATIONS);

            return listTarget;
        }
    }

    /**
     * A target counts as valid only if it names a key present in the task's variable map; the
     * variable's value is not checked here.
     */
    private boolean isValidTarget(String target) {
        HashMap<String, String> variableMap = getTask().getVariableMap();
        return target != null && variableMap.containsKey(target);
    }

    /**
     * Any parse failure is wrapped in TargetNotAvailableException carrying the variable name. This
     * includes a missing separator, a non-numeric coordinate or a value with fewer than two parts,
     * as well as the exception thrown for two points.
     */
    private List<LatitudeLongitude> retrieveTargets(String target) throws TargetNotAvailableException {
        try {
            String targetFromTask = getTask().getVariableValue(target);
            List<String> targets = Arrays.asList(targetFromTask.split(TARGET_REGEX));
            List<String[]> latLong = new ArrayList<>();

            // One "/"-separated part is a single point and three or more form a polygon. Exactly
            // two parts are rejected, because they are neither a point nor an area.
            if(targets.size() == 1) {
                latLong.add(getLatLong(targets.get(0)));
            } else if(targets.size() > 2) {
                latLong.addAll(getPolygonLatLong(targets));
            } else {
                throw new TargetNotAvailableException(target);
            }

            return createLatLongObjectList(latLong);

        } catch (Exception e) {
            throw new TargetNotAvailableException(target);
        }
    }

    /**
     * Parses the task's own coordinate strings; a null or non-numeric value ends as a
     * TargetNotAvailableException with a null target.
     */
    private LatitudeLongitude retrieveTaskTarget() throws TargetNotAvailableException {
        try {
            String latitude = getTask().getLatitude();
            String longitude = getTask().getLongitude();

            return new LatitudeLongitude(Double.parseDouble(latitude), Double.parseDouble(longitude));
        } catch(Exception e) {
            e.printStackTrace();
            throw new TargetNotAvailableException();
        }
    }

    /**
     * Splits the input String into latitude and longitude, in the positions 0 and 1 respectively
     */
    private String[] getLatLong(String location) throws Exception {
        return splitInLoc(location, ",", ";");
    }

    private List<String[]> getPolygonLatLong(List<String> locations) throws Exception {
        List<String[]> locs = new ArrayList<>();

        for (String location : locations) {
            locs.add(splitInLoc(location, ",", ";"));
        }

        return locs;
    }

    /**
     * Each pair is read as latitude at index 0 and longitude at index 1. Example: "-23.5,-46.6"
     * split on "," gives latitude -23.5 and longitude -46.6.
     */
    private List<LatitudeLongitude> createLatLongObjectList(List<String[]> locations) {
        List<LatitudeLongitude> latitudeLongitudes = new ArrayList<>();

        for (String[] location : locations) {
            double latitude = Double.parseDouble(location[0]);
            double longitude = Double.parseDouble(location[1]);

            latitudeLongitudes.add(new LatitudeLongitude(latitude, longitude));
        }

        return latitudeLongitudes;
    }

    /**
     * Splits on the first separator in the given order that occurs in the text, so "1,2;3" is
     * split on "," alone. If no separator is present, an exception is thrown.
     */
    private static String[] splitInLoc(String loc, String ... opts) throws Exception {
        for (String opt : opts) {
            if (loc.contains(opt)) {
                return loc.split(opt);
            }
        }

        throw new Exception("Invalid Location as text = "+ loc);
    }

    public int getMode() {
        return settings.getMode();
    }

    public float getMaxAccuracyAllowed() {
        return settings.getMaxAccuracyAllowed();
    }

    /**
     * In APPROXIMATE mode arrival means being within the trigger distance; in any other mode it
     * means being at least that far away. Example: with a 50 m trigger and a 30 m distance,
     * APPROXIMATE gives true and DISTANCE gives false.
     */
    public boolean hasArrived(double distance) {
        if (getMode() == Settings.APPROXIMATE) {
            return distance <= getDistanceInMetersToTrigger();
        } else {
            return distance >= getDistanceInMetersToTrigger();
        }
    }

    public boolean hasArrived(List<Location> targets, Location location) {
        boolean repoOfDistance = DistanceUtils.stepIsArrived(location,targets);
        // The helper's result is used as-is for APPROXIMATE and inverted for every other mode,
        // matching the reversed meaning of the single-distance overload.
        if (getMode() == Settings.APPROXIMATE) {
            return repoOfDistance;
        } else {
            return !repoOfDistance;
        }
    }

    /**
     * Left empty so this step leaves the floating action button as it is.
     */
    @Override
    protected void disableFab(Context context) {
    }

    /**
     * Stores the serialized route summary, or an empty string when no fix was saved, under the
     * configured variable.
     */
    @Override
    public void executeCurrentStep(Context context) {
        String value = generateTransitionValue();

        processInstance(settings.getVariable(), value, context);
    }

    /**
     * Copies the fix's coordinates and timestamp into a new LatitudeLongitude before recording it
     * in the history.
     */
    public void saveCurrentLocation(Location location) {
        LatitudeLongitude currentLocation = new LatitudeLongitude();
        currentLocation.setLat(location.getLatitude());
        currentLocation.setLng(location.getLongitude());
        currentLocation.setTime(location.getTime());

        if (!this.locationsHistoric.contains(currentLocation)) {
            this.locationsHistoric.add(currentLocation);
        } else {
            int indexCurrentLocation = this.locationsHistoric.indexOf(currentLocation);
            this.locationsHistoric.set(indexCurrentLocation, currentLocation);
        }

    }

    public String generateTransitionValue() {
        // With no recorded fixes there is nothing to summarise, and the empty string is stored
        // instead of JSON.
        if (locationsHistoric.isEmpty()) {
            return "";
        }

        LatitudeLongitude initialPosition = locationsHistoric.get(0);
        LatitudeLongitude finalPosition = locationsHistoric.get(locationsHistoric.size() - 1);

        // The distance is a straight line between the first and last fixes, not the length of the
        // travelled path.
        double distanceTotalFromInitialToFinal = calculateDistanceTotal(initialPosition, finalPosition);
        Date initialDate = new Date(initialPosition.getTime());
        Date finalDate = new Date(finalPosition.getTime());
        double timeOfTheRout = calculateTimeOfTheRoute(initialDate, finalDate);
        // Kilometres divided by hours. Example: 3 km over 90 minutes is 3 / 1.5 = 2 km/h. With a
        // single fix, distance and time are both 0, and the double division gives NaN.
        double speedAverage = calculateSpeedAverage(distanceTotalFromInitialToFinal, timeOfTheRout);

        String locationsEncode = encodeLocations(locationsHistoric);

        AutoCheckData autoCheckData = new AutoCheckData(locationsEncode, initialDate, finalDate, speedAverage);

        return DataSerializer.getInstance().toJson(autoCheckData);

    }

    /**
     * Converts the points to map LatLng values and packs them into one polyline-encoded string
     * with PolyUtil, preserving their order.
     */
    public static String encodeLocations(List<LatitudeLongitude> locations) {
        List<LatLng> locationsEncode = new ArrayList<>();
        for (LatitudeLongitude currentLocation : locations) {
            locationsEncode.add(new LatLng(currentLocation.getLat(), currentLocation.getLng()));
        }
        return PolyUtil.encode(locationsEncode);
    }

    private double calculateDistanceTotal(LatitudeLongitude initialLocation, LatitudeLongitude finalLocation) {
        // The helper's metre result is divided by 1000 to give kilometres, the unit the speed
        // calculation expects.
        return calculateDistanceBetweenTwoPoints(initialLocation, finalLocation) / 1000;
    }

    private double calculateTimeOfTheRoute(Date initialDate, Date finalDate) {
        // Elapsed minutes converted to hours. Example: a 90-minute route gives 90 minutes, so
        // 1.5 hours.
        double hours = (finalDate.getTime() - initialDate.getTime()) / 60000.0;
        return hours / 60 ;
    }

    public double calculateDistanceNeeded(Location myLocation, List<Location> targets) {
        return calculateDistanceBetweenTwoPoints(targets, myLocation);
    }

    /**
     * Passes the current mode and usePolygon to DistanceUtils, so the result depends on
     * getTargetLocation having run first.
     */
    private double calculateDistanceBetweenTwoPoints(List<Location> target, Location myLocation) {
        return DistanceUtils.getDistanceInMeters(myLocation, target, this.getMode(), this.isUsePolygon());
    }

    private static double calculateDistanceBetweenTwoPoints(LatitudeLongitude initialLocation, LatitudeLongitude finalLocation) {
        return DistanceUtils.getDistanceInMeters(
                initialLocation.getLat(),
                initialLocation.getLng(),
                finalLocation.getLat(),
                finalLocation.getLng());
    }

    private double calculateSpeedAverage(double distance, double time) {
        return distance / time;
    }


    /**
     * Target type for the step's JSON data; the annotated fields are read from the differently
     * named JSON keys given in their annotations.
     */
    public static class Settings {

        private String title;
        private String variable;
        private String script;
        @JsonProperty("isShowinMap")
        private boolean showInMap;
        @JsonProperty("distanceinMeterTrigger")
        private double distanceInMetersToTrigger;
        @JsonProperty("target")
        private String target;
        @JsonProperty("type")
        private int mode;
        /**
         * Starts at 100 and keeps that value unless the step data supplies a "precision" value.
         */
        @JsonProperty("precision")
        private float maxAccuracyAllowed = 100f;
        private boolean generateTransition = true;

        /**
         * Values of mode, read from the JSON key "type"; only APPROXIMATE is tested explicitly,
         * and every other value behaves as DISTANCE.
         */
        public static final int APPROXIMATE = 1;
        public static final int DISTANCE = 2;

        public String getTitle() {
            return title;
        }

        public String getVariable() {
            return variable;
        }

        public String getScript() {
            return script;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVariable(String variable) {
            this.variable = variable;
        }

        public void setScript(String script) {
            this.script = script;
        }

        public boolean isShowInMap() {
            return showInMap;
        }

        public void setShowInMap(boolean showInMap) {
            this.showInMap = showInMap;
        }

        public double getDistanceInMetersToTrigger() {
            return distanceInMetersToTrigger;
        }

        public void setDistanceInMetersToTrigger(double distanceInMetersToTrigger) {
            this.distanceInMetersToTrigger = distanceInMetersToTrigger;
        }

        public String getTarget() {
            return target;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public float getMaxAccuracyAllowed() {
            return maxAccuracyAllowed;
        }

        public void setMaxAccuracyAllowed(float maxAccuracyAllowed) {
            this.maxAccuracyAllowed = maxAccuracyAllowed;
        }

        public boolean isGenerateTransition() {
            return generateTransition;
        }
    }


    /**
     * Plain coordinate holder. The two-argument constructor leaves time at 0, so only fixes
     * recorded through saveCurrentLocation carry a meaningful timestamp.
     */
    public static class LatitudeLongitude {
        private double lat;
        private double lng;
        private long time;

        public LatitudeLongitude(double lat, double lng) {
            this.lat = lat;
            this.lng = lng;
        }

        public LatitudeLongitude() {
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        @Override
        public String toString() {
            return "LatitudeLongitude{" +
                    "lat=" + lat +
                    ", lng=" + lng +
                    ", time=" + time +
                    '}';
        }
    }

    /**
     * target holds the task variable name that could not be parsed, or null when the task's own
     * coordinates failed.
     */
    public static class TargetNotAvailableException extends Exception {

        String target;

        public TargetNotAvailableException() {
            this.target = null;
        }

        public TargetNotAvailableException(String message) {
            this.target = message;
        }

        public String getTarget() {
            return target;
        }

    }

    /**
     * Payload serialized to JSON by generateTransitionValue; the no-argument constructor and
     * setters allow it to be built empty and filled field by field.
     */
    public static class AutoCheckData {
        private String locationsEncode;
        private Date initialDate;
        private Date finalDate;
        private double speedAverage;

        public AutoCheckData() {
        }

        public AutoCheckData(String locationsEncode, Date initialDate, Date finalDate, double speedAverage) {
            this.locationsEncode = locationsEncode;
            this.initialDate = initialDate;
            this.finalDate = finalDate;
            this.speedAverage = speedAverage;
        }

        public String getLocationsEncode() {
            return locationsEncode;
        }

        public void setLocationsEncode(String locationsEncode) {
            this.locationsEncode = locationsEncode;
        }

        public Date getInitialDate() {
            return initialDate;
        }

        public void setInitialDate(Date initialDate) {
            this.initialDate = initialDate;
        }

        public Date getFinalDate() {
            return finalDate;
        }

        public void setFinalDate(Date finalDate) {
            this.finalDate = finalDate;
        }

        public double getSpeedAverage() {
            return speedAverage;
        }

        public void setSpeedAverage(double speedAverage) {
            this.speedAverage = speedAverage;
        }

    }

    /**
     * Bundles a user fix, the target points and the computed distance so they can travel between
     * Android components as a Parcelable.
     */
    public static class ChangedLocation implements Parcelable {
        private Location userLocation;
        private List<Location> targetLocation;
        private double distance;
        public static final String PARAM_LOCATION = "changedLocation";

        public ChangedLocation(Location userLocation, List<Location> targetLocation, double distance) {
            this.userLocation = userLocation;
            this.targetLocation = targetLocation;
            this.distance = distance;
        }

        public ChangedLocation() {
        }

        public Location getUserLocation() {
            return userLocation;
        }

        public void setUserLocation(Location userLocation) {
            this.userLocation = userLocation;
        }

        public List<Location> getTargetLocation() {
            return targetLocation;
        }

        public void setTargetLocation(List<Location> targetLocation) {
            this.targetLocation = targetLocation;
        }

        public double getDistance() {
            return distance;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields are written in the order user location, target list, distance, and the Parcel
            // constructor must read them back in that same order.
            dest.writeParcelable(this.userLocation, flags);
            dest.writeList(this.targetLocation);
            dest.writeDouble(this.distance);
        }

        protected ChangedLocation(Parcel in) {
            this.userLocation = in.readParcelable(Location.class.getClassLoader());
            // Both reads use Location's class loader so the Parcelable Location entries can be
            // recreated.
            this.targetLocation = in.readArrayList(Location.class.getClassLoader());
            this.distance = in.readDouble();
        }

        public static final Parcelable.Creator<ChangedLocation> CREATOR = new Parcelable.Creator<ChangedLocation>() {
            @Override
            public ChangedLocation createFromParcel(Parcel source) {
                return new ChangedLocation(source);
            }

            @Override
            public ChangedLocation[] newArray(int size) {
                return new ChangedLocation[size];
            }
        };
    }


}
