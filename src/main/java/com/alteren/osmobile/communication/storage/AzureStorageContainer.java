/*
 * Turns the storage configuration into a reference to one blob container at construction, then
 * uploads each StorageImage's photo there. It rewrites the image's transition to carry a JSON
 * reference in place of the bytes. The constructor validates the configuration before touching the
 * account, and uploadImage validates the transition before uploading. One instance can upload many
 * images, each stamped with the same storageSettingsId.
 */
package com.alteren.osmobile.communication.storage;

import com.alteren.osmobile.communication.basics.DataSerializer;
import com.alteren.osmobile.model.StorageImage;
import com.alteren.osmobile.model.StorageImageRequest;
import com.alteren.osmobile.model.StorageSettings;
import com.alteren.osmobile.model.Transition;
import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.StorageException;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.microsoft.azure.storage.blob.CloudBlockBlob;

import java.io.IOException;
import java.net.URISyntaxException;
import java.security.InvalidKeyException;
import java.util.Map;

/**
 * Uploads transition photos as block blobs to the Azure storage container the company's parameters
 * name, so the photo no longer travels inside the transition.
 *
 * The storage configuration is the JSON of StorageSettings: {"connectionstring": an Azure storage
 * connection string, "container": the container name}.
 */
public class AzureStorageContainer {

    private static final String CONTENT_TYPE = "image/jpeg";

    private final int storageSettingsId;
    private final CloudBlobContainer container;

    /**
     * @throws IllegalArgumentException when the configuration is missing or names no container
     *                                  (bad JSON throws UncheckedIOException)
     */
    public AzureStorageContainer(String storageConfiguration, int storageSettingsId)
            throws URISyntaxException, InvalidKeyException, StorageException {
        // Blank text counts as missing: "  " fails here rather than as a JSON parse error.
        if (storageConfiguration == null || storageConfiguration.trim().isEmpty()) {
            throw new IllegalArgumentException("No storage configuration");
        }
        StorageSettings settings = DataSerializer.getInstance().toObject(storageConfiguration, StorageSettings.class);
        String containerName = settings.getContainer();
        if (containerName == null || containerName.trim().isEmpty()) {
            throw new IllegalArgumentException("No storage container");
        }
        this.storageSettingsId = storageSettingsId;
        // The name is trimmed, so " photos " and "photos" address the same container;
        // getContainerReference only builds a reference, and nothing here creates the container.
        this.container = CloudStorageAccount.parse(settings.getConnectionstring())
                .createCloudBlobClient().getContainerReference(containerName.trim());
    }

    /**
     * Uploads the image as a block blob named storageImage.getImageName() and returns its
     * transition changed to point at the blob: the value of the transition's variable becomes the
     * JSON of a StorageImageRequest (imageUrl = the container URL, imageName, imageLength,
     * storageSettings), and the photo bytes are dropped. The transition must hold exactly one
     * variable (the photo step's); otherwise nothing is uploaded and IllegalStateException is
     * thrown.
     */
    public Transition uploadImage(StorageImage storageImage) throws URISyntaxException, StorageException, IOException {
        Transition transition = storageImage.getTransition();
        Map<String, String> variables = transition.getVariables();
        if (variables.size() != 1) {
            throw new IllegalStateException("A photo transition carries " + variables.size()
                    + " variables; expected the photo step's one");
        }
        byte[] imageData = storageImage.getImageData();

        CloudBlockBlob blob = container.getBlockBlobReference(storageImage.getImageName());
        // Set before the upload so the blob is stored as image/jpeg.
        blob.getProperties().setContentType(CONTENT_TYPE);
        // The upload comes before any change to the transition, so if it throws the transition
        // keeps its photo data and variable unchanged.
        blob.uploadFromByteArray(imageData, 0, imageData.length);

        StorageImageRequest imageRequest = new StorageImageRequest();
        // The container URL, not the blob's; the blob is identified by imageName stored next to
        // it.
        imageRequest.setImageUrl(container.getUri().toString());
        imageRequest.setImageName(storageImage.getImageName());
        // A 2048-byte photo gives imageLength 2048, the byte count just uploaded.
        imageRequest.setImageLength(imageData.length);
        imageRequest.setStorageSettings(storageSettingsId);
        String reference = DataSerializer.getInstance().toJson(imageRequest);

        // The only key, since the size check above allowed exactly one; its old value is replaced
        // by the reference JSON.
        String variableName = variables.keySet().iterator().next();
        transition.setVariable(variableName, reference);
        transition.setPhoto(false);
        transition.setPhotoData(null);
        // The same Transition object storageImage holds, changed in place, not a copy.
        return transition;
    }
}
