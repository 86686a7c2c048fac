// Part of the stand-in for the company server, which is not available here: the JSON calls, the
// token and metadata API ({A} = /api/), and the photo blob storage (/blob/).
package standin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import standin.server.CompanyServer.BadRequest;
import standin.server.CompanyServer.Reply;
import standin.server.CompanyServer.Request;
import standin.server.CompanyState.Resource;
import standin.server.CompanyState.Token;
import standin.server.CompanyState.User;
import standin.server.Records.Auth;
import standin.server.Records.BlobRecord;
import standin.server.Records.DeliveryConfirmation;
import standin.server.Records.DeviceLogRecord;
import standin.server.Records.EmailRecord;
import standin.server.Records.TaskView;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.GZIPOutputStream;

final class JsonCalls {

    private static final String METADATA_SEPARATOR = "\u00fe";

    private final CompanyState state;

    JsonCalls(CompanyState state) {
        this.state = state;
    }

    // ------------------------------------------------------------------ helpers

    private static JsonNode body(Request request) throws IOException {
        String text = new String(request.body(), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            throw new BadRequest("empty body");
        }
        return CompanyState.JSON.readTree(text);
    }

    /** A property by name, ignoring case: the app's classes name them "RequestAuthentication" or "requestAuthentication". */
    static JsonNode field(JsonNode node, String name) {
        if (node == null || !node.isObject()) {
            return com.fasterxml.jackson.databind.node.MissingNode.getInstance();
        }
        JsonNode exact = node.get(name);
        if (exact != null) {
            return exact;
        }
        Iterator<String> names = node.fieldNames();
        while (names.hasNext()) {
            String candidate = names.next();
            if (candidate.equalsIgnoreCase(name)) {
                return node.get(candidate);
            }
        }
        return com.fasterxml.jackson.databind.node.MissingNode.getInstance();
    }

    /** model/Authentication.java as JSON: UserName, Password, CompanyId, SubscriberId, Imei. */
    private static Auth auth(JsonNode request) {
        JsonNode node = field(request, "RequestAuthentication");
        if (node.isMissingNode() || node.isNull()) {
            node = field(request, "Authentication");
        }
        if (!node.isObject()) {
            return null;
        }
        return new Auth(field(node, "UserName").asText(null), field(node, "Password").asText(null),
                field(node, "CompanyId").asInt(0), field(node, "SubscriberId").asLong(0),
                field(node, "Imei").asText(""));
    }

    private static Reply json(JsonNode node) {
        return Reply.json(node.toString());
    }

    // ------------------------------------------------------------------ {U} calls

    /**
     * ServiceRequest/GetInfo (RestWebserviceGetInfo, body TaskInfoRequest). Answers InfoResult; a
     * failed authentication answers its status with every list empty.
     */
    Reply getInfo(Request request) throws IOException {
        JsonNode body = body(request);
        Auth auth = auth(body);
        int status = state.authStatus(auth);
        if (status != CompanyState.AUTH_SUCCESS) {
            ObjectNode result = CompanyState.JSON.createObjectNode();
            result.put("authenticationStatus", status);
            for (String name : List.of("newModelNumbers", "updateModelNumbers", "removeModelNumbers",
                    "navigationModelNumbers", "newInstanceNumbers", "removedInstanceNumbers", "lockedInstanceNumbers",
                    "canceledInstanceNumbers", "newSharedTasks", "removedSharedTasks", "metadata")) {
                result.putArray(name);
            }
            result.put("hasParameterUpdate", false);
            return json(result);
        }
        Set<Integer> phoneTasks = ints(field(body, "serviceRequestIds"));
        Set<Integer> phoneShared = ints(field(body, "sharedServiceRequestIds"));
        Map<Integer, Integer> phoneWorkflows = new LinkedHashMap<>();
        field(body, "serviceRequestTypeIdAndVersionCollection").fields().forEachRemaining(e ->
                phoneWorkflows.put(Integer.parseInt(e.getKey().trim()), e.getValue().asInt()));
        Map<Long, String> phoneMetadata = new LinkedHashMap<>();
        field(body, "metadataVersion").fields().forEachRemaining(e ->
                phoneMetadata.put(Long.parseLong(e.getKey().trim()), e.getValue().isNull() ? null : e.getValue().asText()));
        int configVersion = field(body, "configVersion").asInt(0);
        return json(state.info(state.user(auth), configVersion, phoneTasks, phoneWorkflows, phoneMetadata, phoneShared));
    }

    private static Set<Integer> ints(JsonNode array) {
        Set<Integer> values = new java.util.LinkedHashSet<>();
        if (array.isArray()) {
            array.forEach(value -> values.add(value.asInt()));
        }
        return values;
    }

