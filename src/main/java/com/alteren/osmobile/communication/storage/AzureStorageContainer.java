package com.alteren.osmobile.communication.storage;

import android.util.Base64;

import com.alteren.osmobile.communication.basics.DataSerializer;
import com.alteren.osmobile.model.StorageImage;
import com.alteren.osmobile.model.StorageImageRequest;
import com.alteren.osmobile.model.StorageSettings;
import com.alteren.osmobile.model.Transition;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Uploads transition photos as block blobs to the Azure storage container the company's parameters
 * name, so the photo no longer travels inside the transition.
 *
 * The storage configuration is the JSON of StorageSettings: {"connectionstring": an Azure storage
 * connection string, "container": the container name}. The connection string gives the blob
 * endpoint (BlobEndpoint, or DefaultEndpointsProtocol + AccountName + EndpointSuffix) and the
 * credential: a SharedAccessSignature is added to the URL, an AccountKey signs the request
 * (SharedKey); with neither the request goes unsigned.
 */
public class AzureStorageContainer {

    private static final String DEFAULT_PROTOCOL = "https";
    private static final String DEFAULT_ENDPOINT_SUFFIX = "core.windows.net";
    private static final String STORAGE_VERSION = "2020-10-02";
    private static final String CONTENT_TYPE = "image/jpeg";
    private static final int TIME_OUT_MILLIS = 2 * 60 * 1000;

    private final int storageSettingsId;
    private final String containerUrl;
    private final String accountName;
    private final String accountKey;
    private final String sharedAccessSignature;

    /**
     * @throws IllegalArgumentException when the configuration is missing or names no account,
     *                                  endpoint or container (bad JSON throws UncheckedIOException)
     */
    public AzureStorageContainer(String storageConfiguration, int storageSettingsId) {
        if (storageConfiguration == null || storageConfiguration.trim().isEmpty()) {
            throw new IllegalArgumentException("No storage configuration");
        }
        StorageSettings settings = DataSerializer.getInstance().toObject(storageConfiguration, StorageSettings.class);
        String container = settings.getContainer();
        if (container == null || container.trim().isEmpty()) {
            throw new IllegalArgumentException("No storage container");
        }
        Map<String, String> connection = parseConnectionString(settings.getConnectionstring());

        this.storageSettingsId = storageSettingsId;
        this.accountName = connection.get("accountname");
        this.accountKey = connection.get("accountkey");
        String sas = connection.get("sharedaccesssignature");
        this.sharedAccessSignature = sas != null && sas.startsWith("?") ? sas.substring(1) : sas;

        String endpoint = connection.get("blobendpoint");
        if (endpoint == null) {
            if (accountName == null) {
                throw new IllegalArgumentException("No blob endpoint or account name in the connection string");
            }
            String protocol = connection.containsKey("defaultendpointsprotocol")
                    ? connection.get("defaultendpointsprotocol") : DEFAULT_PROTOCOL;
            String suffix = connection.containsKey("endpointsuffix")
                    ? connection.get("endpointsuffix") : DEFAULT_ENDPOINT_SUFFIX;
            endpoint = protocol + "://" + accountName + ".blob." + suffix;
        }
        while (endpoint.endsWith("/")) {
            endpoint = endpoint.substring(0, endpoint.length() - 1);
        }
        this.containerUrl = endpoint + "/" + container.trim();
    }

    /**
     * PUTs the image as a block blob named storageImage.getImageName() and returns its transition
     * changed to point at the blob: the value of the transition's variable becomes the JSON of a
     * StorageImageRequest (imageUrl = the container URL, imageName, imageLength, storageSettings),
     * and the photo bytes are dropped. The transition must hold exactly one variable (the photo
     * step's); otherwise nothing is uploaded and IllegalStateException is thrown.
     *
     * @throws IOException when the request fails or the storage answers with a status outside 2xx
     */
    public Transition uploadImage(StorageImage storageImage) throws IOException, GeneralSecurityException {
        Transition transition = storageImage.getTransition();
        Map<String, String> variables = transition.getVariables();
        if (variables.size() != 1) {
            throw new IllegalStateException("A photo transition carries " + variables.size()
                    + " variables; expected the photo step's one");
        }
        byte[] imageData = storageImage.getImageData();

        putBlob(storageImage.getImageName(), imageData);

        StorageImageRequest imageRequest = new StorageImageRequest();
        imageRequest.setImageUrl(containerUrl);
        imageRequest.setImageName(storageImage.getImageName());
        imageRequest.setImageLength(imageData.length);
        imageRequest.setStorageSettings(storageSettingsId);
        String reference = DataSerializer.getInstance().toJson(imageRequest);

        String variableName = variables.keySet().iterator().next();
        transition.setVariable(variableName, reference);
        transition.setPhoto(false);
        transition.setPhotoData(null);
        return transition;
    }

