/*
 * Persistable workflow instance. taskNumber alone decides equals and hashCode, and the task also
 * holds its current step, status flags and a string variable map. That map carries the title,
 * address, location, sort, priority and due-date values read by the other methods.
 * createOfflineTask builds a device-side task whose variables come from a MobileTask. Menu
 * navigation goes through currentRoute and usedRoutes: setKeyCurrentRoute extends the key and
 * restores the routes stored for it, addRouteCurrentRoute records a chosen route under that key,
 * and isUsed checks either one. Display text, sort order, priority and the due-date semaphore are
 * all computed from the variables on demand.
 */
package com.alteren.osmobile.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.daltaren.database.EntitiePersistable;
import com.daltaren.database.annotation.IgnoreColumn;
import com.daltaren.database.annotation.PrimaryKey;
import com.daltaren.database.annotation.SaveAsBytes;
import com.alteren.osmobile.kernel.WorkflowLoader;
import com.alteren.osmobile.kernel.WorkflowRuntime;
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils;
import com.alteren.osmobile.util.TextUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Class that represents a task.
 */
public class Task implements Comparable<Task>, EntitiePersistable {

    public static final String WAITING_A_RESPONSE = "Waiting";
    public static final int INSTANCE_MENU_ID = 1;
    /**
     * isInstanceFinished tests for this step value; isActive treats it, like any negative step, as
     * inactive.
     */
    public static final int END_OF_INSTANCE = -1;
    public static final int STATUS_OK = 0;
    public static final int STATUS_WAITING = 1;
    /**
     * Ends each entry in a routes string and joins segments of a route key; see setKeyCurrentRoute
     * and addRouteCurrentRoute.
     */
    public static final String ROUTES_SEPARATOR = "þ";
    /**
     * retrievePriority returns this when no usable order is set, so an explicit order equal to
     * this value looks the same as none.
     */
    public static final int NO_PRIORITY = 9999999;
    public static final int STATUS_SHARED = 2;
    private static final String TRUE = "true";
    /**
     * getStringInMapComma puts this prefix before non-empty address parts.
     */
    private static final String COMMA = " , ";

    /**
     * Reserved fields
     */
    private static final String DUE_DATE = "due_date";
    private static final String DEADLINE = "deadline";
    /**
     * Format of the due_date variable read by getSemaphore.
     */
    private static final String PATTERN = "dd/MM/yyyy HH:mm";
    private static final String REQUIRED_TASK = "required_task";
    private static final String CRITICAL_TASK = "critical_task";
    /**
     * The value of this variable names a second key that isWaitingResponse checks.
     */
    private static final String OFFLINE_TASK_NUMBER = "os_mobile_id_var";



    public enum Semaphore {
        RED,
        YELLOW,
        GREEN
    }

    /**
     * Serial version ID to serialize.
     */
    private static final long serialVersionUID = -1544068536924521882L;

    /**
     * The Task ID.
     */
    @PrimaryKey(autoIncrement = true)
    private Long id = 0L;

    /**
     * The workflow's instance ID.
     */
    private int taskNumber = 0;
    /**
     * The workflow's actual Step.
     */
    private int actualStepNumber = 0;
    /**
     * Indicates if this workflow instance is locked (in use).
     */
    private boolean locked = false;
    /**
     * Indicates if this workflow instance is canceled.
     */
    private boolean canceled = false;
    /**
     * Indicates if this task is a unique task.
     */
    private boolean uniqueTask = false;
    /**
     * The date that this task was read.
     */
    private long readDate = 0;
    /**
     * The date that this task was enabled.
     */
    private long enabledDate = 0;
    /**
     * Variable Values.
     */
    @SaveAsBytes
    private HashMap<String, String> variableMap = new HashMap<String, String>();
    /**
     * Workflow Runtime
     */
    @IgnoreColumn
    private WorkflowRuntime workflowRuntime = null;
    /**
     * Workflow number that owns this instance.
     */
    private int workflowNumber;

    /**
     * Kept apart from os_location_var_latitude in the variable map; nothing here keeps the two in
     * step.
     */
    private String latitude;

    private String longitude;

    private boolean ableToQueryByLocation = true;

