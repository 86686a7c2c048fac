/*
 * Persists MobileTask records with a hand-written column mapping. generateContentValues flattens
 * an entity into named columns for writes, and cursorToEntitie reads the same columns from a query
 * row to fill a new MobileTask. The column-name constants tie the two directions together, so
 * adding a field means updating the constants, both methods and the table. Deleting by an id array
 * and listing all tasks are delegated to BaseDAOOS.
 */
package com.alteren.osmobile.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.daltaren.database.ReflectionException;
import com.alteren.osmobile.model.MobileTask;

import java.util.List;

public class MobileTaskDAO extends BaseDAOOS<MobileTask> implements MobileTaskRepository{

    /**
     * Created by the first getInstance call; later calls return it whatever context they pass.
     */
    private static volatile MobileTaskDAO ourInstance;

    /**
     * Column names used for both writing and reading; each must match a column of the MobileTask
     * table.
     */
    private static final String _ID = "id";
    private static final String TASK_NUMBER = "taskNumber";
    private static final String WORKFLOW_NUMBER = "workflowNumber";
    private static final String CREATED_DATE = "createdDate";
    private static final String OBSERVATION = "observation";
    private static final String TASK_CODE = "taskCode";
    private static final String CLIENT_CODE = "clientCode";
    private static final String ADDRESS = "address";
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";
    private static final String USER_LOGIN = "userLogin";
    private static final String WORKFLOW_NAME = "workflowName";

    public MobileTaskDAO(Context context) {
        super(context);
    }

    public static MobileTaskDAO getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new MobileTaskDAO(context);
        }
        return ourInstance;
    }

    @Override
    public Class<MobileTask> getEntityClass() {
        return MobileTask.class;
    }

    @Override
    public void delete(long[] ids) {
        deleteByIds(ids);
    }

    @Override
    public List<MobileTask> retrieveAll() {
        return getAllElements();
    }

    @Override
    public ContentValues generateContentValues(MobileTask entity, boolean excludePK) throws ReflectionException {
        ContentValues values = new ContentValues();
        // When excludePK is true the id is left out and only the other eleven columns are written.
        if (!excludePK) values.put(_ID, entity.getId());
        values.put(TASK_NUMBER, entity.getTaskNumber());
        values.put(WORKFLOW_NUMBER, entity.getWorkflowNumber());
        values.put(CREATED_DATE, entity.getCreatedDate());
        values.put(OBSERVATION, entity.getObservation());
        values.put(TASK_CODE, entity.getTaskCode());
        values.put(CLIENT_CODE, entity.getClientCode());
        values.put(ADDRESS, entity.getAddress());
        values.put(LATITUDE, entity.getLatitude());
        values.put(LONGITUDE, entity.getLongitude());
        values.put(USER_LOGIN, entity.getUserLogin());
        values.put(WORKFLOW_NAME, entity.getWorkflowName());
        return values;
    }

    @Override
    public MobileTask cursorToEntitie(Cursor cursor) throws InstantiationException, IllegalAccessException, ReflectionException {
        // Each index is looked up by name, so column order in the query does not matter; a column
        // missing from the cursor gives -1.
        int tempColumnIndex = cursor.getColumnIndex(_ID);
        Long _id = cursor.getLong(tempColumnIndex);

        tempColumnIndex = cursor.getColumnIndex(TASK_NUMBER);
        // taskNumber and workflowNumber are read as ints.
        int taskNumber = cursor.getInt(tempColumnIndex);

        tempColumnIndex = cursor.getColumnIndex(WORKFLOW_NUMBER);
        int workflowNumber = cursor.getInt(tempColumnIndex);

        tempColumnIndex = cursor.getColumnIndex(CREATED_DATE);
        // createdDate is read as a long, the numeric form passed to setCreatedDate.
        long createdDate = cursor.getLong(tempColumnIndex);

        tempColumnIndex = cursor.getColumnIndex(OBSERVATION);
        String observation = cursor.getString(tempColumnIndex);

        tempColumnIndex = cursor.getColumnIndex(TASK_CODE);
        String taskCode = cursor.getString(tempColumnIndex);

        tempColumnIndex = cursor.getColumnIndex(CLIENT_CODE);
        // clientCode is read as an int, unlike taskCode, which is read as text.
        int clientCode = cursor.getInt(tempColumnIndex);

        tempColumnIndex = cursor.getColumnIndex(ADDRESS);
        String address = cursor.getString(tempColumnIndex);

        tempColumnIndex = cursor.getColumnIndex(LATITUDE);
        // latitude and longitude are read as doubles so no precision is lost.
        double latitude = cursor.getDouble(tempColumnIndex);

        tempColumnIndex = cursor.getColumnIndex(LONGITUDE);
        double longitude = cursor.getDouble(tempColumnIndex);

        tempColumnIndex = cursor.getColumnIndex(USER_LOGIN);
        String userLogin = cursor.getString(tempColumnIndex);

        tempColumnIndex = cursor.getColumnIndex(WORKFLOW_NAME);
        String workflowName = cursor.getString(tempColumnIndex);

        MobileTask mobileTask = new MobileTask();
        mobileTask.setId(_id);
        mobileTask.setTaskNumber(taskNumber);
        mobileTask.setWorkflowNumber(workflowNumber);
        mobileTask.setCreatedDate(createdDate);
        mobileTask.setObservation(observation);
        mobileTask.setTaskCode(taskCode);
        mobileTask.setClientCode(clientCode);
        mobileTask.setAddress(address);
        mobileTask.setLatitude(latitude);
        mobileTask.setLongitude(longitude);
        mobileTask.setUserLogin(userLogin);
        mobileTask.setWorkflowName(workflowName);
        return mobileTask;
    }
}
