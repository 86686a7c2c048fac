/*
 * Performs SQLite operations on a table defined at run time by a ResourceMetadataSchema. The table
 * name comes from the schema name, and each row travels as a HashMap from column name to string
 * value, which TableUtilsPrime converts using the schema's field list. The constructor opens the
 * writable database from OpenHelperPB, and createTableIfNecessary creates the table when it is
 * missing, which inserts and queries need first. The primary key is the first field of type 0, and
 * saveOrUpdate uses it to choose between insert and update. Reads end in cursorToList, and
 * QueryFilter separately builds AND-joined where clauses with bound arguments.
 */
package com.alteren.osmobile.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import com.example.databaseandroidproject.R;
import com.daltaren.database.AndroidDataBaseException;
import com.daltaren.database.ReflectionException;
import com.alteren.osmobile.ApplicationContext;
import com.alteren.osmobile.model.resourceDynamic.ResourceField;
import com.alteren.osmobile.model.resourceDynamic.ResourceFilter;
import com.alteren.osmobile.model.resourceDynamic.ResourceMetadataSchema;
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils;
import com.alteren.osmobile.util.TableUtilsPrime;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ResourceDynamicDataBaseDao {

    private static final String SELECT_ALL_FROM = "SELECT  * FROM ";
    private static final String DELETE_FROM = "DELETE FROM ";
    /**
     * Connection shared by every method. Only createTableIfNecessary and existTable reopen it when
     * it has been closed; the other methods use it as they find it.
     */
    protected SQLiteDatabase dataBase;
    private final String tableName;
    /**
     * Schema fields used to build ContentValues, to read rows back and to locate the primary key
     * column.
     */
    private final List<ResourceField> fields;

    public ResourceDynamicDataBaseDao(ResourceMetadataSchema resourceMetadata) {
        tableName = TableUtilsPrime.getTableName(resourceMetadata.getName());
        fields = resourceMetadata.getFields();
        // Opens the connection at construction so the DAO can be used immediately.
        openConnection();
    }

    /**
     * Open connection with database
     */
    public void openConnection() {
        this.dataBase = OpenHelperPB.getInstance(getContext()).getWritableDatabase();
    }

    /**
     * Reopen connection if close
     */
    public void reopenConnectionIfClose() {
        if (this.dataBase == null || !this.dataBase.isOpen()) {
            openConnection();
        }
    }


    /**
     * @param sql SQL
     */
    private void executeSQL(String sql) {
        // Any failure becomes an unchecked RuntimeException, so deleteById, deleteAll, dropTable
        // and table creation declare no checked exception for it.
        try {
            this.dataBase.execSQL(sql);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Context getContext() {
        return ApplicationContext.getAppContext();
    }


    /**
     * Method responsible for verify if there is a table and creates if it does not exist
     *
     */
    public void createTableIfNecessary() throws ReflectionException {
        reopenConnectionIfClose();
        // The create script runs only when existTable finds no table, so repeated calls do not
        // recreate it.
        if (!existTable()) {
            String sqlCreateTable = TableUtilsPrime.createTableScript(tableName, fields);
            executeSQL(sqlCreateTable);
        }
    }



    /**
     * Method responsible for verify if there is a table on database
     *
     * @return true if exist this table
     */
    public boolean existTable() {
        String sqlVerification = TableUtilsPrime.existTableQuery(tableName);
        reopenConnectionIfClose();
        // The table counts as present when the existence query returns at least one row.
        Cursor cursor = dataBase.rawQuery(sqlVerification, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
        }
        closeCursor(cursor);
        return false;
    }

    public void saveOrUpdate(List<HashMap<String, String>> entitiesMap){
        // All maps are written in one transaction. An exception from any of them rolls back the
        // whole batch and is only reported to Crashlytics, so the caller cannot tell whether
        // anything was stored.
        try {
            beginTransaction();
            try {
                for (HashMap<String, String> entityMap : entitiesMap) {
                    saveOrUpdate(entityMap);
                }
                setTransactionSuccessful();
            } finally {
                endTransaction();
            }
        }catch (Exception e){
            FirebaseCrashlyticsUtils.saveException(e);
        }
    }

    public void beginTransaction() {
        dataBase.beginTransaction();
    }

    public void setTransactionSuccessful() {
        dataBase.setTransactionSuccessful();
    }

    public void endTransaction() {
        dataBase.endTransaction();
    }

    public void saveOrUpdate(HashMap<String, String> mapToSaveOrUpdate) throws IOException, ReflectionException {
        // The values are built before the key check so that the same ContentValues serve both
        // insert and update.
        ContentValues values = TableUtilsPrime.generateContentValues(mapToSaveOrUpdate, fields);
        String primaryKeyColumnName = getPrimaryKeyColumnName();
        // Null when the map has no entry for the key column, in which case the row is inserted. If
        // no field has type 0, the column name is empty, and a map without an empty-string key
        // also resolves to null.
        String id = getPrimaryKeyValueOrReturnNull(mapToSaveOrUpdate, primaryKeyColumnName);

        if (id == null) {
            insert(values);
        } else {
            // Looks the key up first. With key column code and map {code: "7"}, an existing row 7
            // is updated; otherwise a new row 7 is inserted.
            Object object = this.getEntityByID(id);

            if (object == null) {
                insert(values);
            } else {
                update(values, getPrimaryKeyColumnName(), id);
            }
        }
    }

    public long insert(HashMap<String, String> mapToInsertNewEntity) throws IOException, ReflectionException {
        ContentValues contentValues = TableUtilsPrime.generateContentValues(mapToInsertNewEntity, fields);
        return insert(contentValues);
    }


    private long insert(ContentValues values) throws AndroidDataBaseException {
        long id = 0;
        try {
            // insertOrThrow raises on a constraint failure instead of returning -1, so a failed
            // insert always reaches the caller as AndroidDataBaseException, carrying the localized
            // save-failure text followed by the original message.
            id = dataBase.insertOrThrow(tableName, null, values);
        } catch (Exception e) {
            FirebaseCrashlyticsUtils.saveException(e);
            String message = getContext().getString(R.string.falha_salvar);
            message = message.concat("" + e.getMessage());
            throw new AndroidDataBaseException(e, message);
        }
        return id;
    }

    private void update(ContentValues values, String primaryKeyColumnName, String primaryKeyValue) throws AndroidDataBaseException {
        try {
            // Because this check throws inside the try, a missing key also reaches the caller as
            // AndroidDataBaseException. An update that matches no rows does not throw.
            if (primaryKeyValue == null) {
                throw new IllegalArgumentException("There is NO ID - Primary Key at " + tableName + " Please verify if this object was persisted before you update!");
            }
            dataBase.update(tableName, values, primaryKeyColumnName + " = ?", new String[]{primaryKeyValue});
        } catch (Exception e) {
            FirebaseCrashlyticsUtils.saveException(e);
            String message = getContext().getString(R.string.falha_alterar);
            message = message.concat("" + e.getMessage());
            throw new AndroidDataBaseException(e, message);
        }
    }

    private String getPrimaryKeyColumnName() {
        for (ResourceField field : fields) {
            if (field.getType() == 0) {
                return field.getName();
            }
        }
        return "";
    }

    private String getPrimaryKeyValueOrReturnNull(HashMap<String, String> mapToSaveOrUpdate, String primaryKeyColumnName) {
        try {
            return mapToSaveOrUpdate.get(primaryKeyColumnName);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public Object getEntityByID(String value) throws AndroidDataBaseException {
        try {
            // The column name is bracketed and the value is escaped with sqlEscapeString, so
            // quotes in the key cannot break the statement.
            String query = SELECT_ALL_FROM + tableName + " WHERE [" + getColumnNamePrimaryKey() + "] = " + DatabaseUtils.sqlEscapeString(String.valueOf(value));
            Cursor cursor = dataBase.rawQuery(query, null);
            try {
                if (cursor == null) return null;
                // Returns null when no row has this key; any query or conversion failure is
                // rethrown as AndroidDataBaseException.
                if (!cursor.moveToFirst()) return null;

                return cursorToEntity(cursor);
            } finally {
                closeCursor(cursor);
            }
        } catch (Exception e) {
            String message = getContext().getString(R.string.falha_recuperar);
            message = message.concat("" + e.getMessage());
            throw new AndroidDataBaseException(e, message);
        }
    }

    protected HashMap<String, String> cursorToEntity(Cursor cursor) throws InstantiationException, IllegalAccessException, ReflectionException {
        if (cursor == null || cursor.getCount() == 0) return null;
        ContentValues values = new ContentValues();
        // Copies the current row's columns into ContentValues, which TableUtilsPrime turns into
        // the string map using the schema fields.
        DatabaseUtils.cursorRowToContentValues(cursor, values);
        return  TableUtilsPrime.contentValuesToObject(values, fields);
    }

    private void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    private String getColumnNamePrimaryKey() {
        // Same search as getPrimaryKeyColumnName: the first field of type 0, or an empty string if
        // there is none.
        for (ResourceField field : fields) {
            if (field.getType() == 0) {
                return field.getName();
            }
        }
        return "";
    }

    public void deleteById(String primaryKey, String value) {
        // Only the value is escaped; the column name is inserted as passed, without brackets.
        String query = DELETE_FROM + tableName + " WHERE " + primaryKey + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(value));
        executeSQL(query);
    }

    public void deleteAll() {
        StringBuilder sql = new StringBuilder().append(DELETE_FROM).append(tableName);
        executeSQL(sql.toString());
    }

    public void dropTable() {
        String sql = "DROP TABLE " + tableName;
        executeSQL(sql);
    }

    public int count() {
        Cursor cursor = null;
        int count;
        try {
            String sql = SELECT_ALL_FROM + tableName;
            cursor = dataBase.rawQuery(sql, new String[]{});
            // Counts by loading every row into a cursor and reading its size.
            count = cursor.getCount();
        } finally {
            closeCursor(cursor);
        }
        return count;
    }

    public List<HashMap<String, String>> getAllElements() {
        try {
            String query = SELECT_ALL_FROM.concat(tableName);
            Cursor cursor = dataBase.rawQuery(query, null);

            return cursorToList(cursor);
        } catch (Exception e) {
            String message = getContext().getString(R.string.falha_recuperar);
            message = message.concat("" + e.getMessage());
            throw new AndroidDataBaseException(e, message);
        }
    }

    public List<HashMap<String, String>> getAllElements(int offset, int limit) throws AndroidDataBaseException {
        // Passes limit before offset to match the (limitNum, offsetNum) order of getElements.
        return this.getElements(null, null, limit, offset);
    }

    /**
     * The first int is the row limit and the second the offset.
     */
    public List<HashMap<String, String>> getElements(String where, String[] whereArgs, int limitNum, int offsetNum) throws AndroidDataBaseException {
        try {
            Cursor cursor;
            // SQLite reads LIMIT a,b as offset a, then count b. For limitNum 10 and offsetNum 20
            // the string is "20,10", which skips 20 rows and returns the next 10. A null where and
            // null whereArgs select every row.
            String limit = String.valueOf(offsetNum);
            limit = limit.concat("," + limitNum);
            cursor= this.dataBase.query(false, this.tableName, null, where, whereArgs, null, null, null, limit);
            return cursorToList(cursor);
        } catch (Exception e) {
            FirebaseCrashlyticsUtils.saveException(e);
            String message = getContext().getString(R.string.falha_recuperar);
            message = message.concat("" + e.getMessage());
            throw new AndroidDataBaseException(e, message);
        }
    }

    public List<HashMap<String, String>> getElements(int offset, int limit) throws AndroidDataBaseException {
        try {
            // Arguments bind in order, so limit fills LIMIT and offset fills OFFSET.
            String query = SELECT_ALL_FROM.concat(tableName).concat(" LIMIT ?").concat(" OFFSET ?");
            String[] parameters = new String[]{String.valueOf(limit), String.valueOf(offset)};
            Cursor cursor = dataBase.rawQuery(query, parameters);
            return cursorToList(cursor);
        } catch (Exception e) {
            FirebaseCrashlyticsUtils.saveException(e);
            String message = getContext().getString(R.string.falha_recuperar);
            message = message.concat("" + e.getMessage());
            throw new AndroidDataBaseException(e, message);
        }
    }

    public List<HashMap<String, String>> getElementsLikeClause(HashMap<String, String> filtersMap) throws AndroidDataBaseException {
        // Matches values that start with the given text. An empty map yields "WHERE " with no
        // condition, which SQLite rejects and executeQuery rethrows as AndroidDataBaseException.
        String parameters = generateWhereClauseSimple(filtersMap);
        return executeQuery(parameters, -1, -1);
    }

    public List<HashMap<String, String>> getElementsLikeClause(HashMap<ResourceFilter, EditText> filters, int offset, int limit) throws AndroidDataBaseException {
        List<HashMap<String, String>> emptyList = new ArrayList<>();
        try {
            String parameters = generateWhereClause(filters);
            // Any failure, including one while building the clause from the EditText contents, is
            // reported and turned into an empty list instead of an exception.
            return executeQuery(parameters, offset, limit);
        } catch (Exception e) {
            FirebaseCrashlyticsUtils.saveException(e);
            return emptyList;
        }
    }

    /**
     * Pass -1 for both offset and limit to drop paging. As in getElements, limit binds to LIMIT
     * and offset to OFFSET.
     */
    private List<HashMap<String, String>> executeQuery(String parameters, int offset, int limit) throws AndroidDataBaseException {
        try {
            String query = SELECT_ALL_FROM.concat(tableName).concat(" WHERE ").concat(parameters);
            String[] queryParameters = new String[]{};
            // Paging is added only when both values are non-negative, so a single negative offset
            // or limit also drops it. For offset 0 and limit 20 the query ends with LIMIT ? OFFSET
            // ? and binds the arguments 20 and 0.
            if(offset > -1 && limit > -1) {
                query = query.concat(" LIMIT ?").concat(" OFFSET ?");
                queryParameters = new String[]{String.valueOf(limit), String.valueOf(offset)};
            }

            Cursor cursor = dataBase.rawQuery(query, queryParameters);
            return cursorToList(cursor);
        } catch (Exception e) {
            FirebaseCrashlyticsUtils.saveException(e);
            String message = getContext().getString(R.string.falha_recuperar);
            message = message.concat("" + e.getMessage());
            throw new AndroidDataBaseException(e, message);
        }
    }

    /**
     * Each column configured on each filter becomes one "[column] LIKE '%text%'" term, and all
     * terms are joined by OR, so a row matches if any column contains its filter's text. For
     * example, filter A on name and city with text ana, plus filter B on code with text 12, gives
     * [name] LIKE '%ana%' OR [city] LIKE '%ana%' OR [code] LIKE '%12%'. Term order follows the
     * HashMap's key order, and empty text becomes '%%', which matches any non-null value.
     */
    private String generateWhereClause(HashMap<ResourceFilter, EditText> filtersList) {
        Set<ResourceFilter> filters = filtersList.keySet();
        StringBuilder parameters = new StringBuilder();
        boolean isFirst = true;
        for (ResourceFilter filter: filters) {
            EditText text = filtersList.get(filter);
            String textToFilter = text.getText().toString();
            for (String column: filter.getConfiguration().getFields()) {
                // isFirst keeps the OR joiner off the first term.
                if (isFirst) {
                    isFirst = false;
                }else {
                    parameters.append(" OR ");
                }
                parameters.append("[").append(column).append("] LIKE ").append(DatabaseUtils.sqlEscapeString("%" + textToFilter + "%"));
            }
        }
        return parameters.toString();
    }

    /**
     * Builds OR-joined prefix matches; for example, {name: Jo} gives [name] LIKE 'Jo%'.
     */
    private String generateWhereClauseSimple(HashMap<String, String> filtersMap) {
        Set<String> filtersColumn = filtersMap.keySet();
        StringBuilder parameters = new StringBuilder();
        boolean isFirst = true;
        for (String column: filtersColumn) {
            String value = filtersMap.get(column);
            if(isFirst){
                isFirst = false;
            }else{
                parameters.append(" OR ");
            }
            parameters.append("[").append(column).append("] LIKE ").append(DatabaseUtils.sqlEscapeString(value + "%"));
        }
        return parameters.toString();
    }

    /**
     * Builds a where clause and its arguments for a query
     */
    public static class QueryFilter {

        /**
         * The where text and whereArgs stay in step. Each addFilter appends one condition with one
         * ? and adds its argument at the end of the list, so the arguments bind in the order the
         * filters were added.
         */
        String where = "";
        List<String> whereArgs = new ArrayList<>();

        public String getWhere() {
            return where;
        }

        public void setWhere(String where) {
            this.where = where;
        }

        public List<String> getWhereArgs() {
            return whereArgs;
        }

        /**
         * Adds to the existing arguments rather than replacing them.
         */
        public void setWhereArgs(List<String> whereArgs) {
            this.whereArgs.addAll(whereArgs);
        }

        public void addFilter(String fieldName, String value, int filterType) {
            String sWhere = "";
            String sArgument = "";

            // Conditions are joined with " AND ".
            if (!this.where.isEmpty()) {
                this.where += " AND ";
            }

            // For example, addFilter(city, Rio, 2) followed by addFilter(name, ana, 1) gives the
            // where text "city = ? AND  UPPER(name)  LIKE ?" with the arguments Rio and %ANA%.
            switch (filterType) {
                // case-insensitive "contains" filters
                case 1:
                case 4:
                case 1001:
                case 1002:
                    // Case-insensitive match: both the column and the value are upper-cased. The
                    // argument is wrapped in "%", so the column text must contain the value.
                    sWhere = " UPPER(" + fieldName + ")  LIKE ?";
                    sArgument = "%" + value.toUpperCase() + "%";
                    break;
                // exact match filters
                case 2:
                case 3:
                case 5:
                    sWhere = fieldName + " = ?";
                    sArgument = value;
                    break;
            }

            this.where += sWhere;
            // Inserting at size() appends, so this argument lines up with the ? just added.
            this.whereArgs.add(this.whereArgs.size(), sArgument);
        }

        /**
         * toArray fills the correctly sized array and returns it.
         */
        public String[] getWhereArgsToStringArray() {
            String[] args = new String[this.whereArgs.size()];
            return this.whereArgs.toArray(args);
        }
    }

    private List<HashMap<String, String>> cursorToList(Cursor cursor) throws InstantiationException, IllegalAccessException, ReflectionException {
        List<HashMap<String, String>> entities = new ArrayList<HashMap<String, String>>();
        try {
            // Converts each row with cursorToEntity; the finally block closes the cursor even when
            // a conversion throws.
            if (cursor.moveToFirst()) {
                do {
                    Object entity = cursorToEntity(cursor);
                    entities.add((HashMap<String, String>) entity);
                } while (cursor.moveToNext());
            }
        } finally {
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return entities;
    }
}
