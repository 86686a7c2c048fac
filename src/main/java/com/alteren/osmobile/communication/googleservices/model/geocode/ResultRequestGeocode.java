/*
 * Keeps only the geometry of one geocoding result, which Jackson sets into the private field;
 * getLocalizacaoInfo is null when an entry has no geometry.
 */
package com.alteren.osmobile.communication.googleservices.model.geocode;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One entry of the "results" list of a Google geocoding answer.
 */
public class ResultRequestGeocode implements Serializable {

    private static final long serialVersionUID = 2532893010167353018L;

    @JsonProperty("geometry")
    private LocalizacaoInfo localizacaoInfo;

    public LocalizacaoInfo getLocalizacaoInfo() {
        return localizacaoInfo;
    }
}
