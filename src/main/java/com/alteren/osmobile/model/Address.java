/*
 * Holds a customer's address as strings, filled from JSON by Jackson, from a platform geocoder
 * result or from a Parcel, and written back to a Parcel in one fixed order. Latitude and longitude
 * are kept as text, so callers must parse them. toString builds a one-line form that skips blank
 * parts.
 */
package com.alteren.osmobile.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Postal address of a customer, with its position as text. Stored inside the Customer row through
 * Java serialization and carried in a Customer parcel.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Address implements Parcelable, Serializable {

    /**
     * Fixed so addresses serialized inside stored Customer rows stay readable; changing it makes
     * those bytes fail to load.
     */
    private static final long serialVersionUID = 2976345409271398157L;

    /**
     * Lets a Customer parcel rebuild the nested address through the Parcel constructor.
     */
    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    @JsonProperty("Street")
    private String street;
    @JsonProperty("Number")
    private String number;
    @JsonProperty("Complement")
    private String complement;
    @JsonProperty("Neighborhood")
    private String neighborhood;
    @JsonProperty("City")
    private String city;
    @JsonProperty("State")
    private String state;
    @JsonProperty("Country")
    private String country;
    @JsonProperty("PostalCode")
    private String postalCode;
    @JsonProperty("Latitude")
    private String latitude;
    @JsonProperty("Longitude")
    private String longitude;

    /**
     * Jackson creates the object through this constructor and then fills the annotated fields.
     */
    public Address() {
    }

    /**
     * Copies a geocoder result: thoroughfare as street, sub-thoroughfare as number, sub-locality as
     * neighbourhood, locality (or else sub-admin area) as city, admin area as state. Position is
     * copied only when the result has one.
     */
    public Address(android.location.Address address) {
        // A null geocoder result leaves every field null, so toString then gives an empty string.
        if (address == null) return;
        this.street = address.getThoroughfare();
        this.number = address.getSubThoroughfare();
        this.neighborhood = address.getSubLocality();
        // When a result has no locality, the sub-admin area stands in for the city; both may be
        // null.
        this.city = address.getLocality() != null ? address.getLocality() : address.getSubAdminArea();
        this.state = address.getAdminArea();
        this.country = address.getCountryName();
        this.postalCode = address.getPostalCode();
        if (address.hasLatitude() && address.hasLongitude()) {
            // String.valueOf gives Java's plain double text, so -25.4284 becomes "-25.4284".
            // Complement is never set from a geocoder result.
            this.latitude = String.valueOf(address.getLatitude());
            this.longitude = String.valueOf(address.getLongitude());
        }
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected Address(Parcel in) {
        // A field added later must be read here and written in writeToParcel at the same position,
        // or every field after it shifts.
        street = in.readString();
        number = in.readString();
        complement = in.readString();
        neighborhood = in.readString();
        city = in.readString();
        state = in.readString();
        country = in.readString();
        postalCode = in.readString();
        latitude = in.readString();
        longitude = in.readString();
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getComplement() {
        return complement;
    }

    public void setComplement(String complement) {
        this.complement = complement;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public void setNeighborhood(String neighborhood) {
        this.neighborhood = neighborhood;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * One line such as "Rua A, 10 - Apto 2 - Centro - Curitiba - PR - Brasil - 80000-000"; empty
     * parts are left out, so an empty address gives "".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The number joins the street with a comma; with no street it starts the line on its own,
        // so number "10" with neighbourhood "Centro" and no street gives "10 - Centro".
        if (notEmpty(street)) {
            builder.append(street.trim());
            if (notEmpty(number)) {
                builder.append(", ").append(number.trim());
            }
        } else if (notEmpty(number)) {
            builder.append(number.trim());
        }
        // The remaining parts follow in this fixed order, each trimmed and put after " - " unless
        // it is the first text in the line.
        for (String part : new String[]{complement, neighborhood, city, state, country, postalCode}) {
            if (notEmpty(part)) {
                if (builder.length() > 0) {
                    builder.append(" - ");
                }
                builder.append(part.trim());
            }
        }
        return builder.toString();
    }

    /**
     * Null, empty and whitespace-only values all count as empty, so a part of only spaces is
     * skipped.
     */
    private static boolean notEmpty(String value) {
        return value != null && !value.trim().isEmpty();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes all ten strings, nulls included, in the order the Parcel constructor reads them
        // back.
        dest.writeString(street);
        dest.writeString(number);
        dest.writeString(complement);
        dest.writeString(neighborhood);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(country);
        dest.writeString(postalCode);
        dest.writeString(latitude);
        dest.writeString(longitude);
    }
}
