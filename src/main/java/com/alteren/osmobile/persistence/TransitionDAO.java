/*
 * Stores Transition rows, serializing their variable and information maps to byte blobs, and
 * prepares them for sending in numbered packages. Rows with finishDate greater than 0 are read in
 * pages ordered by id, and the page size shrinks when a read fails. Rows of completed tasks are
 * selected through the task repository. getPackageTransitions then splits either list into
 * packages no larger than the configured maximum, each holding at most one transition with a
 * photo.
 */
package com.alteren.osmobile.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.daltaren.database.ReflectionException;
import com.daltaren.database.util.DataSerializerByte;
import com.alteren.osmobile.model.Task;
import com.alteren.osmobile.model.Transition;
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class TransitionDAO extends BaseDAOOS<Transition> implements TransitionRepository {

    private static volatile TransitionDAO __instance;

    private TransitionDAO(Context context) {
        super(context);
    }

    /**
     * Lazily creates one shared instance and keeps the first caller's context.
     */
    public static TransitionDAO getInstance(Context context) {
        if (__instance == null) {
            __instance = new TransitionDAO(context);
        }
        return __instance;
    }

    @Override
    public Class<Transition> getEntityClass() {
        return Transition.class;
    }

    @Override
    public int retrieveNumberOfPhotos() {
        int numberOfPhotos;
        try {
            String where = "photo = ?";
            String[] whereArgs = new String[]{"1"};
            numberOfPhotos = count(where, whereArgs);
        } catch (Exception ex) {
            FirebaseCrashlyticsUtils.saveException(ex);
            numberOfPhotos = 0;
        }
        return numberOfPhotos;
    }

    @Override
    public void delete(Transition transition) {
        super.delete(transition);
    }

    @Override
    public void deleteByTask(int taskNumber) {
        List<Transition> transitions = retrieveAllTransitionsByTask(taskNumber);
        long[] ids = generateTransitionIds(transitions);
        deleteByIds(ids);
    }

    private long[] generateTransitionIds(List<Transition> transitions) {
        long[] ids = new long[transitions.size()];
        for (int i = 0; i < transitions.size(); i++) {
            Transition transition = transitions.get(i);
            ids[i] = transition.getId();
        }
        return ids;
    }

    @Override
    public void delete(long transitionID) {
        // Each id costs one lookup and one delete call, so delete(long[]) makes two calls per id.
        Transition transition = getEntityByID(transitionID);
        delete(transition);
    }

    @Override
    public void delete(long[] transitionIds) {
        for (long idTransition : transitionIds) {
            delete(idTransition);
        }
    }

    @Override
    public int retrieveNumberSendTransitions() {
        int numberOfTransitions;
        try {
            String where = "finishDate > ?";
            String[] whereArgs = new String[]{"0"};
            numberOfTransitions = count(where, whereArgs);
        } catch (Exception ex) {
            FirebaseCrashlyticsUtils.saveException(ex);
            numberOfTransitions = 0;
        }
        return numberOfTransitions;
    }

    @Override
    public List<Transition> retrieveAllTransitionsByTask(int taskNumber) {
        String where = "taskNumber = ?";
        String[] whereArgs = new String[]{String.valueOf(taskNumber)};
        return getElements(where, whereArgs, "id");
    }

    @Override
    public HashMap<Integer, List<Transition>> retrieveAllTransitionsTaskCompleted() {
        // The IN list holds literal task numbers rather than placeholders, so null is passed as
        // the bind arguments.
        String where = "taskNumber in " + getInstancesCompleted();
        List<Transition> transitions = getElements(where, null, "id");
        return getPackageTransitions(transitions);
    }

    @Override
    public HashMap<Integer, List<Transition>> retrieveAllTransitionsToSendMaxSize() {
        // Reads every row with finishDate > 0 in pages, then packages them.
        List<Transition> transitionList = retrieveAllTransitionsToSend();
        return getPackageTransitions(transitionList);
    }

    @Override
    public List<Transition> findTransitionsByStepAndTaskNumber(Task task) {
        int stepNumber = task.getActualStepNumber();
        String where = "stepNumber = ? and "
                + "taskNumber = ? and "
                + "finishdate <= ?";

        String[] whereArgs = new String[]{String.valueOf(stepNumber), String.valueOf(task.getTaskNumber()), "0"};

        return getElements(where, whereArgs, "id");
    }

    @Override
    public void deleteTransitionsDerivedByMobileScript() {

        // Removes every row at either step number, whatever its task.
        String where = "stepNumber = ? OR stepNumber = ?";
        String[] whereArgs = new String[]{String.valueOf(10001), String.valueOf(10002)};
        delete(where, whereArgs);
    }

    /**
     * Example: completed tasks 4 and 9 give "(4,9)"; with no completed tasks, the space makes the
     * list "( )".
     */
    private String getInstancesCompleted() {
        TaskRepository taskRepository = RepositoryFactory.getInstance().createTaskRepository();
        List<Task> tasks = taskRepository.retrieveAllTaskCompleted();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("(");
        int size = tasks.size();
        for (int i = 0; i < size; i++) {
            Task task = tasks.get(i);
            int taskNumber = task.getTaskNumber();
            stringBuilder.append(taskNumber);
            if (i != size - 1) {
                stringBuilder.append(",");
            }
        }
        if (size == 0) {
            stringBuilder.append(' ');
        }
        stringBuilder.append(")");
        return stringBuilder.toString();
    }


    /**
     * Read from the parameter repository on every call, which happens once per package built.
     */
    private int getMaxTransitionToSend() {
        return RepositoryFactory.getInstance().createParameterRepository().retrieveParameter().getMaxTransitionsToSend();
    }

    /**
     * Pages start at 100 rows. A failed read retries the same offset with half the limit (100, 50,
     * 25, 12, 6, 3, 1), and each successful page resets the limit to 100.
     */
    private List<Transition> retrieveAllTransitionsToSend() {
        List<Transition> transitionList = new ArrayList<Transition>();
        int transitionSize = retrieveNumberSendTransitions();
        int limit = 100;
        int offset = 0;
        boolean finish = false;
        while (!finish) {
            List<Transition> transitions = null;
            try {
                transitions = getElementsWithLimitOffset(new String[]{"0"}, limit, offset);
                transitionList.addAll(transitions);
                int quantityTransitions = transitions.size();
                // The offset advances by the number of rows actually read, so a shortened page is
                // followed by the next rows without gaps.
                offset += quantityTransitions;
                if (quantityTransitions < limit) {
                    finish = true;
                }
                limit = 100;
            } catch (Exception e) {
                if (limit <= 1) {
                    // At limit 1 the failing read cannot be narrowed further, so the error
                    // propagates to the caller.
                    throw e;
                }
                limit /= 2;
            }
            // The loop stops once the number of rows read reaches the count taken at the start, or
            // when a page comes back with fewer rows than requested.
            if (offset >= transitionSize) {
                finish = true;
            }
        }
        return transitionList;
    }

    private List<Transition> getElementsWithLimitOffset(String[] whereArgs, int limit, int offset) {
        // LIMIT and OFFSET are appended as numbers; the only bind value is the finishDate bound,
        // which the caller passes as "0".
        StringBuilder query = new StringBuilder();
        query.append("SELECT * FROM Transition ");
        query.append("WHERE finishDate > ? ");
        query.append("ORDER BY id ");
        query.append("LIMIT ").append(limit).append(' ');
        query.append("OFFSET ").append(offset);
        return getElementsRawQuery(query.toString(), whereArgs);
    }

    private HashMap<Integer, List<Transition>> getPackageTransitions(List<Transition> transitionList) {
        // Sorts the caller's list in place and then empties it, because each package is removed
        // from it.
        Collections.sort(transitionList);
        int packageNumber = 0;
        HashMap<Integer, List<Transition>> packageMap = new HashMap<Integer, List<Transition>>();
        // When the maximum is 1 or more, each pass takes at least the first transition, so the
        // list shrinks every time; packages are numbered 0, 1, 2 in order.
        while (!transitionList.isEmpty()) {
            List<Transition> transitionPackage = retrieveTransitionToSend(transitionList);
            packageMap.put(packageNumber, transitionPackage);
            packageNumber ++;
            transitionList.removeAll(transitionPackage);
        }
        return packageMap;
    }

    private List<Transition> retrieveTransitionToSend(List<Transition> transitionList) {
        // Walks the front of the list up to the maximum and stops before a second photo. Example
        // with maximum 3 and photo flags no, yes, yes: the package is the first two, and the next
        // pass starts at the second photo.
        int maxTransitionToSend = getMaxTransitionToSend();
        int maxIndex = Math.min(transitionList.size(), maxTransitionToSend);
        List<Transition> packageTransitions = new ArrayList<Transition>();
        int photoCount = 0;
        for (int i = 0; i < maxIndex ; i++) {
            Transition currentTransition = transitionList.get(i);
            if (currentTransition.hasPhoto()) {
                if (photoCount >= 1) {
                    break;
                }
                photoCount ++;
            }
            packageTransitions.add(currentTransition);
        }
        return packageTransitions;
    }

    @Override
    public ContentValues generateContentValues(Transition transition, boolean isExport) throws ReflectionException {
        ContentValues cValues = new ContentValues();
        // When exporting, id is left out of the values; otherwise the stored id is written.
        if (!isExport) {
            cValues.put("id", transition.getId());
        }
        cValues.put("taskNumber", transition.getTaskNumber());
        cValues.put("stepNumber", transition.getStepNumber());
        cValues.put("nextStepNumber", transition.getNextStepNumber());
        cValues.put("taskDescription", transition.getTaskDescription());
        cValues.put("enableDate", transition.getEnableDate());
        cValues.put("finishDate", transition.getFinishDate());
        // The maps are stored as byte blobs, which cursorToEntitie turns back into HashMap
        // objects.
        byte[] variablesBytes = DataSerializerByte.toByte(transition.getVariables());
        cValues.put("variables", variablesBytes);
        byte[] informationBytes = DataSerializerByte.toByte(transition.getInformations());
        cValues.put("informations", informationBytes);
        cValues.put("typeTransition", transition.getTypeTransition());
        cValues.put("authenticateCode", transition.getAuthenticateCode());
        // The boolean photo flag is read back as true for any stored value above 0.
        cValues.put("photo", transition.hasPhoto());
        cValues.put("photoData", transition.getPhotoData());
        return cValues;
    }

    @Override
    public Transition cursorToEntitie(Cursor cursor) {
        // Columns are found by name, so the column order of the query, such as the SELECT * in
        // getElementsWithLimitOffset, does not matter.
        int idIndex = cursor.getColumnIndex("id");
        int taskNumberIndex = cursor.getColumnIndex("taskNumber");
        int stepNumberIndex = cursor.getColumnIndex("stepNumber");
        int nextStepNumberIndex = cursor.getColumnIndex("nextStepNumber");
        int descriptionIndex = cursor.getColumnIndex("taskDescription");
        int enableDateIndex = cursor.getColumnIndex("enableDate");
        int finishDateIndex = cursor.getColumnIndex("finishDate");
        int variablesIndex = cursor.getColumnIndex("variables");
        int informationsIndex = cursor.getColumnIndex("informations");
        int typeTransitionIndex = cursor.getColumnIndex("typeTransition");
        int authenticateCodeIndex = cursor.getColumnIndex("authenticateCode");
        int photoIndex = cursor.getColumnIndex("photo");
        int photoDataIndex = cursor.getColumnIndex("photoData");


        Long id = cursor.getLong(idIndex);
        int taskNumber = cursor.getInt(taskNumberIndex);
        int stepNumber = cursor.getInt(stepNumberIndex);
        int nextStepNumber = cursor.getInt(nextStepNumberIndex);
        String taskDescription = cursor.getString(descriptionIndex);
        long enableDate = cursor.getLong(enableDateIndex);
        long finishDate = cursor.getLong(finishDateIndex);

        byte[] bytesVariables = cursor.getBlob(variablesIndex);
        // The blob is deserialized and cast to HashMap, so a stored object of another type fails
        // the cast.
        HashMap variablesMap = (HashMap) DataSerializerByte.toObject(bytesVariables);

        byte[] bytesInformations = cursor.getBlob(informationsIndex);
        HashMap informationMap = (HashMap) DataSerializerByte.toObject(bytesInformations);

        int typeTransition = cursor.getInt(typeTransitionIndex);
        long authenticateCode = cursor.getLong(authenticateCodeIndex);

        boolean hasPhoto = cursor.getInt(photoIndex) > 0;
        byte[] photoData = cursor.getBlob(photoDataIndex);

        Transition transition = new Transition();
        transition.setId(id);
        transition.setTaskNumber(taskNumber);
        transition.setStepNumber(stepNumber);
        transition.setNextStepNumber(nextStepNumber);
        transition.setTaskDescription(taskDescription);
        transition.setEnableDate(enableDate);
        transition.setFinishDate(finishDate);
        transition.setVariables(variablesMap);
        transition.setInformation(informationMap);
        transition.setTypeTransition(typeTransition);
        transition.setAuthenticateCode(authenticateCode);
        transition.setPhoto(hasPhoto);
        transition.setPhotoData(photoData);

        return transition;
    }
}
