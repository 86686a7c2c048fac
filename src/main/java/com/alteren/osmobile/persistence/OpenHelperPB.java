/*
 * Defines the app's SQLite database on top of DatabaseHelper: its name, its schema version and the
 * tables it holds. TableUtils generates the create and drop scripts from the entity classes. On
 * upgrade, databases older than version 43 go to the base helper. Newer ones get incremental
 * schema changes in ascending version order, and each step runs only when the stored version
 * predates it. One instance, bound to the application context, is shared by every caller.
 */
package com.alteren.osmobile.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.daltaren.database.DatabaseHelper;
import com.daltaren.database.ReflectionException;
import com.daltaren.database.TableUtils;
import com.alteren.osmobile.maps.AddressRequestResult;
import com.alteren.osmobile.model.Authentication;
import com.alteren.osmobile.model.Coordinate;
import com.alteren.osmobile.model.Customer;
import com.alteren.osmobile.model.DeviceLogMessage;
import com.alteren.osmobile.model.GlobalVariables;
import com.alteren.osmobile.model.Lbs;
import com.alteren.osmobile.model.MobileTask;
import com.alteren.osmobile.model.Parameter;
import com.alteren.osmobile.model.Resource;
import com.alteren.osmobile.model.Task;
import com.alteren.osmobile.model.Token;
import com.alteren.osmobile.model.Transition;
import com.alteren.osmobile.model.TransitionPhoto;
import com.alteren.osmobile.model.Workflow;
import com.alteren.osmobile.model.resourceDynamic.JSChangedData;
import com.alteren.osmobile.model.resourceDynamic.ResourceExcludedData;
import com.alteren.osmobile.model.resourceDynamic.ResourceMetadataSchema;
import com.alteren.osmobile.oldmobilescript.MobileVMData;

public class OpenHelperPB extends DatabaseHelper {

    /**
     * Passed to DatabaseHelper as the current schema version; onUpgrade compares the stored
     * oldVersion with its thresholds, and the last step, upgradeVersion50, brings a database to
     * 51.
     */
    private static final int DATA_BASE_VERSION = 51;
    public static final String DATA_BASE_NAME = "primebuilder";
    private static OpenHelperPB instance;

    private OpenHelperPB(Context context) {
        super(context, DATA_BASE_NAME, DATA_BASE_VERSION);
    }

    public static OpenHelperPB getInstance(Context context) {
        // Holding the application context means the shared helper does not keep whichever
        // short-lived context called first.
        if (instance == null) instance = new OpenHelperPB(context.getApplicationContext());
        return instance;
    }

    @Override
    public String[] getScriptsCreateDataBase() throws ReflectionException {
        // One creation script per entity table; an entity a DAO stores needs an entry here to get
        // a table on a fresh install.
        return new String[]{
                TableUtils.createTableScript(JSChangedData.class),
                TableUtils.createTableScript(Authentication.class),
                TableUtils.createTableScript(Coordinate.class),
                TableUtils.createTableScript(Task.class),
                TableUtils.createTableScript(Parameter.class),
                TableUtils.createTableScript(Resource.class),
                TableUtils.createTableScript(Transition.class),
                TableUtils.createTableScript(Lbs.class),
                TableUtils.createTableScript(Workflow.class),
                TableUtils.createTableScript(MobileTask.class),
                TableUtils.createTableScript(DeviceLogMessage.class),
                TableUtils.createTableScript(AddressRequestResult.class),
                TableUtils.createTableScript(GlobalVariables.class),
                TableUtils.createTableScript(ResourceMetadataSchema.class),
                TableUtils.createTableScript(TransitionPhoto.class),
                TableUtils.createTableScript(Token.class),
                TableUtils.createTableScript(Customer.class),
                TableUtils.createTableScript(ResourceExcludedData.class),
                TableUtils.createTableScript(MobileVMData.class)
        };
    }

