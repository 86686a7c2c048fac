/*
 * Pairs the searched text with the geocoding response it produced, as one persistable row whose
 * response is kept as a serialized blob.
 */
package com.alteren.osmobile.maps;

import com.daltaren.database.EntitiePersistable;
import com.daltaren.database.annotation.PrimaryKey;
import com.daltaren.database.annotation.SaveAsBytes;
import com.alteren.osmobile.communication.googleservices.model.geocode.ResultCompleteGeocode;

/**
 * A geocoding answer cached by the searched text (AddressRequestResultCache), so the same search
 * does not go to the network twice.
 */
public class AddressRequestResult implements EntitiePersistable {

    private static final long serialVersionUID = -1322719021262946427L;

    /**
     * Null until the row is first stored; the database layer then assigns it.
     */
    @PrimaryKey(autoIncrement = true)
    private Long id = null;

    /**
     * The searched text, exactly as typed; the cache looks rows up by it.
     */
    private String address;

    /**
     * Stored through Java serialization, so the geocode model classes must be Serializable.
     */
    @SaveAsBytes
    private ResultCompleteGeocode resultCompleteGeocode;

    public AddressRequestResult() {
    }

    /**
     * The geocode result comes first and the searched text second, the reverse of the field order,
     * so swapped arguments still compile.
     */
    public AddressRequestResult(ResultCompleteGeocode resultCompleteGeocode, String address) {
        this.resultCompleteGeocode = resultCompleteGeocode;
        this.address = address;
    }

    /**
     * Returns the stored response as it is; callers reach the result list through it.
     */
    public ResultCompleteGeocode getResultCompleteGeocode() {
        return resultCompleteGeocode;
    }
}
