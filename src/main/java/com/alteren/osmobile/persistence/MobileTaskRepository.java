/*
 * Declares MobileTask operations: delete by an id array or delete everything, list all, and save
 * with a long result.
 */
package com.alteren.osmobile.persistence;

import com.alteren.osmobile.model.MobileTask;

import java.util.List;

public interface MobileTaskRepository extends BaseRepository{

    void delete(long[] ids);

    @Override
    void deleteAll();

    List<MobileTask> retrieveAll();

    long save(MobileTask mobileTask);
}
