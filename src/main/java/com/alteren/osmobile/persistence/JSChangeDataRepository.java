/*
 * Declares listing every JSChangedData record, which can throw AndroidDataBaseException, and
 * saving a single record with a long result.
 */
package com.alteren.osmobile.persistence;

import com.daltaren.database.AndroidDataBaseException;
import com.alteren.osmobile.model.resourceDynamic.JSChangedData;

import java.util.List;

public interface JSChangeDataRepository extends BaseRepository {

    List<JSChangedData> getAllElements() throws AndroidDataBaseException;

    long save(JSChangedData jsChangedData);

}
