/*
 * Runs the device's two-way sync with a web server over JSON HTTP requests, and serves login,
 * unlock and service calls through one shared instance. synchronize() is the entry point: it sends
 * outbound data, then pulls updates. Outbound data is device logs, offline instances, device
 * status, locations and transitions, with photos uploaded first. Updates are parameters,
 * workflows, tasks, shared tasks, resources and metadata, and each one is stored in a local
 * repository. Each step first checks a shared cancel flag and skips when it is set. A per-step
 * error resource id turns any failure into a message naming the step that failed. One static base
 * URL is refreshed from the stored authentication and used by every request.
 */
package com.alteren.osmobile.communication;

import android.content.Context;
import android.content.Intent;

import com.alteren.osmobile.ApplicationContext;
import com.alteren.osmobile.R;
import com.alteren.osmobile.communication.basics.DataSerializer;
import com.alteren.osmobile.communication.basics.HttpConnectionException;
import com.alteren.osmobile.communication.basics.WebServiceComun;
import com.alteren.osmobile.communication.requests.LoginRequest;
import com.alteren.osmobile.communication.requests.MobileInstanceRequest;
import com.alteren.osmobile.communication.requests.ModelRequest;
import com.alteren.osmobile.communication.requests.ParameterRequest;
import com.alteren.osmobile.communication.requests.PhoneStatusRequest;
import com.alteren.osmobile.communication.requests.ResourceInfoRequest;
import com.alteren.osmobile.communication.requests.ResourceJsonRequest;
import com.alteren.osmobile.communication.requests.ResourceRequest;
import com.alteren.osmobile.communication.requests.SendEnvelopeRequest;
import com.alteren.osmobile.communication.requests.ServiceRequest;
import com.alteren.osmobile.communication.requests.TaskInfoRequest;
import com.alteren.osmobile.communication.requests.TaskRequest;
import com.alteren.osmobile.communication.requests.UnlockRequest;
import com.alteren.osmobile.communication.storage.AzureStorageContainer;
import com.alteren.osmobile.communication.sync.ProcessListener;
import com.alteren.osmobile.communication.vo.UnlockObject;
import com.alteren.osmobile.kernel.ApplicationModel;
import com.alteren.osmobile.kernel.TaskManager;
import com.alteren.osmobile.kernel.WorkflowRuntimeCache;
import com.alteren.osmobile.model.Authentication;
import com.alteren.osmobile.model.Coordinate;
import com.alteren.osmobile.model.DeviceLogMessage;
import com.alteren.osmobile.model.Lbs;
import com.alteren.osmobile.model.MobileTask;
import com.alteren.osmobile.model.Parameter;
import com.alteren.osmobile.model.Resource;
import com.alteren.osmobile.model.StorageImage;
import com.alteren.osmobile.model.Task;
import com.alteren.osmobile.model.Transition;
import com.alteren.osmobile.model.Workflow;
import com.alteren.osmobile.persistence.AuthenticationRepository;
import com.alteren.osmobile.persistence.CoordinateRepository;
import com.alteren.osmobile.persistence.DeviceLogMessageDAO;
import com.alteren.osmobile.persistence.LbsRepository;
import com.alteren.osmobile.persistence.MobileTaskRepository;
import com.alteren.osmobile.persistence.ParameterRepository;
import com.alteren.osmobile.persistence.RepositoryFactory;
import com.alteren.osmobile.persistence.ResourceMetadataSchemaRepository;
import com.alteren.osmobile.persistence.ResourceRepository;
import com.alteren.osmobile.persistence.TaskRepository;
import com.alteren.osmobile.persistence.TransitionRepository;
import com.alteren.osmobile.persistence.WorkflowRepository;
import com.alteren.osmobile.service.PhoneStatus;
import com.alteren.osmobile.service.ServiceHelper;
import com.alteren.osmobile.util.LogHandler;
import com.alteren.osmobile.util.NotificationUtil;
import com.alteren.osmobile.util.ParameterNameFacade;
import com.alteren.osmobile.util.TaskSongsUtil;
import com.alteren.osmobile.util.taskcontrol.PrimeAndroidAppException;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicHeader;

/**
 * Extends WebServiceComun so that it can supply JSON headers, and adds a lazily created single
 * instance that holds the sync flags shared by all callers.
 */
public class DataTransferManager extends WebServiceComun {

    /**
     * Starting server root that every endpoint path below is appended to; getBaseUrl overwrites it
     * with any non-empty URL from an authentication, and the new value stays for later calls.
     */
    private static String baseURL = "http://203.0.113.10/DeviceIntegration.WebServer/";

    private static DataTransferManager instance;
    /**
     * True while synchronize() is running; a second visible run is rejected, and a second
     * invisible run returns without doing anything.
     */
    private volatile boolean synchronizationActive = false;
    /**
     * Set only while unlockAction is talking to the server; isAutomaticSynchronizationActive reads
     * it to tell a background sync from one running alongside an unlock.
     */
    private volatile boolean visibleSynchronizationActive = false;
    /**
     * String resource id describing the step now running; synchronize() turns it into the message
     * of the exception thrown when a step fails for a reason other than PrimeAndroidAppException.
     */
    private int errorSynchronization;
    /**
     * One-shot cancel flag: the first guarded step that sees it set skips its work and clears it,
     * so later steps run normally.
     */
    private volatile boolean synchronizationCanceled = false;

    private static final String LOGIN_URL = "Security/Login";
    private static final String TASK_INFO = "ServiceRequest/Get";
    private static final String RESOURCE_URL = "Resource/Get";
    private static final String MODEL_URL = "ServiceRequestType/Get";
    private static final String SEND_URL = "Movement/SaveData";
    private static final String TASK_OFFLINE = "Movement/ServiceRequestOffline";
    private static final String METADATA_SAVE_URL = "Metadata/SaveData/";
    private static final String DEVICE_LOG = "DeviceLog/logError";
    private static final String USER_DEVICE_STATUS = "Movement/UserDeviceStatus";
    private static final String UNLOCK_URL = "ServiceRequest/Unlock";
    private static final String SERVICE_URL = "Service/Call";

    private DataTransferManager() {
    }

    /**
     * Creates the instance on first call and returns the same object afterwards, so the flags and
     * the error id are shared by every caller.
     */
    public static DataTransferManager getInstance() {
        if (instance == null) {
            instance = new DataTransferManager();
            return instance;
        }
        return instance;
    }

