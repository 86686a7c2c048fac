/*
 * Wraps an Authentication and writes the credential block that starts every binary request built
 * from it. Each call to createNewInstance builds a new wrapper and also stores it in the static
 * field, replacing the previous one.
 */
package com.alteren.osmobile.communication.requests;

import com.alteren.osmobile.model.Authentication;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RequestAuthentication {

    private static volatile RequestAuthentication instance;

    private Authentication authentication;

    private RequestAuthentication(Authentication authentication) {
        this.authentication = authentication;
    }

    public Authentication getAuthentication() {
        return authentication;
    }

    public static RequestAuthentication createNewInstance(Authentication authentication) {
        // Every call builds a new object, so callers never share a wrapper built by an earlier
        // call.
        instance = new RequestAuthentication(authentication);
        return instance;
    }

    public byte[] serialize() throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        try {
            DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            try {
                // Each writeUTF writes a 2-byte length followed by modified UTF-8, and a string
                // longer than 65535 encoded bytes makes it throw.
                dataOutputStream.writeUTF(authentication.getUserLogin());
                dataOutputStream.writeUTF(authentication.getUserPassword());
                dataOutputStream.writeInt(authentication.getCompany());
                // The subscriber id is 0 until a login reply has set it.
                dataOutputStream.writeLong(authentication.getSubscriberId());
                dataOutputStream.writeUTF(authentication.getImei());

                return byteArrayOutputStream.toByteArray();
            } finally {
                dataOutputStream.close();
            }
        } finally {
            byteArrayOutputStream.close();
        }
    }
}
