/*
 * Holds the system-wide settings that arrive as JSON, mapped through the @JsonProperty names, and
 * are stored as a persistable entity with an auto-increment id. Several getters do not return the
 * raw field: photoEncoding falls back to a default when null, the sync interval has a floor, and
 * the GPS open-task range is forced back into a fixed band. equals and hashCode compare setting
 * values and leave out id, taskListName and applicationTitle, so a stored copy and a freshly
 * parsed copy with the same settings are equal.
 */
package com.alteren.osmobile.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.daltaren.database.EntitiePersistable;
import com.daltaren.database.annotation.PrimaryKey;

import java.util.Objects;

/**
 * Classe que representa os parametros gerais do sistema
 */
public class Parameter implements EntitiePersistable {
    public static final int CONTINUOUS = 2;

    /**
     * storageType value meaning storage is off; isUseStorage tests against it.
     */
    private static final int NOT_RUN = 0;
    /**
     * Floor applied by getSyncInterval and also the field's starting value.
     */
    private static final int MIN_TIME_SYNC = 5;
    /**
     * Width:height text returned when photoEncoding is null; also the field's initial value, so
     * JSON without PhotoEncoding keeps it.
     */
    private static final String DEFAULT_ENCODING = "800:600";
    /**
     * The accepted band for gpsOpenTaskRange is 50 to 1000 inclusive; anything outside it is
     * replaced by 300 when the getter is read.
     */
    private static final float GPS_OPEN_TASK_MINIMUM = 50.f;
    private static final float GPS_OPEN_TASK_MAXIMUM = 1000.f;
    private static final float GPS_OPEN_TASK_DEFAULT = 300.f;

    @PrimaryKey(autoIncrement = true)
    private Long id;

    @JsonProperty("ServiceRequestListText")
    private String taskListName;

    @JsonProperty("ApplicationTitle")
    private String applicationTitle;

    @JsonProperty("Version")
    private int version;

    @JsonProperty("PhotoEncoding")
    private String photoEncoding = DEFAULT_ENCODING;

    @JsonProperty("GpsCaptureInterval")
    private int gpsCaptureInterval;

    /**
     * Field initializers here, on photoEncoding and on requiredFinishAutoCheck only survive JSON
     * parsing when the property is absent; a present value, even one below the floor, overwrites
     * them, and the getters do the correcting.
     */
    @JsonProperty("SyncTime")
    private long syncInterval = MIN_TIME_SYNC;

    @JsonProperty("AutoSync")
    private boolean automaticSync;

    @JsonProperty("ActivateSyncAfterServiceRequestIsCompleted")
    private boolean executeSyncAfterTask;

    @JsonProperty("useGPS")
    private boolean useGPS;

    @JsonProperty("SynchronizeOnlyServiceRequestIsCompleted")
    private boolean sendCompletedTaskTransitions;

    @JsonProperty("SoundQuality")
    private int soundType;

    @JsonProperty("MaxTransitionsToSend")
    private int maxTransitionsToSend;

    @JsonProperty("GpsOpenTask")
    private boolean gpsOpenTask;

    @JsonProperty("ShowOfflineTaskDetail")
    private boolean showOfflineTaskDetail;

    @JsonProperty("StorageConfiguration")
    private String storageConfiguration;

    @JsonProperty("StorageType")
    private int storageType;

    @JsonProperty("StorageSettingsId")
    private int storageSettingsId;

    @JsonProperty("RequiredFinishAutoCheck")
    private boolean requiredFinishAutoCheck = true;

    /**
     * Left at 0.0 when GpsOpenTaskRange is missing from the JSON, which getGpsOpenTaskRange turns
     * into 300.
     */
    @JsonProperty("GpsOpenTaskRange")
    private float gpsOpenTaskRange;

    public int getStorageSettingsId() {
        return storageSettingsId;
    }

    public void setStorageSettingsId(int storageSettingsId) {
        this.storageSettingsId = storageSettingsId;
    }

    public String getStorageConfiguration() {
        return storageConfiguration;
    }

