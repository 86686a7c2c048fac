/*
 * Carries one NFC read as three strings (value, date-time text and tag id), so it can be passed
 * between Android components as a Parcelable. writeToParcel and the private Parcel constructor
 * must keep the same order, value then dateTime then tagId, or the fields come back swapped.
 */
package com.alteren.osmobile.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RecordNFC implements Parcelable {
    private String value;
    private String dateTime;
    private String tagId;

    public RecordNFC() {

    }

    private RecordNFC(Parcel in) {
        value = in.readString();
        dateTime = in.readString();
        tagId = in.readString();
    }

    /**
     * Android looks up this public static field, named exactly CREATOR, to rebuild instances from
     * a Parcel.
     */
    public static final Creator<RecordNFC> CREATOR = new Creator<RecordNFC>() {
        @Override
        public RecordNFC createFromParcel(Parcel in) {
            return new RecordNFC(in);
        }

        @Override
        public RecordNFC[] newArray(int size) {
            return new RecordNFC[size];
        }
    };

    public RecordNFC(String value, String dateTime, String tagId) {
        this.value = value;
        this.dateTime = dateTime;
        this.tagId = tagId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeString(dateTime);
        dest.writeString(tagId);
    }

    /**
     * Identity is the tag id alone, so two reads of the same tag with different values or times
     * are equal and hash alike; a null tagId hashes to 0.
     */
    @Override
    public boolean equals(Object obj) {
        RecordNFC recordNFC = (RecordNFC) obj;
        return this.tagId.equals(recordNFC.getTagId());
    }

    @Override
    public int hashCode() {
        return tagId != null ? tagId.hashCode() : 0;
    }
}