    /**
     * Downloads the given task numbers through TaskRequest; sharedTask marks whether they are
     * shared tasks. The request, given the TaskManager, receives the server reply in sendData.
     */
    private void taskAction(Authentication authentication, int[] taskNumberArray, boolean sharedTask) throws Exception {
        if (!isSynchronizationCanceled()) {
            TaskManager TaskManager = com.alteren.osmobile.kernel.TaskManager.getInstance();
            TaskRequest TaskRequest = new TaskRequest(TaskManager, taskNumberArray, authentication);
            TaskRequest.setSharedTask(sharedTask);
            this.sendData(this.getBaseUrl(authentication) + TASK_INFO, TaskRequest);
        } else {
            this.setSynchronizationCanceled(false);
        }

    }

    /**
     * Builds a version snapshot of local data and asks the server what changed. The snapshot holds
     * the parameter version, the numbers of unblocked tasks, the version of each workflow, the
     * metadata versions and the shared task numbers. When cancelled, it returns an empty default
     * InfoResult, which the caller still processes.
     */
    private RestWebserviceGetInfo.InfoResult taskInfoAction(Authentication authentication) {
        RestWebserviceGetInfo.InfoResult infoResult = new RestWebserviceGetInfo.InfoResult();
        if (!isSynchronizationCanceled()) {
            int parameterVersion = this.getParameterRepository().retrieveParameter().getVersion();
            int[] taskNumberArray = getTaskNumberArray();
            HashMap<Integer, Integer> workflowVersions = this.getModelRepository().retrieveWorkflowVersions();
            HashMap<Long, String> metadataVersion = this.getResourceMetadataRepository().retrieveMetadataVersion();
            int[] sharedTaskNumberArray = getSharedTaskNumberArray();

            // The server compares these local versions with its own to decide which models, tasks
            // and parameters to report as new, updated or removed.
            TaskInfoRequest TaskRequest = new TaskInfoRequest(parameterVersion, taskNumberArray, workflowVersions, authentication, metadataVersion, sharedTaskNumberArray);
            RestWebserviceGetInfo RestWebserviceGetInfo = new RestWebserviceGetInfo();
            infoResult = RestWebserviceGetInfo.getInfo(TaskRequest);
        } else {
            this.setSynchronizationCanceled(false);
        }

        return infoResult;
    }

    /**
     * Sends the codes of local resources to the server, split into plain and JSON format
     * resources, and returns the server's lists of new, updated and removed codes. When cancelled,
     * it returns a default result instead.
     */
    private RestWebserviceResourceGetInfo.InfoResult resourceInfoAction(Authentication authentication) {
        RestWebserviceResourceGetInfo.InfoResult infoResult = new com.alteren.osmobile.communication.RestWebserviceResourceGetInfo.InfoResult();

        if (!isSynchronizationCanceled()) {
            List<Resource> resourcesWIthoutJsonFormat = this.getResourceRepository().retrieveAllWithoutJsonFormat();
            List<Resource> resourcesWithJsonFormat = this.getResourceRepository().retrieveAllWithJsonFormat();
            ResourceInfoRequest ResourceInfoRequest = new ResourceInfoRequest(resourcesWIthoutJsonFormat, resourcesWithJsonFormat, authentication);
            RestWebserviceResourceGetInfo RestWebserviceResourceGetInfo = new RestWebserviceResourceGetInfo();
            infoResult = RestWebserviceResourceGetInfo.getInfo(ResourceInfoRequest);
        } else {
            this.setSynchronizationCanceled(false);
        }

        return infoResult;
    }

    /**
     * Fetches every listed plain resource in a single request; resourceJsonAction, by contrast,
     * sends one request per code.
     */
    private void resourceAction(Authentication authentication, String[] resourceCodes) throws Exception {
        if (!isSynchronizationCanceled()) {
            ResourceRequest ResourceRequest = new ResourceRequest(resourceCodes, authentication);
            this.sendData(this.getBaseUrl(authentication) + RESOURCE_URL, ResourceRequest);
        } else {
            this.setSynchronizationCanceled(false);
        }

    }

    private void resourceJsonAction(Authentication authentication, String[] resourceJsonCodes) throws Exception {
        if (!isSynchronizationCanceled()) {
            // One request per JSON resource code, so three codes cause three calls to the same
            // endpoint.
            for (String resourceCode : resourceJsonCodes) {
                ResourceJsonRequest ResourceJsonRequest = new ResourceJsonRequest(resourceCode, authentication);
                this.sendData(this.getBaseUrl(authentication) + RESOURCE_URL, ResourceJsonRequest);
            }
        } else {
            this.setSynchronizationCanceled(false);
        }

    }

    /**
     * Collects the numbers of all tasks that are not blocked, in repository order; with no such
     * tasks it returns an empty array, and the request still goes out.
     */
    private int[] getTaskNumberArray() {
        List<Task> tasks = this.getTaskRepository().retrieveAllNotBlocked();
        int[] taskNumberArray = new int[tasks.size()];

        for (int i = 0; i < tasks.size(); i++) {
            Task task = tasks.get(i);
            taskNumberArray[i] = task.getTaskNumber();
        }
        return taskNumberArray;
    }

    /**
     * Same as getTaskNumberArray, but over shared tasks, so the server can report which shared
     * tasks are new or removed.
     */
    private int[] getSharedTaskNumberArray() {
        List<Task> tasks = this.getTaskRepository().retrieveAllShared();
        int[] taskNumberArray = new int[tasks.size()];

        for (int i = 0; i < tasks.size(); i++) {
            Task task = tasks.get(i);
            taskNumberArray[i] = task.getTaskNumber();
        }
        return taskNumberArray;
    }

    /**
     * Refreshes the static base URL from the authentication when its URL is non-empty; a null
     * authentication or an empty URL keeps the previous value. Because the field is static, the
     * change also affects sendDataChanged, which reads baseURL directly.
     */
    private String getBaseUrl(Authentication authentication) {
        if (authentication != null && !authentication.getUrl().isEmpty()) {
            baseURL = authentication.getUrl();
        }
        return baseURL;
    }

