/*
 * Sends blocking POSTs for a WebServiceComun and returns the answer either as decoded text (post)
 * or as an open stream (postSimple). Both rely on open. It applies the owner's timeout and
 * headers, writes the body as UTF-8 with a fixed length, and disconnects before throwing on any
 * failure or non-2xx status. Once open returns, post reads the body and disconnects at once, while
 * postSimple leaves that to whoever closes its stream.
 */
package com.alteren.osmobile.communication.basics;

import org.apache.http.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;

/**
 * Blocking HTTP POST over HttpURLConnection for a WebServiceComun. Every request carries the
 * owner's getHeaders() and uses its getTimeOut() as both connect and read timeout, read at the time
 * of the request so subclass overrides apply. It must not run on the UI thread.
 *
 * A status outside 2xx throws HttpConnectionException with that status; a malformed URL (for
 * example "null..." when no server URL is stored), a connection failure or a timeout throws it with
 * HttpConnectionException.NO_HTTP_STATUS.
 */
public class SynchronousHttpConnection {

    /**
     * Caps the error body quoted in an exception message; a 1200-character error page contributes
     * only its first 500 characters.
     */
    private static final int MAX_ERROR_BODY_CHARS = 500;

    private final WebServiceComun owner;

    public SynchronousHttpConnection(WebServiceComun owner) {
        this.owner = owner;
    }

    /**
     * Sends body and returns the whole response body as a String (empty for no body). Entries of
     * extraHeaders are set after the owner's headers and replace those with the same name; null
     * means none.
     */
    public String post(String url, String body, Map<String, String> extraHeaders)
            throws HttpConnectionException {
        // open sits outside the try, so its HttpConnectionException, which keeps the HTTP status,
        // reaches the caller unwrapped; open has already disconnected by then.
        HttpURLConnection connection = open(url, body, extraHeaders);
        try {
            InputStream in = connection.getInputStream();
            try {
                return readText(in, charsetOf(connection));
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new HttpConnectionException(HttpConnectionException.NO_HTTP_STATUS, e);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Sends body with the owner's headers and returns the response body as a stream, so large
     * answers can be parsed without holding them in memory. Closing the stream releases the
     * connection; the caller must close it.
     */
    public InputStream postSimple(String url, String body) throws HttpConnectionException {
        final HttpURLConnection connection = open(url, body, null);
        try {
            return new FilterInputStream(connection.getInputStream()) {
                @Override
                public void close() throws IOException {
                    try {
                        super.close();
                    } finally {
                        connection.disconnect();
                    }
                }
            };
        } catch (IOException e) {
            connection.disconnect();
            throw new HttpConnectionException(HttpConnectionException.NO_HTTP_STATUS, e);
        }
    }

    /**
     * Opens the connection, writes the body and checks the status. On return the status was 2xx
     * and the response body is ready to read.
     */
    private HttpURLConnection open(String url, String body, Map<String, String> extraHeaders)
            throws HttpConnectionException {
        // Length is counted in UTF-8 bytes, not characters: "ação" is 4 characters but 6 bytes,
        // and 6 is what setFixedLengthStreamingMode gets. A null body becomes an empty one of
        // length 0.
        byte[] data = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Read per request, so a subclass override of getTimeOut takes effect; the value
            // bounds connecting and each wait for data, not the whole exchange.
            int timeOut = owner.getTimeOut();
            connection.setConnectTimeout(timeOut);
            connection.setReadTimeout(timeOut);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            // Must be set before the output stream is opened; the body is then streamed without
            // buffering, and writing a different number of bytes than data.length fails with an
            // IOException.
            connection.setFixedLengthStreamingMode(data.length);

            BasicHeader[] headers = owner.getHeaders();
            if (headers != null) {
                for (BasicHeader header : headers) {
                    connection.setRequestProperty(header.getName(), header.getValue());
                }
            }
            // Applied after the owner's headers because setRequestProperty replaces an earlier
            // value with the same key; that order is what lets an entry here override a default.
            if (extraHeaders != null) {
                for (Map.Entry<String, String> header : extraHeaders.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }

            OutputStream out = connection.getOutputStream();
            try {
                out.write(data);
                out.flush();
            } finally {
                out.close();
            }

            // getResponseCode sends the request if it has not gone yet and reads the status line;
            // a 2xx answer leaves the body unread for the caller, and any other status takes the
            // error branch.
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                String message = connection.getResponseMessage();
                String errorBody = readErrorBody(connection);
                connection.disconnect();
                throw new HttpConnectionException(status, new IOException("HTTP " + status + " "
                        + message + " from " + url
                        + (errorBody.isEmpty() ? "" : ": " + errorBody)));
            }
            return connection;
        } catch (IOException e) {
            // connection is null only when new URL or openConnection failed, for example on a
            // malformed URL, so there is nothing to release.
            if (connection != null) {
                connection.disconnect();
            }
            throw new HttpConnectionException(HttpConnectionException.NO_HTTP_STATUS, e);
        }
    }

    /**
     * The start of the error body, for the exception message; empty when there is none or it
     * cannot be read.
     */
    private static String readErrorBody(HttpURLConnection connection) {
        InputStream err = connection.getErrorStream();
        if (err == null) {
            return "";
        }
        try {
            try {
                String text = readText(err, charsetOf(connection));
                return text.length() > MAX_ERROR_BODY_CHARS
                        ? text.substring(0, MAX_ERROR_BODY_CHARS) : text;
            } finally {
                err.close();
            }
        } catch (IOException e) {
            return "";
        }
    }

    private static String readText(InputStream in, Charset charset) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int read;
        while ((read = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, read);
        }
        // Bytes are decoded only after the whole stream is read, so a multi-byte character split
        // between two 8192-byte chunks still decodes correctly.
        return new String(buffer.toByteArray(), charset);
    }

    /**
     * The charset named in the response Content-Type, or UTF-8 when none (or an unknown one) is
     * given.
     */
    private static Charset charsetOf(HttpURLConnection connection) {
        String contentType = connection.getContentType();
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                String parameter = part.trim();
                if (parameter.toLowerCase(Locale.ROOT).startsWith("charset=")) {
                    // For "application/json; charset=\"ISO-8859-1\"" the second part trims to
                    // charset="ISO-8859-1", the prefix check ignores case, and removing the quotes
                    // leaves ISO-8859-1.
                    String name = parameter.substring("charset=".length()).trim().replace("\"", "");
                    try {
                        return Charset.forName(name);
                    } catch (RuntimeException e) {
                        // An empty or unsupported name, as in "charset=", makes forName throw; the
                        // loop stops at this first charset parameter and falls back to UTF-8.
                        break;
                    }
                }
            }
        }
        return StandardCharsets.UTF_8;
    }
}
