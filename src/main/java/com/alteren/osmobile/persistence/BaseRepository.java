/*
 * Count and delete-all operations that every repository here shares.
 */
package com.alteren.osmobile.persistence;

public interface BaseRepository {

    int count();

    void deleteAll();
}
