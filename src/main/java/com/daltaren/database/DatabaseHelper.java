/*
 * Base SQLiteOpenHelper that builds its schema from arrays of SQL statements supplied by
 * subclasses. onCreate runs the create scripts, and onUpgrade runs the update scripts and then
 * calls onCreate. A ReflectionException from either source of scripts is rethrown as an
 * AndroidDataBaseException that keeps the cause.
 */
package com.daltaren.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Open helper whose schema is given as SQL scripts: the create scripts build every table and the
 * update scripts drop them. The default upgrade drops everything and creates it again, so a
 * subclass that wants to keep data overrides onUpgrade for the versions it can migrate.
 */
public abstract class DatabaseHelper extends SQLiteOpenHelper {

    protected DatabaseHelper(Context context, String name, int version) {
        // The null argument selects SQLite's default cursor factory.
        super(context, name, null, version);
    }

    /**
     * One statement per entry, run in order by onCreate.
     */
    public abstract String[] getScriptsCreateDataBase() throws ReflectionException;

    /**
     * One statement per entry, run in order by onUpgrade before the create scripts.
     */
    public abstract String[] getScriptsUpdateDataBase() throws ReflectionException;

    /**
     * SQLiteOpenHelper already runs this inside a transaction, so a failing script leaves no table
     * behind.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            executeScripts(db, getScriptsCreateDataBase());
        } catch (ReflectionException e) {
            // The wrapping is needed because onCreate cannot declare the checked
            // ReflectionException.
            throw new AndroidDataBaseException(e, "Falha ao criar o banco de dados: " + e.getMessage());
        }
    }

    /**
     * Drops the tables through the update scripts and creates them again, so every stored row is
     * lost.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            executeScripts(db, getScriptsUpdateDataBase());
        } catch (ReflectionException e) {
            throw new AndroidDataBaseException(e, "Falha ao atualizar o banco de dados: " + e.getMessage());
        }
        // onCreate is called by hand because SQLiteOpenHelper calls it on its own only for a
        // database that has no version yet.
        onCreate(db);
    }

    private static void executeScripts(SQLiteDatabase db, String[] scripts) {
        // A null array or a blank entry is skipped, so a subclass with nothing to drop can return
        // null or empty strings.
        if (scripts == null) return;
        for (String script : scripts) {
            if (script != null && !script.trim().isEmpty()) {
                db.execSQL(script);
            }
        }
    }
}
