/*
 * Holds one latitude/longitude pair that Jackson fills through the annotated private fields; there
 * are no setters, and a missing key leaves its coordinate at 0.0.
 */
package com.alteren.osmobile.communication.googleservices.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Um ponto em graus decimais, como o Google o devolve em "location": {"lat": .., "lng": ..}.
 */
public class Localizacao implements Serializable {

    private static final long serialVersionUID = 4420215635467815374L;

    @JsonProperty("lat")
    private double lat;

    @JsonProperty("lng")
    private double lng;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
