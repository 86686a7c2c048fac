/*
 * Declares saving, deleting, lookup by name and listing of ResourceMetadataSchema rows, plus a map
 * from schema id to version string.
 */
package com.alteren.osmobile.persistence;

import com.alteren.osmobile.model.resourceDynamic.ResourceMetadataSchema;

import java.util.HashMap;
import java.util.List;

public interface ResourceMetadataSchemaRepository extends BaseRepository {
    long save(ResourceMetadataSchema resourceMetadataSchema);
    void delete(ResourceMetadataSchema resourceMetadataSchema);
    ResourceMetadataSchema findResourceByName(String name);
    List<ResourceMetadataSchema> getAll();
    HashMap<Long,String> retrieveMetadataVersion();
}