    /** v2/Company/GetParameters/ (ParameterRequest {"RequestAuthentication","Version"}): the Parameter JSON. */
    Reply parameters(Request request) throws IOException {
        Auth auth = auth(body(request));
        int status = state.authStatus(auth);
        if (status != CompanyState.AUTH_SUCCESS) {
            return Reply.text(401, "unauthorized");
        }
        return json(state.parameters());
    }

    /**
     * Resource/GetInfo (ResourceInfoRequest): compares the phone's code -> version maps, plain and
     * JSON, with the company's resources.
     */
    Reply resourceInfo(Request request) throws IOException {
        JsonNode body = body(request);
        Auth auth = auth(body);
        int status = state.authStatus(auth);
        ObjectNode result = CompanyState.JSON.createObjectNode();
        result.put("authenticationStatus", status);
        List<String> newPlain = new ArrayList<>();
        List<String> changedPlain = new ArrayList<>();
        List<String> removedPlain = new ArrayList<>();
        List<String> newJson = new ArrayList<>();
        List<String> changedJson = new ArrayList<>();
        List<String> removedJson = new ArrayList<>();
        if (status == CompanyState.AUTH_SUCCESS) {
            Map<String, Integer> phonePlain = versions(field(body, "MobileResourceCodeAndVersionCollection"));
            Map<String, Integer> phoneJson = versions(field(body, "MobileResourceCodeAndVersionCollectionJson"));
            Map<String, Resource> served = state.servedResources();
            for (Resource resource : served.values()) {
                Map<String, Integer> phone = resource.json() ? phoneJson : phonePlain;
                Integer version = phone.get(resource.code());
                if (version == null) {
                    (resource.json() ? newJson : newPlain).add(resource.code());
                } else if (version != resource.version()) {
                    (resource.json() ? changedJson : changedPlain).add(resource.code());
                }
            }
            for (String code : phonePlain.keySet()) {
                Resource resource = served.get(code);
                if (resource == null || resource.json()) {
                    removedPlain.add(code);
                }
            }
            for (String code : phoneJson.keySet()) {
                Resource resource = served.get(code);
                if (resource == null || !resource.json()) {
                    removedJson.add(code);
                }
            }
        }
        putStrings(result, "newMobileResources", newPlain);
        putStrings(result, "removedMobileResources", removedPlain);
        putStrings(result, "changedMobiledResources", changedPlain);
        putStrings(result, "newMobileResourcesJson", newJson);
        putStrings(result, "removedMobileResourcesJson", removedJson);
        putStrings(result, "changedMobiledResourcesJson", changedJson);
        return json(result);
    }

    private static Map<String, Integer> versions(JsonNode node) {
        Map<String, Integer> versions = new LinkedHashMap<>();
        node.fields().forEachRemaining(e -> versions.put(e.getKey(), e.getValue().asInt()));
        return versions;
    }

    private static void putStrings(ObjectNode node, String name, List<String> values) {
        ArrayNode array = node.putArray(name);
        values.forEach(array::add);
    }

    /** DeviceLog/logError: a JSON array of DeviceLogMessage; "True" tells the app to delete its logs. */
    Reply deviceLog(Request request) throws IOException {
        JsonNode body = body(request);
        if (!body.isArray()) {
            throw new BadRequest("expected a JSON array of device log messages");
        }
        for (JsonNode log : body) {
            state.receiveDeviceLog(new DeviceLogRecord(log.path("companyId").asInt(), text(log, "userName"),
                    text(log, "connectionUrl"), text(log, "deviceDate"), text(log, "model"),
                    log.path("currentActivity").asInt(), text(log, "route"), log.path("activityType").asInt(),
                    text(log, "activityValue"), text(log, "messageText"), text(log, "successors")));
        }
        return Reply.text(200, "True");
    }

    private static String text(JsonNode node, String name) {
        JsonNode value = node.get(name);
        return value == null || value.isNull() ? null : value.asText();
    }

