/*
 * Stores ResourceMetadataSchema rows and reports a version for each schema's dynamic data table.
 * Saving replaces any schema with the same name, after first passing the old one to
 * ResourceDataCardFacade.deleteData. retrieveMetadataVersion reads all schemas. For each one whose
 * dynamic table is empty or cannot be counted, it drops that table and reports VERSION_DEFAULT
 * instead of the stored version.
 */
package com.alteren.osmobile.persistence;

import android.content.Context;

import com.daltaren.database.EntitiePersistable;
import com.alteren.osmobile.model.resourceDynamic.ResourceMetadataSchema;
import com.alteren.osmobile.util.ResourceDataCardFacade;

import java.util.HashMap;
import java.util.List;

public class ResourceMetadataSchemaDAO extends BaseDAOOS<ResourceMetadataSchema> implements ResourceMetadataSchemaRepository {


    /**
     * Version that retrieveMetadataVersion reports for a schema whose dynamic table holds no rows,
     * in place of the schema's own version.
     */
    private static final String VERSION_DEFAULT = "20150531164500";
    private static volatile ResourceMetadataSchemaDAO __instance;

    public ResourceMetadataSchemaDAO(Context context) {
        super(context);
    }

    /**
     * Keeps the first instance created here; once __instance is set, the context of later calls is
     * ignored.
     */
    public static ResourceMetadataSchemaDAO getInstance(Context context) {
        if (__instance == null) {
            __instance = new ResourceMetadataSchemaDAO(context);
        }
        return __instance;
    }

    @Override
    public Class<ResourceMetadataSchema> getEntityClass() {
        return ResourceMetadataSchema.class;
    }

    @Override
    public long save(ResourceMetadataSchema resourceMetadataSchema) {
        String where = "name = ?";
        String[] whereArgs = new String[]{resourceMetadataSchema.getName()};
        // Only the first match by name is removed, so this save deletes at most one earlier schema
        // with that name before inserting the new row.
        List<ResourceMetadataSchema> metadataSchemas = getElements(where, whereArgs);
        if(!metadataSchemas.isEmpty()){
            ResourceMetadataSchema resourceMetadata = metadataSchemas.get(0);
            ResourceDataCardFacade.deleteData(resourceMetadata);
            delete((EntitiePersistable) resourceMetadata);
        }
        long id = super.save(resourceMetadataSchema);
        return id;
    }

    @Override
    public ResourceMetadataSchema findResourceByName(String name) {
        String where = "name = ?";
        String[] whereArgs = new String[]{name};
        List<ResourceMetadataSchema> metadataSchemas = getElements(where, whereArgs);
        return metadataSchemas.isEmpty() ? null : metadataSchemas.get(0);
    }

    @Override
    public List<ResourceMetadataSchema> getAll() {
        return getAllElements();
    }

    @Override
    public HashMap<Long, String> retrieveMetadataVersion() {
        String version ;
        HashMap<Long,String> resourceDynamicDataBaseVersion = new HashMap<Long, String>();
        List<ResourceMetadataSchema> resourceMetadataSchemas = getAll();
        for (ResourceMetadataSchema resourceMetadataSchema : resourceMetadataSchemas) {
            version = resourceMetadataSchema.getVersion();
            // Example: a schema with id 3 whose table count is 0 is mapped from 3 to
            // VERSION_DEFAULT and its table is dropped; a schema with rows keeps its stored
            // version.
            if(hasNoDataMetadataSchema(resourceMetadataSchema)){
                deleteResourceDynamicDataBase(resourceMetadataSchema);
                version = VERSION_DEFAULT;
            }
            resourceDynamicDataBaseVersion.put(resourceMetadataSchema.getId(), version);

        }
        return resourceDynamicDataBaseVersion;
    }

    private boolean hasNoDataMetadataSchema(ResourceMetadataSchema resourceMetadataSchema) {
        try {
            ResourceDynamicDataBaseDao resourceDynamicDataBaseDao = new ResourceDynamicDataBaseDao(resourceMetadataSchema);
            return resourceDynamicDataBaseDao.count() == 0;
        } catch (Exception e) {
            return true;
        }
    }

    private void deleteResourceDynamicDataBase(ResourceMetadataSchema resourceMetadataSchema) {
        try {
            ResourceDynamicDataBaseDao resourceDynamicDataBaseDao = new ResourceDynamicDataBaseDao(resourceMetadataSchema);
            resourceDynamicDataBaseDao.dropTable();
        } catch (Exception e) {
        }
    }
}
