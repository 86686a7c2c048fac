// Part of the stand-in for the company server, which is not available here: the binary calls
// (POST application/octet-stream, bodies as the app's requests/*.java write and read them).
package standin.server;

import com.fasterxml.jackson.databind.JsonNode;
import standin.server.CompanyServer.Reply;
import standin.server.CompanyServer.Request;
import standin.server.CompanyState.Resource;
import standin.server.CompanyState.User;
import standin.server.CompanyState.Workflow;
import standin.server.Records.Auth;
import standin.server.Records.CoordinateRecord;
import standin.server.Records.DeviceStatusRecord;
import standin.server.Records.LbsRecord;
import standin.server.Records.OfflineTaskRecord;
import standin.server.Records.ServiceCallRecord;
import standin.server.Records.TaskView;
import standin.server.Records.TransitionRecord;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class BinaryCalls {

    private final CompanyState state;

    BinaryCalls(CompanyState state) {
        this.state = state;
    }

    private static DataInputStream input(Request request) {
        return new DataInputStream(new ByteArrayInputStream(request.body()));
    }

    private static void end(DataInputStream in) throws IOException {
        if (in.available() > 0) {
            throw new CompanyServer.BadRequest(in.available() + " bytes left after the request");
        }
    }

    private static Reply unauthorized(int status) {
        return Reply.text(401, status == CompanyState.AUTH_OUT_OF_RANGE ? "user out of range" : "unauthorized");
    }

    /** Security/Login (LoginRequest): UTF version, int64 now, int16 platform, UTF registrationId. */
    Reply login(Request request) throws IOException {
        DataInputStream in = input(request);
        Auth auth = Auth.read(in);
        String version = in.readUTF();
        in.readLong();
        in.readShort();
        String registrationId = in.readUTF();
        end(in);
        long[] result = state.login(auth, version, registrationId);
        return Reply.binary(Records.bytes(out -> {
            out.writeByte((int) result[0]);
            out.writeLong(result[1]);
        }));
    }

    /** ServiceRequest/Get (TaskRequest): int32[] task numbers, int64 now. */
    Reply tasks(Request request) throws IOException {
        DataInputStream in = input(request);
        Auth auth = Auth.read(in);
        int[] numbers = Records.readIntArray(in);
        in.readLong();
        end(in);
        int status = state.authStatus(auth);
        if (status != CompanyState.AUTH_SUCCESS) {
            return unauthorized(status);
        }
        List<TaskView> tasks = state.tasksFor(state.user(auth), numbers, System.currentTimeMillis());
        return Reply.binary(Records.bytes(out -> {
            out.writeInt(tasks.size());
            for (TaskView task : tasks) {
                out.writeInt(task.number());
                out.writeInt(task.workflow());
                out.writeInt(task.step());
                Records.writeMap(out, task.variables());
                out.writeBoolean(task.locked());
            }
        }));
    }

    /** ServiceRequestType/Get (ModelRequest): int32 workflow number. */
    Reply workflow(Request request) throws IOException {
        DataInputStream in = input(request);
        Auth auth = Auth.read(in);
        int number = in.readInt();
        end(in);
        int status = state.authStatus(auth);
        if (status != CompanyState.AUTH_SUCCESS) {
            return unauthorized(status);
        }
        Workflow workflow = state.workflow(number);
        if (workflow == null) {
            return Reply.text(404, "no workflow " + number);
        }
        return Reply.binary(Records.bytes(out -> {
            out.writeInt(workflow.number());
            out.writeUTF(workflow.name());
            out.writeBoolean(workflow.useGps());
            out.writeBoolean(workflow.navigation());
            out.writeInt(workflow.version());
            Records.writeBytes(out, workflow.definition().getBytes(StandardCharsets.UTF_8));
            Records.writeMap(out, workflow.options());
        }));
    }

    /**
     * Resource/Get, for ResourceRequest (several codes) and ResourceJsonRequest (one code): both send
     * UTF[] codes and read the same entries (content as int32 length + bytes); codes it does not
     * have are left out.
     */
    Reply resources(Request request) throws IOException {
        DataInputStream in = input(request);
        Auth auth = Auth.read(in);
        String[] codes = Records.readStringArray(in);
        end(in);
        int status = state.authStatus(auth);
        if (status != CompanyState.AUTH_SUCCESS) {
            return unauthorized(status);
        }
        Map<String, Resource> served = state.servedResources();
        List<Resource> found = new ArrayList<>();
        for (String code : codes) {
            Resource resource = served.get(code);
            if (resource != null) {
                found.add(resource);
            }
        }
        return Reply.binary(Records.bytes(out -> {
            out.writeInt(found.size());
            for (Resource resource : found) {
                out.writeUTF(resource.code());
                out.writeInt(resource.version());
                out.writeByte(resource.type());
                out.writeBoolean(resource.editable());
                out.writeBoolean(resource.depletable());
                Records.writeBytes(out, resource.content().getBytes(StandardCharsets.UTF_8));
            }
        }));
    }

    /**
     * Movement/SaveData (SendEnvelopeRequest): int64 now, Transition[], Lbs[], Coordinate[]. Answers
     * the auth status and the ids it stored, which the app then deletes.
     */
    Reply saveData(Request request) throws IOException {
        DataInputStream in = input(request);
        Auth auth = Auth.read(in);
        in.readLong();
        String login = auth.login();
        List<TransitionRecord> transitions = new ArrayList<>();
        for (int i = 0, n = count(in); i < n; i++) {
            transitions.add(TransitionRecord.read(login, in));
        }
        List<LbsRecord> lbs = new ArrayList<>();
        for (int i = 0, n = count(in); i < n; i++) {
            lbs.add(LbsRecord.read(login, in));
        }
        List<CoordinateRecord> coordinates = new ArrayList<>();
        for (int i = 0, n = count(in); i < n; i++) {
            coordinates.add(CoordinateRecord.read(login, in));
        }
        end(in);
        int status = state.authStatus(auth);
        List<Long> transitionIds = new ArrayList<>();
        List<Long> lbsIds = new ArrayList<>();
        List<Long> coordinateIds = new ArrayList<>();
        if (status == CompanyState.AUTH_SUCCESS) {
            String user = state.user(auth).login();
            for (TransitionRecord t : transitions) {
                state.receiveTransition(new TransitionRecord(user, t.taskNumber(), t.stepNumber(), t.description(),
                        t.enableDate(), t.finishDate(), t.variables(), t.nextStepNumber(), t.id(), t.type(),
                        t.authenticateCode(), t.photo()));
                transitionIds.add(t.id());
            }
            for (LbsRecord l : lbs) {
                state.receiveLbs(new LbsRecord(user, l.cellId(), l.mcc(), l.mnc(), l.lac(), l.captureTime(),
                        l.authenticationCode(), l.id()));
                lbsIds.add(l.id());
            }
            for (CoordinateRecord c : coordinates) {
                state.receiveCoordinate(c.user().equals(user) ? c : new CoordinateRecord(user, c.latitude(),
                        c.longitude(), c.altitude(), c.verticalPrecision(), c.horizontalPrecision(), c.type(),
                        c.coordinateUser(), c.message(), c.id(), c.gpsTime(), c.systemDate(), c.locationId(),
                        c.authenticationCode(), c.valid(), c.hasLbs(), c.bearing(), c.speed(), c.lbs()));
                coordinateIds.add(c.id());
            }
        }
        return Reply.binary(Records.bytes(out -> {
            out.writeByte(status);
            Records.writeLongArray(out, transitionIds);
            Records.writeLongArray(out, lbsIds);
            Records.writeLongArray(out, coordinateIds);
        }));
    }

    private static int count(DataInputStream in) throws IOException {
        int count = in.readInt();
        if (count < 0) {
            throw new CompanyServer.BadRequest("negative count " + count);
        }
        return count;
    }

    /** Movement/ServiceRequestOffline (MobileInstanceRequest): MobileTask[]; answers int64[] stored ids. */
    Reply offlineTasks(Request request) throws IOException {
        DataInputStream in = input(request);
        Auth auth = Auth.read(in);
        List<OfflineTaskRecord> received = new ArrayList<>();
        for (int i = 0, n = count(in); i < n; i++) {
            received.add(OfflineTaskRecord.read(auth.login(), in));
        }
        end(in);
        int status = state.authStatus(auth);
        if (status != CompanyState.AUTH_SUCCESS) {
            return unauthorized(status);
        }
        String user = state.user(auth).login();
        List<Long> ids = new ArrayList<>();
        for (OfflineTaskRecord r : received) {
            state.receiveOfflineTask(new OfflineTaskRecord(user, r.id(), r.mobileTaskNumber(), r.workflowNumber(),
                    r.createdDate(), r.observation(), r.taskCode(), r.clientCode(), r.address(), r.latitude(),
                    r.longitude(), 0));
            ids.add(r.id());
        }
        return Reply.binary(Records.bytes(out -> Records.writeLongArray(out, ids)));
    }

    /** Movement/UserDeviceStatus (PhoneStatusRequest): int16 battery, int16 0, bool gps, bool data, UTF network. */
    Reply deviceStatus(Request request) throws IOException {
        DataInputStream in = input(request);
        Auth auth = Auth.read(in);
        short battery = in.readShort();
        short health = in.readShort();
        boolean gps = in.readBoolean();
        boolean mobileData = in.readBoolean();
        String network = in.readUTF();
        end(in);
        int status = state.authStatus(auth);
        if (status != CompanyState.AUTH_SUCCESS) {
            return unauthorized(status);
        }
        state.receiveDeviceStatus(new DeviceStatusRecord(state.user(auth).login(), battery, health, gps,
                mobileData, network, System.currentTimeMillis()));
        return Reply.binary(new byte[0]);
    }

    /**
     * ServiceRequest/Unlock (UnlockRequest): int32 task number. Answers int32 unlock status, int32
     * task number, int32 current step, MAP variables, byte auth status.
     */
    Reply unlock(Request request) throws IOException {
        DataInputStream in = input(request);
        Auth auth = Auth.read(in);
        int number = in.readInt();
        end(in);
        int authStatus = state.authStatus(auth);
        int unlockStatus;
        TaskView task = null;
        if (authStatus != CompanyState.AUTH_SUCCESS) {
            unlockStatus = 5;
        } else {
            Object[] result = state.unlock(state.user(auth), number);
            unlockStatus = (Integer) result[0];
            task = (TaskView) result[1];
        }
        TaskView answered = task;
        return Reply.binary(Records.bytes(out -> {
            out.writeInt(unlockStatus);
            out.writeInt(number);
            out.writeInt(answered == null ? 0 : answered.step());
            Records.writeMap(out, answered == null ? Map.of() : answered.variables());
            out.writeByte(authStatus);
        }));
    }

    /**
     * Service/Call (ServiceRequest): int32 task number, UTF service key, UTF current value (the
     * step's variable name), MAP variables. Answers UTF message, UTF route, bool valid, worked out
     * from the "services" of the data: the first rule whose variable (default: the step's
     * variable) has the given value, else the service's default; a message may come from a resource.
     */
    Reply serviceCall(Request request) throws IOException {
        DataInputStream in = input(request);
        Auth auth = Auth.read(in);
        int taskNumber = in.readInt();
        String key = in.readUTF();
        String currentValue = in.readUTF();
        Map<String, String> variables = Records.readMap(in);
        end(in);
        int status = state.authStatus(auth);
        if (status != CompanyState.AUTH_SUCCESS) {
            return unauthorized(status);
        }
        JsonNode service = state.service(key);
        String message;
        String route;
        boolean valid;
        if (service == null) {
            message = "unknown service " + key;
            route = "";
            valid = false;
        } else {
            JsonNode answer = service.path("default");
            for (JsonNode rule : service.path("rules")) {
                String variable = rule.path("variable").asText(currentValue);
                String value = variables.getOrDefault(variable, "");
                if (rule.has("equals") ? value.equals(rule.path("equals").asText())
                        : rule.has("matches") && value.matches(rule.path("matches").asText())) {
                    answer = rule;
                    break;
                }
            }
            message = messageOf(answer.has("message") || answer.has("resource") ? answer : service);
            route = answer.path("route").asText(service.path("route").asText(""));
            valid = answer.path("valid").asBoolean(service.path("valid").asBoolean(true));
        }
        state.receiveServiceCall(new ServiceCallRecord(state.user(auth).login(), taskNumber, key, currentValue,
                new LinkedHashMap<>(variables), message, route, valid));
        return Reply.binary(Records.bytes(out -> {
            out.writeUTF(message);
            out.writeUTF(route);
            out.writeBoolean(valid);
        }));
    }

    private String messageOf(JsonNode node) {
        if (node.has("resource")) {
            Resource resource = state.servedResources().get(node.path("resource").asText());
            return resource == null ? "" : resource.content();
        }
        JsonNode message = node.path("message");
        if (message.isArray()) {
            List<String> lines = new ArrayList<>();
            message.forEach(line -> lines.add(line.asText()));
            return String.join("\n", lines);
        }
        return message.asText("");
    }
}
