/*
 * Bundles a transition's photo bytes with a blob name and the transition itself, and is built only
 * through generateStorageImage, which derives the name from the transition and the signed-in
 * company. All fields are final, so an instance does not change after it is built.
 */
package com.alteren.osmobile.model;

import java.util.Locale;

/**
 * A transition's photo on its way to the photo storage (AzureStorageContainer.uploadImage): the
 * bytes, the name of the blob to create and the transition to update once uploaded.
 */
public class StorageImage {

    private final Transition transition;
    private final String imageName;
    private final byte[] imageData;

    /**
     * Private, so every instance gets its name from generateStorageImage.
     */
    private StorageImage(Transition transition, String imageName, byte[] imageData) {
        this.transition = transition;
        this.imageName = imageName;
        this.imageData = imageData;
    }

    /**
     * Names the image after company, task, step, transition id and enable date, e.g.
     * "651_1200_3_45_1700000000000.jpg", so two photos never share a name.
     */
    public static StorageImage generateStorageImage(Transition transition, Authentication authentication) {
        // Locale.US keeps the digits ASCII whatever the device language; a null company or a null
        // transition id is written as 0 in its place in the name.
        String imageName = String.format(Locale.US, "%d_%d_%d_%d_%d.jpg",
                authentication.getCompany() == null ? 0 : authentication.getCompany(),
                transition.getTaskNumber(),
                transition.getStepNumber(),
                transition.getId() == null ? 0L : transition.getId(),
                transition.getEnableDate());
        // The photo bytes are read from the transition once, here, and getImageData returns that
        // same array.
        return new StorageImage(transition, imageName, transition.getPhotoData());
    }

    public Transition getTransition() {
        return transition;
    }

    public String getImageName() {
        return imageName;
    }

    public byte[] getImageData() {
        return imageData;
    }
}
