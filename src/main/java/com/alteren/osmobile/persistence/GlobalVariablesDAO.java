/*
 * Reads and deletes GlobalVariables rows keyed by task number, passing the number as a bound
 * where-argument rather than splicing it into SQL text. Deleting also asks JSContextManager to
 * remove the JavaScript context held for the same task number, so the stored variables and the
 * in-memory context go together.
 */
package com.alteren.osmobile.persistence;

import android.content.Context;

import com.alteren.osmobile.kernel.JSContextManager;
import com.alteren.osmobile.model.GlobalVariables;

import java.util.List;

public class GlobalVariablesDAO extends BaseDAOOS<GlobalVariables> implements GlobalVariablesRepository {

    private static volatile GlobalVariablesDAO ourInstance;

    public static GlobalVariablesDAO getInstance(Context context) {
        if(ourInstance == null){
            ourInstance = new GlobalVariablesDAO(context);
        }
        return ourInstance;
    }

    public GlobalVariablesDAO(Context context) {
        super(context);
    }

    @Override
    public Class<GlobalVariables> getEntityClass() {
        return GlobalVariables.class;
    }

    @Override
    public GlobalVariables findGlobalVariablesByTaskNumber(int taskNumber) {
        String[] whereArgs = {String.valueOf(taskNumber)};
        List<GlobalVariables> list = getElements("taskNumber = ?", whereArgs);

        // Returns the first row for the task, or null when the task has none.
        if (!list.isEmpty()) return list.get(0);

        return null;
    }

    @Override
    public void deleteByTaskNumber(int taskNumber) {
        String[] whereArgs = {String.valueOf(taskNumber)};
        delete("taskNumber = ?", whereArgs);
        // Runs after the row delete, so the task's in-memory JavaScript context does not outlive
        // its stored variables.
        JSContextManager.getInstance().removeJSContext(taskNumber);
    }
}