    public void setStorageConfiguration(String storageConfiguration) {
        this.storageConfiguration = storageConfiguration;
    }

    public int getStorageType() {
        return storageType;
    }

    public void setStorageType(int storageType) {
        this.storageType = storageType;
    }

    /**
     * Any storageType other than 0 counts as in use, negative values included.
     */
    public boolean isUseStorage() {
        return storageType != NOT_RUN;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTaskListName() {
        return taskListName;
    }

    public void setTaskListName(String taskListName) {
        this.taskListName = taskListName;
    }

    public String getApplicationTitle() {
        return applicationTitle;
    }

    public void setApplicationTitle(String applicationTitle) {
        this.applicationTitle = applicationTitle;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Covers an explicit JSON null or setPhotoEncoding(null), which the field initializer alone
     * cannot.
     */
    public String getPhotoEncoding() {
        if (photoEncoding == null) {
            return DEFAULT_ENCODING;
        }
        return photoEncoding;
    }

    public void setPhotoEncoding(String photoEncoding) {
        this.photoEncoding = photoEncoding;
    }

    public int getGpsCaptureInterval() {
        return gpsCaptureInterval;
    }

    public void setGpsCaptureInterval(int gpsCaptureInterval) {
        this.gpsCaptureInterval = gpsCaptureInterval;
    }

    /**
     * Returns the larger of the stored value and 5: stored 3 or 0 gives 5, stored 5 gives 5,
     * stored 10 gives 10. The field keeps the raw value, and that raw value is what equals and
     * toString see.
     */
    public long getSyncInterval() {
        return syncInterval > MIN_TIME_SYNC ? syncInterval : MIN_TIME_SYNC;
    }

    public void setSyncInterval(long syncInterval) {
        this.syncInterval = syncInterval;
    }

    public boolean isAutomaticSync() {
        return automaticSync;
    }

    public void setAutomaticSync(boolean automaticSync) {
        this.automaticSync = automaticSync;
    }

    public boolean isExecuteSyncAfterTask() {
        return executeSyncAfterTask;
    }

    public void setExecuteSyncAfterTask(boolean executeSyncAfterTask) {
        this.executeSyncAfterTask = executeSyncAfterTask;
    }

    public boolean isUseGPS() {
        return syncInterval != NOT_RUN && useGPS;
    }

    public void setUseGPS(boolean useGPS) {
        this.useGPS = useGPS;
    }

    public boolean isSendCompletedTaskTransitions() {
        return sendCompletedTaskTransitions;
    }

    public void setSendCompletedTaskTransitions(boolean sendCompletedTaskTransitions) {
        this.sendCompletedTaskTransitions = sendCompletedTaskTransitions;
    }

    public int getSoundType() {
        return soundType;
    }

    public void setSoundType(int soundType) {
        this.soundType = soundType;
    }

    public int getMaxTransitionsToSend() {
        return maxTransitionsToSend;
    }

    public void setMaxTransitionsToSend(int maxTransitionsToSend) {
        this.maxTransitionsToSend = maxTransitionsToSend;
    }

    public boolean isGpsOpenTask() {
        return gpsOpenTask;
    }

    public void setGpsOpenTask(boolean gpsOpenTask) {
        this.gpsOpenTask = gpsOpenTask;
    }

    public boolean isShowOfflineTaskDetail() {
        return showOfflineTaskDetail;
    }

    public void setShowOfflineTaskDetail(boolean showOfflineTaskDetail) {
        this.showOfflineTaskDetail = showOfflineTaskDetail;
    }

    public boolean isRequiredFinishAutoCheck() {
        return requiredFinishAutoCheck;
    }

    public void setRequiredFinishAutoCheck(boolean requiredFinishAutoCheck) {
        this.requiredFinishAutoCheck = requiredFinishAutoCheck;
    }

    /**
     * Writes back to the field: a stored 0 or 1200 becomes 300 on the first call and stays 300,
     * while 50 and 1000 pass because both bounds are inclusive. NaN fails both comparisons and is
     * returned unchanged. Since equals reads the field, calling this getter can change whether two
     * instances compare equal.
     */
    public float getGpsOpenTaskRange() {
        if (gpsOpenTaskRange < GPS_OPEN_TASK_MINIMUM || gpsOpenTaskRange > GPS_OPEN_TASK_MAXIMUM) {
            gpsOpenTaskRange = GPS_OPEN_TASK_DEFAULT;
        }
        return gpsOpenTaskRange;
    }

    public void setGpsOpenTaskRange(float gpsOpenTaskRange) {
        this.gpsOpenTaskRange = gpsOpenTaskRange;
    }

    @Override
    public String toString() {
        // Prints raw fields, not getter results, so a null photoEncoding or a sync interval below
        // 5 shows as stored; version is wrapped in quotes although it is an int.
        return "Parameter{" +
                "id=" + id +
                ", taskListName='" + taskListName + '\'' +
                ", applicationTitle='" + applicationTitle + '\'' +
                ", version='" + version + '\'' +
                ", photoEncoding='" + photoEncoding + '\'' +
                ", gpsCaptureInterval=" + gpsCaptureInterval +
                ", syncInterval=" + syncInterval +
                ", automaticSync=" + automaticSync +
                ", executeSyncAfterTask=" + executeSyncAfterTask +
                ", useGPS=" + useGPS +
                ", sendCompletedTaskTransitions=" + sendCompletedTaskTransitions +
                ", soundType=" + soundType +
                ", maxTransitionsToSend=" + maxTransitionsToSend +
                ", gpsOpenTask=" + gpsOpenTask +
                ", showOfflineTaskDetail=" + showOfflineTaskDetail +
                ", storageConfiguration='" + storageConfiguration + '\'' +
                ", storageType=" + storageType +
                ", storageSettingsId=" + storageSettingsId +
                ", requiredFinishAutoCheck=" + requiredFinishAutoCheck +
                ", gpsOpenTaskRange=" + gpsOpenTaskRange +
                '}';
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) {
            return false;
        } else {
            Parameter that = (Parameter) object;
            // Compares raw fields, with == for primitives and Objects.equals for the two strings,
            // which treats two nulls as equal.
            return gpsCaptureInterval == that.gpsCaptureInterval &&
                    syncInterval == that.syncInterval &&
                    automaticSync == that.automaticSync &&
                    executeSyncAfterTask == that.executeSyncAfterTask &&
                    useGPS == that.useGPS &&
                    sendCompletedTaskTransitions == that.sendCompletedTaskTransitions &&
                    soundType == that.soundType &&
                    maxTransitionsToSend == that.maxTransitionsToSend &&
                    gpsOpenTask == that.gpsOpenTask &&
                    showOfflineTaskDetail == that.showOfflineTaskDetail &&
                    version == that.version &&
                    Objects.equals(photoEncoding, that.photoEncoding) &&
                    storageSettingsId == that.storageSettingsId &&
                    Objects.equals(storageConfiguration, that.storageConfiguration) &&
                    storageType == that.storageType &&
                    requiredFinishAutoCheck == that.requiredFinishAutoCheck &&
                    gpsOpenTaskRange == that.gpsOpenTaskRange;
        }
    }

    @Override
    public int hashCode() {
        // Mixes only a subset of the fields equals compares, each step multiplying by 31, with
        // booleans as 1231 or 1237 like Boolean.hashCode. Equal objects therefore always hash
        // alike, while objects that differ only in, say, storageType collide.
        int result = 1;
        result = 31 * result + version;
        result = 31 * result + (photoEncoding == null ? 0 : photoEncoding.hashCode());
        result = 31 * result + gpsCaptureInterval;
        result = 31 * result + soundType;
        result = 31 * result + (automaticSync ? 1231 : 1237);
        result = 31 * result + (executeSyncAfterTask ? 1231 : 1237);
        result = 31 * result + maxTransitionsToSend;
        result = 31 * result + (useGPS ? 1231 : 1237);
        result = 31 * result + (sendCompletedTaskTransitions ? 1231 : 1237);
        result = 31 * result + (gpsOpenTask ? 1231 : 1237);
        return result;
    }
}
