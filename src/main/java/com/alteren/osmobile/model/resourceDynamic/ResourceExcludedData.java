/*
 * Persistable row linking a metadata id to a data uid, stored with an auto-incremented primary
 * key; the two-argument constructor fills both links and leaves the id to be set.
 */
package com.alteren.osmobile.model.resourceDynamic;

import com.daltaren.database.EntitiePersistable;
import com.daltaren.database.annotation.PrimaryKey;

public class ResourceExcludedData implements EntitiePersistable {

    /**
     * Stays null until the row is stored and an id is assigned.
     */
    @PrimaryKey(autoIncrement = true)
    private Long id = null;

    private Long idMetadata;

    private String uidData;

    public ResourceExcludedData() {

    }

    public ResourceExcludedData(Long idMetadata, String uidData) {
        this.idMetadata = idMetadata;
        this.uidData = uidData;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdMetadata() {
        return idMetadata;
    }

    public void setIdMetadata(Long idMetadata) {
        this.idMetadata = idMetadata;
    }

    public String getUidData() {
        return uidData;
    }

    public void setUidData(String uidData) {
        this.uidData = uidData;
    }
}
