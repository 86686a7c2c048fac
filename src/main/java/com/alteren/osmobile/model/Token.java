/*
 * Carries an access token read from the auth response, is stored as a database entity, and answers
 * whether the token is still usable. The caller must stamp the receipt time with setCreatedAt
 * after receiving the token; until then isTokenValid always returns false, because validity is
 * measured from that time.
 */
package com.alteren.osmobile.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.daltaren.database.EntitiePersistable;
import com.daltaren.database.annotation.PrimaryKey;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * OAuth access token returned by POST {api}auth (password grant). Read by Jackson in
 * TokenManager and by Gson in the chat APIService, hence both sets of names. The receipt time is
 * set by the app, not by the server.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Token implements EntitiePersistable {

    private static final long serialVersionUID = 4817309466123522150L;

    /**
     * A token this close to its expiry is already treated as expired, so a request does not
     * start with a token that runs out on the way.
     */
    private static final long EXPIRY_MARGIN_MILLIS = 60 * 1000L;

    /**
     * Exists only for local storage: Jackson neither reads nor writes it, and as an autoincrement
     * key it stays null until the database assigns it on the first save.
     */
    @JsonIgnore
    @PrimaryKey(autoIncrement = true)
    private Long id = null;

    @JsonProperty("access_token")
    @SerializedName("access_token")
    private String accessToken;

    @JsonProperty("token_type")
    @SerializedName("token_type")
    private String tokenType;

    /**
     * Lifetime in seconds, counted from createdAt.
     */
    @JsonProperty("expires_in")
    @SerializedName("expires_in")
    private long expiresIn;

    /**
     * Jackson never touches it, so only setCreatedAt gives it a value.
     */
    @JsonIgnore
    private Date createdAt;

    public String getAccessToken() {
        return accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * False without an access token or a receipt time, and from one minute before the end of the
     * lifetime on.
     */
    @JsonIgnore
    public boolean isTokenValid() {
        if (accessToken == null || accessToken.isEmpty() || createdAt == null) {
            return false;
        }
        // For example, createdAt at t with expiresIn 3600 gives expiresAt t + 3,600,000 ms, and
        // the token counts as valid until t + 3,540,000 ms; a lifetime of 60 seconds or less is
        // never valid.
        long expiresAt = createdAt.getTime() + expiresIn * 1000L;
        return System.currentTimeMillis() < expiresAt - EXPIRY_MARGIN_MILLIS;
    }
}
