/*
 * Base for binary HTTP listeners: requestCompleted runs the subclass's deserialize and then the
 * afterDeserialize hook on the response stream. A ConnectionError passes through unchanged, so
 * callers can still read its code. Any other exception is recorded with FirebaseCrashlyticsUtils
 * and rethrown as an unchecked RuntimeException.
 */
package com.alteren.osmobile.communication;

import com.alteren.osmobile.util.FirebaseCrashlyticsUtils;

import java.io.DataInputStream;

public abstract class BaseHttpListener implements HttpListener {

    /**
     * Checked failure that carries a numeric code; the constants below are the codes defined here,
     * and the setter lets a handler change the code after construction.
     */
    public static class ConnectionError extends Exception {

        public static final int MAX_OS_EXCEED = 10;
        public static final int REGISTERING_OS_ERROR = 11;
        public static final int REGISTERING_OS_DB_ERROR = 12;
        public static final int REGISTERING_OLD_MODEL = 13;
        int code;

        public ConnectionError(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }

    @Override
    public void requestCompleted(DataInputStream inputStream) throws ConnectionError {
        try {
            deserialize(inputStream);
            afterDeserialize();
        } catch (ConnectionError e) {
            throw e;
        } catch (Exception e) {
            FirebaseCrashlyticsUtils.saveException(e);
            treatResponseNotSucessful();
        }
    }

    public void afterDeserialize() throws ConnectionError {
    }

    private void treatResponseNotSucessful() {
        throw new RuntimeException("Erro na deserializacao");
    }
}