    /**
     * Sends the credentials to the login endpoint; sendData fills the request's status, which is
     * then turned into an AuthenticationStatus. Unlike the sync steps, this method ignores the
     * cancel flag.
     */
    public Authentication.AuthenticationStatus loginAction(Authentication authentication) throws Exception {
        LoginRequest LoginRequest = new LoginRequest(authentication, null);
        sendData(getBaseUrl(authentication) + LOGIN_URL, LoginRequest);
        return Authentication.AuthenticationStatus.createAuthenticationStatus(LoginRequest.getStatusRequest());
    }

    /**
     * Downloads the full definition of one workflow. It returns null when the cancel flag was set,
     * and clears that flag.
     */
    private Workflow modelAction(Authentication authentication, int workflowNumber) throws Exception {
        if (!isSynchronizationCanceled()) {
            ModelRequest ModelRequest = new ModelRequest(workflowNumber, authentication);
            sendData(this.getBaseUrl(authentication) + MODEL_URL, ModelRequest);
            return ModelRequest.getWorkflow();
        } else {
            this.setSynchronizationCanceled(false);
            return null;
        }
    }

    /**
     * Uploads photo data to storage before transitions are sent, replacing each photo transition
     * in the given list with its uploaded version. It runs only when the parameter enables
     * storage. Any exception stops further uploads but is swallowed; entries already replaced stay
     * replaced and the rest are sent unchanged. The same list object is returned.
     */
    private List<Transition> sendPhotosToStorage(final Authentication authentication, final List<Transition> transitions) {

        final Parameter parameter = this.getParameterRepository().retrieveParameter();

        try {

            if (parameter.isUseStorage()) {

                HashMap<Integer, Transition> photoTransitionsHash = this.retrievePhotoTransitions(transitions);

                if (!photoTransitionsHash.isEmpty()) {
                    uploadPhotos(photoTransitionsHash, authentication, transitions, parameter);
                }

            }
        } catch (Exception e) {
            // Upload failures are ignored; the transitions are sent as they are
        }

        return transitions;
    }

    /**
     * Maps each list index to its transition for transitions that have photo data, so that
     * uploadPhotos can put the uploaded copy back at the same position. Example: [a, b(photo),
     * c(photo)] gives {1: b, 2: c}.
     */
    private HashMap<Integer, Transition> retrievePhotoTransitions(List<Transition> transitions) {
        HashMap<Integer, Transition> photoTransitionsHash = new HashMap<Integer, Transition>();

        for (int i = 0; i < transitions.size(); i++) {
            Transition transition = transitions.get(i);
            if (transition.hasPhotoData()) {
                photoTransitionsHash.put(i, transition);
            }
        }
        return photoTransitionsHash;
    }

    /**
     * Builds one storage client from the parameter's storage configuration and settings id. For
     * each photo transition it uploads the image, saves the returned transition in the repository
     * and puts it back at the original list index. The first exception stops the loop and
     * propagates.
     */
    private void uploadPhotos(HashMap<Integer, Transition> photoTransitions, Authentication authentication, List<Transition> transitions, Parameter parameter) throws Exception {

        AzureStorageContainer storage = new AzureStorageContainer(parameter.getStorageConfiguration(), parameter.getStorageSettingsId());

        for (Map.Entry<Integer, Transition> entry : photoTransitions.entrySet()) {

            StorageImage storageImage = StorageImage.generateStorageImage(entry.getValue(), authentication);

            Transition updatedTransitionWithPhotoResource = storage.uploadImage(storageImage);

            // The uploaded transition is saved locally before it replaces the list entry, so the
            // stored copy matches what will be sent.
            getTransitionRepository().save(updatedTransitionWithPhotoResource);

            // Replace the transition in the list with the uploaded one
            transitions.set(entry.getKey(), updatedTransitionWithPhotoResource);
        }

    }

    /**
     * Sends pending transitions in batches, one server request per batch, with photos uploaded
     * first. It assumes the batch map is keyed 0 to size-1, because batches are looked up by loop
     * index. Example: three batches give progress texts "1 of 3", "2 of 3" and "3 of 3".
     */
    private void sendTransitionEnvelopAction(Context context, Authentication authentication, ProcessListener processListener) throws Exception {
        if (!isSynchronizationCanceled()) {
            HashMap<Integer, List<Transition>> transitionsHash = getTransitionsToSend();

            for (int i = 0; i < transitionsHash.size(); i++) {
                updateStatusProgress(processListener, context.getString(R.string.trying_send_transition) + " " + (i + 1) + " " + context.getString(R.string.of) + " " + transitionsHash.size(), 0);
                List<Transition> updatedTransitionWithPhotoResources = sendPhotosToStorage(authentication, transitionsHash.get(i));

                sendTransitionEnvelopToServer(authentication, updatedTransitionWithPhotoResources);
            }
        } else {
            this.setSynchronizationCanceled(false);
        }
    }

    /**
     * Wrapper that honours the cancel flag before sending stored LBS cell data and coordinates.
     */
    private void sendLocationEnvelopAction(Authentication authentication) throws Exception {
        if (!isSynchronizationCanceled()) {
            sendLocationEnvelopToServer(authentication);
        } else {
            this.setSynchronizationCanceled(false);
        }
    }

    /**
     * Sends one batch of transitions and turns a server reply that is not a success into a
     * PrimeAndroidAppException, which stops the sync. An empty batch sends nothing.
     */
    private void sendTransitionEnvelopToServer(Authentication authentication, List<Transition> transitions) throws Exception {
        SendEnvelopeRequest SendEnvelopeRequest = new SendEnvelopeRequest(this.getAuthenticationRepository(), this.getTransitionRepository(), this.getLbsRepository(), this.getCoordinateRepository());
        SendEnvelopeRequest.setTransitions(transitions);

        if (!transitions.isEmpty()) {
            sendData(getBaseUrl(authentication) + SEND_URL, SendEnvelopeRequest);
            if (!SendEnvelopeRequest.isSucessReturnFromWeb()) {
                throw new PrimeAndroidAppException(R.string.fail_to_process_web);
            }
        }
    }

