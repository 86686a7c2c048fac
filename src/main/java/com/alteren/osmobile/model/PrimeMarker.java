/*
 * Jackson-mapped map position with helpers that derive what a marker shows: its LatLng, a short
 * identifier and a coordinates snippet. The helpers use retrieve names and @JsonIgnore, so the
 * derived values stay out of JSON. Hashing uses only id and type, so a hash-based collection still
 * finds a marker after its position or text has changed.
 */
package com.alteren.osmobile.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

/**
 * A position drawn on the map: a team member (type 0, from Movement/GetLocationsByTeam) or a
 * customer (type 1). Equality is by id and type, so a marker received again is recognised as the
 * one already drawn and only moved.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PrimeMarker {

    /**
     * Equality pairs it with type, so id 3 of type 0 and id 3 of type 1 are different markers.
     */
    private int id;
    private int type;
    private String description;
    private double latitude;
    private double longitude;
    /**
     * Radius in meters of the circle drawn around a user marker; 0 draws none.
     */
    private double precision;
    /**
     * Marker colour as Color.parseColor reads it (e.g. "#FF0000"); null uses the default colour
     * of the type.
     */
    private String color;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getPrecision() {
        return precision;
    }

    public void setPrecision(double precision) {
        this.precision = precision;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    @JsonIgnore
    public LatLng retrieveLatLng() {
        // Builds a new LatLng from the current fields on each call.
        return new LatLng(latitude, longitude);
    }

    /**
     * Text drawn on the marker icon: the initials of the first and last words of the description,
     * e.g. "Maria da Silva" gives "MS"; a single word gives its first letter, no description "?".
     */
    @JsonIgnore
    public String retrieveIdentifier() {
        if (description == null || description.trim().isEmpty()) {
            return "?";
        }
        // The text is trimmed and split on runs of whitespace, so no word is empty and
        // substring(0, 1) always finds a character.
        String[] words = description.trim().split("\\s+");
        String identifier = words[0].substring(0, 1);
        if (words.length > 1) {
            identifier += words[words.length - 1].substring(0, 1);
        }
        // Upper-cased with the device locale, so letters follow that locale's case rules.
        return identifier.toUpperCase(Locale.getDefault());
    }

    /**
     * The position as "latitude, longitude" with six decimals, shown under the marker's title.
     */
    @JsonIgnore
    public String retrieveSnippet() {
        // Locale.US keeps a dot as the decimal mark whatever the device language: -25.4284 and
        // -49.2733 give "-25.428400, -49.273300".
        return String.format(Locale.US, "%.6f, %.6f", latitude, longitude);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PrimeMarker that = (PrimeMarker) o;
        return id == that.id && type == that.type;
    }

    @Override
    public int hashCode() {
        // Only id and type feed the hash, matching equals; id 5 with type 1 gives 31 * 5 + 1 =
        // 156.
        return 31 * id + type;
    }
}
