/*
 * Declares saving and reading back the current Token.
 */
package com.alteren.osmobile.persistence;

import com.alteren.osmobile.model.Token;

public interface TokenRepository extends BaseRepository {
    void saveToken(Token token);
    Token getCurrentToken();
}
