/*
 * Holds one transition record: task and step numbers, dates, a description, a variables map, an
 * information map, a type code, an authentication code and optional photo bytes. Instances are
 * filled through the constructor or setters, carry persistence annotations for storage, and are
 * turned into a fixed-order binary message by serialize. serialize writes the fields in a set
 * sequence and then releases the photo bytes, so hasPhotoData can change after a call. The two
 * maps differ in null handling: variables is guarded in its getter and setters, while informations
 * is stored and filled as given.
 */
package com.alteren.osmobile.model;

import com.daltaren.database.EntitiePersistable;
import com.daltaren.database.annotation.PrimaryKey;
import com.daltaren.database.annotation.SaveAsBytes;
import com.alteren.osmobile.communication.OSSerializable;
import com.alteren.osmobile.util.PersistenceUtil;
import com.alteren.osmobile.util.SerializationUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Bean that represent the transition message
 *
 */
public class Transition implements EntitiePersistable, Comparable<Transition>, OSSerializable {

    /**
     * Serves as the default description and as the substitute for null in verifyNullString.
     */
    private static final String EMPTY_STRING = "";
    /**
     * isExecutedTransition compares typeTransition with the literal 1, which is the same value as
     * this constant.
     */
    public static final int EXECUTED_TRANSITION = 1;
    public static final int INSTANCE_SEEN_TRANSITION = 2;
    public static final int TRANSITION_VALUE = 7;
    public static final int MOBILE_SCRIPT_ID_BYTECODE_DECLARATION = 10001;
    public static final int MOBILE_SCRIPT_ID_EXECUTION_POINT = 10002;
    /**
     * isSeenTransition matches taskDescription against this text and does not look at
     * typeTransition.
     */
    public static final String INSTANCE_SEEN = "InstanceSeen";
    public static final String CANCEL_READ = "CancelRead";
    public static final int CANCELED_READ_TRANSITION = 6;

    private static final long serialVersionUID = -5876511227562947119L;
    /**
     * Starts at 0 rather than null, so compareTo and serialize, which unboxes it through
     * writeLong, work on an instance that has not been stored yet.
     */
    @PrimaryKey(autoIncrement = true)
    private Long id = 0L;
    private int taskNumber = 0;
    private int stepNumber = 0;
    private int nextStepNumber = 0;
    private String taskDescription = EMPTY_STRING;
    private long enableDate = 0;
    private long finishDate = 0;
    @SaveAsBytes
    private Map<String, String> variables = new HashMap<>();
    @SaveAsBytes
    private Map<String, String> informations = new HashMap<>();
    private int typeTransition = 0;
    /**
     * The no-argument constructor leaves this at 0, and the full constructor fills it from
     * PersistenceUtil.createAuthenticationCode().
     */
    private long authenticateCode = 0;
    private byte[] photoData;
    /**
     * This flag is set separately from photoData, and hasPhotoData returns true only when the flag
     * is set and bytes are present.
     */
    private boolean photo;

    /**
     * Constructor
     */
    public Transition() {
    }