    /**
     * Repeats while the coordinate repository's count() is not zero. Each round reloads all stored
     * LBS and coordinate rows into one reused request and sends them. The loop ends only once the
     * count reads zero, so ending depends on the stored coordinates being cleared between rounds.
     * A failed server reply throws at once.
     */
    private void sendLocationEnvelopToServer(Authentication authentication) throws Exception {
        List<Lbs> lbsList;
        List<Coordinate> coordinateList;

        SendEnvelopeRequest SendEnvelopeRequest = new SendEnvelopeRequest(this.getAuthenticationRepository(), this.getTransitionRepository(), this.getLbsRepository(), this.getCoordinateRepository());
        int coordinateCount;

        for (coordinateCount = this.getCoordinateRepository().count(); coordinateCount != 0; coordinateCount = this.getCoordinateRepository().count()) {
            lbsList = getLbsToSend();
            SendEnvelopeRequest.setCellIds(lbsList);
            coordinateList = getCoordinateToSend();
            SendEnvelopeRequest.setLocations(coordinateList);
            // A round sends only when there is something to send; with count() non-zero but both
            // lists empty, it sends nothing and checks the count again.
            if (!lbsList.isEmpty() || !coordinateList.isEmpty()) {
                sendData(getBaseUrl(authentication) + SEND_URL, SendEnvelopeRequest);
                if (!SendEnvelopeRequest.isSucessReturnFromWeb()) {
                    throw new PrimeAndroidAppException(R.string.fail_to_process_web);
                }
            }
        }

    }

    /**
     * Sends every stored offline mobile task instance in one request; the request is given the
     * mobile task repository so it can act on the stored rows when the reply arrives. Nothing is
     * sent when the list is empty.
     */
    private void taskOfflineAction(Authentication authentication) throws Exception {
        MobileTaskRepository MobileTaskRepository = this.getMobileTaskRepository();
        List<MobileTask> mobileTaskList = MobileTaskRepository.retrieveAll();
        if (!mobileTaskList.isEmpty()) {
            MobileInstanceRequest MobileInstanceRequest = new MobileInstanceRequest(mobileTaskList, this.getAuthenticationRepository(), MobileTaskRepository);
            sendData(this.getBaseUrl(authentication) + TASK_OFFLINE, MobileInstanceRequest);
        }
    }

    /**
     * Background entry point with no progress listener; when another sync is running it returns
     * quietly, and at the end it broadcasts SYNCEND.
     */
    public void synchronizeInvisible(Context context) throws PrimeAndroidAppException {
        this.synchronize(context, false, null);
    }

    /**
     * Foreground entry point that reports progress to the listener and throws
     * SynchronizingProcessAlreadyStarted if a sync is already running.
     */
    public void synchronizeVisible(Context context, ProcessListener processListener) throws PrimeAndroidAppException {
        this.synchronize(context, true, processListener);
    }

    private boolean isSynchronizationCanceled() {
        return this.synchronizationCanceled;
    }

    private void setSynchronizationCanceled(boolean synchronizationCanceled) {
        this.synchronizationCanceled = synchronizationCanceled;
    }

    /**
     * Uploads all stored device log messages as one JSON array. The serializer's shared date
     * format is switched to an ISO style with a zone offset for this payload, then set to another
     * pattern afterwards. Local logs are deleted only when the server answers "True",
     * case-insensitive, so any other reply keeps them for the next sync.
     */
    private void deviceLogAction(Authentication authentication) throws HttpConnectionException {
        List<DeviceLogMessage> deviceLogMessages = DeviceLogMessageDAO.getInstance(ApplicationContext.getAppContext()).getAllElements();

        if (!deviceLogMessages.isEmpty()) {

            String formatedDate = "yyyy-MM-dd'T'HH:mm:ssZ";

            DataSerializer.getInstance().setDateFormat(new SimpleDateFormat(formatedDate));
            String jsonDeviceLogMessageList = DataSerializer.getInstance().toJson(deviceLogMessages);
            String returnFromWeb = sendDataPOST(this.getBaseUrl(authentication) + DEVICE_LOG, jsonDeviceLogMessageList);
            if (returnFromWeb.equalsIgnoreCase("True")) {
                DeviceLogMessageDAO.getInstance(ApplicationContext.getAppContext()).deleteAll();
            }

            DataSerializer.getInstance().setDateFormat(new SimpleDateFormat("yyyy-MM-dd HH:mm a z"));

        }

    }

    /**
     * Runs every sync step in a fixed order inside a lock on this instance. Before each step it
     * records an error resource id, so a generic failure is reported as, for example,
     * error_synchronization_sending_locations when the location upload throws. Steps without their
     * own id report the previous one: phoneStatusAction reports the offline-instance error. A
     * PrimeAndroidAppException is rethrown as it is. Progress runs 10, 20, 30, 50, 60, 70 and then
     * 90 to 100.
     */
    private void synchronize(Context context, boolean visibleSynchronization, ProcessListener processListener) throws PrimeAndroidAppException {
        if (this.synchronizationActive) {
            if (visibleSynchronization) {
                throw new SynchronizingProcessAlreadyStarted();
            }
        } else {
            synchronized (this) {
                this.synchronizationActive = true;

                try {
                    Authentication authentication = this.getAuthenticationRepository().retrieveAuthentication();

                    // Runs first, so that when the app version has changed, a fresh login happens
                    // before any data is exchanged.
                    checkVersion(authentication);

                    this.updateStatusProgress(processListener, context.getString(R.string.sending_logs), 10);
                    this.putErrorDescriptionOnSynchronization(R.string.error_synchronization_send_log);
                    deviceLogAction(authentication);

                    this.updateStatusProgress(processListener, context.getString(R.string.adjusting_offline_instances), 20);
                    this.putErrorDescriptionOnSynchronization(R.string.error_synchronization_adjusting_offline_instances);
                    this.taskOfflineAction(authentication);

                    // No progress or error id of its own, so its failures carry the
                    // offline-instances error description.
                    this.phoneStatusAction(authentication, context);

                    this.updateStatusProgress(processListener, context.getString(R.string.sending_locations), 30);
                    this.putErrorDescriptionOnSynchronization(R.string.error_synchronization_sending_locations);
                    // Outbound data is sent before the task-info request, so the server sees the
                    // latest locations and transitions before it reports task changes.
                    this.sendLocationEnvelopAction(authentication);

                    this.updateStatusProgress(processListener, context.getString(R.string.sending_transitions), 50);
                    this.putErrorDescriptionOnSynchronization(R.string.error_synchronization_sending_transitions);
                    this.sendTransitionEnvelopAction(context, authentication, processListener);

                    this.updateStatusProgress(processListener, context.getString(R.string.receiving_instances), 60);
                    this.putErrorDescriptionOnSynchronization(R.string.error_synchronization_receiving_instances);
                    RestWebserviceGetInfo.InfoResult info = this.taskInfoRequest(context, processListener, authentication);

                    this.updateStatusProgress(processListener, context.getString(R.string.synchronizing_resources), 70);
                    this.putErrorDescriptionOnSynchronization(R.string.error_synchronization_synchronizing_resources);
                    this.resourceInfoRequest(authentication);

                    this.putErrorDescriptionOnSynchronization(R.string.error_synchronization_receiving_messages);
                    // Uses the metadata list from the task-info result, so it must come after
                    // taskInfoRequest.
                    RestWebserviceSchemaMetadata.getMetadataSchemas(processListener, info.getMetadata());

                    this.updateStatusProgress(processListener, context.getString(R.string.receiving_messages), 90);
                    this.putErrorDescriptionOnSynchronization(R.string.error_synchronization_receiving_messages);

                    // Deleting cached transition photos comes after transitions are sent, so
                    // photos still waiting to go out are not lost.
                    this.cleanCacheData();

                    this.sendDataChanged();

                    this.sendDataExcluded();

                    this.updateStatusProgress(processListener, context.getString(R.string.finishing_process), 100);
                    this.putErrorDescriptionOnSynchronization(R.string.error_synchronization_finishing_process);

                } catch (PrimeAndroidAppException e) {
                    throw e;
                } catch (Exception e) {
                    // Any exception other than PrimeAndroidAppException is replaced by one
                    // carrying the current step's description; the original exception is not
                    // attached.
                    throw new PrimeAndroidAppException(this.getErrorDescriptionOnSynchronization());
                } finally {
                    // Always cleared, even on failure, so a failed run does not block the next
                    // one.
                    this.synchronizationActive = false;
                    notifyMainMenuIfNecessary(context, visibleSynchronization);
                }
            }

        }
    }

