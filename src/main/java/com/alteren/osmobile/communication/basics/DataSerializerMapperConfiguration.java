/*
 * Holds one date pattern and turns it into a DateFormat; DataSerializer calls createDateFormat
 * once, when it builds its mapper.
 */
package com.alteren.osmobile.communication.basics;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Settings the JSON mapper is built with. Only the date pattern is configurable: it is the text
 * form used for java.util.Date values, both when writing and when reading JSON.
 */
public class DataSerializerMapperConfiguration {

    private final String dateFormat;

    public DataSerializerMapperConfiguration(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    /**
     * A new SimpleDateFormat for the pattern, in the device's default locale and time zone (the
     * same as new SimpleDateFormat(pattern), which is how DataTransferManager resets the format).
     */
    public DateFormat createDateFormat() {
        // A new instance on every call, since SimpleDateFormat is not thread-safe; an invalid
        // pattern throws IllegalArgumentException here, and a null pattern throws
        // NullPointerException.
        return new SimpleDateFormat(dateFormat);
    }
}