    @Override
    public String[] getScriptsUpdateDataBase() throws ReflectionException {
        // Drops the same nineteen entity tables as the creation list, in a different order; both
        // lists must change together when an entity is added.
        return new String[]{
                TableUtils.createDropTableScript(Authentication.class),
                TableUtils.createDropTableScript(Coordinate.class),
                TableUtils.createDropTableScript(Task.class),
                TableUtils.createDropTableScript(Parameter.class),
                TableUtils.createDropTableScript(Resource.class),
                TableUtils.createDropTableScript(Transition.class),
                TableUtils.createDropTableScript(Lbs.class),
                TableUtils.createDropTableScript(Workflow.class),
                TableUtils.createDropTableScript(MobileTask.class),
                TableUtils.createDropTableScript(DeviceLogMessage.class),
                TableUtils.createDropTableScript(AddressRequestResult.class),
                TableUtils.createDropTableScript(GlobalVariables.class),
                TableUtils.createDropTableScript(ResourceMetadataSchema.class),
                TableUtils.createDropTableScript(JSChangedData.class),
                TableUtils.createDropTableScript(TransitionPhoto.class),
                TableUtils.createDropTableScript(Token.class),
                TableUtils.createDropTableScript(Customer.class),
                TableUtils.createDropTableScript(ResourceExcludedData.class),
                TableUtils.createDropTableScript(MobileVMData.class)
        };
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Versions before 43 are fully recreated by the base helper
        if (oldVersion < 43) {
            // Returning here keeps the incremental steps below from also running after the base
            // handling.
            super.onUpgrade(db, oldVersion, newVersion);
            return;
        }
        // Each check fires for every stored version below its threshold, in ascending order. For
        // example, a database at 45 runs upgradeVersion45, 46, 48, 49 and 50 and skips 43 and 44,
        // so each step can rely on the columns added before it.
        if (oldVersion < 44) upgradeVersion43(db);
        if (oldVersion < 45) upgradeVersion44(db);
        if (oldVersion < 46) upgradeVersion45(db);
        if (oldVersion < 47) upgradeVersion46(db);
        if (oldVersion < 49) upgradeVersion48(db);
        if (oldVersion < 50) upgradeVersion49(db);
        if (oldVersion < 51) upgradeVersion50(db);
    }

    private void upgradeVersion43(SQLiteDatabase db) {
        // Existing Transition rows get null in the new informations column.
        db.execSQL("ALTER TABLE Transition ADD COLUMN informations BLOB DEFAULT null");
    }

    private void upgradeVersion44(SQLiteDatabase db) {
        // Existing Parameter rows pick up the column default of 300.
        db.execSQL("ALTER TABLE Parameter ADD COLUMN gpsOpenTaskRange FLOAT DEFAULT 300");
    }

    private void upgradeVersion45(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE Parameter ADD COLUMN enableChat TINYINT DEFAULT 0");
        db.execSQL("ALTER TABLE Parameter ADD COLUMN firebaseSettings TEXT DEFAULT null");
        // There is no where clause, so every Parameter row gets version 0.
        db.execSQL("UPDATE Parameter SET version = 0");
    }

    private void upgradeVersion46(SQLiteDatabase db) {
        // Existing tasks get shared = 0 from the column default.
        db.execSQL("ALTER TABLE Task ADD COLUMN shared TINYINT DEFAULT 0");
    }

    private void upgradeVersion48(SQLiteDatabase db) {
        // IF EXISTS lets the step succeed on databases where these tables were never created.
        db.execSQL("DROP TABLE IF EXISTS WarningMessage");
        db.execSQL("DROP TABLE IF EXISTS WarningMessageDataResponse");
        db.execSQL("DROP TABLE IF EXISTS WarningMessageDataRequest");
    }

    private void upgradeVersion49(SQLiteDatabase db) {
        // Existing customers get null additionalFields.
        db.execSQL("ALTER TABLE Customer ADD COLUMN additionalFields BLOB DEFAULT null");
    }

    private void upgradeVersion50(SQLiteDatabase db) {
        // Existing Resource rows get jsonFormat = 0 from the default.
        db.execSQL("ALTER TABLE Resource ADD COLUMN jsonFormat TINYINT DEFAULT 0");
    }

}