    /**
     * When the stored authentication reports a changed version, it saves the authentication and
     * logs in again; the login status is not checked here.
     */
    private void checkVersion(Authentication authentication) throws Exception {
        if (authentication.isVersionChanged()) {
            getAuthenticationRepository().save(authentication);
            loginAction(authentication);
        }
    }

    /**
     * Empties the whole transition photo repository.
     */
    private void cleanCacheData() {
        RepositoryFactory.getInstance().createTransitionPhotoRepository().deleteAll();
    }

    private void sendDataChanged() {
        // Uses the static baseURL as last set by getBaseUrl rather than asking the authentication
        // again.
        RestWebServiceSendMetadataChanged.sendChangedData(baseURL + METADATA_SAVE_URL);
    }

    private void sendDataExcluded() {
        RestWebServiceSendMetadataExcluded.sendExcludedData();
    }

    /**
     * Only invisible runs broadcast the SYNCEND action, to tell other parts of the app that a
     * background sync has finished; visible runs report through their listener instead.
     */
    private void notifyMainMenuIfNecessary(Context context, boolean visibleSynchronization) {
        if (!visibleSynchronization) {
            Intent intent = new Intent();
            intent.setAction("com.alteren.primeBuilder.intent.SYNCEND");
            context.sendBroadcast(intent);
        }
    }

    /**
     * Also public, so callers outside can set the description used for the next generic failure.
     */
    public void putErrorDescriptionOnSynchronization(int errorSynchronization) {
        this.errorSynchronization = errorSynchronization;
    }

    public int getErrorDescriptionOnSynchronization() {
        return this.errorSynchronization;
    }

    /**
     * A null listener, as in background sync, makes every progress update a no-op.
     */
    private void updateStatusProgress(ProcessListener processListener, String statusDescription, int progress) {
        if (processListener != null) {
            processListener.updateStatusProgress(statusDescription, progress);
        }
    }

    /**
     * Gets the server's change report, lets Authentication react to the returned authentication
     * status, and applies the report before returning it for the metadata step.
     */
    private RestWebserviceGetInfo.InfoResult taskInfoRequest(Context context, ProcessListener processListener, Authentication authentication) throws Exception {
        RestWebserviceGetInfo.InfoResult InfoResult = this.taskInfoAction(authentication);
        Authentication.treatAuthentication(InfoResult.getAuthenticationStatus());
        this.processInstanceInfoRequest(context, processListener, authentication, InfoResult);
        return InfoResult;
    }

    /**
     * Applies the report in a fixed order: parameters, then navigation, new and updated models,
     * then removals, then tasks, then shared tasks. Model removal runs before task removal, so
     * tasks removed in the same round still keep their workflow from being deleted. Progress -1 is
     * passed for the parameter stage.
     */
    private void processInstanceInfoRequest(Context context, ProcessListener processListener, Authentication authentication, RestWebserviceGetInfo.InfoResult InfoResult)
            throws Exception {
        this.updateStatusProgress(processListener, context.getString(R.string.loading_parameters), -1);

        this.verifyUpdateParameter(authentication, InfoResult);
        this.verifyNavigationModels(context, authentication, processListener, InfoResult);
        this.verifyModels(context, authentication, processListener, InfoResult);
        this.verifyModelsToUpdate(context, authentication, processListener, InfoResult);
        this.verifyModelsToRemove(InfoResult);
        this.verifyTasksToRemove(InfoResult);
        this.verifyNewTasks(InfoResult, context, processListener, authentication);
        this.verifyTasksToBlock(InfoResult);
        this.verifyTasksToCancel(InfoResult);
        this.verifyNewSharedTasks(InfoResult, context, processListener, authentication);
        this.verifySharedTasksToRemove(InfoResult);

        this.clearInstanceCompleted();
    }

    /**
     * Clears the workflow runtime cache when any resource changed, so cached workflows are rebuilt
     * from new resources. It then downloads updated resources, downloads new ones and deletes
     * removed ones, in that order.
     */
    private void resourceInfoRequest(Authentication authentication) throws Exception {
        RestWebserviceResourceGetInfo.InfoResult ResourceInfoResult = this.resourceInfoAction(authentication);
        if (ResourceInfoResult.hasAchangeOnResources()) {
            WorkflowRuntimeCache.getInstance().clear();
        }

        this.verifyUpdateResources(authentication, ResourceInfoResult);
        this.verifyNewResources(authentication, ResourceInfoResult);
        this.verifyRemoveResources(ResourceInfoResult);
    }

