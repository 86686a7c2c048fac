/*
 * Wraps one Jackson ObjectMapper that is configured once in the private constructor and shared
 * through the static instance. toJson and both toObject overloads call that mapper and turn
 * JsonProcessingException into UncheckedIOException. setDateFormat changes the shared mapper for
 * every later call. It implements the database module's DataSerializer interface, so the same
 * instance can also be handed to that module.
 */
package com.alteren.osmobile.communication.basics;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.UncheckedIOException;
import java.text.DateFormat;

/**
 * The app's JSON serializer for network payloads and step settings, backed by one Jackson
 * ObjectMapper. Field names come from @JsonProperty or the getters; properties the classes do not
 * know are ignored; null values are written as null.
 *
 * Dates are written and read as text in the current date format, "yyyy-MM-dd HH:mm a z" unless
 * setDateFormat changed it. The format is shared by every caller, so a change made for one request
 * applies to all others until it is set back.
 *
 * Failures never come out as checked exceptions: bad JSON or a value that cannot be written is
 * thrown as an UncheckedIOException wrapping Jackson's JsonProcessingException.
 */
public class DataSerializer implements com.daltaren.database.util.DataSerializer {

    public static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm a z";

    /**
     * The single instance. Java code calls getInstance(); the field is public so that Kotlin code
     * can write DataSerializer.instance (Kotlin makes no property out of a static getter).
     */
    public static final DataSerializer instance =
            new DataSerializer(new DataSerializerMapperConfiguration(DEFAULT_DATE_FORMAT));

    /**
     * Shared across all threads; Jackson's ObjectMapper may be used concurrently once configured.
     */
    private final ObjectMapper mapper;

    private DataSerializer(DataSerializerMapperConfiguration configuration) {
        mapper = new ObjectMapper();
        // Server answers with extra fields still parse; the unknown fields are dropped.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // A request object with no readable property is sent as {} instead of failing.
        mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
        // Setting a DateFormat also turns off timestamps, so dates are written as text.
        mapper.setDateFormat(configuration.createDateFormat());
    }

    public static DataSerializer getInstance() {
        return instance;
    }

    /**
     * Replaces the date format for every later call. Jackson works on copies of the format, so
     * the object passed in is not shared between threads.
     */
    public void setDateFormat(DateFormat dateFormat) {
        mapper.setDateFormat(dateFormat);
    }

    @Override
    public String toJson(Object fromValue) {
        try {
            // Example: a PickTaskRequest with task number 12 is written as
            // {"RequestAuthentication":{...},"ServiceRequestId":12}, its keys taken from the
            // @JsonProperty names.
            return mapper.writeValueAsString(fromValue);
        } catch (JsonProcessingException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Null, empty or malformed content, or JSON that does not fit valueType, throws
     * UncheckedIOException.
     */
    @Override
    public <T> T toObject(String content, Class<T> valueType) {
        try {
            return mapper.readValue(content, valueType);
        } catch (JsonProcessingException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * For generic targets such as List&lt;X&gt;. The parameter is a raw TypeReference so that
     * callers holding a raw reference still get T inferred from the assignment; the result is not
     * checked against T.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T> T toObject(String content, TypeReference typeReference) {
        try {
            // The cast is erased at runtime, so a wrong T shows up as a ClassCastException only
            // where the caller uses the value.
            return (T) mapper.readValue(content, typeReference);
        } catch (JsonProcessingException e) {
            throw new UncheckedIOException(e);
        }
    }
}