    /**
     * Name of workflow
     */
    private String workflowName;

    /**
     * Indicates if this task was created on the device.
     */
    private boolean mobileId = false;

    private boolean marked = false;

    private boolean shared = false;

    /**
     * The task's status (ok, waiting or shared). By default this attribute is STATUS_OK.
     */
    private int status = STATUS_OK;

    /**
     * The used routes to create a unique key.
     */
    @SaveAsBytes
    private HashMap<String, String> usedRoutes = new HashMap<String, String>();

    /**
     * The current route
     */
    @SaveAsBytes
    private MenuRoute currentRoute = new MenuRoute("", "");

    /**
     * Leaves enabledDate at 0, unlike the other constructors.
     */
    public Task() {

    }

    /**
     * Values the MobileTask does not supply are stored as empty strings, and null getter results
     * also become empty strings. Latitude and longitude go through String.valueOf so that
     * getLatitudeFromHashmap can parse them back. Client additional fields are added last, so a
     * field named like a reserved key replaces that key's value. The client must be non-null.
     */
    private static HashMap<String, String> configureVariableMap(MobileTask task){
        HashMap<String, String> map = new HashMap<>();

        map.put("os_title_var", task.toString());
        map.put("os_number_var", "");
        map.put("os_type_name_var", "");
        map.put("os_customer_code_var", task.getClient().getCode());
        map.put("os_customer_contact_email_var", getStringOrEmptyValue(task.getEmailClient()));
        map.put("os_customer_group_var", getStringOrEmptyValue(task.getGroupClient()));
        map.put("os_customer_category_var", getStringOrEmptyValue(task.getCategoryClient()));
        map.put("os_customer_lat_long_var", getStringOrEmptyValue(task.getLatLongClient()));
        map.put("os_observation_var", getStringOrEmptyValue(task.getObservation()));
        map.put("os_sort_field_var", "");
        map.put("os_finish_date", "");
        map.put("os_address_var", getStringOrEmptyValue(task.getAddress()));
        map.put("os_address_number_var", "");
        map.put("os_address_compl_var", "");
        map.put("os_address_city_var", getStringOrEmptyValue(task.getCity()));
        map.put("os_address_district_var",getStringOrEmptyValue(task.getNeighborhood()));
        map.put("os_address_uf_var", "");
        map.put("os_user_name_var", getStringOrEmptyValue(task.getUserLogin()));
        map.put("os_location_var_latitude", String.valueOf(task.getLatitude()));
        map.put("os_location_var_longitude", String.valueOf(task.getLongitude()));

        for (AdditionalField field : task.getClient().getAdditionalFields()){
            map.put(field.getName(), field.getValue());
        }

        return map;
    }

    @JsonIgnore
    private static String getStringOrEmptyValue(String value) {
        return value == null ? "" : value;
    }

    /**
     * Sets enabledDate to the current time; the given variable map is kept by reference.
     */
    public Task(int taskNumber, int actualStepNumber, boolean locked, boolean canceled, boolean uniqueTask,
                long readDate, HashMap<String, String> variableMap, int workflowNumber, int status) {
        super();
        this.taskNumber = taskNumber;
        this.actualStepNumber = actualStepNumber;
        this.locked = locked;
        this.canceled = canceled;
        this.uniqueTask = uniqueTask;
        this.readDate = readDate;
        this.enabledDate = System.currentTimeMillis();
        this.variableMap = variableMap;
        this.workflowNumber = workflowNumber;
        this.status = status;
    }

    /**
     * Same as the shorter constructor, plus the device-created flag and the workflow name.
     */
    public Task(int taskNumber, int actualStepNumber, boolean locked, boolean canceled, boolean uniqueTask,
                long readDate, HashMap<String, String> variableMap, int workflowNumber, int status, boolean mobileId, String workflowName) {

        this.taskNumber = taskNumber;
        this.actualStepNumber = actualStepNumber;
        this.locked = locked;
        this.canceled = canceled;
        this.uniqueTask = uniqueTask;
        this.readDate = readDate;
        this.enabledDate = System.currentTimeMillis();
        this.variableMap = variableMap;
        this.workflowNumber = workflowNumber;
        this.status = status;
        this.mobileId = mobileId;
        this.workflowName = workflowName;
    }

