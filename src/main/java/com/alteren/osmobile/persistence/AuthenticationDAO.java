/*
 * Stores the Authentication record in the database and keeps the last read or written one in a
 * static cache shared by every instance. save, delete and deleteAll update that cache alongside
 * the table, and retrieveAuthentication fills it from the first stored row on a cache miss.
 * generateContentValues and cursorToEntitie map the same set of columns by hand, so a column added
 * to one must be added to the other. setLastLoginIfLocallyAuthenticated combines a read and a save
 * to stamp the login time.
 */
package com.alteren.osmobile.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.daltaren.database.AndroidDataBaseException;
import com.daltaren.database.ReflectionException;
import com.alteren.osmobile.model.Authentication;

import java.lang.reflect.Field;
import java.util.List;

public class AuthenticationDAO extends BaseDAOOS<Authentication> implements AuthenticationRepository{

    /**
     * Process-wide copy of the stored login, kept in step by save, delete and deleteAll so that
     * reads skip the database.
     */
    private static Authentication authentication;
    /**
     * Built lazily by getInstance; the private constructor leaves getInstance as the only way to
     * get one.
     */
    private static volatile AuthenticationDAO instance;

    /**
     * The first caller's context builds the instance; later contexts are ignored.
     */
    public static AuthenticationDAO getInstance(Context context) {
        if (instance == null)
            instance = new AuthenticationDAO(context);
        return instance;
    }

    private AuthenticationDAO(Context context) {
        super(context);
    }

    @Override
    public void deleteAll() {
        // The table is emptied before the cache is cleared, so the next retrieveAuthentication
        // reads the database again.
        super.deleteAll();
        authentication = null;
    }

    @Override
    public void delete(Authentication entitie) throws AndroidDataBaseException {
        super.delete(entitie);
        authentication = null;
    }

    @Override
    public long save(Authentication entitie) throws AndroidDataBaseException {
        // The cache takes the entity before the database write; the return value is whatever the
        // base save returns.
        authentication = entitie;
        return super.save(entitie);
    }

    @Override
    public Class<Authentication> getEntityClass() {
        return Authentication.class;
    }

    @Override
    public Authentication retrieveAuthentication(){

        // On a miss the first row of the table becomes the cache; with an empty table the result
        // stays null and the next call queries again.
        if(authentication == null) {
            List<Authentication> authentications = getAllElements();
            if (!authentications.isEmpty())
                authentication = authentications.get(0);
        }

        return authentication;
    }

    @Override
    public void setLastLoginIfLocallyAuthenticated(Authentication authentication) {
        Authentication localAuthentication = retrieveAuthentication();

        if (localAuthentication != null && localAuthentication.equals(authentication)) {
            authentication.setLastLogin(System.currentTimeMillis());
            save(authentication);
        }
    }

    /**
     * Column names here must match those read in cursorToEntitie; with ignorePrimaryKey set the id
     * is left out.
     */
    @Override
    public ContentValues generateContentValues(Authentication entity, boolean ignorePrimaryKey) throws ReflectionException {
        ContentValues values = new ContentValues();
        if (!ignorePrimaryKey)
            values.put("id", entity.getId());
        values.put("userLogin", entity.getUserLogin());
        values.put("userPassword", entity.getUserPassword());
        values.put("company", entity.getCompany());
        values.put("subscriberId", entity.getSubscriberId());
        values.put("url", entity.getUrl());
        values.put("imei", entity.getImei());
        values.put("version", entity.getVersion());
        values.put("lastLogin", entity.getLastLogin());
        values.put("lastLogout", entity.getLastLogout());
        values.put("companySecondary", entity.getCompanySecondary());
        values.put("userSecondary", entity.getUserSecondary());
        values.put("passwordSecondary", entity.getPasswordSecondary());
        // The boolean goes into ContentValues as a Boolean and is read back below as an integer.
        values.put("authDefault", entity.isAuthDefault());
        return values;
    }

    @Override
    protected Authentication cursorToEntitie(Cursor cursor, List<Field> patternField) throws InstantiationException, IllegalAccessException, ReflectionException {

        int colId = cursor.getColumnIndex("id");
        int colUserLogin = cursor.getColumnIndex("userLogin");
        int colUserPassword = cursor.getColumnIndex("userPassword");
        int colCompany = cursor.getColumnIndex("company");
        int colSubscriberId = cursor.getColumnIndex("subscriberId");
        int colUrl = cursor.getColumnIndex("url");
        int colImei = cursor.getColumnIndex("imei");
        int colVersion = cursor.getColumnIndex("version");
        int colLastLogin = cursor.getColumnIndex("lastLogin");
        int colLastLogout = cursor.getColumnIndex("lastLogout");
        int colCompanySecondary = cursor.getColumnIndex("companySecondary");
        int colUserSecondary = cursor.getColumnIndex("userSecondary");
        int colPasswordSecondary = cursor.getColumnIndex("passwordSecondary");
        int colAuthDefault = cursor.getColumnIndex("authDefault");

        Long id = cursor.getLong(colId);
        String userLogin = cursor.getString(colUserLogin);
        String userPassword = cursor.getString(colUserPassword);
        Integer company = cursor.getInt(colCompany);
        long subscriberId = cursor.getLong(colSubscriberId);
        String url = cursor.getString(colUrl);
        String imei = cursor.getString(colImei);
        String version = cursor.getString(colVersion);
        long lastLogin = cursor.getLong(colLastLogin);
        long lastLogout = cursor.getLong(colLastLogout);
        Integer companySecondary = cursor.getInt(colCompanySecondary);
        String userSecondary = cursor.getString(colUserSecondary);
        String passwordSecondary = cursor.getString(colPasswordSecondary);
        // Any positive stored value reads as true, zero as false.
        boolean authDefault = cursor.getInt(colAuthDefault) > 0;

        Authentication authentication = new Authentication();
        authentication.setId(id);
        authentication.setUserLogin(userLogin);
        authentication.setUserPassword(userPassword);
        authentication.setCompany(company);
        authentication.setSubscriberId(subscriberId);
        authentication.setUrl(url);
        authentication.setImei(imei);
        authentication.setVersion(version);
        authentication.setLastLogin(lastLogin);
        authentication.setLastLogout(lastLogout);
        authentication.setCompanySecondary(companySecondary);
        authentication.setUserSecondary(userSecondary);
        authentication.setPasswordSecondary(passwordSecondary);
        authentication.setAuthDefault(authDefault);

        return authentication;
    }
}