    /** Metadata/SaveData/ (RestWebServiceSendMetadataChanged): {"RequestAuthentication","Name","Data":[{column: value}]}. */
    Reply metadataSave(Request request) throws IOException {
        JsonNode body = body(request);
        User user = state.user(auth(body));
        if (user == null || user.outOfRange()) {
            return Reply.text(401, "unauthorized");
        }
        String name = field(body, "Name").asText(null);
        if (name == null) {
            throw new BadRequest("no Name");
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (JsonNode row : field(body, "Data")) {
            Map<String, String> values = new LinkedHashMap<>();
            row.fields().forEachRemaining(e -> values.put(e.getKey(), e.getValue().isNull() ? "" : e.getValue().asText()));
            rows.add(values);
        }
        if (!state.applyMetadataChange(user.login(), name, rows)) {
            return Reply.text(404, "no metadata schema named " + name);
        }
        return Reply.text(200, "True");
    }

    /** Metadata/DeleteData/ (RestWebServiceSendMetadataExcluded): {"RequestAuthentication","MetadataId","Ids":[..]}. */
    Reply metadataDelete(Request request) throws IOException {
        JsonNode body = body(request);
        User user = state.user(auth(body));
        if (user == null || user.outOfRange()) {
            return Reply.text(401, "unauthorized");
        }
        long id = field(body, "MetadataId").asLong(-1);
        List<String> ids = new ArrayList<>();
        field(body, "Ids").forEach(value -> ids.add(value.asText()));
        if (!state.applyMetadataExclusion(user.login(), id, ids)) {
            return Reply.text(404, "no metadata schema " + id);
        }
        return Reply.text(200, "True");
    }

    /** ServiceRequest/Pick (RestWebServiceTask): {"RequestAuthentication","ServiceRequestId"} -> {"status": n}. */
    Reply pick(Request request) throws IOException {
        JsonNode body = body(request);
        Auth auth = auth(body);
        int number = field(body, "ServiceRequestId").asInt();
        ObjectNode result = CompanyState.JSON.createObjectNode();
        if (state.authStatus(auth) != CompanyState.AUTH_SUCCESS) {
            result.put("status", 6);
        } else {
            result.put("status", state.pick(state.user(auth), number));
        }
        return json(result);
    }

    /**
     * The dispatch service that the Delivery workflow's API step calls:
     * POST api/v1/deliveries/{order}/confirm with a JSON body; 404 for an order no task names.
     */
    Reply confirmDelivery(Request request) throws IOException {
        String[] parts = request.path().split("/");
        if (parts.length != 6 || !parts[5].equals("confirm")) {
            return Reply.text(404, "no such call: " + request.path());
        }
        String order = URLDecoder.decode(parts[4], StandardCharsets.UTF_8);
        Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        request.headers().forEach((name, values) -> headers.put(name, values.get(0)));
        if (!state.confirmDelivery(new DeliveryConfirmation(order, headers, body(request).toString()))) {
            return Reply.text(404, "unknown order " + order);
        }
        ObjectNode result = CompanyState.JSON.createObjectNode();
        result.put("order", order);
        result.put("status", "confirmed");
        return json(result);
    }

    /**
     * v2/transition/get (InstanceSummaryRequest: "Authentication", "ServiceRequestId"): the task's
     * history, the transitions received for it oldest first, as InstanceSummaryResponse JSON.
     */
    Reply transitionHistory(Request request) throws IOException {
        JsonNode body = body(request);
        Auth auth = auth(body);
        if (state.authStatus(auth) != CompanyState.AUTH_SUCCESS) {
            return Reply.text(401, "unauthorized");
        }
        int number = field(body, "ServiceRequestId").asInt();
        ArrayNode result = CompanyState.JSON.createArrayNode();
        for (Records.TransitionRecord transition : state.transitions()) {
            if (transition.taskNumber() != number) {
                continue;
            }
            ObjectNode item = result.addObject();
            item.put("Id", transition.id());
            item.put("TaskId", number);
            item.put("Status", 1);
            item.put("EnableAt", "/Date(" + transition.enableDate() + ")/");
            item.put("ExecutedAt", "/Date(" + transition.finishDate() + ")/");
            item.put("TaskStatus", transition.nextStepNumber() == -1 ? 2 : 1);
            item.putObject("Stage").put("Description", transition.description());
            item.putObject("User").put("Name", state.users().stream().filter(u -> u.login().equalsIgnoreCase(transition.user()))
                    .map(User::name).findFirst().orElse(transition.user()));
            item.putPOJO("Variables", transition.variables());
        }
        return json(result);
    }

    /**
     * GET v1/movement/tasks/timeline/{taskId} ({T}, bearer token): the task's transitions oldest
     * first as TimeLineItems, one per variable (one with none when the transition has none). A
     * variable that points at a stored image (StorageImageRequest JSON with imageUrl and imageName)
     * is stage type 16 (photo), the transition that ends the task 3, any other 7 (a value).
     */
    Reply timeline(Request request) {
        if (bearer(request) == null) {
            return Reply.text(401, "unauthorized");
        }
        TaskView task = state.task(Integer.parseInt(request.path().substring(request.path().lastIndexOf('/') + 1)));
        if (task == null) {
            return Reply.text(404, "no such task");
        }
        ArrayNode result = CompanyState.JSON.createArrayNode();
        for (Records.TransitionRecord transition : state.transitions()) {
            if (transition.taskNumber() != task.number()) {
                continue;
            }
            Map<String, String> variables = transition.variables().isEmpty() ? Collections.singletonMap(null, null) : transition.variables();
            variables.forEach((name, value) -> {
                ObjectNode item = result.addObject();
                item.put("TransitionId", transition.id());
                item.put("ServiceRequestId", task.number());
                item.put("ServiceRequestTypeId", task.workflow());
                item.put("ServiceRequestTypeCode", String.valueOf(task.workflow()));
                item.put("ServiceRequestTypeDescription", state.workflow(task.workflow()).name());
                item.put("StageId", transition.stepNumber());
                item.put("StageCode", transition.stepNumber());
                item.put("StageDescription", transition.description());
                item.put("StageDataType", transition.type());
                item.put("StageType", isStoredImage(value) ? 16 : transition.nextStepNumber() == -1 ? 3 : 7);
                item.put("TransitionExecutedAt", LocalDateTime.ofInstant(Instant.ofEpochMilli(transition.finishDate()), ZoneId.systemDefault())
                        .format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS")));
                item.put("TransitionVariableName", name);
                item.put("TransitionVariableValue", value);
            });
        }
        return json(result);
    }

    private static boolean isStoredImage(String value) {
        try {
            JsonNode image = value == null ? null : CompanyState.JSON.readTree(value);
            return image != null && image.hasNonNull("imageUrl") && image.hasNonNull("imageName");
        } catch (IOException e) {
            return false;
        }
    }

    /** Movement/GetLocationsByTeam (RestWebServiceGetMarkers): {"authenticationStatus", "markers": [PrimeMarker]}. */
    Reply teamLocations(Request request) throws IOException {
        Auth auth = auth(body(request));
        int status = state.authStatus(auth);
        ObjectNode result = CompanyState.JSON.createObjectNode();
        result.put("authenticationStatus", status);
        result.set("markers", status == CompanyState.AUTH_SUCCESS ? state.teamMarkers(state.user(auth))
                : CompanyState.JSON.createArrayNode());
        return json(result);
    }

    /**
     * GET maps/api/geocode/json?address=.. (GoogleServicesFacade): the geocoding web service's answer,
     * {"results": [{"formatted_address", "geometry": {"location": {"lat", "lng"}}}], "status"}, with
     * status OK, ZERO_RESULTS, or INVALID_REQUEST when the address is missing.
     */
    Reply geocode(Request request) {
        // The request's key parameter is never read, so a missing or invalid key still gets
        // results, where Google's geocoding service answers REQUEST_DENIED. Each result carries
        // only formatted_address and geometry.location, while Google's also carry
        // address_components, place_id, types and the rest of the geometry.
        List<CompanyState.Place> places = state.geocode(parameter(request, "address"));
        ObjectNode result = CompanyState.JSON.createObjectNode();
        ArrayNode results = result.putArray("results");
        if (places != null) {
            for (CompanyState.Place place : places) {
                ObjectNode item = results.addObject();
                item.put("formatted_address", place.address());
                item.putObject("geometry").putObject("location").put("lat", place.latitude()).put("lng", place.longitude());
            }
        }
        result.put("status", places == null ? "INVALID_REQUEST" : places.isEmpty() ? "ZERO_RESULTS" : "OK");
        return json(result);
    }

    /** Email/Send (RestWebServiceSendEmail): {"RequestAuthentication","Subject","Text","Destiny"}. */
    Reply email(Request request) throws IOException {
        JsonNode body = body(request);
        Auth auth = auth(body);
        if (state.authStatus(auth) != CompanyState.AUTH_SUCCESS) {
            return Reply.text(401, "unauthorized");
        }
        String destiny = field(body, "Destiny").asText("");
        if (destiny.isBlank()) {
            return Reply.text(400, "no recipient");
        }
        state.receiveEmail(new EmailRecord(state.user(auth).login(), field(body, "Subject").asText(""),
                field(body, "Text").asText(""), destiny));
        return Reply.text(200, "True");
    }

    /** v2/servicerequest/GetServiceRequest (RestWebServiceCustomer.searchInstances, InstanceInfoRequest): a list of InstanceInfoResponse. */
    Reply searchTasks(Request request) throws IOException {
        JsonNode body = body(request);
        if (state.authStatus(auth(body)) != CompanyState.AUTH_SUCCESS) {
            return Reply.text(401, "unauthorized");
        }
        Set<Integer> statuses = new HashSet<>();
        field(body, "Status").forEach(status -> statuses.add(status.asInt()));
        try {
            return json(state.searchTasks(field(body, "ScheduleDateStart").asText(""), field(body, "ScheduleDateEnd").asText(""),
                    field(body, "CustomerId").asInt(0), statuses, field(body, "Skip").asInt(0), field(body, "PageCount").asInt(30),
                    field(body, "ServiceRequestTypeId").asInt(0), field(body, "UserId").asLong(0), LocalDate.now()));
        } catch (DateTimeParseException e) {
            return Reply.text(400, "dates are yyyy-MM-dd");
        }
    }

    /** Dashboard/GetProductivity (RestWebserviceProductivity): {"authenticationStatus", "productivities": [ProductivityGroup]}. */
    Reply productivity(Request request) throws IOException {
        JsonNode body = body(request);
        int status = state.authStatus(auth(body));
        ObjectNode result = CompanyState.JSON.createObjectNode();
        result.put("authenticationStatus", status);
        try {
            result.set("productivities", status == CompanyState.AUTH_SUCCESS
                    ? state.productivity(field(body, "Period").asInt(), LocalDate.now()) : CompanyState.JSON.createArrayNode());
        } catch (IllegalArgumentException e) {
            return Reply.text(400, e.getMessage());
        }
        return json(result);
    }

    /** customer/get (RestWebServiceCustomer.searchCustomers): {"Customers": [..]} matching the body's Customer. */
    Reply findCustomers(Request request) throws IOException {
        JsonNode body = body(request);
        if (state.authStatus(auth(body)) != CompanyState.AUTH_SUCCESS) {
            return Reply.text(401, "unauthorized");
        }
        ObjectNode result = CompanyState.JSON.createObjectNode();
        result.set("Customers", state.findCustomers(field(body, "Customer")));
        return json(result);
    }

    /** customer/post (RestWebServiceCustomer.entryCustomer): StatusRequest {"Status", "Message", "IdCustomer", "AuthenticationStatus"}. */
    Reply saveCustomer(Request request) throws IOException {
        JsonNode body = body(request);
        int status = state.authStatus(auth(body));
        ObjectNode result = CompanyState.JSON.createObjectNode();
        result.put("AuthenticationStatus", status);
        JsonNode customer = field(body, "Customer");
        String refused = status != CompanyState.AUTH_SUCCESS ? "unauthorized" : customer instanceof ObjectNode ? null : "no customer";
        if (refused == null) {
            try {
                result.put("IdCustomer", state.saveCustomer(((ObjectNode) customer).deepCopy()));
            } catch (IllegalArgumentException e) {
                refused = e.getMessage();
            }
        }
        result.put("Status", refused == null ? "ok" : "error");
        result.put("Message", refused == null ? "" : refused);
        return json(result);
    }

    /** The user of a call that signs in with "Authorization: Basic base64(login:password)" and X-Company. */
    private User basicUser(Request request) {
        String[] basic = basicCredentials(request.header("Authorization"));
        String company = request.header("X-Company");
        if (basic == null || basic.length == 0 || company == null) {
            return null;
        }
        try {
            return state.user(new Auth(basic[0], basic[1], Integer.parseInt(company.trim()), 0, ""));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The signed-in user, when the call's userName names them. */
    private User availabilityUser(Request request) {
        User user = basicUser(request);
        return user != null && user.login().equalsIgnoreCase(parameter(request, "userName")) ? user : null;
    }

    /** GET Availability/IsAvailable/?userName= (RestWebServiceAvailability): true or false. */
    Reply isAvailable(Request request) {
        User user = availabilityUser(request);
        return user == null ? Reply.text(401, "unauthorized") : json(CompanyState.JSON.getNodeFactory().booleanNode(state.isAvailable(user.login())));
    }

    /** GET Availability/GetReasons/: the company's reasons, [{"Description": ..}]. */
    Reply availabilityReasons(Request request) {
        if (basicUser(request) == null) {
            return Reply.text(401, "unauthorized");
        }
        ArrayNode reasons = CompanyState.JSON.createArrayNode();
        state.availabilityReasons().forEach(reason -> reasons.addObject().put("Description", reason));
        return json(reasons);
    }

    /** GET Availability/SetAvailability/?userName=&available=&reasonDescription=&justification=: true, or false when refused. */
    Reply setAvailability(Request request) {
        User user = availabilityUser(request);
        if (user == null) {
            return Reply.text(401, "unauthorized");
        }
        boolean done = state.setAvailability(user.login(), Boolean.parseBoolean(parameter(request, "available")),
                parameter(request, "reasonDescription"), parameter(request, "justification"));
        return json(CompanyState.JSON.getNodeFactory().booleanNode(done));
    }

    // ------------------------------------------------------------------ {A} calls

    /**
     * {A}auth (TokenManager): form body username, password, workspace, grant_type=password, plus
     * "Authorization: Basic base64(login:password)\n" and X-Company. Answers model/Token.java's names.
     */
    Reply token(Request request) {
        Map<String, String> form = new LinkedHashMap<>();
        queryParameters(new String(request.body(), StandardCharsets.UTF_8).trim())
                .forEach((name, values) -> form.put(name, values.get(0)));
        String login = form.get("username");
        String password = form.get("password");
        String workspace = form.getOrDefault("workspace", request.header("X-Company"));
        String[] basic = basicCredentials(request.header("Authorization"));
        if (basic != null) {
            if (basic.length == 0 || (login != null && !basic[0].equals(login)) || (password != null && !basic[1].equals(password))) {
                return oauthError();
            }
            login = basic[0];
            password = basic[1];
        }
        if (!"password".equals(form.get("grant_type")) || login == null || password == null || workspace == null) {
            return Reply.text(400, "{\"error\":\"invalid_request\"}");
        }
        int company;
        try {
            company = Integer.parseInt(workspace.trim());
        } catch (NumberFormatException e) {
            return oauthError();
        }
        Token token = state.issueToken(login, password, company);
        if (token == null) {
            return oauthError();
        }
        ObjectNode result = CompanyState.JSON.createObjectNode();
        result.put("access_token", token.accessToken());
        result.put("token_type", token.tokenType());
        result.put("expires_in", (token.expiresAt() - System.currentTimeMillis()) / 1000);
        return json(result);
    }

    private static Reply oauthError() {
        return new Reply(400, "application/json", "{\"error\":\"invalid_grant\"}".getBytes(StandardCharsets.UTF_8),
                Map.of());
    }

    private Token bearer(Request request) {
        Token token = state.token(request.header("Authorization"));
        String company = request.header("X-Company");
        if (token == null || (company != null && !company.trim().equals(String.valueOf(token.company())))) {
            return null;
        }
        return token;
    }

    /** {A}v1/user/current (the chat's user): {"Id" (subscriber id), "WorkspaceId" (company), "Name", "Email"}. */
    Reply currentUser(Request request) {
        Token token = bearer(request);
        if (token == null) {
            return Reply.text(401, "unauthorized");
        }
        User user = state.users().stream().filter(u -> u.login().equalsIgnoreCase(token.login())).findFirst().orElseThrow();
        ObjectNode result = CompanyState.JSON.createObjectNode();
        result.put("Id", user.subscriberId()).put("WorkspaceId", user.company()).put("Name", user.name()).put("Email", user.email());
        return json(result);
    }

    /** {A}v1/workspaces/{company}/parameters (the chat's settings): the caller's company's, else 404. */
    Reply workspaceParameters(Request request) {
        Token token = bearer(request);
        if (token == null) {
            return Reply.text(401, "unauthorized");
        }
        if (!request.path().contains("/workspaces/" + token.company() + "/")) {
            return Reply.text(404, "no such workspace");
        }
        return json(state.chatSettings());
    }

    /** {A}v1/chat/me/users (the chat's contacts): the other users of the caller's company, [{"Id", "Name"}]. */
    Reply chatContacts(Request request) {
        Token token = bearer(request);
        if (token == null) {
            return Reply.text(401, "unauthorized");
        }
        ArrayNode result = CompanyState.JSON.createArrayNode();
        state.users().stream().filter(u -> u.company() == token.company() && !u.login().equalsIgnoreCase(token.login()))
                .forEach(u -> result.addObject().put("Id", u.subscriberId()).put("Name", u.name()));
        return json(result);
    }

    /** GET {A}v1/metadatas/schemas?_name=a&_name=b: a JSON list of ResourceMetadataSchema (rows come as CSV). */
    Reply schemas(Request request) {
        if (bearer(request) == null) {
            return Reply.text(401, "unauthorized");
        }
        List<String> names = new ArrayList<>();
        String query = request.uri().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("_name=")) {
                    names.add(URLDecoder.decode(pair.substring(6), StandardCharsets.UTF_8));
                }
            }
        }
        ArrayNode result = CompanyState.JSON.createArrayNode();
        state.schemasNamed(names).forEach(result::add);
        return json(result);
    }

    /**
     * GET {A}v1/metadatas/{id}?_header=true: the rows as gzip'd UTF-8 text, one row a line, columns
     * separated by U+00FE, the field names first when _header=true. No Content-Encoding header:
     * the app un-gzips the body itself.
     */
    Reply schemaData(Request request) throws IOException {
        if (bearer(request) == null) {
            return Reply.text(401, "unauthorized");
        }
        String id = request.path().substring(request.path().toLowerCase(Locale.ROOT).indexOf("/metadatas/") + 11);
        while (id.endsWith("/")) {
            id = id.substring(0, id.length() - 1);
        }
        List<List<String>> table;
        try {
            table = state.schemaTable(Long.parseLong(id));
        } catch (NumberFormatException e) {
            return Reply.text(404, "no metadata " + id);
        }
        if (table == null) {
            return Reply.text(404, "no metadata " + id);
        }
        String query = request.uri().getRawQuery();
        boolean header = query != null && query.toLowerCase(Locale.ROOT).contains("_header=true");
        StringBuilder csv = new StringBuilder();
        for (int i = header ? 0 : 1; i < table.size(); i++) {
            List<String> cells = new ArrayList<>();
            for (String cell : table.get(i)) {
                cells.add(cell.replace("\r", " ").replace("\n", " ").replace(METADATA_SEPARATOR, " "));
            }
            csv.append(String.join(METADATA_SEPARATOR, cells)).append('\n');
        }
        ByteArrayOutputStream gz = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(gz)) {
            out.write(csv.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new Reply(200, "text/csv; charset=utf-8", gz.toByteArray(), Map.of());
    }

    // ------------------------------------------------------------------ photo storage

    /**
     * Azure "Put Blob" at /blob/<container>/<name>: the container must be the one the company's
     * storage configuration names, and the request must carry a valid SharedKey signature made
     * with that account's key, or the configured SAS signature.
     */
    Reply putBlob(Request request) throws GeneralSecurityException {
        String[] parts = blobPath(request);
        if (parts == null) {
            return Reply.text(400, "expected /blob/<container>/<blob name>");
        }
        Map<String, String> storage = state.storageSettings();
        if (!parts[0].equals(storage.get("container"))) {
            return azureError(404, "ContainerNotFound", "The specified container does not exist.");
        }
        String denied = checkStorageAuth(request, storage);
        if (denied != null) {
            return azureError(403, "AuthenticationFailed", denied);
        }
        String blobType = request.header("x-ms-blob-type");
        // Only block blobs are accepted here, and a request without x-ms-blob-type is taken as a
        // block blob. Azure's Put Blob also creates page blobs and append blobs, and it answers
        // 400 when the x-ms-blob-type header is missing.
        if (blobType != null && !blobType.equalsIgnoreCase("BlockBlob")) {
            return azureError(400, "InvalidHeaderValue", "Only block blobs are kept here.");
        }
        Map<String, String> msHeaders = new TreeMap<>();
        request.headers().forEach((name, values) -> {
            if (name.toLowerCase(Locale.ROOT).startsWith("x-ms-")) {
                msHeaders.put(name.toLowerCase(Locale.ROOT), String.join(",", values));
            }
        });
        String contentType = msHeaders.getOrDefault("x-ms-blob-content-type", request.header("Content-Type"));
        state.receiveBlob(new BlobRecord(parts[0], parts[1], contentType, request.body(), msHeaders));
        Map<String, String> headers = new LinkedHashMap<>();
        // The hash is only computed from the body for the reply. A Content-MD5 header sent with
        // the request is never compared to it, whereas Azure rejects a Put Blob whose Content-MD5
        // does not match the body it received.
        String md5 = Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(request.body()));
        headers.put("ETag", "\"0x" + Long.toHexString(System.nanoTime()).toUpperCase(Locale.ROOT) + "\"");
        headers.put("Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC)));
        headers.put("Content-MD5", md5);
        headers.put("x-ms-request-server-encrypted", "false");
        headers.put("x-ms-version", request.header("x-ms-version") == null ? "2017-04-17" : request.header("x-ms-version"));
        headers.put("x-ms-request-id", java.util.UUID.randomUUID().toString());
        return new Reply(201, "text/plain", new byte[0], headers);
    }

    /** GET /blob/<container>/<name>: the stored bytes (the photo URLs the app records point here). */
    Reply getBlob(Request request) {
        String[] parts = blobPath(request);
        BlobRecord blob = parts == null ? null : state.blob(parts[0], parts[1]);
        if (blob == null) {
            return azureError(404, "BlobNotFound", "The specified blob does not exist.");
        }
        return new Reply(200, blob.contentType() == null || blob.contentType().isEmpty()
                ? "application/octet-stream" : blob.contentType(), blob.content(), Map.of());
    }

    private static String[] blobPath(Request request) {
        String raw = request.uri().getRawPath();
        int start = raw.toLowerCase(Locale.ROOT).indexOf("/blob/") + 6;
        String rest = raw.substring(start);
        int slash = rest.indexOf('/');
        if (slash <= 0 || slash == rest.length() - 1) {
            return null;
        }
        return new String[]{URLDecoder.decode(rest.substring(0, slash), StandardCharsets.UTF_8),
                URLDecoder.decode(rest.substring(slash + 1).replace("+", "%2B"), StandardCharsets.UTF_8)};
    }

    private static Reply azureError(int status, String code, String message) {
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><Error><Code>" + code + "</Code><Message>"
                + message + "</Message></Error>";
        return new Reply(status, "application/xml", xml.getBytes(StandardCharsets.UTF_8), Map.of("x-ms-error-code", code));
    }

    /** Null when the request is signed for this account; otherwise why not. */
    private static String checkStorageAuth(Request request, Map<String, String> storage)
            throws GeneralSecurityException {
        Map<String, List<String>> query = queryParameters(request.uri().getRawQuery());
        // A SAS request passes when its sig value equals the sig of the configured signature, and
        // nothing else is checked. Azure instead recomputes the signature from the signed fields
        // and enforces the token's permissions, start and expiry times, resource and protocol, so
        // an expired or narrower token can pass here.
        if (query.containsKey("sig")) {
            String configured = storage.get("sharedaccesssignature");
            if (configured == null) {
                return "No shared access signature is configured for this account.";
            }
            Map<String, List<String>> expected = queryParameters(configured.startsWith("?") ? configured.substring(1) : configured);
            return expected.get("sig") != null && expected.get("sig").equals(query.get("sig"))
                    ? null : "Signature did not match.";
        }
        String authorization = request.header("Authorization");
        String account = storage.get("accountname");
        String key = storage.get("accountkey");
        // SharedKey is the only header scheme accepted here. Azure also accepts SharedKeyLite and
        // OAuth bearer tokens. The request's Date or x-ms-date is never checked for age either,
        // while Azure refuses requests dated more than about 15 minutes from its own clock.
        if (authorization == null || !authorization.startsWith("SharedKey ")) {
            return "Server failed to authenticate the request (no SharedKey or SAS).";
        }
        if (account == null || key == null) {
            return "No account key is configured.";
        }
        String credential = authorization.substring("SharedKey ".length()).trim();
        int colon = credential.indexOf(':');
        if (colon < 0 || !credential.substring(0, colon).equals(account)) {
            return "Unknown account in the Authorization header.";
        }
        String stringToSign = stringToSign(request, account, query);
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(Base64.getDecoder().decode(key), "HmacSHA256"));
        String expected = Base64.getEncoder().encodeToString(mac.doFinal(stringToSign.getBytes(StandardCharsets.UTF_8)));
        if (!expected.equals(credential.substring(colon + 1))) {
            System.err.println("stand-in storage: SharedKey mismatch; string to sign was:\n" + stringToSign);
            return "Signature did not match.";
        }
        return null;
    }

    /** The Blob service SharedKey string to sign (version 2015-02-21 and later). */
    static String stringToSign(Request request, String account, Map<String, List<String>> query) {
        StringBuilder s = new StringBuilder();
        s.append(request.method().toUpperCase(Locale.ROOT)).append('\n');
        s.append(headerOrEmpty(request, "Content-Encoding")).append('\n');
        s.append(headerOrEmpty(request, "Content-Language")).append('\n');
        String length = headerOrEmpty(request, "Content-Length");
        s.append(length.equals("0") ? "" : length).append('\n');
        s.append(headerOrEmpty(request, "Content-MD5")).append('\n');
        s.append(headerOrEmpty(request, "Content-Type")).append('\n');
        s.append(headerOrEmpty(request, "Date")).append('\n');
        s.append(headerOrEmpty(request, "If-Modified-Since")).append('\n');
        s.append(headerOrEmpty(request, "If-Match")).append('\n');
        s.append(headerOrEmpty(request, "If-None-Match")).append('\n');
        s.append(headerOrEmpty(request, "If-Unmodified-Since")).append('\n');
        s.append(headerOrEmpty(request, "Range")).append('\n');
        TreeMap<String, String> msHeaders = new TreeMap<>();
        request.headers().forEach((name, values) -> {
            String lower = name.toLowerCase(Locale.ROOT);
            if (lower.startsWith("x-ms-")) {
                List<String> trimmed = new ArrayList<>();
                values.forEach(v -> trimmed.add(v.trim().replaceAll("\\s+", " ")));
                msHeaders.put(lower, String.join(",", trimmed));
            }
        });
        msHeaders.forEach((name, value) -> s.append(name).append(':').append(value).append('\n'));
        s.append('/').append(account).append(request.uri().getRawPath());
        TreeMap<String, List<String>> sorted = new TreeMap<>();
        query.forEach((name, values) -> sorted.put(name.toLowerCase(Locale.ROOT), values));
        sorted.forEach((name, values) -> {
            List<String> copy = new ArrayList<>(values);
            java.util.Collections.sort(copy);
            s.append('\n').append(name).append(':').append(String.join(",", copy));
        });
        return s.toString();
    }

    private static String headerOrEmpty(Request request, String name) {
        String value = request.header(name);
        return value == null ? "" : value.trim();
    }

    /** The first value of a query parameter, "" when the query has none. */
    private static String parameter(Request request, String name) {
        return queryParameters(request.uri().getRawQuery()).getOrDefault(name, List.of("")).get(0);
    }

    /** login and password of an "Authorization: Basic base64(login:password)" header, or null without one. */
    private static String[] basicCredentials(String header) {
        if (header == null || !header.trim().toLowerCase(Locale.ROOT).startsWith("basic ")) {
            return null;
        }
        String decoded = new String(Base64.getMimeDecoder().decode(header.trim().substring(6).trim()), StandardCharsets.UTF_8);
        int colon = decoded.indexOf(':');
        return colon < 0 ? new String[0] : new String[] {decoded.substring(0, colon), decoded.substring(colon + 1)};
    }

    private static Map<String, List<String>> queryParameters(String rawQuery) {
        Map<String, List<String>> parameters = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return parameters;
        }
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            String name = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), StandardCharsets.UTF_8);
            String value = equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8);
            parameters.computeIfAbsent(name, n -> new ArrayList<>()).add(value);
        }
        return parameters;
    }
}