    /**
     * Instances a new Transition
     * @param taskNumber The instance number
     * @param stepNumber The current activity number
     * @param nextStepNumber The next activity number
     * @param taskDescription The transition description
     * @param enableDate The date for the transition happened
     * @param finishDate The date for the activity finished
     * @param typeTransition The type transition
     */
    public Transition(int taskNumber, int stepNumber, int nextStepNumber,
            String taskDescription, long enableDate, long finishDate, int typeTransition) {
        this.taskNumber = taskNumber;
        this.stepNumber = stepNumber;
        this.nextStepNumber = nextStepNumber;
        this.taskDescription = taskDescription;
        this.enableDate = enableDate;
        this.finishDate = finishDate;
        this.typeTransition = typeTransition;
        this.authenticateCode = PersistenceUtil.createAuthenticationCode();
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

    public final void setTaskNumber(int taskNumber) {
        this.taskNumber = taskNumber;
    }

    public int getStepNumber() {
        return stepNumber;
    }

    public void setStepNumber(int stepNumber) {
        this.stepNumber = stepNumber;
    }

    public String getTaskDescription() {
        return taskDescription;
    }

    public void setTaskDescription(String taskDescription) {
        this.taskDescription = taskDescription;
    }

    public int getNextStepNumber() {
        return nextStepNumber;
    }

    public void setNextStepNumber(int nextStepNumber) {
        this.nextStepNumber = nextStepNumber;
    }

    public long getEnableDate() {
        return enableDate;
    }

    public void setEnableDate(long enableDate) {
        this.enableDate = enableDate;
    }

    public long getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(long finishDate) {
        this.finishDate = finishDate;
    }

    public Map<String, String> getVariables() {
        // Replaces a null field with an empty map, so callers and serialize never get null from
        // here.
        if (variables == null) {
            variables = new HashMap<>();
        }
        return variables;
    }

    public void setVariables(Map<String, String> variables) {
        // A null argument is replaced by a fresh empty HashMap rather than stored.
        this.variables = Objects.requireNonNullElseGet(variables, HashMap::new);
    }

    public void setVariable(String key, String value) {
        // A null key or value is stored as the empty string, so setVariable(null, "x") maps "" to
        // "x". This writes to the field directly rather than going through getVariables.
        this.variables.put(verifyNullString(key), verifyNullString(value));
    }

    public Map<String, String> getInformations() {
        return informations;
    }

    public void setInformation(Map<String, String> informations) {
        // Stores the map exactly as given, without the null replacement that setVariables applies.
        this.informations = informations;
    }

    public void putInformation(String key, String value) {
        // Null keys and values pass through unchanged, so addInformation stores whatever
        // Task.getVariableValue returns.
        this.informations.put(key, value);
    }

    public String getInformation(String key) {
        return this.informations.get(key);
    }

    public int getTypeTransition() {
        return typeTransition;
    }

    public void setTypeTransition(int typeTransition) {
        this.typeTransition = typeTransition;
    }

    public long getAuthenticateCode() {
        return authenticateCode;
    }

    public void setAuthenticateCode(long authenticateCode) {
        this.authenticateCode = authenticateCode;
    }

    public byte[] getPhotoData() {
        return photoData;
    }

    public void setPhotoData(byte[] photoData) {
        this.photoData = photoData;
    }

    public void setPhoto(boolean photo) {
        this.photo = photo;
    }

    public boolean hasPhoto() {
        return photo;
    }

    public boolean hasPhotoData() {
        return photo && photoData != null;
    }

    public boolean isSeenTransition() {
        return getTaskDescription() != null && getTaskDescription().equals(INSTANCE_SEEN);
    }

    public boolean isExecutedTransition() {
        return typeTransition == 1;
    }

    /**
     * Verify if the value is null and returns an empty string "" if null
     *
     * @param value a string
     * @return a non null string
     */
    private String verifyNullString(String value) {
        return (value == null) ? EMPTY_STRING : value;
    }

    public void addInformation(Task task) {
        // Copies three task variables and the workflow version into informations under fixed keys,
        // replacing any earlier values for those keys. For example, a version of 3 is stored as
        // the string "3".
        putInformation("os_customer_code_var", task.getVariableValue("os_customer_code_var"));
        putInformation("os_type_code_var", task.getVariableValue("os_type_code_var"));
        putInformation("os_office_code_var", task.getVariableValue("os_office_code_var"));
        putInformation("workflow_version",
                       String.valueOf(task.getWorkflowRuntime().getWorkflow().getVersion()));
    }

    @Override
    public byte[] serialize() throws IOException {
        // Both streams are closed by try-with-resources, and the byte array is taken inside the
        // block before they close.
        try (ByteArrayOutputStream out = new ByteArrayOutputStream();
             DataOutputStream outStream = new DataOutputStream(out)) {

            // The write order below defines the byte layout: taskNumber, stepNumber, description,
            // enableDate, finishDate, variables, nextStepNumber, id, typeTransition,
            // authenticateCode, then the photo size and bytes. Reordering these calls or changing
            // a type changes every offset that follows.
            outStream.writeInt(taskNumber);    //int 4 bytes
            outStream.writeInt(stepNumber);    //int 4 bytes
            // writeUTF emits a 2-byte length followed by modified UTF-8, so the description "ab"
            // takes 4 bytes.
            outStream.writeUTF(taskDescription);    //String
            outStream.writeLong(enableDate);    //long 8 bytes
            outStream.writeLong(finishDate);    //long 8 bytes
            // The map bytes are appended as produced by SerializationUtil.serializeHashMap, and no
            // length prefix is added here.
            outStream.write(SerializationUtil.serializeHashMap(getVariables()));
            outStream.writeInt(nextStepNumber);    //int 4 bytes
            // Writes the unboxed id as 8 bytes, so a transition that has not been stored yet
            // writes 0.
            outStream.writeLong(id);
            outStream.writeInt(typeTransition);
            outStream.writeLong(authenticateCode);
            // The photo goes out as a 4-byte size followed by the bytes, so 1000 bytes of data
            // take 1004 bytes. An empty array and missing data both produce a size of 0.
            if (photoData != null) {
                int size = photoData.length;
                outStream.writeInt(size);    //Send the size of the photo
                if (size > 0) {
                    outStream.write(photoData);    //Send the photo data
                }
                //Once the Photo data was add to the stream it is set to null for
                //garbage collector
                photoData = null;
                // Because photoData has just been cleared, a second serialize call writes a size
                // of 0, and hasPhotoData returns false afterwards.
                System.gc();
            } else {
                outStream.writeInt(0);
            }

            return out.toByteArray();
        }
    }

    @Override
    public int compareTo(Transition o) {
        // Orders by id in ascending order through Long.compareTo, so id 3 sorts before id 10.
        return id.compareTo(o.id);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // Includes only the id, task and step numbers, description, dates and variables, leaving
        // out nextStepNumber, the type, informations and the photo.
        String data = Transition.class.getName() + "[ " + "Record Id:" +
                getId() + ", " + "InstanceNumber: "
                + getTaskNumber() + ", " +
                "ActivityNumber:" + getStepNumber() + ", " +
                "TaskDescription:" + taskDescription + ", " +
                "EnableDate:" + enableDate + ", " +
                "FinishDate:" + finishDate + ", Vars :"
                + variables.toString() + "]";
        return data;
    }
}
