/*
 * Declares access to global variables by task number: lookup, deletion, and a save that returns a
 * long.
 */
package com.alteren.osmobile.persistence;

import com.alteren.osmobile.model.GlobalVariables;

public interface GlobalVariablesRepository extends BaseRepository {

    GlobalVariables findGlobalVariablesByTaskNumber(int taskNumber);

    void deleteByTaskNumber(int taskNumber);

    long save(GlobalVariables globalVariables);
}
