/*
 * Declares storage of Resource rows keyed by server code, including saving with JSON read from a
 * stream and listing resources with or without JSON format.
 */
package com.alteren.osmobile.persistence;

import com.alteren.osmobile.model.Resource;

import java.io.DataInputStream;
import java.util.List;

public interface ResourceRepository extends BaseRepository {

    /**
     * Interface field, so implicitly public static final; the suffix used for JSON files.
     */
    String JSON_FILE_EXTENSION = ".json";

    long save(Resource resource);

    void delete(Resource resource);

    long saveWithJsonFile(Resource resource, DataInputStream dataInputStream);

    void deleteResourceByServerCodes(String[] serverCodes);

    void deleteResourceJsonByServerCodes(String[] serverCodes);

    void save(List<Resource> newResources);

    List<Resource> retrieveAllWithoutJsonFormat();

    List<Resource> retrieveAll();

    List<Resource> retrieveAllWithJsonFormat();

    Resource findResourceByServerCode(String serverCode);

    long saveResourceVersion(Resource resource);
}
