/*
 * Builds the binary login message and applies the server's reply to the credentials it was built
 * from. The constructor captures the app version and its own creation time, and wraps the
 * credentials in a RequestAuthentication. serialize writes the credential block followed by the
 * login fields. requestCompleted passes the reply to deserialize, which stores the status and
 * subscriber id and writes them back into the caller's Authentication object.
 */
package com.alteren.osmobile.communication.requests;

import com.alteren.osmobile.communication.HttpListener;
import com.alteren.osmobile.model.Authentication;
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class LoginRequest implements HttpListener {

    /**
     * These keep -1 and 0 until a reply has been read.
     */
    private byte statusRequest = -1;
    private long subscriberId = 0;
    private String version = null;
    private long currentTime = 0;
    private RequestAuthentication requestAuthentication = null;
    private String registrationId;

    public LoginRequest(Authentication authenticationCredentials, String registrationId) {
        this.registrationId = registrationId;

        this.version = authenticationCredentials.getVersion();
        // This is set at construction, so a request serialized later still sends its creation
        // time.
        this.currentTime = System.currentTimeMillis();

        requestAuthentication = RequestAuthentication.createNewInstance(authenticationCredentials);

        if (authenticationCredentials.getUrl().equals(""))
            throw new IllegalArgumentException("Url is empty");
    }

    public long getSubscriberId() {
        return subscriberId;
    }

    public int getStatusRequest() {
        return statusRequest;
    }

    @Override
    public void deserialize(DataInputStream dataInputStream) throws IOException {
        try {
            this.statusRequest = dataInputStream.readByte();
            this.subscriberId = dataInputStream.readLong();
            // The wrapped Authentication is the same object the caller passed in, so its
            // subscriber id and last-login time change in place.
            requestAuthentication.getAuthentication().setSubscriberId(subscriberId);
            requestAuthentication.getAuthentication().setLastLogin(System.currentTimeMillis());
        } finally {
            // The finally block closes the stream even when the reply is shorter than one byte
            // plus one long.
            dataInputStream.close();
        }
    }

    @Override
    public void requestCompleted(DataInputStream dataInputStream) {
        try {
            deserialize(dataInputStream);
        } catch (IOException e) {
            // A read error is reported and swallowed, and any field read before the failure keeps
            // its new value.
            FirebaseCrashlyticsUtils.saveException(e);
        }
    }

    @Override
    public byte[] serialize() throws IOException {

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            try {
                // Fields go out in this order: credential block, version, creation time, platform
                // as a short, registration id.
                dataOutputStream.write(requestAuthentication.serialize());
                dataOutputStream.writeUTF(this.version);
                dataOutputStream.writeLong(this.currentTime);
                dataOutputStream.writeShort(requestAuthentication.getAuthentication().getPlatform());

                // A missing id is replaced by the current millis as text and stored in the field,
                // so any later serialize sends that same value.
                if (registrationId == null)
                    registrationId = String.valueOf(System.currentTimeMillis());

                dataOutputStream.writeUTF(registrationId);
                return byteArrayOutputStream.toByteArray();
            } finally {
                dataOutputStream.close();
            }
        } finally {
            byteArrayOutputStream.close();
        }

    }

    public RequestAuthentication getRequestAuthentication() {
        return requestAuthentication;
    }

    public Authentication getAuthentication() {
        return requestAuthentication.getAuthentication();
    }
}
