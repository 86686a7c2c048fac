/*
 * Pairs a key with a routes string, named key and routes in JSON, and is marked Serializable.
 */
package com.alteren.osmobile.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class MenuRoute implements Serializable {

    @JsonProperty("key")
    private String key;
    @JsonProperty("routes")
    private String routes;

    /**
     * Package-private, and there is no no-argument constructor, so instances are built only within
     * this package.
     */
    MenuRoute(String key, String routes){
        this.key = key;
        this.routes = routes;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getRoutes() {
        return routes;
    }

    public void setRoutes(String routes) {
        this.routes = routes;
    }
}
