/*
 * Wraps the location point of a result's geometry; Jackson sets the private field directly, and
 * getLocalizacao returns null when the JSON has no location key.
 */
package com.alteren.osmobile.communication.googleservices.model.geocode;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.alteren.osmobile.communication.googleservices.model.Localizacao;

import java.io.Serializable;

/**
 * The "geometry" of a geocoding result; only its "location" point is kept.
 */
public class LocalizacaoInfo implements Serializable {

    private static final long serialVersionUID = -3170402383829264213L;

    @JsonProperty("location")
    private Localizacao localizacao;

    public Localizacao getLocalizacao() {
        return localizacao;
    }
}
