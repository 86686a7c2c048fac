/*
 * Declares Lbs storage operations: list all, find by id, count, save, and delete one record or
 * several by an id array.
 */
package com.alteren.osmobile.persistence;

import com.alteren.osmobile.model.Lbs;

import java.util.List;

public interface LbsRepository extends BaseRepository{
    List<Lbs> retrieveAll();

    void deleteByIds (long[] ids);

    Lbs findCoordinateById(long id);

    void delete(Lbs lbs);

    long save(Lbs lbs);

    int retrieveNumberOfLbs();
}
