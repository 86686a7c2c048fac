/*
 * Holds one workflow definition: its number, version, name, raw definition string, flags for GPS,
 * navigation and offline mode, an options map, plus a task list and a global script held on the
 * object. The offline flag is derived from the options by setOptions, or set directly by
 * setOffline. compareTo orders workflows by navigation flag and then by name, and toString returns
 * the name. isSerializationTwo inspects the first and last characters of the definition string,
 * and getKeyForCache joins number, name and version into one key.
 */
package com.alteren.osmobile.model;

import com.daltaren.database.EntitiePersistable;
import com.daltaren.database.annotation.IgnoreColumn;
import com.daltaren.database.annotation.PrimaryKey;
import com.daltaren.database.annotation.SaveAsBytes;
import com.alteren.osmobile.kernel.WorkflowLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Represents a workflow stored on the database
 *
 */
public class Workflow implements EntitiePersistable, Comparable<Workflow> {
    /**
     * setOptions marks the workflow offline whenever options contains this key, regardless of the
     * value mapped to it.
     */
    public static final String WORKFLOW_OFFLINE = "model_offline";
    /**
     * isSerializationTwo compares the first and last characters of workflowString against these
     * four bracket characters.
     */
    private static final char CLOSED_BRACKETS_ONE = ']';
    private static final char CLOSED_BRACKETS_TWO = '}';
    private static final char OPEN_BRACKETS_ONE = '[';
    private static final char OPEN_BRACKETS_TWO = '{';

    @PrimaryKey(autoIncrement = true)
    private Long id;
    private int number;
    private int version;
    private String workflowString;
    private String name;
    private boolean useGps;
    private boolean offline;
    private boolean navigation;
    @SaveAsBytes
    private HashMap<String, String> options = new HashMap<>();

    @IgnoreColumn
    private List<Task> tasks = new ArrayList<>();
    private static final long serialVersionUID = 3909498860713915590L;
    @IgnoreColumn
    private WorkflowLoader.GlobalScript globalScript;
    private String oldMobileScript;

    /**
     * Creates a new Workflow
     */
    public Workflow() {
    }

    /**
     * Constructor
     * @param number The unique numeration for the workflow
     * @param version The version of the workflow
     * @param workflowString The whole XML string
     * @param name The name of the workflow
     * @param useGps Flag to determine if transitions require GPS coordinates
     * @param navigation Flag to determine if navigation capabilities are enabled
     * @param options Workflow options that follow the NoSQL logic where there are no rigid tables
     */
    public Workflow(int number, int version, String workflowString,
            String name, boolean useGps, boolean navigation, HashMap<String, String> options) {
        this.number = number;
        this.version = version;
        this.workflowString = workflowString;
        this.name = name;
        this.useGps = useGps;
        this.navigation = navigation;
        // Assigns options directly without deriving offline, so a workflow built here reports
        // isOffline false even when options holds model_offline, until setOptions or setOffline is
        // called.
        this.options = options;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public final boolean isNavigation() {
        return navigation;
    }

    public void setNavigation(boolean navigation) {
        this.navigation = navigation;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getWorkflowString() {
        return workflowString;
    }

    public void setWorkflowString(String workflowString) {
        this.workflowString = workflowString;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public boolean isUseGps() {
        return useGps;
    }

    public void setUseGps(boolean useGps) {
        this.useGps = useGps;
    }

    public HashMap<String, String> getOptions() {
        return options;
    }

    public void setOptions(HashMap<String, String> options) {
        this.options = options;
        // Only the presence of the key matters, so model_offline mapped to "false" still sets
        // offline to true. The options argument must not be null, because containsKey is called on
        // it.
        this.offline = options.containsKey(WORKFLOW_OFFLINE);
    }

    public boolean isOffline() {
        return offline;
    }

    public void setOffline(boolean offline) {
        // Overwrites whatever setOptions derived, and the later of the two calls decides the
        // value.
        this.offline = offline;
    }

    public boolean isOldScriptNull() {
        return this.oldMobileScript == null;
    }

    public List<Task> getTasks() {
        // Replaces a null list with an empty one, so callers can add tasks without a null check.
        if (tasks == null) {
            tasks = new ArrayList<>();
        }
        return tasks;
    }

    public void setTasks(List<Task> tasks) {
        this.tasks = tasks;
    }

    public void setGlobalScript(WorkflowLoader.GlobalScript globalScript) {
        this.globalScript = globalScript;
    }

    public WorkflowLoader.GlobalScript getGlobalScript() {
        return globalScript;
    }

    public String getOldMobileScript() {
        return oldMobileScript;
    }

    public void setOldMobileScript(String oldMobileScript) {
        this.oldMobileScript = oldMobileScript;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public int compareTo(Workflow o) {
        // Boolean.compare puts workflows without navigation first, and names then compare through
        // upper case. For example, (false, "beta") precedes (true, "alpha"), and "alpha" precedes
        // "Beta".
        int value = Boolean.compare(this.isNavigation(), o.isNavigation());
        if (value != 0) {
            return value;
        } else {
            return this.getName().toUpperCase().compareTo(o.getName().toUpperCase());
        }
    }

    public boolean isSerializationTwo() {

        // Requires a non-empty workflowString, because charAt(0) throws on "".
        String data = this.getWorkflowString();
        char header = data.charAt(0);
        char tail = data.charAt(data.length() - 1);
        // The opening and closing characters are checked independently, so "{...}", "[...]" and
        // also "[...}" return true, while "<xml/>" returns false.
        return ((header == OPEN_BRACKETS_ONE)|| (header == OPEN_BRACKETS_TWO)) &&
                ((tail == CLOSED_BRACKETS_ONE) || (tail == CLOSED_BRACKETS_TWO));
    }

    public String getKeyForCache() {
        // Adding an int to a String concatenates, so number 12, name "Flow" and version 3 give
        // "12Flow3", with no separator between the parts.
        return this.number + this.name + this.version;
    }
}
