/*
 * Declares access to the single Parameter record: read it, save it, delete it, and check whether
 * it exists.
 */
package com.alteren.osmobile.persistence;

import com.alteren.osmobile.model.Parameter;

public interface ParameterRepository extends BaseRepository{

    Parameter retrieveParameter();

    long save (Parameter parameter);

    void delete (Parameter parameter);

    boolean hasParameter();
}
