/*
 * Declares lookup of a TransitionPhoto by transition id, and saving, which may throw
 * AndroidDataBaseException.
 */
package com.alteren.osmobile.persistence;

import com.daltaren.database.AndroidDataBaseException;
import com.alteren.osmobile.model.TransitionPhoto;

public interface TransitionPhotoRepository extends BaseRepository {
    TransitionPhoto getPhotoByTransition(int transitionID);
    long save(TransitionPhoto transitionPhoto) throws AndroidDataBaseException;
}
