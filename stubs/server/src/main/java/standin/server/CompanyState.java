// Part of the stand-in for the company server, which is not available here: what the server holds
// (loaded from data/*.json on the classpath) and everything the app sent to it.
package standin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import standin.server.Records.Auth;
import standin.server.Records.AvailabilityRecord;
import standin.server.Records.BlobRecord;
import standin.server.Records.CoordinateRecord;
import standin.server.Records.DeliveryConfirmation;
import standin.server.Records.DeviceLogRecord;
import standin.server.Records.DeviceStatusRecord;
import standin.server.Records.EmailRecord;
import standin.server.Records.LbsRecord;
import standin.server.Records.LoginRecord;
import standin.server.Records.MetadataChangeRecord;
import standin.server.Records.MetadataExclusionRecord;
import standin.server.Records.OfflineTaskRecord;
import standin.server.Records.PickRecord;
import standin.server.Records.ServiceCallRecord;
import standin.server.Records.TaskView;
import standin.server.Records.TransitionRecord;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class CompanyState {

    public static final int AUTH_SUCCESS = 0;
    public static final int AUTH_UNAUTHORIZED = 1;
    public static final int AUTH_OUT_OF_RANGE = 2;
    public static final int AUTH_CHANGE_USER = 4;

    public static final String CUSTOMER_RESOURCE = "CustomerResource";

    static final ObjectMapper JSON = new ObjectMapper();

    public record User(String login, String password, int company, long subscriberId, String name,
                       String email, boolean outOfRange) {
    }

    public record Workflow(int number, int version, String name, boolean useGps, boolean navigation,
                           Map<String, String> options, String definition) {
    }

    public record Resource(String code, int version, int type, boolean editable, boolean depletable,
                           boolean json, String content) {
    }

    public record Token(String accessToken, String tokenType, String login, int company, long expiresAt) {
    }

    static final class ServerTask {
        int number;
        int workflow;
        int step;
        Map<String, String> variables = new LinkedHashMap<>();
        boolean locked;
        List<String> users = new ArrayList<>();
        boolean shared;
        boolean canceled;
        boolean finished;
        String pickedBy;
        Long finishDate;
        Integer mobileNumber;
        String offlineOwner;

        TaskView view() {
            return new TaskView(number, workflow, step, Map.copyOf(variables), locked, List.copyOf(users), shared,
                    canceled, finished, pickedBy, mobileNumber, offlineOwner);
        }
    }

    static final class Schema {
        final ObjectNode definition;
        String version;
        final List<Map<String, String>> rows = new ArrayList<>();

        Schema(ObjectNode definition) {
            this.definition = definition;
            this.version = definition.path("version").asText("1");
        }

        long id() {
            return definition.path("id").asLong();
        }

        String name() {
            return definition.path("name").asText();
        }

        List<String> fieldNames() {
            List<String> names = new ArrayList<>();
            for (JsonNode field : definition.path("fields")) {
                names.add(field.path("name").asText());
            }
            return names;
        }

        String keyField() {
            for (JsonNode field : definition.path("fields")) {
                if (field.path("type").asInt(-1) == 0) {
                    return field.path("name").asText();
                }
            }
            return null;
        }

        void bumpVersion() {
            try {
                version = String.valueOf(Long.parseLong(version.trim()) + 1);
            } catch (NumberFormatException e) {
                version = version + ".1";
            }
        }
    }

    private int port;
    private int companyId;
    private String companyName = "";
    private int configVersion = 1;
    private int customersVersion = 1;
    private ObjectNode parameters = JSON.createObjectNode();
    private final List<User> users = new ArrayList<>();
    private final Map<Integer, Workflow> workflows = new LinkedHashMap<>();
    private final Map<Integer, ServerTask> tasks = new LinkedHashMap<>();
    private final Map<String, Resource> resources = new LinkedHashMap<>();
    private final List<JsonNode> customers = new ArrayList<>();
    private final List<String> availabilityReasons = new ArrayList<>();
    private JsonNode chatSettings = JSON.createObjectNode();
    private final Map<String, AvailabilityRecord> availability = new LinkedHashMap<>();
    private final Map<Long, Schema> schemas = new LinkedHashMap<>();
    private final List<JsonNode> services = new ArrayList<>();

    private final Map<String, String> lastLoginByDevice = new LinkedHashMap<>();
    private final Map<String, Token> tokens = new LinkedHashMap<>();

    private final List<LoginRecord> logins = new ArrayList<>();
    private final List<TransitionRecord> transitions = new ArrayList<>();
    private final List<LbsRecord> lbs = new ArrayList<>();
    private final List<CoordinateRecord> coordinates = new ArrayList<>();
    /** login (lower case) -> the "location" a user has in the data: where the team last saw them. */
    private final Map<String, JsonNode> userLocations = new LinkedHashMap<>();
    private final List<OfflineTaskRecord> offlineTasks = new ArrayList<>();
    private final List<DeviceLogRecord> deviceLogs = new ArrayList<>();
    private final List<DeviceStatusRecord> deviceStatuses = new ArrayList<>();
    private final Map<String, BlobRecord> blobs = new LinkedHashMap<>();
    private final List<EmailRecord> emails = new ArrayList<>();
    private final List<PickRecord> picks = new ArrayList<>();
    private final List<DeliveryConfirmation> deliveries = new ArrayList<>();
    private final List<ServiceCallRecord> serviceCalls = new ArrayList<>();
    private final List<MetadataChangeRecord> metadataChanges = new ArrayList<>();
    private final List<MetadataExclusionRecord> metadataExclusions = new ArrayList<>();

    CompanyState(int port) {
        this.port = port;
    }

    void setPort(int port) {
        this.port = port;
    }

    // ------------------------------------------------------------------ loading

    static CompanyState load(int port) throws IOException {
        CompanyState state = new CompanyState(port);
        state.apply(readMerged());
        return state;
    }

    private static ObjectNode readMerged() throws IOException {
        ClassLoader loader = CompanyState.class.getClassLoader();
        List<String> files = new ArrayList<>();
        try (InputStream index = loader.getResourceAsStream("data/index.txt")) {
            if (index != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(index, StandardCharsets.UTF_8));
                for (String line; (line = reader.readLine()) != null; ) {
                    line = line.trim();
                    if (!line.isEmpty() && !line.startsWith("#")) {
                        files.add(line);
                    }
                }
            } else {
                files.add("company.json");
                files.add("workflows.json");
            }
        }
        ObjectNode merged = JSON.createObjectNode();
        for (String file : files) {
            try (InputStream in = loader.getResourceAsStream("data/" + file)) {
                if (in == null) {
                    continue;
                }
                JsonNode node = JSON.readTree(in);
                if (!(node instanceof ObjectNode object)) {
                    throw new IOException("data/" + file + " is not a JSON object");
                }
                merge(merged, object);
            }
        }
        return merged;
    }

    private static void merge(ObjectNode into, ObjectNode from) {
        Iterator<Map.Entry<String, JsonNode>> fields = from.fields();
        while (fields.hasNext()) {
            Map.Entry<String, JsonNode> entry = fields.next();
            JsonNode existing = into.get(entry.getKey());
            JsonNode value = entry.getValue();
            if (existing instanceof ArrayNode array && value instanceof ArrayNode more) {
                array.addAll(more);
            } else if (existing instanceof ObjectNode object && value instanceof ObjectNode more) {
                merge(object, more);
            } else {
                into.set(entry.getKey(), value.deepCopy());
            }
        }
    }

    private void apply(ObjectNode data) throws IOException {
        JsonNode company = data.path("company");
        companyId = company.path("id").asInt();
        companyName = company.path("name").asText("");
        configVersion = company.path("configVersion").asInt(1);
        customersVersion = company.path("customersVersion").asInt(1);
        if (company.path("parameters") instanceof ObjectNode params) {
            parameters = params.deepCopy();
        }
        long nextSubscriber = 100_001;
        for (JsonNode u : data.path("users")) {
            long subscriberId = u.path("subscriberId").asLong(0);
            if (subscriberId == 0) {
                subscriberId = nextSubscriber++;
            }
            users.add(new User(u.path("login").asText(), u.path("password").asText(),
                    u.path("company").asInt(companyId), subscriberId, u.path("name").asText(""),
                    u.path("email").asText(""), u.path("outOfRange").asBoolean(false)));
            if (u.has("location")) {
                userLocations.put(u.path("login").asText().toLowerCase(Locale.ROOT), u.path("location"));
            }
        }
        for (JsonNode w : data.path("workflows")) {
            Map<String, String> options = new LinkedHashMap<>();
            w.path("options").fields().forEachRemaining(e -> options.put(e.getKey(), e.getValue().asText()));
            JsonNode definition = w.path("definition");
            String definitionText = definition.isTextual() ? definition.asText() : JSON.writeValueAsString(definition);
            Workflow workflow = new Workflow(w.path("number").asInt(), w.path("version").asInt(1),
                    w.path("name").asText(""), w.path("useGps").asBoolean(false), w.path("navigation").asBoolean(false),
                    options, definitionText);
            if (workflows.put(workflow.number(), workflow) != null) {
                throw new IOException("two workflows numbered " + workflow.number() + " in data/");
            }
        }
        for (JsonNode t : data.path("tasks")) {
            ServerTask task = new ServerTask();
            task.number = t.path("number").asInt();
            task.workflow = t.path("workflow").asInt();
            task.step = t.path("step").asInt(-20);
            t.path("variables").fields().forEachRemaining(e -> task.variables.put(e.getKey(), e.getValue().asText()));
            task.locked = t.path("locked").asBoolean(false);
            for (JsonNode login : t.path("users")) {
                task.users.add(login.asText());
            }
            task.shared = t.path("shared").asBoolean(false);
            task.canceled = t.path("canceled").asBoolean(false);
            task.finished = t.path("finished").asBoolean(false);
            if (t.hasNonNull("finishDate")) {
                task.finishDate = t.path("finishDate").asLong();
            }
            if (tasks.put(task.number, task) != null) {
                throw new IOException("two tasks numbered " + task.number + " in data/");
            }
        }
        for (JsonNode r : data.path("resources")) {
            JsonNode content = r.path("content");
            String text = content.isTextual() ? content.asText()
                    : content.isMissingNode() || content.isNull() ? "" : JSON.writeValueAsString(content);
            Resource resource = new Resource(r.path("code").asText(), r.path("version").asInt(1),
                    r.path("type").asInt(0), r.path("editable").asBoolean(false),
                    r.path("depletable").asBoolean(false), r.path("json").asBoolean(false), text);
            if (resources.put(resource.code(), resource) != null) {
                throw new IOException("two resources with code " + resource.code() + " in data/");
            }
        }
        for (JsonNode c : data.path("customers")) {
            customers.add(c.deepCopy());
        }
        chatSettings = company.path("chat").deepCopy();
        for (JsonNode reason : company.path("availabilityReasons")) {
            availabilityReasons.add(reason.asText());
        }
        for (JsonNode s : data.path("metadataSchemas")) {
            ObjectNode definition = ((ObjectNode) s).deepCopy();
            JsonNode rows = definition.remove("rows");
            definition.remove("data");
            Schema schema = new Schema(definition);
            if (rows != null) {
                for (JsonNode row : rows) {
                    Map<String, String> values = new LinkedHashMap<>();
                    row.fields().forEachRemaining(e -> values.put(e.getKey(), e.getValue().asText()));
                    schema.rows.add(values);
                }
            }
            if (schemas.put(schema.id(), schema) != null) {
                throw new IOException("two metadata schemas with id " + schema.id() + " in data/");
            }
        }
        for (JsonNode service : data.path("services")) {
            services.add(service.deepCopy());
        }
    }

    // ------------------------------------------------------------------ authentication

    /** 0 success, 1 unauthorized (unknown user, wrong password or company), 2 out of range. */
    synchronized int authStatus(Auth auth) {
        User user = user(auth);
        if (user == null) {
            return AUTH_UNAUTHORIZED;
        }
        return user.outOfRange() ? AUTH_OUT_OF_RANGE : AUTH_SUCCESS;
    }

    synchronized User user(Auth auth) {
        if (auth == null || auth.login() == null) {
            return null;
        }
        for (User user : users) {
            if (user.login().equalsIgnoreCase(auth.login()) && user.password().equals(auth.password())
                    && user.company() == auth.company() && auth.company() == companyId) {
                return user;
            }
        }
        return null;
    }

    /**
     * Security/Login. A device is known by the subscriber id it carries (given to it at its last
     * sign-in) and by its IMEI when it sends a real one. Valid credentials of a user other than the
     * one that device last signed in as answer CHANGE_USER (4): the app then clears its tables.
     */
    synchronized long[] login(Auth auth, String version, String registrationId) {
        User user = user(auth);
        int status;
        long subscriberId = 0;
        if (user == null) {
            status = AUTH_UNAUTHORIZED;
        } else if (user.outOfRange()) {
            status = AUTH_OUT_OF_RANGE;
        } else {
            String previous = previousLogin(auth);
            status = previous != null && !previous.equalsIgnoreCase(user.login()) ? AUTH_CHANGE_USER : AUTH_SUCCESS;
            subscriberId = user.subscriberId();
            lastLoginByDevice.put("subscriber:" + subscriberId, user.login());
            if (realImei(auth.imei())) {
                lastLoginByDevice.put("imei:" + auth.imei(), user.login());
            }
        }
        logins.add(new LoginRecord(auth.login(), auth.company(), auth.subscriberId(), auth.imei(), version,
                registrationId, status));
        return new long[]{status, subscriberId};
    }

    private String previousLogin(Auth auth) {
        if (realImei(auth.imei()) && lastLoginByDevice.containsKey("imei:" + auth.imei())) {
            return lastLoginByDevice.get("imei:" + auth.imei());
        }
        if (auth.subscriberId() != 0) {
            String known = lastLoginByDevice.get("subscriber:" + auth.subscriberId());
            if (known != null) {
                return known;
            }
            for (User user : users) {
                if (user.subscriberId() == auth.subscriberId()) {
                    return user.login();
                }
            }
        }
        return null;
    }

    private static boolean realImei(String imei) {
        return imei != null && !imei.isBlank() && !imei.equals("m");
    }

    synchronized Token issueToken(String login, String password, int company) {
        for (User user : users) {
            if (user.login().equalsIgnoreCase(login) && user.password().equals(password)
                    && user.company() == company && company == companyId && !user.outOfRange()) {
                Token token = new Token(UUID.randomUUID().toString().replace("-", ""), "bearer", user.login(),
                        company, System.currentTimeMillis() + 3600_000L);
                tokens.put(token.accessToken(), token);
                return token;
            }
        }
        return null;
    }

    /** "Authorization: bearer <token>" as the app builds it from token_type and access_token. */
    synchronized Token token(String authorization) {
        if (authorization == null) {
            return null;
        }
        String[] parts = authorization.trim().split("\\s+", 2);
        if (parts.length != 2 || !parts[0].equalsIgnoreCase("bearer")) {
            return null;
        }
        Token token = tokens.get(parts[1].trim());
        return token != null && token.expiresAt() > System.currentTimeMillis() ? token : null;
    }

    // ------------------------------------------------------------------ tasks

    private boolean visibleTo(ServerTask task, String login) {
        if (task.offlineOwner != null) {
            return task.offlineOwner.equalsIgnoreCase(login);
        }
        if (task.users.isEmpty()) {
            return true;
        }
        for (String user : task.users) {
            if (user.equalsIgnoreCase(login)) {
                return true;
            }
        }
        return false;
    }

    private boolean regularFor(ServerTask task, String login) {
        if (!visibleTo(task, login)) {
            return false;
        }
        return !task.shared || (task.pickedBy != null && task.pickedBy.equalsIgnoreCase(login));
    }

    private boolean sharedOfferFor(ServerTask task, String login) {
        return task.shared && task.pickedBy == null && !task.finished && !task.canceled && visibleTo(task, login);
    }

    /** The task a number from this user's phone names: a server number, or an offline task's own number. */
    private ServerTask taskFromPhone(int number, String login) {
        ServerTask task = tasks.get(number);
        if (task != null) {
            return task;
        }
        for (ServerTask candidate : tasks.values()) {
            if (candidate.mobileNumber != null && candidate.mobileNumber == number
                    && candidate.offlineOwner != null && candidate.offlineOwner.equalsIgnoreCase(login)) {
                return candidate;
            }
        }
        return null;
    }

    /** ServiceRequest/GetInfo: compares what the phone holds with this user's state. */
    synchronized ObjectNode info(User user, int phoneConfigVersion, Set<Integer> phoneTasks,
                                 Map<Integer, Integer> phoneWorkflows, Map<Long, String> phoneMetadata,
                                 Set<Integer> phoneShared) {
        String login = user.login();
        Set<Integer> newModels = new LinkedHashSet<>();
        Set<Integer> navigationModels = new LinkedHashSet<>();
        Set<Integer> updateModels = new LinkedHashSet<>();
        Set<Integer> removeModels = new LinkedHashSet<>();
        for (Workflow workflow : workflows.values()) {
            Integer version = phoneWorkflows.get(workflow.number());
            if (version == null) {
                (workflow.navigation() ? navigationModels : newModels).add(workflow.number());
            } else if (version != workflow.version()) {
                updateModels.add(workflow.number());
            }
        }
        for (Integer number : phoneWorkflows.keySet()) {
            if (!workflows.containsKey(number)) {
                removeModels.add(number);
            }
        }

        Set<Integer> newTasks = new LinkedHashSet<>();
        Set<Integer> removed = new LinkedHashSet<>();
        Set<Integer> locked = new LinkedHashSet<>();
        Set<Integer> canceled = new LinkedHashSet<>();
        for (int number : phoneTasks) {
            ServerTask task = taskFromPhone(number, login);
            if (task == null || task.finished || !regularFor(task, login)) {
                removed.add(number);
            } else if (task.canceled) {
                canceled.add(number);
            } else if (task.locked) {
                locked.add(number);
            }
        }
        for (ServerTask task : tasks.values()) {
            if (task.finished || task.canceled || task.offlineOwner != null || !workflows.containsKey(task.workflow)) {
                continue;
            }
            if (regularFor(task, login) && !phoneTasks.contains(task.number) && !phoneShared.contains(task.number)) {
                newTasks.add(task.number);
            }
        }

        Set<Integer> newShared = new LinkedHashSet<>();
        Set<Integer> removedShared = new LinkedHashSet<>();
        for (ServerTask task : tasks.values()) {
            if (sharedOfferFor(task, login) && workflows.containsKey(task.workflow)
                    && !phoneShared.contains(task.number) && !phoneTasks.contains(task.number)) {
                newShared.add(task.number);
            }
        }
        for (int number : phoneShared) {
            ServerTask task = tasks.get(number);
            if (task == null || !sharedOfferFor(task, login)) {
                removedShared.add(number);
            }
        }

        List<String> metadata = new ArrayList<>();
        for (Schema schema : schemas.values()) {
            String version = phoneMetadata.get(schema.id());
            if (version == null || !version.equals(schema.version)) {
                metadata.add(schema.name());
            }
        }

        ObjectNode result = JSON.createObjectNode();
        result.put("authenticationStatus", AUTH_SUCCESS);
        putInts(result, "newModelNumbers", newModels);
        putInts(result, "updateModelNumbers", updateModels);
        putInts(result, "removeModelNumbers", removeModels);
        putInts(result, "navigationModelNumbers", navigationModels);
        putInts(result, "newInstanceNumbers", newTasks);
        putInts(result, "removedInstanceNumbers", removed);
        putInts(result, "lockedInstanceNumbers", locked);
        putInts(result, "canceledInstanceNumbers", canceled);
        putInts(result, "newSharedTasks", newShared);
        putInts(result, "removedSharedTasks", removedShared);
        result.put("hasParameterUpdate", phoneConfigVersion != configVersion);
        ArrayNode names = result.putArray("metadata");
        metadata.forEach(names::add);
        return result;
    }

    private static void putInts(ObjectNode node, String name, Set<Integer> values) {
        ArrayNode array = node.putArray(name);
        values.forEach(array::add);
    }

    /** ServiceRequest/Get: the requested tasks this user may have, as they stand now. */
    synchronized List<TaskView> tasksFor(User user, int[] numbers, long now) {
        List<TaskView> result = new ArrayList<>();
        for (int number : numbers) {
            ServerTask task = tasks.get(number);
            if (task == null || task.finished || !workflows.containsKey(task.workflow)) {
                continue;
            }
            if (!regularFor(task, user.login()) && !sharedOfferFor(task, user.login())) {
                continue;
            }
            Map<String, String> variables = new LinkedHashMap<>(task.variables);
            if (task.finishDate != null) {
                variables.put("os_finish_date", String.valueOf(task.finishDate - now));
            }
            result.add(new TaskView(task.number, task.workflow, task.step, variables, task.locked,
                    List.copyOf(task.users), task.shared, task.canceled, task.finished, task.pickedBy,
                    task.mobileNumber, task.offlineOwner));
        }
        return result;
    }

    synchronized Workflow workflow(int number) {
        return workflows.get(number);
    }

    /** ServiceRequest/Unlock: 0 unlocked, 1 aborted (canceled), 2 finished, 3 not found. */
    synchronized Object[] unlock(User user, int number) {
        ServerTask task = taskFromPhone(number, user.login());
        if (task == null || !regularFor(task, user.login())) {
            return new Object[]{3, null};
        }
        if (task.finished) {
            return new Object[]{2, task.view()};
        }
        if (task.canceled) {
            return new Object[]{1, task.view()};
        }
        task.locked = false;
        Map<String, String> variables = new LinkedHashMap<>(task.variables);
        if (task.finishDate != null) {
            variables.put("os_finish_date", String.valueOf(task.finishDate - System.currentTimeMillis()));
        }
        TaskView view = task.view();
        return new Object[]{0, new TaskView(view.number(), view.workflow(), view.step(), variables, false,
                view.users(), view.shared(), view.canceled(), view.finished(), view.pickedBy(),
                view.mobileNumber(), view.offlineOwner())};
    }

    /** ServiceRequest/Pick: 0 ok, 1 picked by another user, 2 inactive, 3 locked, 4 excluded. */
    synchronized int pick(User user, int number) {
        ServerTask task = tasks.get(number);
        int status;
        if (task == null || task.canceled || !visibleTo(task, user.login())) {
            status = 4;
        } else if (task.finished) {
            status = 2;
        } else if (task.pickedBy != null && !task.pickedBy.equalsIgnoreCase(user.login())) {
            status = 1;
        } else if (task.locked) {
            status = 3;
        } else if (!task.shared) {
            status = regularFor(task, user.login()) ? 0 : 1;
        } else {
            task.pickedBy = user.login();
            status = 0;
        }
        picks.add(new PickRecord(user.login(), number, status));
        return status;
    }

    // ------------------------------------------------------------------ received data

    synchronized void receiveTransition(TransitionRecord transition) {
        boolean seen = false;
        for (TransitionRecord stored : transitions) {
            if (stored.id() == transition.id() && stored.authenticateCode() == transition.authenticateCode()
                    && stored.user().equalsIgnoreCase(transition.user())) {
                seen = true;
                break;
            }
        }
        if (seen) {
            return;
        }
        transitions.add(transition);
        ServerTask task = taskFromPhone(transition.taskNumber(), transition.user());
        if (task == null) {
            return;
        }
        if (transition.type() == 1 || transition.type() == 7) {
            transition.variables().forEach((key, value) -> {
                if (key != null && !key.isEmpty()) {
                    task.variables.put(key, value);
                }
            });
        }
        if (transition.type() == 1 && transition.finishDate() > 0) {
            if (transition.finishesTask()) {
                task.finished = true;
                task.finishDate = transition.finishDate();
                task.step = -1;
            } else if (transition.nextStepNumber() > 0) {
                task.step = transition.nextStepNumber();
            }
            startInnerWorkflow(task, transition.stepNumber());
        }
    }

    /** An inner-workflow step (type 20) the phone has passed starts a task of the step's workflow for the same users. */
    private void startInnerWorkflow(ServerTask parent, int stepNumber) {
        String definition = workflows.get(parent.workflow).definition();
        if (!definition.startsWith("{")) {
            return; // the older line-oriented format holds no inner-workflow step of the JSON kind
        }
        try {
            for (JsonNode step : JSON.readTree(definition).path("flowSteps")) {
                if (step.path("id").asInt() != stepNumber || step.path("type").asInt() != 20) {
                    continue;
                }
                int workflow = JSON.readTree(step.path("settings").asText()).path("workflow").asInt();
                if (workflows.containsKey(workflow)) {
                    ServerTask task = new ServerTask();
                    task.number = nextTaskNumber();
                    task.workflow = workflow;
                    task.step = -20;
                    task.variables.putAll(parent.variables);
                    task.users.addAll(parent.users);
                    tasks.put(task.number, task);
                }
            }
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    private int nextTaskNumber() {
        int number = 1;
        for (int existing : tasks.keySet()) {
            number = Math.max(number, existing + 1);
        }
        return number;
    }

    synchronized void receiveLbs(LbsRecord record) {
        if (lbs.stream().noneMatch(s -> s.id() == record.id() && s.authenticationCode() == record.authenticationCode()
                && s.user().equalsIgnoreCase(record.user()))) {
            lbs.add(record);
        }
    }

    synchronized void receiveCoordinate(CoordinateRecord record) {
        if (coordinates.stream().noneMatch(s -> s.id() == record.id()
                && s.authenticationCode() == record.authenticationCode() && s.user().equalsIgnoreCase(record.user()))) {
            coordinates.add(record);
        }
    }

    /** A new offline task becomes a server task with the next free number; a resent one is not duplicated. */
    synchronized void receiveOfflineTask(OfflineTaskRecord record) {
        for (OfflineTaskRecord stored : offlineTasks) {
            if (stored.user().equalsIgnoreCase(record.user()) && stored.id() == record.id()
                    && stored.mobileTaskNumber() == record.mobileTaskNumber()
                    && stored.createdDate() == record.createdDate()) {
                return;
            }
        }
        int number = nextTaskNumber();
        ServerTask task = new ServerTask();
        task.number = number;
        task.workflow = record.workflowNumber();
        task.step = -20;
        task.mobileNumber = record.mobileTaskNumber();
        task.offlineOwner = record.user();
        task.users.add(record.user());
        task.variables.put("os_observation_var", record.observation());
        task.variables.put("os_task_code_var", record.taskCode());
        task.variables.put("os_address_var", record.address());
        task.variables.put("os_customer_code_var", record.clientCode() < 0 ? "" : String.valueOf(record.clientCode()));
        task.variables.put("os_location_var_latitude", String.valueOf(record.latitude()));
        task.variables.put("os_location_var_longitude", String.valueOf(record.longitude()));
        task.variables.put("os_user_name_var", record.user());
        tasks.put(number, task);
        offlineTasks.add(record.withServerTaskNumber(number));
    }

    synchronized void receiveDeviceStatus(DeviceStatusRecord record) {
        deviceStatuses.add(record);
    }

    synchronized void receiveDeviceLog(DeviceLogRecord record) {
        deviceLogs.add(record);
    }

    synchronized void receiveEmail(EmailRecord record) {
        emails.add(record);
    }

    synchronized void receiveBlob(BlobRecord record) {
        blobs.put(record.container() + "/" + record.name(), record);
    }

    public synchronized BlobRecord blob(String container, String name) {
        return blobs.get(container + "/" + name);
    }

    /** Confirms an order that one of the tasks names in its "delivery_order" variable. */
    synchronized boolean confirmDelivery(DeliveryConfirmation confirmation) {
        for (ServerTask task : tasks.values()) {
            if (confirmation.order().equals(task.variables.get("delivery_order"))) {
                deliveries.add(confirmation);
                return true;
            }
        }
        return false;
    }

    synchronized void receiveServiceCall(ServiceCallRecord record) {
        serviceCalls.add(record);
    }

    synchronized JsonNode service(String key) {
        for (JsonNode service : services) {
            if (service.path("key").asText().equals(key)) {
                return service;
            }
        }
        return null;
    }

    /** Metadata/SaveData: rows replace the row with the same key field value, or are added. */
    synchronized boolean applyMetadataChange(String user, String schemaName, List<Map<String, String>> rows) {
        Schema schema = schemaByName(schemaName);
        if (schema == null) {
            return false;
        }
        String key = schema.keyField();
        for (Map<String, String> row : rows) {
            Map<String, String> existing = null;
            if (key != null && row.get(key) != null) {
                for (Map<String, String> candidate : schema.rows) {
                    if (row.get(key).equals(candidate.get(key))) {
                        existing = candidate;
                        break;
                    }
                }
            }
            if (existing != null) {
                existing.putAll(row);
            } else {
                schema.rows.add(new LinkedHashMap<>(row));
            }
        }
        schema.bumpVersion();
        metadataChanges.add(new MetadataChangeRecord(user, schemaName, rows));
        return true;
    }

    /** Metadata/DeleteData: removes the rows whose key field value is listed. */
    synchronized boolean applyMetadataExclusion(String user, long metadataId, List<String> ids) {
        Schema schema = schemas.get(metadataId);
        if (schema == null) {
            return false;
        }
        String key = schema.keyField();
        if (key != null) {
            schema.rows.removeIf(row -> ids.contains(row.get(key)));
        }
        schema.bumpVersion();
        metadataExclusions.add(new MetadataExclusionRecord(user, metadataId, List.copyOf(ids)));
        return true;
    }

    private Schema schemaByName(String name) {
        for (Schema schema : schemas.values()) {
            if (schema.name().equals(name)) {
                return schema;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ company data served

    int companyId() {
        return companyId;
    }

    synchronized String companyName() {
        return companyName;
    }

    synchronized int configVersion() {
        return configVersion;
    }

    /** The company parameters as model/Parameter.java reads them; "{port}" becomes this server's port. */
    synchronized ObjectNode parameters() {
        ObjectNode result = parameters.deepCopy();
        result.put("Version", configVersion);
        Iterator<Map.Entry<String, JsonNode>> fields = result.fields();
        while (fields.hasNext()) {
            Map.Entry<String, JsonNode> entry = fields.next();
            if (entry.getValue().isTextual() && entry.getValue().asText().contains("{port}")) {
                entry.setValue(JSON.getNodeFactory().textNode(entry.getValue().asText().replace("{port}",
                        String.valueOf(port))));
            }
        }
        return result;
    }

    /** Account name, key, SAS and containers of the storage connection string the parameters hand out. */
    synchronized Map<String, String> storageSettings() {
        Map<String, String> settings = new LinkedHashMap<>();
        String configuration = parameters().path("StorageConfiguration").asText("");
        if (configuration.isBlank()) {
            return settings;
        }
        try {
            JsonNode node = JSON.readTree(configuration);
            settings.put("container", node.path("container").asText(""));
            for (String part : node.path("connectionstring").asText("").split(";")) {
                int equals = part.indexOf('=');
                if (equals > 0) {
                    settings.put(part.substring(0, equals).trim().toLowerCase(Locale.ROOT), part.substring(equals + 1).trim());
                }
            }
        } catch (IOException e) {
            return settings;
        }
        return settings;
    }

    /** Plain resources, plus CustomerResource (one Customer JSON a line) when the company has customers. */
    synchronized Map<String, Resource> servedResources() {
        Map<String, Resource> served = new LinkedHashMap<>(resources);
        if (!customers.isEmpty() && !served.containsKey(CUSTOMER_RESOURCE)) {
            StringBuilder lines = new StringBuilder();
            for (JsonNode customer : customers) {
                if (lines.length() > 0) {
                    lines.append('\n');
                }
                lines.append(customer.toString());
            }
            served.put(CUSTOMER_RESOURCE, new Resource(CUSTOMER_RESOURCE, customersVersion, 0, false, false, false,
                    lines.toString()));
        }
        return served;
    }

    synchronized List<ObjectNode> schemasNamed(List<String> names) {
        List<ObjectNode> result = new ArrayList<>();
        for (Schema schema : schemas.values()) {
            if (names.contains(schema.name())) {
                ObjectNode node = schema.definition.deepCopy();
                node.put("version", schema.version);
                result.add(node);
            }
        }
        return result;
    }

    /** Header line and rows of a schema, columns in field order; null when there is no such schema. */
    synchronized List<List<String>> schemaTable(long id) {
        Schema schema = schemas.get(id);
        if (schema == null) {
            return null;
        }
        List<String> columns = schema.fieldNames();
        List<List<String>> table = new ArrayList<>();
        table.add(columns);
        for (Map<String, String> row : schema.rows) {
            List<String> values = new ArrayList<>();
            for (String column : columns) {
                values.add(row.getOrDefault(column, ""));
            }
            table.add(values);
        }
        return table;
    }

    // ------------------------------------------------------------------ map

    /** A place the geocoding service knows: an address and its point. */
    record Place(String address, double latitude, double longitude) {
    }

    /**
     * Movement/GetLocationsByTeam: the caller's team mates where they were last seen (the newest
     * coordinate received from them, else their "location" in the data) as type 0, and the
     * customers whose address has a point as type 1, as PrimeMarker JSON.
     */
    synchronized ArrayNode teamMarkers(User caller) {
        ArrayNode markers = JSON.createArrayNode();
        for (User user : users) {
            double[] position = lastPosition(user.login());
            if (user.company() != caller.company() || user.login().equalsIgnoreCase(caller.login()) || position == null) {
                continue;
            }
            ObjectNode marker = markers.addObject();
            marker.put("id", (int) user.subscriberId());
            marker.put("type", 0);
            marker.put("description", user.name());
            marker.put("latitude", position[0]);
            marker.put("longitude", position[1]);
            marker.put("precision", position[2]);
        }
        for (JsonNode customer : customers) {
            Place place = customerPlace(customer);
            if (place != null) {
                ObjectNode marker = markers.addObject();
                marker.put("id", customer.path("id").asInt());
                marker.put("type", 1);
                marker.put("description", customer.path("Name").asText());
                marker.put("latitude", place.latitude());
                marker.put("longitude", place.longitude());
                marker.put("precision", 0.0);
            }
        }
        return markers;
    }

    /** latitude, longitude, precision in meters; null when the user was never seen. */
    private double[] lastPosition(String login) {
        CoordinateRecord last = null;
        for (CoordinateRecord coordinate : coordinates) {
            // a coordinate without a fix ("--" for every value) is not valid
            if (coordinate.valid() && coordinate.user().equalsIgnoreCase(login)
                    && (last == null || coordinate.gpsTime() >= last.gpsTime())) {
                last = coordinate;
            }
        }
        if (last != null) {
            return new double[]{Double.parseDouble(last.latitude()), Double.parseDouble(last.longitude()),
                    Double.parseDouble(last.horizontalPrecision())};
        }
        JsonNode known = userLocations.get(login.toLowerCase(Locale.ROOT));
        return known == null ? null : new double[]{known.path("latitude").asDouble(), known.path("longitude").asDouble(),
                known.path("precision").asDouble(0)};
    }

    private static Place customerPlace(JsonNode customer) {
        JsonNode address = customer.path("Address");
        try {
            String text = String.join(", ", List.of(address.path("Street").asText() + " " + address.path("Number").asText(),
                    address.path("Neighborhood").asText(), address.path("City").asText(), address.path("State").asText(),
                    address.path("PostalCode").asText(), address.path("Country").asText()));
            return new Place(text, Double.parseDouble(address.path("Latitude").asText()),
                    Double.parseDouble(address.path("Longitude").asText()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The geocoding web service: the places this company knows (its customers' addresses and those
     * of tasks with a point) whose words hold every word of the query, case and accents aside, one
     * per point. Null for a query with no words.
     */
    synchronized List<Place> geocode(String query) {
        // Unlike the Google Geocoding API, which resolves addresses it was never given, nothing
        // can be found here beyond the addresses of this company's customers and tasks.
        Set<String> wanted = words(query);
        if (wanted.isEmpty()) {
            return null;
        }
        List<Place> known = new ArrayList<>();
        customers.forEach(customer -> known.add(customerPlace(customer)));
        for (ServerTask task : tasks.values()) {
            try {
                known.add(new Place(task.variables.get("os_address_var"),
                        Double.parseDouble(task.variables.get("os_location_var_latitude")),
                        Double.parseDouble(task.variables.get("os_location_var_longitude"))));
            } catch (NullPointerException | NumberFormatException e) {
                // a task without an address or a point
            }
        }
        Map<String, Place> found = new LinkedHashMap<>();
        for (Place place : known) {
            if (place != null && place.address() != null && words(place.address()).containsAll(wanted)) {
                found.putIfAbsent(place.latitude() + "," + place.longitude(), place);
            }
        }
        return new ArrayList<>(found.values());
    }

    private static Set<String> words(String text) {
        String plain = java.text.Normalizer.normalize(text, java.text.Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        Set<String> words = new LinkedHashSet<>(List.of(plain.toLowerCase(Locale.ROOT).split("[^a-z0-9]+")));
        words.remove("");
        return words;
    }

    // ------------------------------------------------------------------ public view for tests

    public synchronized List<User> users() {
        return List.copyOf(users);
    }

    public synchronized List<Workflow> workflows() {
        return List.copyOf(workflows.values());
    }

    public synchronized List<TaskView> tasks() {
        return tasks.values().stream().map(ServerTask::view).toList();
    }

    public synchronized TaskView task(int number) {
        ServerTask task = tasks.get(number);
        return task == null ? null : task.view();
    }

    public synchronized List<Resource> resources() {
        return List.copyOf(resources.values());
    }

    // ------------------------------------------------------------------ availability

    /** A user is available until they say otherwise. */
    synchronized boolean isAvailable(String login) {
        AvailabilityRecord last = availability.get(login);
        return last == null || last.available();
    }

    /** The company's chat settings (company.json `chat`): {"enableChat", "firebaseSettings": {"android": {..}}}. */
    synchronized JsonNode chatSettings() {
        return chatSettings.deepCopy();
    }

    synchronized List<String> availabilityReasons() {
        return List.copyOf(availabilityReasons);
    }

    /** Becoming unavailable needs one of the company's reasons; false leaves the state as it was. */
    synchronized boolean setAvailability(String login, boolean available, String reason, String justification) {
        if (!available && !availabilityReasons.contains(reason)) {
            return false;
        }
        availability.put(login, new AvailabilityRecord(login, available, available ? "" : reason,
                available ? "" : justification));
        return true;
    }

    public synchronized AvailabilityRecord availability(String login) {
        return availability.get(login);
    }

    // ------------------------------------------------------------------ task search

    private static final DateTimeFormatter SCHEDULED = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");

    /** When a task is scheduled (os_scheduled_date_var, dd/MM/yyyy HH:mm), or null when it is not. */
    private static LocalDateTime scheduled(ServerTask task) {
        String date = task.variables.getOrDefault("os_scheduled_date_var", "");
        return date.isBlank() ? null : LocalDateTime.parse(date, SCHEDULED);
    }

    /**
     * v2/servicerequest/GetServiceRequest: the company's tasks scheduled (os_scheduled_date_var,
     * dd/MM/yyyy HH:mm) between two days (yyyy-MM-dd, both included), in one of the statuses asked
     * (1 open, 2 finished, 4 canceled) and, when given, of one customer, one workflow and one user
     * (by subscriber id); a page of InstanceInfoResponse. With a user (the productivity drill-down)
     * a task counts on the day the productivity figures count it (see due).
     */
    synchronized ArrayNode searchTasks(String from, String to, int customerId, Set<Integer> statuses, int skip, int count,
                                       int workflowId, long userId, LocalDate today) {
        LocalDate first = LocalDate.parse(from);
        LocalDate last = LocalDate.parse(to);
        String customerCode = customers.stream().filter(c -> c.path("id").asInt() == customerId)
                .map(c -> text(c, "Code")).findFirst().orElse(null);
        String login = users.stream().filter(u -> u.subscriberId() == userId).map(User::login).findFirst().orElse(null);
        ArrayNode page = JSON.createArrayNode();
        int matched = 0;
        for (ServerTask task : tasks.values()) {
            LocalDateTime when = scheduled(task);
            LocalDate day = userId != 0 ? due(task, today) : when == null ? null : when.toLocalDate();
            if (day == null) {
                continue;
            }
            int status = task.finished ? 2 : task.canceled ? 4 : 1;
            String code = task.variables.getOrDefault("os_customer_code_var", "");
            if (day.isBefore(first) || day.isAfter(last) || !statuses.contains(status)
                    || (customerId != 0 && !code.equals(customerCode)) || (workflowId != 0 && task.workflow != workflowId)
                    || (userId != 0 && !task.users.contains(login)) || matched++ < skip || page.size() >= count) {
                continue;
            }
            ObjectNode item = page.addObject();
            item.put("Id", task.number);
            item.put("Code", String.valueOf(task.number));
            item.put("Status", status);
            item.put("Observation", task.variables.getOrDefault("os_observation_var", ""));
            if (when != null) {
                item.put("ScheduledDate", "/Date(" + when.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli() + ")/");
            }
            if (task.finishDate != null) {
                item.put("FinishedAt", "/Date(" + task.finishDate + ")/");
            }
            item.putObject("Workflow").put("Description", workflows.get(task.workflow).name());
            customers.stream().filter(c -> text(c, "Code").equals(code)).findFirst()
                    .ifPresent(c -> item.putObject("Customer").put("Name", text(c, "Name")));
        }
        return page;
    }

    // ------------------------------------------------------------------ productivity

    /**
     * Dashboard/GetProductivity: per workflow and user, the tasks due in the period (period codes
     * 4 today, 5 yesterday, 6 this week from Monday, 1 the last 7 days) and how many of them are
     * finished (see due). Levels: 0 high (80% or more), 1 normal (50% or
     * more), 2 low.
     */
    synchronized ArrayNode productivity(int period, LocalDate today) {
        LocalDate first = switch (period) {
            case 4 -> today;
            case 5 -> today.minusDays(1);
            case 6 -> today.minusDays(today.getDayOfWeek().getValue() - 1);
            case 1 -> today.minusDays(6);
            default -> throw new IllegalArgumentException("period " + period);
        };
        LocalDate last = period == 5 ? first : today;
        Map<Integer, Map<String, int[]>> counts = new LinkedHashMap<>();
        for (ServerTask task : tasks.values()) {
            LocalDate due = due(task, today);
            if (due.isBefore(first) || due.isAfter(last) || task.canceled) {
                continue;
            }
            for (String login : task.users) {
                int[] count = counts.computeIfAbsent(task.workflow, w -> new LinkedHashMap<>()).computeIfAbsent(login, l -> new int[2]);
                count[0]++;
                count[1] += task.finished ? 1 : 0;
            }
        }
        ArrayNode groups = JSON.createArrayNode();
        counts.forEach((workflow, byUser) -> {
            ObjectNode group = groups.addObject();
            group.put("code", String.valueOf(workflow));
            group.put("description", workflows.get(workflow).name());
            group.put("serviceRequestTypeId", workflow);
            ArrayNode lines = group.putArray("users");
            int[] total = new int[2];
            byUser.forEach((login, count) -> {
                User user = users.stream().filter(u -> u.login().equals(login)).findFirst().orElseThrow();
                ObjectNode line = lines.addObject();
                line.put("id", user.subscriberId());
                line.put("name", user.name());
                line.put("userName", user.login());
                productivityFigures(line, count[0], count[1]);
                total[0] += count[0];
                total[1] += count[1];
            });
            ObjectNode summary = productivityFigures(group.putObject("summary"), total[0], total[1]);
            summary.put("teamMembers", byUser.size());
            summary.put("executedAveragePerUser", (double) total[1] / byUser.size());
        });
        return groups;
    }

    /** The day a task is due: its scheduled day, else the day it was finished, else (open and unscheduled) today. */
    private static LocalDate due(ServerTask task, LocalDate today) {
        LocalDateTime when = scheduled(task);
        return when != null ? when.toLocalDate()
                : task.finishDate != null ? Instant.ofEpochMilli(task.finishDate).atZone(ZoneId.systemDefault()).toLocalDate()
                : today;
    }

    private static ObjectNode productivityFigures(ObjectNode into, int estimated, int executed) {
        double percent = estimated == 0 ? 0 : executed * 100.0 / estimated;
        return into.put("estimated", estimated).put("executed", executed).put("executionPercent", percent)
                .put("productivityLevel", percent >= 80 ? 0 : percent >= 50 ? 1 : 2);
    }

    // ------------------------------------------------------------------ customers

    /** customer/get: the customers whose fields hold each criterion given, case aside. */
    synchronized ArrayNode findCustomers(JsonNode criteria) {
        ArrayNode found = JSON.createArrayNode();
        for (JsonNode customer : customers) {
            boolean matches = true;
            for (String[] path : new String[][] {{"Name"}, {"Code"}, {"Document"}, {"Group"}, {"Category"}, {"Address", "City"}}) {
                String wanted = text(criteria, path).toLowerCase(Locale.ROOT);
                matches &= wanted.isEmpty() || text(customer, path).toLowerCase(Locale.ROOT).contains(wanted);
            }
            if (matches) {
                found.add(customer.deepCopy());
            }
        }
        return found;
    }

    private static String text(JsonNode node, String... path) {
        for (String name : path) {
            node = node.path(name);
        }
        return node.asText("").trim();
    }

    /**
     * customer/post: a customer without an id is added under the next id, one with an id replaces
     * it. A name is required and a code names one customer only: the customer's id, or the
     * reason it was refused as an IllegalArgumentException.
     */
    synchronized long saveCustomer(ObjectNode customer) {
        long id = customer.path("id").asLong(0);
        if (text(customer, "Name").isEmpty()) {
            throw new IllegalArgumentException("The customer's name is required");
        }
        for (JsonNode other : customers) {
            if (other.path("id").asLong() != id && !text(customer, "Code").isEmpty()
                    && text(other, "Code").equalsIgnoreCase(text(customer, "Code"))) {
                throw new IllegalArgumentException("Another customer has the code " + text(customer, "Code"));
            }
        }
        if (id == 0) {
            customer.put("id", customers.stream().mapToLong(c -> c.path("id").asLong()).max().orElse(0) + 1);
            customers.add(customer);
        } else {
            customers.replaceAll(other -> other.path("id").asLong() == id ? customer : other);
        }
        return customer.path("id").asLong();
    }

    public synchronized List<String> customers() {
        return customers.stream().map(JsonNode::toString).toList();
    }

    public synchronized List<Map<String, String>> metadataRows(String schemaName) {
        Schema schema = schemaByName(schemaName);
        return schema == null ? List.of() : schema.rows.stream().map(Map::copyOf).toList();
    }

    public synchronized String metadataVersion(String schemaName) {
        Schema schema = schemaByName(schemaName);
        return schema == null ? null : schema.version;
    }

    public synchronized List<LoginRecord> logins() {
        return List.copyOf(logins);
    }

    public synchronized List<TransitionRecord> transitions() {
        return List.copyOf(transitions);
    }

    public synchronized List<LbsRecord> lbs() {
        return List.copyOf(lbs);
    }

    public synchronized List<CoordinateRecord> coordinates() {
        return List.copyOf(coordinates);
    }

    public synchronized List<OfflineTaskRecord> offlineTasks() {
        return List.copyOf(offlineTasks);
    }

    public synchronized List<DeviceLogRecord> deviceLogs() {
        return List.copyOf(deviceLogs);
    }

    public synchronized List<DeviceStatusRecord> deviceStatuses() {
        return List.copyOf(deviceStatuses);
    }

    public synchronized List<BlobRecord> blobs() {
        return List.copyOf(blobs.values());
    }

    public synchronized List<EmailRecord> emails() {
        return List.copyOf(emails);
    }

    public synchronized List<PickRecord> picks() {
        return List.copyOf(picks);
    }

    public synchronized List<DeliveryConfirmation> deliveries() {
        return List.copyOf(deliveries);
    }

    public synchronized List<ServiceCallRecord> serviceCalls() {
        return List.copyOf(serviceCalls);
    }

    public synchronized List<MetadataChangeRecord> metadataChanges() {
        return List.copyOf(metadataChanges);
    }

    public synchronized List<MetadataExclusionRecord> metadataExclusions() {
        return List.copyOf(metadataExclusions);
    }
}