    /**
     * Sends the device's status only when it has coordinates or transitions waiting to be
     * delivered; with none pending, no request is made.
     */
    private void phoneStatusAction(Authentication authentication, Context context) throws Exception {
        if (!isSynchronizationCanceled()) {

            int qtdLocalCoordinates = getCoordinateRepository().retrieveNumberOfCoordinates();
            int qtdLocalPendDeliverTransitions = getTransitionRepository().retrieveNumberSendTransitions();

            if (qtdLocalCoordinates > 0 || qtdLocalPendDeliverTransitions > 0) {
                PhoneStatus mobilePhone = PhoneStatus.Companion.create(context);
                PhoneStatusRequest statusRequest = new PhoneStatusRequest(authentication, mobilePhone);
                sendData(getBaseUrl(authentication) + USER_DEVICE_STATUS, statusRequest);
            }

        } else {
            this.setSynchronizationCanceled(false);
        }
    }

    /**
     * Downloads updated resources: plain codes in one request, JSON codes one request each; empty
     * code arrays are skipped.
     */
    private void verifyUpdateResources(Authentication authentication, RestWebserviceResourceGetInfo.InfoResult resourceInfoResult)
            throws Exception {
        String[] resourceCodes = resourceInfoResult.getUpdateResourceCodes();
        if (resourceCodes.length > 0) {
            this.resourceAction(authentication, resourceCodes);
        }

        resourceCodes = resourceInfoResult.getUpdateResourceJsonCodes();
        if (resourceCodes.length > 0) {
            this.resourceJsonAction(authentication, resourceCodes);
        }
    }

    /**
     * Same download pattern as verifyUpdateResources, applied to resources that are new on the
     * server.
     */
    private void verifyNewResources(Authentication authentication, RestWebserviceResourceGetInfo.InfoResult resourceInfoResult)
            throws Exception {
        String[] resourceCodes = resourceInfoResult.getNewResourceCodes();
        if (resourceCodes.length > 0) {
            this.resourceAction(authentication, resourceCodes);
        }

        resourceCodes = resourceInfoResult.getNewResourceJsonCodes();
        if (resourceCodes.length > 0) {
            this.resourceJsonAction(authentication, resourceCodes);
        }
    }

    /**
     * Deletes removed resources locally by server code, with plain and JSON resources in separate
     * repository calls; no network request is made.
     */
    private void verifyRemoveResources(RestWebserviceResourceGetInfo.InfoResult resourceInfoResult) {
        String[] resourceCodes = resourceInfoResult.getRemoveResourceCodes();
        if (resourceCodes.length > 0) {
            this.getResourceRepository().deleteResourceByServerCodes(resourceCodes);
        }

        resourceCodes = resourceInfoResult.getRemoveResourceJsonCodes();
        if (resourceCodes.length > 0) {
            this.getResourceRepository().deleteResourceJsonByServerCodes(resourceCodes);
        }
    }

    /**
     * Lets TaskManager clear completed tasks after all task changes from this sync have been
     * applied.
     */
    private void clearInstanceCompleted() {
        com.alteren.osmobile.kernel.TaskManager.getInstance().clearTaskCompleted();
        LogHandler.logSynchronizing(" clearTaskCompleted finish");
    }

    /**
     * Marks each cancelled task and stops the auto-check service if that task is the one now open.
     * The cancel sound plays once per batch, not once per task, and not at all when the list is
     * empty.
     */
    private void verifyTasksToCancel(RestWebserviceGetInfo.InfoResult InfoResult) {
        int[] canceledInstanceNumbers = InfoResult.getCanceledInstanceNumbers();
        if (canceledInstanceNumbers.length > 0) {
            TaskSongsUtil.getInstance().makeSoundCanceledTask();
            TaskManager TaskManager = com.alteren.osmobile.kernel.TaskManager.getInstance();
            for (int taskNumber : canceledInstanceNumbers) {
                TaskManager.setTaskCanceled(taskNumber);
                stopAutoCheckIfNecessary(taskNumber);
            }
        }
        LogHandler.logSynchronizing(" verifyTasksToCancel finish");
    }

    /**
     * Stops the auto-check service only for the task currently open in ApplicationModel;
     * cancelling or removing any other task leaves the service running.
     */
    private void stopAutoCheckIfNecessary(int taskNumber) {
        if (taskIsRunning(taskNumber)) {
            ServiceHelper.stopAutoCheckService();
        }
    }

