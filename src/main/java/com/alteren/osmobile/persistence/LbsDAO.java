/*
 * Persists Lbs records with a hand-written column mapping that overrides the base class versions.
 * generateContentValues turns an entity into named column values for writes, and cursorToEntitie
 * reads those same columns from a query row into a new Lbs. Both directions use the same
 * column-name constants, so a rename changes in one place. Listing, lookup by id and counting are
 * delegated to BaseDAOOS.
 */
package com.alteren.osmobile.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.daltaren.database.ReflectionException;
import com.alteren.osmobile.model.Lbs;

import java.util.List;

public class LbsDAO extends BaseDAOOS<Lbs> implements LbsRepository {

    private static volatile LbsDAO ourInstance;

    /**
     * Column names shared by the write and read mappings; each must match the column of the Lbs
     * table.
     */
    private static final String _ID = "id";
    private static final String CELL_ID = "cellId";
    private static final String MCC = "mcc";
    private static final String MNC = "mnc";
    private static final String LAC = "lac";
    private static final String CAPTURE_TIME = "captureTime";
    private static final String AUTHENTICATION_CODE = "authenticationCode";
    private static final String USER = "user";

    public LbsDAO(Context context) {
        super(context);
    }

    public static LbsDAO getInstance(Context context) {
        if (ourInstance == null){
            ourInstance = new LbsDAO(context);
        }
        return ourInstance;
    }

    @Override
    public Class<Lbs> getEntityClass() {
        return Lbs.class;
    }

    @Override
    public List<Lbs> retrieveAll() {
        return getAllElements();
    }

    @Override
    public Lbs findCoordinateById(long id) {
        return getEntityByID(id);
    }

    @Override
    public int retrieveNumberOfLbs() {
        return count();
    }

    @Override
    public ContentValues generateContentValues(Lbs entity, boolean excludePK) throws ReflectionException {
        ContentValues values = new ContentValues();
        // excludePK decides only whether the primary key is included; the seven other columns are
        // always written.
        if (!excludePK) values.put(_ID, entity.getId());
        values.put(CELL_ID, entity.getCellId());
        values.put(MCC, entity.getMcc());
        values.put(MNC, entity.getMnc());
        values.put(LAC, entity.getLac());
        values.put(CAPTURE_TIME, entity.getCaptureTime());
        values.put(AUTHENTICATION_CODE, entity.getAuthenticationCode());
        values.put(USER, entity.getUser());
        return values;
    }

    @Override
    public Lbs cursorToEntitie(Cursor cursor) throws InstantiationException, IllegalAccessException, ReflectionException {
        // Columns are located by name, so their order in the query does not matter. getColumnIndex
        // returns -1 for a column the cursor lacks, so the query must select every one of these
        // columns.
        int tempColumnIndex = cursor.getColumnIndex(_ID);
        Long _id = cursor.getLong(tempColumnIndex);

        tempColumnIndex = cursor.getColumnIndex(CELL_ID);
        String cellId = cursor.getString(tempColumnIndex);

        tempColumnIndex = cursor.getColumnIndex(MCC);
        String mcc = cursor.getString(tempColumnIndex);

        tempColumnIndex = cursor.getColumnIndex(MNC);
        String mnc = cursor.getString(tempColumnIndex);

        tempColumnIndex = cursor.getColumnIndex(LAC);
        String lac = cursor.getString(tempColumnIndex);

        tempColumnIndex = cursor.getColumnIndex(CAPTURE_TIME);
        // captureTime and authenticationCode are read as longs, while cellId, mcc, mnc, lac and
        // user are read as text.
        long captureTime = cursor.getLong(tempColumnIndex);

        tempColumnIndex = cursor.getColumnIndex(AUTHENTICATION_CODE);
        long authenticationCode = cursor.getLong(tempColumnIndex);

        tempColumnIndex = cursor.getColumnIndex(USER);
        String user = cursor.getString(tempColumnIndex);

        Lbs coordinate = new Lbs();
        coordinate.setId(_id);
        coordinate.setCellId(cellId);
        coordinate.setMcc(mcc);
        coordinate.setMnc(mnc);
        coordinate.setLac(lac);
        coordinate.setCaptureTime(captureTime);
        coordinate.setAuthenticationCode(authenticationCode);
        coordinate.setUser(user);
        return coordinate;
    }
}
