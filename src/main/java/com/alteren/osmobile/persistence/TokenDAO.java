/*
 * Keeps a single Token: saveToken empties the table before saving, and getCurrentToken returns the
 * first stored row, or null when there are none.
 */
package com.alteren.osmobile.persistence;

import android.content.Context;

import com.alteren.osmobile.model.Token;

import java.util.List;

public class TokenDAO extends BaseDAOOS<Token> implements TokenRepository {

    private static volatile TokenDAO __instance;

    private TokenDAO(Context context) {
        super(context);
    }

    /**
     * Lazily creates one shared instance; later calls return it whatever context they pass.
     */
    public static TokenDAO getInstance(Context context) {
        if (__instance == null) {
            __instance = new TokenDAO(context);
        }
        return __instance;
    }

    @Override
    public Class<Token> getEntityClass() {
        return Token.class;
    }

    @Override
    public void saveToken(Token token) {
        List<Token> tokens = getAllElements();
        // Clearing first leaves the table with one row after each save.
        if (!tokens.isEmpty()) {
            deleteAll();
        }
        save(token);
    }

    @Override
    public Token getCurrentToken() {
        List<Token> tokens = getAllElements();
        return tokens.isEmpty() ? null : tokens.get(0);
    }
}