    /**
     * The task number comes from generateUniqueNumber, a readDate of -1 keeps isRead false, and
     * mobileId is true. The starting step is negative, so isActive returns false.
     */
    public static Task createOfflineTask(MobileTask mobileTask){
        return new Task(Task.generateUniqueNumber(), -20, false, false, false,
                -1L, configureVariableMap(mobileTask), mobileTask.getWorkflowNumber(), Task.STATUS_OK, true,
                mobileTask.getWorkflowName());
    }

    public boolean isAbleToQueryByLocation() {
        return ableToQueryByLocation;
    }

    public void setAbleToQueryByLocation(boolean ableToQueryByLocation) {
        this.ableToQueryByLocation = ableToQueryByLocation;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getTaskNumber() {
        return taskNumber;
    }

    public void setTaskNumber(int taskNumber) {
        this.taskNumber = taskNumber;
    }

    public int getActualStepNumber() {
        return actualStepNumber;
    }

    public void setActualStepNumber(int actualStepNumber) {
        this.actualStepNumber = actualStepNumber;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public boolean isAtWaitingStatus(){
        return status == Task.STATUS_WAITING;
    }

    public boolean isAtSharedStatus(){
        return status == Task.STATUS_SHARED;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public boolean isUniqueTask() {
        return uniqueTask;
    }

    public void setUniqueTask(boolean uniqueTask) {
        this.uniqueTask = uniqueTask;
    }

    public long getReadDate() {
        return readDate;
    }

    public void setReadDate(long readDate) {
        this.readDate = readDate;
    }

    public long getEnabledDate() {
        return enabledDate;
    }

    public void setEnabledDate(long enabledDate) {
        this.enabledDate = enabledDate;
    }

    public HashMap<String, String> getVariableMap() {
        return variableMap;
    }

    public void setVariableMap(HashMap<String, String> variableMap) {
        this.variableMap = variableMap;
    }

    /**
     * Any negative step, including END_OF_INSTANCE, counts as inactive.
     */
    public boolean isActive() {
        return actualStepNumber > -1;
    }

    public WorkflowRuntime getWorkflowRuntime() {
        return workflowRuntime;
    }

    public void setWorkflowRuntime(WorkflowRuntime workflowRuntime) {
        this.workflowRuntime = workflowRuntime;
    }

    /**
     * Returns null for names that are not in the map.
     */
    public String getVariableValue(String variableName) {
        return variableMap.get(variableName);
    }

    public void setVariable(String variableName, String variableValue) {
        variableMap.put(variableName, variableValue);
    }

    @JsonIgnore
    public boolean isShowDetail() {
        // True only when the observation variable holds non-blank text.
        String value = getVariableValue("os_observation_var");
        return value != null && value.trim().length() != 0;
    }

    public int getWorkflowNumber() {
        return workflowNumber;
    }

    public void setWorkflowNumber(int workflowNumber) {
        this.workflowNumber = workflowNumber;
    }

    public HashMap<String, String> getUsedRoutes() {
        return usedRoutes;
    }

    public void setUsedRoutes(HashMap<String, String> usedRoutes) {
        this.usedRoutes = usedRoutes;
    }

    /**
     * Creates a number from the current time in seconds.
     */
    public static int generateUniqueNumber() {
        // Seconds since the epoch cast to int; two calls within the same second return the same
        // number.
        return (int) (new Date().getTime() / 1000L);
    }

    public MenuRoute getCurrentRoute() {
        return currentRoute;
    }

    @JsonIgnore
    public boolean isUsed(String nameRoute, boolean isRouteVariableKey) {
        // nameRoute is expected in name|value form. With isRouteVariableKey, usedRoutes is
        // searched for the key setKeyCurrentRoute would build: current key "a|1" and nameRoute
        // "b|2" look up "a|1" + separator + "b|2". Otherwise the current routes string is searched
        // for nameRoute followed by the separator, which is the form addRouteCurrentRoute appends.
        if (isRouteVariableKey) {
            String key = getCurrentRoute().getKey().isEmpty() ? "" : getCurrentRoute().getKey() + ROUTES_SEPARATOR;
            return usedRoutes.containsKey(key + nameRoute);
        } else {
            return getCurrentRoute().getRoutes().contains(nameRoute + ROUTES_SEPARATOR);
        }
    }

    public void setCurrentRoute(MenuRoute currentRoute) {
        this.currentRoute = currentRoute;
    }

    @JsonIgnore
    public void clearCurrentRoute() {
        // Replaces the route object and leaves usedRoutes untouched, so recorded routes survive.
        setCurrentRoute(new MenuRoute("", ""));
    }

    /**
     * Add the route name and route value to the current route.
     *
     * @param routeName - the route name
     * @param routeValue - the route value
     */
    @JsonIgnore
    public void setKeyCurrentRoute(String routeName, String routeValue) {
        // Example: key "" with (x, 1) becomes "x|1"; then (y, 2) gives "x|1" + separator + "y|2".
        String key = getCurrentRoute().getKey();
        key = key.length() > 0 ? key + ROUTES_SEPARATOR : key;
        getCurrentRoute().setKey(key + routeName + "|" + routeValue);

        // Restores the routes recorded earlier under the extended key, or starts from an empty
        // string.
        String routes = usedRoutes.containsKey(getCurrentRoute().getKey()) ?
                usedRoutes.get(getCurrentRoute().getKey()) : "";
        getCurrentRoute().setRoutes(routes);
    }

    /**
     * Add a route to the current routes.
     *
     * @param routeName - the route name
     * @param routeValue - the route value
     */
    @JsonIgnore
    public void addRouteCurrentRoute(String routeName, String routeValue) {
        // Example: with key "x|1", adding (y, 2) makes the routes "y|2" + separator and stores
        // them under "x|1".
        String route = routeName + "|" + routeValue + ROUTES_SEPARATOR;
        String routes = getCurrentRoute().getRoutes();
        // A pair already present is not appended twice; the map entry is written in both cases, so
        // it always matches the current key's routes.
        if (!routes.contains(route)) {
            routes = routes + route;
            getCurrentRoute().setRoutes(routes);
        }
        usedRoutes.put(getCurrentRoute().getKey(), getCurrentRoute().getRoutes());
    }

    /**
     * True when the task is neither unique nor locked.
     */
    public boolean isNotVirtualAndLocked() {
        return !uniqueTask && !locked;
    }

    public boolean isRead() {
        // A readDate of 0 or -1 means unread.
        return getReadDate() > 0;
    }

    @JsonIgnore
    public String getTitle() {
        return this.getVariableValue("os_title_var");
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getWorkflowName() {
        return workflowName;
    }

    public void setWorkflowName(String workflowName) {
        this.workflowName = workflowName;
    }

    public boolean isMobileId() {
        return mobileId;
    }

    public void setMobileId(boolean mobileId) {
        this.mobileId = mobileId;
    }

    public boolean isMarked() {
        return marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public boolean isShared(){
        return shared;
    }

    public void setShared(boolean shared){
        this.shared = shared;
    }

    /**
     * Sets key and routes directly, without reading usedRoutes.
     */
    public void setCurrentRoutes(String currentKey, String currentRoutes) {
        getCurrentRoute().setKey(currentKey);
        getCurrentRoute().setRoutes(currentRoutes);
    }

    @JsonIgnore
    private String getStringInMapComma(String index) {
        return getStringInMap(index, true);
    }

    @JsonIgnore
    private String getStringInMap(String index) {
        return getStringInMap(index, false);
    }

    @JsonIgnore
    private String getStringInMap(String index, boolean isComma) {
        // A missing key gives an empty string. With isComma, a non-empty value is prefixed with
        // COMMA, so empty parts add nothing.
        HashMap<String, String> map = getVariableMap();
        String value = "";
        if (map.containsKey(index)) {
            value = map.get(index);
            if (value.length() > 0 && isComma) {
                value = COMMA + value;
            }
        }

        return value;
    }

    @JsonIgnore
    public String getAddress(boolean isIgnoreComplement) {
        // Returns an empty string when os_address_var is absent. The complement is appended only
        // when isIgnoreComplement is true. Example: address "Main", number "10", empty district,
        // city "Town" and empty state give "Main , 10 , Town".
        String address = "";

        if (getVariableMap().containsKey("os_address_var")) {
            StringBuilder sb = new StringBuilder();

            sb.append(getStringInMap("os_address_var"));
            sb.append(getStringInMapComma("os_address_number_var"));

            if (isIgnoreComplement) {
                sb.append(getStringInMapComma("os_address_compl_var"));
            }

            sb.append(getStringInMapComma("os_address_district_var")).append(getStringInMapComma("os_address_city_var"))
                    .append(getStringInMapComma("os_address_uf_var"));

            address = sb.toString();
        }

        return address;
    }

    @JsonIgnore
    public double getLatitudeFromHashmap() {
        // Throws NumberFormatException for non-numeric text and NullPointerException when the
        // variable is absent; the same holds for longitude.
        return Double.parseDouble(getVariableMap().get("os_location_var_latitude"));
    }

    @JsonIgnore
    public double getLongitudeFromHashmap() {
        return Double.parseDouble(getVariableMap().get("os_location_var_longitude"));
    }

    @JsonIgnore
    public boolean isInstanceFinished() {
        return actualStepNumber == END_OF_INSTANCE;
    }

    @JsonIgnore
    public boolean isTaskFinishedOrWaitingStatus() {
        return isInstanceFinished() || status == Task.STATUS_WAITING;
    }

    /**
     * Parses the scheduled date, given in the format dd/MM/yyyy HH:mm.
     *
     * @return the scheduled date in milliseconds
     * @throws ParseException if the date can not be parsed
     */
    @JsonIgnore
    public long getScheduledDate() throws ParseException {
        String format = "dd/MM/yyyy HH:mm";

        String dateString = getVariableValue("os_scheduled_date_var");

        // SimpleDateFormat uses the default locale and time zone; unparseable text raises
        // ParseException.
        SimpleDateFormat localDateFormat = new SimpleDateFormat(format);

        Date date = localDateFormat.parse(dateString);

        return date.getTime();
    }

    public boolean isWaitingResponse() {
        // True when some variable is keyed by this task's number, or by the non-empty value of
        // os_mobile_id_var.
        String instance = variableMap.get(OFFLINE_TASK_NUMBER);

        if (variableMap.containsKey(String.valueOf(taskNumber))) {
            return true;
        } else if (instance != null && !instance.isEmpty()) {
            return variableMap.containsKey(instance);
        } else {
            return false;
        }
    }

    public String createDescriptionCompleteFormat() {
        return getTitle();
    }

    public String createDescription(Boolean html) {
        // Splits the title on " - ". With html, the first piece is formatted as regular HTML text
        // and the rest as small HTML text, then the whole string passes through
        // TextUtil.getHtmlData. Without html, the pieces are joined with nothing between them.
        // When a runtime is attached, the workflow name is appended; the result is then prefixed
        // with the workflow name and " - ". A null title throws here, and toString and
        // toStringPlainText catch that.
        String title = getTitle();

        //format title according to unique separator to create a good format
        String[] texts = title.split(" - ");

        StringBuilder builder = new StringBuilder();

        if (html) {
            builder.append(TextUtil.createRegularHtmlTextWithSpace(texts[0]));
        } else {
            builder.append(texts[0]);
        }

        if (texts.length > 1) {
            for (int i = 1; i <= texts.length - 1; i++) {
                if (html) {
                    builder.append(TextUtil.createSmallHtmlTextWithSpace(texts[i]));
                } else {
                    builder.append(texts[i]);
                }
            }
        }

        String textRetrieved = builder.toString();

        if (html) {
            textRetrieved = TextUtil.getHtmlData(builder.toString()).toString();
        }

        if (workflowRuntime != null) {
            textRetrieved += " " + retrieveWorkflowName();
        }

        String description = workflowName + " - " + textRetrieved;

        return description;
    }

    @Override
    public int compareTo(Task another) {
        // Waiting tasks get prefix 00_ and others 99_, so waiting tasks sort first, then by
        // os_sort_field_var ignoring case. Example: waiting "b" gives "00_b" and non-waiting "a"
        // gives "99_a", so the waiting task comes first.
        String me = retrieveSortField();
        String other = another.retrieveSortField();

        return me.compareToIgnoreCase(other);
    }

    @Override
    public String toString() {
        String task = getTitle();
        // On any exception the error is reported and the raw title, which may be null, is
        // returned.
        try {
            return createDescription(true);
        } catch (Exception e) {
            FirebaseCrashlyticsUtils.saveException(e);
            return task;
        }
    }

    public String toStringPlainText() {
        String task = getTitle();
        try {
            return createDescription(false);
        } catch (Exception e) {
            FirebaseCrashlyticsUtils.saveException(e);
            return task;
        }
    }

    public String retrieveWorkflowName() {
        return workflowName;
    }

    @JsonIgnore
    public WorkflowLoader.GlobalScript getGlobalScript() {
        // Requires a runtime to have been set; without one, this call chain throws.
        return getWorkflowRuntime().getWorkflow().getGlobalScript();
    }

    /**
     * Retrieves the priority that the task have (if it is a route task)
     *
     * @return int If a priority was defined, return this priority. Otherwise
     * return NO_PRIORITY
     */
    public int retrievePriority() {
        // Example: "3" gives 3; empty or absent gives NO_PRIORITY; "x" is reported and gives
        // NO_PRIORITY.
        String route = variableMap.get("os_route_order_var");
        int retrieved = NO_PRIORITY;
        if (route != null && !route.isEmpty()) {
            try {
                retrieved = Integer.parseInt(route);
            } catch (NumberFormatException nfe) {
                FirebaseCrashlyticsUtils.saveException(nfe);
            }
        }
        return retrieved;
    }

    private String retrieveSortField() {
        String initial = "";
        if (isWaitingResponse()) {
            initial = "00_";
        } else {
            initial = "99_";
        }
        String sortField = variableMap.get("os_sort_field_var");
        //Add sortfield to initial
        if (sortField != null) {
            return initial + sortField;
        } else {
            return initial;
        }
    }

    public boolean hasPriority() {
        int priority = retrievePriority();

        return priority != NO_PRIORITY;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Task task = (Task) o;

        // Identity rests on taskNumber alone, matching hashCode; all other fields are ignored.
        if (taskNumber != task.taskNumber) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return taskNumber;
    }

    public boolean isRequiredTask() {
        return isTask(Task.REQUIRED_TASK);
    }

    public boolean isCriticalTask() {
        return isTask(Task.CRITICAL_TASK);
    }

    private boolean isTask(String fieldName) {
        // Matches only the exact, case-sensitive text "true"; a missing key or a null value yields
        // false.
        try {
            if (variableMap.containsKey(fieldName)) {
                String required = variableMap.get(fieldName);
                return required.equals(Task.TRUE);
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    public Semaphore getSemaphore() {
        // GREEN unless due_date is set. A due date already past gives RED; otherwise YELLOW when
        // the whole hours left are fewer than the deadline. Example: due in 5 h 30 min with
        // deadline 6 gives 5 < 6, so YELLOW. A due date that fails to parse falls back to GREEN.
        Semaphore semaphore = Semaphore.GREEN;
        if (existsDueDate()) {
            try {
                DateTimeFormatter dtf = DateTimeFormat.forPattern(PATTERN);
                DateTime now = new DateTime();
                DateTime dueDate = dtf.parseDateTime(getDueDate());
                Duration duration = new Duration(now, dueDate);

                if (now.isAfter(dueDate)) {
                    return Semaphore.RED;
                } else if (duration.getStandardHours() < getDeadline()) {
                    return Semaphore.YELLOW;
                }
            } catch (Exception e) {
                semaphore = Semaphore.GREEN;
            }
        }

        return semaphore;
    }

    private boolean existsDueDate() {
        return variableMap.containsKey(DUE_DATE);
    }

    private String getDueDate() {
        return variableMap.get(DUE_DATE);
    }

    private int getDeadline() {
        // An absent or non-numeric deadline gives 0, which never yields YELLOW, because the hours
        // left are never negative at that point.
        try {
            return Integer.parseInt(variableMap.get(DEADLINE));
        } catch (Exception ex) {
            return 0;
        }
    }


}