    private void putBlob(String blobName, byte[] data) throws IOException, GeneralSecurityException {
        String blobUrl = containerUrl + "/" + URLEncoder.encode(blobName, "UTF-8").replace("+", "%20");
        if (sharedAccessSignature != null && !sharedAccessSignature.isEmpty()) {
            blobUrl = blobUrl + "?" + sharedAccessSignature;
        }
        URL url = new URL(blobUrl);

        Map<String, String> msHeaders = new HashMap<String, String>();
        msHeaders.put("x-ms-blob-type", "BlockBlob");
        msHeaders.put("x-ms-date", rfc1123Now());
        msHeaders.put("x-ms-version", STORAGE_VERSION);

        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(TIME_OUT_MILLIS);
            connection.setReadTimeout(TIME_OUT_MILLIS);
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setFixedLengthStreamingMode(data.length);
            connection.setRequestProperty("Content-Type", CONTENT_TYPE);
            for (Map.Entry<String, String> header : msHeaders.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if ((sharedAccessSignature == null || sharedAccessSignature.isEmpty())
                    && accountName != null && accountKey != null) {
                connection.setRequestProperty("Authorization",
                        sharedKeyAuthorization(url, data.length, msHeaders));
            }

            OutputStream out = connection.getOutputStream();
            try {
                out.write(data);
                out.flush();
            } finally {
                out.close();
            }

            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new IOException("Blob upload answered HTTP " + status + " "
                        + connection.getResponseMessage());
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * "SharedKey account:signature", the signature being the HMAC-SHA256, under the decoded
     * account key, of the Blob service string to sign for a PUT with a body.
     */
    private String sharedKeyAuthorization(URL url, int contentLength, Map<String, String> msHeaders)
            throws GeneralSecurityException {
        StringBuilder toSign = new StringBuilder();
        toSign.append("PUT\n");
        toSign.append("\n");                                            // Content-Encoding
        toSign.append("\n");                                            // Content-Language
        toSign.append(contentLength == 0 ? "" : String.valueOf(contentLength)).append("\n");
        toSign.append("\n");                                            // Content-MD5
        toSign.append(CONTENT_TYPE).append("\n");
        toSign.append("\n");                                            // Date (x-ms-date is sent)
        toSign.append("\n");                                            // If-Modified-Since
        toSign.append("\n");                                            // If-Match
        toSign.append("\n");                                            // If-None-Match
        toSign.append("\n");                                            // If-Unmodified-Since
        toSign.append("\n");                                            // Range
        // Canonicalized headers, in name order.
        toSign.append("x-ms-blob-type:").append(msHeaders.get("x-ms-blob-type")).append("\n");
        toSign.append("x-ms-date:").append(msHeaders.get("x-ms-date")).append("\n");
        toSign.append("x-ms-version:").append(msHeaders.get("x-ms-version")).append("\n");
        // Canonicalized resource: the account, then the encoded path as sent.
        toSign.append("/").append(accountName).append(url.getPath());

        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(Base64.decode(accountKey, Base64.DEFAULT), "HmacSHA256"));
        byte[] signature = mac.doFinal(toSign.toString().getBytes(StandardCharsets.UTF_8));
        return "SharedKey " + accountName + ":" + Base64.encodeToString(signature, Base64.NO_WRAP);
    }

    private static String rfc1123Now() {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }

    /**
     * "Key=Value;Key=Value" with the keys lower-cased; a value keeps any '=' after the first one
     * (account keys and signatures end in '=').
     */
    private static Map<String, String> parseConnectionString(String connectionString) {
        if (connectionString == null || connectionString.trim().isEmpty()) {
            throw new IllegalArgumentException("No storage connection string");
        }
        Map<String, String> values = new HashMap<String, String>();
        for (String part : connectionString.split(";")) {
            int equals = part.indexOf('=');
            if (equals <= 0) {
                continue;
            }
            String key = part.substring(0, equals).trim().toLowerCase(Locale.ROOT);
            String value = part.substring(equals + 1).trim();
            if (!value.isEmpty()) {
                values.put(key, value);
            }
        }
        return values;
    }
}
