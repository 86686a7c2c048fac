/*
 * Declares the storage operations for ResourceExcludedData rows, looked up and deleted by metadata
 * id; only getAllElements declares the checked AndroidDataBaseException.
 */
package com.alteren.osmobile.persistence;

import com.daltaren.database.AndroidDataBaseException;
import com.alteren.osmobile.model.resourceDynamic.ResourceExcludedData;

import java.util.List;

public interface ResourceExcludedDataRepository extends BaseRepository {
    void deleteByIdMetadata(Long id);
    List<ResourceExcludedData> findByIdMetadata(Long idMetadata);
    long save(ResourceExcludedData resourceExcludedData);
    void delete(ResourceExcludedData resourceExcludedData);
    List<ResourceExcludedData> listIdMetadata();
    List<ResourceExcludedData> getAllElements() throws AndroidDataBaseException;
}
