/*
 * Contract for storing, counting and removing coordinates, and for finding whether one was
 * recorded near a given time.
 */
package com.alteren.osmobile.persistence;

import com.alteren.osmobile.model.Coordinate;

import java.util.List;

public interface CoordinateRepository extends BaseRepository {

    List<Coordinate> retrieveAll();

    int retrieveNumberOfCoordinates();

    int countOfValidLocations();

    long save(Coordinate entitie);

    /**
     * Removes the rows whose ids are in the given array.
     */
    void deleteByIds(long[] ids);

    Boolean hasCoordinateSameDate(long milliSeconds);

}
