package com.alteren.osmobile.communication.googleservices.model.place;

import com.alteren.osmobile.communication.googleservices.model.Localizacao;

import java.io.Serializable;

/**
 * Geometria de um {@link Local}
 */
public class Geometria implements Serializable {

    private static final long serialVersionUID = -8258303584010024022L;

    private Localizacao location;

    /**
     * @return O objeto com as informações de localização
     */
    public Localizacao getLocation() {
        return location;
    }

    /**
     * @param location O objeto com as informações de localização
     */
    public void setLocation(Localizacao location) {
        this.location = location;
    }
}
