// Part of the stand-in for the company server, which is not available here: the records the
// server keeps, and the binary layouts the app writes (DataOutputStream, big-endian, modified UTF-8).
package standin.server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Records {

    private Records() {
    }

    /** RequestAuthentication: UTF login, UTF password, int32 company, int64 subscriberId, UTF imei. */
    public record Auth(String login, String password, int company, long subscriberId, String imei) {
        static Auth read(DataInputStream in) throws IOException {
            return new Auth(in.readUTF(), in.readUTF(), in.readInt(), in.readLong(), in.readUTF());
        }
    }

    public record TransitionRecord(String user, int taskNumber, int stepNumber, String description,
                                   long enableDate, long finishDate, Map<String, String> variables,
                                   int nextStepNumber, long id, int type, long authenticateCode,
                                   byte[] photo) {
        static TransitionRecord read(String user, DataInputStream in) throws IOException {
            int taskNumber = in.readInt();
            int stepNumber = in.readInt();
            String description = in.readUTF();
            long enableDate = in.readLong();
            long finishDate = in.readLong();
            Map<String, String> variables = readMap(in);
            int nextStepNumber = in.readInt();
            long id = in.readLong();
            int type = in.readInt();
            long authCode = in.readLong();
            byte[] photo = readBytes(in);
            return new TransitionRecord(user, taskNumber, stepNumber, description, enableDate, finishDate,
                    variables, nextStepNumber, id, type, authCode, photo);
        }

        /** An executed transition that leads to step -1 ends the task (TaskManager.isLastStep). */
        public boolean finishesTask() {
            return type == 1 && nextStepNumber == -1 && finishDate > 0;
        }
    }

    public record LbsRecord(String user, String cellId, String mcc, String mnc, String lac,
                            long captureTime, long authenticationCode, long id) {
        static LbsRecord read(String user, DataInputStream in) throws IOException {
            return new LbsRecord(user, in.readUTF(), in.readUTF(), in.readUTF(), in.readUTF(),
                    in.readLong(), in.readLong(), in.readLong());
        }
    }

    public record CoordinateRecord(String user, String latitude, String longitude, String altitude,
                                   String verticalPrecision, String horizontalPrecision, String type,
                                   String coordinateUser, String message, long id, long gpsTime,
                                   long systemDate, long locationId, long authenticationCode,
                                   boolean valid, boolean hasLbs, double bearing, double speed,
                                   LbsRecord lbs) {
        static CoordinateRecord read(String user, DataInputStream in) throws IOException {
            String lat = in.readUTF();
            String lng = in.readUTF();
            String alt = in.readUTF();
            String vert = in.readUTF();
            String horiz = in.readUTF();
            String type = in.readUTF();
            String coordinateUser = in.readUTF();
            String message = in.readUTF();
            long id = in.readLong();
            long gpsTime = in.readLong();
            long systemDate = in.readLong();
            long locationId = in.readLong();
            long authCode = in.readLong();
            boolean valid = in.readBoolean();
            boolean hasLbs = in.readBoolean();
            double bearing = in.readDouble();
            double speed = in.readDouble();
            LbsRecord lbs = hasLbs ? LbsRecord.read(user, in) : null;
            return new CoordinateRecord(user, lat, lng, alt, vert, horiz, type, coordinateUser, message, id,
                    gpsTime, systemDate, locationId, authCode, valid, hasLbs, bearing, speed, lbs);
        }
    }

    /** MobileTask as sent by Movement/ServiceRequestOffline; serverTaskNumber is the task made from it. */
    public record OfflineTaskRecord(String user, long id, int mobileTaskNumber, int workflowNumber,
                                    long createdDate, String observation, String taskCode, int clientCode,
                                    String address, double latitude, double longitude, int serverTaskNumber) {
        static OfflineTaskRecord read(String user, DataInputStream in) throws IOException {
            return new OfflineTaskRecord(user, in.readLong(), in.readInt(), in.readInt(), in.readLong(),
                    in.readUTF(), in.readUTF(), in.readInt(), in.readUTF(), in.readDouble(), in.readDouble(), 0);
        }

        OfflineTaskRecord withServerTaskNumber(int number) {
            return new OfflineTaskRecord(user, id, mobileTaskNumber, workflowNumber, createdDate, observation,
                    taskCode, clientCode, address, latitude, longitude, number);
        }
    }

    public record DeviceStatusRecord(String user, int batteryPercent, int batteryHealth, boolean gpsEnabled,
                                     boolean mobileDataActive, String networkType, long receivedAt) {
    }

    public record DeviceLogRecord(int companyId, String userName, String connectionUrl, String deviceDate,
                                  String model, int currentActivity, String route, int activityType,
                                  String activityValue, String messageText, String successors) {
    }

    public record BlobRecord(String container, String name, String contentType, byte[] content,
                             Map<String, String> msHeaders) {
    }

    public record EmailRecord(String user, String subject, String text, String destiny) {
    }

    public record AvailabilityRecord(String user, boolean available, String reason, String justification) {
    }

    public record PickRecord(String user, int taskNumber, int status) {
    }

    /** A delivery order confirmed by a Delivery workflow's API step. */
    public record DeliveryConfirmation(String order, Map<String, String> headers, String body) {
    }

    public record ServiceCallRecord(String user, int taskNumber, String serviceKey, String currentValue,
                                    Map<String, String> variables, String message, String route, boolean valid) {
    }

    public record MetadataChangeRecord(String user, String schemaName, List<Map<String, String>> rows) {
    }

    public record MetadataExclusionRecord(String user, long metadataId, List<String> ids) {
    }

    public record LoginRecord(String login, int company, long subscriberId, String imei, String version,
                              String registrationId, int status) {
    }

    /** A task as the server holds it now. */
    public record TaskView(int number, int workflow, int step, Map<String, String> variables, boolean locked,
                           List<String> users, boolean shared, boolean canceled, boolean finished,
                           String pickedBy, Integer mobileNumber, String offlineOwner) {
    }

    static Map<String, String> readMap(DataInputStream in) throws IOException {
        int count = in.readInt();
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < count; i++) {
            String key = in.readUTF();
            map.put(key, in.readUTF());
        }
        return map;
    }

    static byte[] readBytes(DataInputStream in) throws IOException {
        int length = in.readInt();
        if (length < 0) {
            throw new IOException("negative length " + length);
        }
        byte[] bytes = new byte[length];
        in.readFully(bytes);
        return bytes;
    }

    static int[] readIntArray(DataInputStream in) throws IOException {
        int count = in.readInt();
        if (count < 0) {
            throw new IOException("negative count " + count);
        }
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = in.readInt();
        }
        return values;
    }

    static String[] readStringArray(DataInputStream in) throws IOException {
        int count = in.readInt();
        if (count < 0) {
            throw new IOException("negative count " + count);
        }
        String[] values = new String[count];
        for (int i = 0; i < count; i++) {
            values[i] = in.readUTF();
        }
        return values;
    }

    /** Values longer than the app's own cap (SerializationUtil, 30000 chars) are cut the same way. */
    static void writeMap(DataOutputStream out, Map<String, String> map) throws IOException {
        out.writeInt(map.size());
        for (Map.Entry<String, String> entry : map.entrySet()) {
            out.writeUTF(String.valueOf(entry.getKey()));
            String value = String.valueOf(entry.getValue());
            out.writeUTF(value.length() > 30_000 ? value.substring(0, 30_000) : value);
        }
    }

    static void writeBytes(DataOutputStream out, byte[] bytes) throws IOException {
        out.writeInt(bytes.length);
        out.write(bytes);
    }

    static void writeLongArray(DataOutputStream out, List<Long> values) throws IOException {
        out.writeInt(values.size());
        for (long value : values) {
            out.writeLong(value);
        }
    }

    interface BodyWriter {
        void write(DataOutputStream out) throws IOException;
    }

    static byte[] bytes(BodyWriter writer) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(buffer)) {
            writer.write(out);
        }
        return buffer.toByteArray();
    }
}