    /**
     * True only when the application has a current task whose number equals taskNumber; no current
     * task gives false.
     */
    private boolean taskIsRunning(int taskNumber) {
        Task task = ApplicationModel.getOsApplicationInstance().getTask();
        if (task != null && task.getTaskNumber() == taskNumber) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Marks every locked task number through TaskManager; the log text uses a different name from
     * the method.
     */
    private void verifyTasksToBlock(RestWebserviceGetInfo.InfoResult InfoResult) {
        int[] lockedInstanceNumbers = InfoResult.getLockedInstanceNumbers();
        TaskManager TaskManager = com.alteren.osmobile.kernel.TaskManager.getInstance();
        for (int taskNumber : lockedInstanceNumbers) {
            TaskManager.setTaskLocked(taskNumber);
        }
        LogHandler.logSynchronizing(" verifyOSsToBlocker finish");
    }

    /**
     * Removes tasks the server deleted, stopping the auto-check service first when the task is the
     * open one. The lookup result is passed to delete as it is.
     */
    private void verifyTasksToRemove(RestWebserviceGetInfo.InfoResult InfoResult) {
        int[] removedInstanceNumbers = InfoResult.getRemovedInstanceNumbers();
        for (int taskNumber : removedInstanceNumbers) {
            Task task = this.getTaskRepository().findTaskByTaskNumber(taskNumber);
            stopAutoCheckIfNecessary(taskNumber);
            this.getTaskRepository().delete(task);
        }
    }

    /**
     * For new task numbers, it first deletes any blocked local copies with the same numbers, so
     * the download replaces them. It then shows a download status and fetches the tasks. With no
     * new numbers only the log line runs.
     */
    private void verifyNewTasks(RestWebserviceGetInfo.InfoResult InfoResult, Context context, ProcessListener processListener, Authentication authentication)
            throws Exception {
        int[] newInstanceNumbers = InfoResult.getNewInstanceNumbers();
        int numberOfTasks = newInstanceNumbers.length;
        if (numberOfTasks > 0) {
            RepositoryFactory.getInstance().createTaskRepository().deleteBlockedTaskByTaskNumber(newInstanceNumbers);

            String parameterName = ParameterNameFacade.getParameterName(context);
            this.updateStatusProgress(processListener, context.getString(R.string.downloading) + " " + parameterName, 0);

            notifyTaskReleasedIfNecessary(newInstanceNumbers, numberOfTasks, context);

            this.getNewTasksIfNecessary(newInstanceNumbers, authentication, context);
        }
        LogHandler.logSynchronizing(" verifyNewTasks finish");
    }

    /**
     * Shows the task-released notification when the array length differs from numberOfTasks and
     * the stored authentication allows notifications.
     */
    private void notifyTaskReleasedIfNecessary(int[] newInstanceNumbers, final int numberOfTasks, Context context) {
        if (newInstanceNumbers.length != numberOfTasks) {
            showNotificationIfUserAuthenticated(context);
        }
    }

    private void showNotificationIfUserAuthenticated(Context context) {
        if (RepositoryFactory.getInstance().createAuthenticationRepository().retrieveAuthentication().shouldShowNotification()) {
            NotificationUtil.showNotificationTaskIsReleased(context);
        }
    }

    /**
     * Downloads the new tasks as non-shared, plays the new-task sound and, only while the app is
     * in the background, shows a new-task notification.
     */
    private void getNewTasksIfNecessary(int[] newInstanceNumbers, Authentication credentials, Context context) throws Exception {
        if (newInstanceNumbers.length > 0) {

            this.taskAction(credentials, newInstanceNumbers, false);

            TaskSongsUtil.getInstance().makeSoundNewTask();

            if (ApplicationContext.isBackground()) {
                NotificationUtil.showNotificationNewOs(context);
            }
        }
    }

    /**
     * Deletes a removed workflow only when no local task still refers to it; a workflow still in
     * use stays until a later sync reports it again with zero tasks.
     */
    private void verifyModelsToRemove(RestWebserviceGetInfo.InfoResult InfoResult) {
        int[] sricoidArray = InfoResult.getRemoveModelNumbers();
        TaskRepository TaskRepository = RepositoryFactory.getInstance().createTaskRepository();
        for (int modelNumber : sricoidArray) {
            int totalOfOss = TaskRepository.retrieveNumberOfTasksByWorkflow(modelNumber);
            if (totalOfOss == 0) {
                Workflow Workflow = this.getModelRepository().findWorkflowByWorkflowNumber(modelNumber);
                this.getModelRepository().delete(Workflow);
            }
        }
        LogHandler.logSynchronizing(" verifyModelsToRemove finish");
    }

    /**
     * Re-downloads updated workflows and saves them over the existing rows.
     */
    private void verifyModelsToUpdate(Context context, Authentication authentication, ProcessListener processListener, RestWebserviceGetInfo.InfoResult InfoResult)
            throws Exception {
        int[] newModelNumbers = InfoResult.getUpdateModelNumbers();
        this.verifyUpdateModels(context, authentication, R.string.updating_models, processListener, newModelNumbers);
        LogHandler.logSynchronizing(" verifyModelsToUpdate finish");
    }

    /**
     * Downloads workflows that are new on the server and saves them.
     */
    private void verifyModels(Context context, Authentication authentication, ProcessListener processListener, RestWebserviceGetInfo.InfoResult InfoResult) throws Exception {
        int[] newModelNumbers = InfoResult.getNewModelNumbers();
        this.verifySaveModels(context, authentication, R.string.downloading_models, processListener, newModelNumbers);
        LogHandler.logSynchronizing(" verifyModels finish");
    }

    /**
     * Downloads the navigation, or menu, workflows through the same path as new models, with their
     * own progress text.
     */
    private void verifyNavigationModels(Context context, Authentication authentication, ProcessListener processListener, RestWebserviceGetInfo.InfoResult InfoResult)
            throws Exception {
        int[] menuModelNumbers = InfoResult.getNavigationModelNumbers();
        this.verifySaveModels(context, authentication, R.string.downloading_models_menu, processListener, menuModelNumbers);
        LogHandler.logSynchronizing(" verifyNavigationModels finish");
    }

    /**
     * Downloads each workflow and saves the result, reporting "n of total" progress. Example: two
     * models show "1 of 2" and then "2 of 2".
     */
    private void verifySaveModels(Context context, Authentication authentication, int stringResource, ProcessListener processListener, int[] newModelNumbers) throws Exception {
        int modelIndex = 1;
        for (int modelNumber : newModelNumbers) {
            this.updateStatusProgress(processListener, context.getString(stringResource) + " "
                    + modelIndex + " " + context.getString(R.string.of) + " " + newModelNumbers.length, 0);
            Workflow Workflow = this.modelAction(authentication, modelNumber);
            this.getModelRepository().save(Workflow);
            modelIndex++;
        }
    }

    /**
     * Like verifySaveModels, but copies the id of the local workflow with the same number onto the
     * downloaded one, so that save overwrites that row. When no local copy exists, the workflow is
     * saved with the id it came with.
     */
    private void verifyUpdateModels(Context context, Authentication authentication, int stringResource, ProcessListener processListener, int[] newModelNumbers) throws Exception {
        int modelIndex = 1;
        for (int modelNumber : newModelNumbers) {
            this.updateStatusProgress(processListener, context.getString(stringResource) + " "
                    + modelIndex + " " + context.getString(R.string.of) + " " + newModelNumbers.length, 0);
            Workflow workflow = this.modelAction(authentication, modelNumber);
            Workflow workflowUpdate = this.getModelRepository().findWorkflowByWorkflowNumber(modelNumber);
            if(workflowUpdate != null) {
                workflow.setId(workflowUpdate.getId());
            }
            this.getModelRepository().save(workflow);
            modelIndex++;
        }
    }

    /**
     * Downloads shared tasks through the shared-task flag; a null or empty array skips the
     * download but still logs.
     */
    private void verifyNewSharedTasks(RestWebserviceGetInfo.InfoResult InfoResult, Context context, ProcessListener processListener, Authentication authentication)
            throws Exception {
        int[] newSharedTasks = InfoResult.getNewSharedTasks();
        if (newSharedTasks != null && newSharedTasks.length > 0) {
            String parameterName = ParameterNameFacade.getParameterName(context);
            this.updateStatusProgress(processListener, context.getString(R.string.downloading) + " " + parameterName, 0);
            this.taskAction(authentication, newSharedTasks, true);
        }
        LogHandler.logSynchronizing(" verifyNewSharedTasks finish");
    }

    /**
     * Deletes each removed shared task looked up by number; unlike verifyTasksToRemove, it does
     * not touch the auto-check service. A null array does nothing.
     */
    private void verifySharedTasksToRemove(RestWebserviceGetInfo.InfoResult InfoResult) {
        int[] removedSharedTasks = InfoResult.getRemovedSharedTasks();
        if (removedSharedTasks != null) {
            for (int taskNumber : removedSharedTasks) {
                Task task = this.getTaskRepository().findTaskByTaskNumber(taskNumber);
                this.getTaskRepository().delete(task);
            }
        }
    }

    /**
     * Asks the server to unlock one task and copies status, current activity id, task number and
     * variable map into an UnlockObject. The visible flag is set only for the duration of the
     * call, and any failure becomes a "fail to connect" app exception.
     */
    public UnlockObject unlockAction(int taskNumber) throws PrimeAndroidAppException {
        UnlockObject UnlockObject = new UnlockObject();

        Authentication authentication = this.getAuthenticationRepository().retrieveAuthentication();

        this.visibleSynchronizationActive = true;
        UnlockRequest UnlockRequest = new UnlockRequest(taskNumber, authentication);
        try {
            sendData(this.getBaseUrl(authentication) + UNLOCK_URL, UnlockRequest);
            UnlockObject.setUnlockStatus(UnlockRequest.getUnlockStatus());
            UnlockObject.setActualActivityId(UnlockRequest.getActualActivityId());
            UnlockObject.setOsNumber(UnlockRequest.getTaskNumber());
            UnlockObject.setVarMap(UnlockRequest.getVariableMap());
        } catch (Exception e) {
            throw new PrimeAndroidAppException(R.string.fail_to_connect_server);
        } finally {
            this.visibleSynchronizationActive = false;
        }

        return UnlockObject;
    }

    /**
     * Deletes transitions derived by mobile scripts first, so they are never sent. It then picks
     * batches of completed-task transitions or size-limited batches, depending on the parameter.
     */
    private HashMap<Integer, List<Transition>> getTransitionsToSend() {
        TransitionRepository TransitionRepository = this.getTransitionRepository();
        TransitionRepository.deleteTransitionsDerivedByMobileScript();

        if (this.getParameterRepository().retrieveParameter().isSendCompletedTaskTransitions()) {
            return TransitionRepository.retrieveAllTransitionsTaskCompleted();
        } else {
            return TransitionRepository.retrieveAllTransitionsToSendMaxSize();
        }
    }

    /**
     * Returns every stored LBS row, with no paging.
     */
    private List<Lbs> getLbsToSend() {
        return this.getLbsRepository().retrieveAll();
    }

    /**
     * Returns every stored coordinate; each loop round in sendLocationEnvelopToServer calls this
     * afresh.
     */
    private List<Coordinate> getCoordinateToSend() {
        return this.getCoordinateRepository().retrieveAll();
    }

    /**
     * Calls a server-side service with the given type, name, entity type and parameters, and
     * returns the request object holding the reply; errors propagate to the caller.
     */
    public ServiceRequest serviceActionJustProcess(int serviceType, String prcname,  String entityType, HashMap<String, String> params) throws Exception {
        ServiceRequest request = new ServiceRequest(serviceType, prcname, entityType, params,this.getAuthenticationRepository());
        sendData(this.getBaseUrl(this.getAuthenticationRepository().retrieveAuthentication()) + SERVICE_URL, request);
        return request;
    }

    /**
     * True during a sync while no unlock call is running, which tells a background sync apart from
     * one running during an unlock.
     */
    public boolean isAutomaticSynchronizationActive() {
        return (this.synchronizationActive && !this.visibleSynchronizationActive);
    }

    /**
     * Each repository getter asks RepositoryFactory on every call rather than caching the
     * repository.
     */
    private WorkflowRepository getModelRepository() {
        return RepositoryFactory.getInstance().createWorkflowRepository();
    }

    private LbsRepository getLbsRepository() {
        return RepositoryFactory.getInstance().createLbsRepository();
    }

    private CoordinateRepository getCoordinateRepository() {
        return RepositoryFactory.getInstance().createCoordinateRepository();
    }

    private TransitionRepository getTransitionRepository() {
        return RepositoryFactory.getInstance().createTransitionRepository();
    }

    private TaskRepository getTaskRepository() {
        return RepositoryFactory.getInstance().createTaskRepository();
    }

    private ParameterRepository getParameterRepository() {
        return RepositoryFactory.getInstance().createParameterRepository();
    }

    private AuthenticationRepository getAuthenticationRepository() {
        return RepositoryFactory.getInstance().createAuthenticationRepository();
    }

    private MobileTaskRepository getMobileTaskRepository() {
        return RepositoryFactory.getInstance().createMobileInstanceRepository();
    }

    private ResourceRepository getResourceRepository() {
        return RepositoryFactory.getInstance().createResourceRepository();
    }

    private ResourceMetadataSchemaRepository getResourceMetadataRepository() {
        return RepositoryFactory.getInstance().createResourceMetadataRepository();
    }

    /**
     * Every request declares and accepts JSON, through this override of WebServiceComun.
     */
    @Override
    public BasicHeader[] getHeaders() {
        BasicHeader[] headers = {new BasicHeader("Content-type", "application/json"),
                new BasicHeader("Accept", "application/json")};
        return headers;
    }

    /**
     * Single path for listener-based requests; the listener both builds the body and takes in the
     * reply, and is read back by callers after this returns.
     */
    private void sendData(String URL, HttpListener listener) throws Exception {
        HttpRequest.sendData(URL, listener);
    }

    /**
     * Fetches and saves parameters only when the server reports a parameter update; the log line
     * runs before the check, whatever its outcome.
     */
    private void verifyUpdateParameter(Authentication credentials, RestWebserviceGetInfo.InfoResult InfoResult) throws Exception {
        LogHandler.logSynchronizing("verifyUpdateParameter finish");

        if (InfoResult.isHasParameterUpdate()) {
            Parameter parameter = this.getParameter(credentials);
            this.getParameterRepository().save(parameter);
        }
    }

    /**
     * Builds the parameter request with the repository and credentials and lets
     * RestWebServiceParameter return the server's parameter.
     */
    private Parameter getParameter(Authentication brms) throws Exception {
        ParameterRequest request = new ParameterRequest(this.getParameterRepository(), brms);
        return new RestWebServiceParameter().retrieveParameter(request);
    }

}
