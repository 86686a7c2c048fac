/*
 * Contract for storing and reading the login record, including a cached single-login read and a
 * conditional lastLogin update.
 */
package com.alteren.osmobile.persistence;

import com.daltaren.database.AndroidDataBaseException;
import com.alteren.osmobile.model.Authentication;

import java.util.List;

public interface AuthenticationRepository extends BaseRepository{

    Authentication retrieveAuthentication();

    long save(Authentication authentication);

    void delete(Authentication authentication);

    List<Authentication> getAllElements() throws AndroidDataBaseException;

    /**
     * Only updates when the given record matches the stored one.
     */
    void setLastLoginIfLocallyAuthenticated(Authentication authentication);
}
