/*
 * Maps one entity class to its SQLite table through reflection over the column fields that
 * TableUtils reports. Each DAO holds the application context and the connection from the
 * OpenHelperPB singleton, creates its table in the constructor, and reopens the connection before
 * an operation if it was closed. Writes go from the entity through generateContentValues and
 * putValue into ContentValues; reads go from query or rawQuery through cursorToList and
 * cursorToEntitie to newEntityInstance and readValue. failure converts errors into
 * AndroidDataBaseException with a localized message. Callers must use the transaction methods in
 * the order begin, setTransactionSuccessful, end, and must always reach end.
 */
package com.alteren.osmobile.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.daltaren.database.AndroidDataBaseException;
import com.daltaren.database.EntitiePersistable;
import com.daltaren.database.ReflectionException;
import com.daltaren.database.TableUtils;
import com.daltaren.database.annotation.PrimaryKey;
import com.daltaren.database.annotation.SaveAsBytes;
import com.daltaren.database.annotation.SaveAsString;
import com.daltaren.database.util.DataSerializer;
import com.daltaren.database.util.DataSerializerByte;
import com.example.databaseandroidproject.R;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Base of the DAOs: stores entities of one class in the table TableUtils builds for it, mapping
 * fields to columns by reflection. A subclass may map by hand instead by overriding
 * generateContentValues and cursorToEntitie.
 * <p>
 * Every public operation throws the unchecked AndroidDataBaseException on failure. Values always
 * travel as bind arguments or ContentValues; where clauses come from the callers.
 * <p>
 * T is bounded by Object first so that delete(T) and delete(EntitiePersistable) erase to different
 * methods and can both exist.
 */
public abstract class BaseDAOOS<T extends Object & EntitiePersistable> {

    /**
     * SQLite before 3.32 accepts at most 999 bind arguments per statement.
     */
    private static final int MAX_IDS_PER_STATEMENT = 500;

    /**
     * Shared by every DAO and created on first use by getJsonSerializer under the class lock.
     */
    private static DataSerializer jsonSerializer;

    /**
     * Protected so subclasses can run their own SQL; openConnection replaces it when the
     * connection has been closed.
     */
    protected SQLiteDatabase dataBase;
    /**
     * Holds the application context when one is available, so a DAO does not keep the caller's
     * Activity or Service alive; it is used for the database helper and for error messages.
     */
    private final Context context;

    /**
     * Opens the shared primebuilder database and creates the entity's table when it is missing,
     * which covers entities that OpenHelperPB does not list.
     */
    protected BaseDAOOS(Context context) {
        // getApplicationContext can return null for a context that is not yet attached, so the
        // given context is the fallback.
        Context applicationContext = context.getApplicationContext();
        this.context = applicationContext != null ? applicationContext : context;
        openConnection();
        try {
            // Runs on every construction, so the script must be harmless when the table already
            // exists; the connection is opened first because the script needs it.
            dataBase.execSQL(TableUtils.createTableScript(getEntityClass()));
        } catch (Exception e) {
            throw failure(R.string.falha_recuperar, e);
        }
    }

    public abstract Class<T> getEntityClass();

    public String getTableName() {
        return TableUtils.getTableName(getEntityClass());
    }

    /**
     * Inserts the entity, or replaces the row that has the same primary key. A null key, or a zero
     * key on an autoincrement column, is left to the database, and the generated id is then set on
     * the entity's @PrimaryKey field.
     *
     * @return the row id of the stored row
     */
    public long save(T entity) throws AndroidDataBaseException {
        // Each public operation starts this way, so a connection closed elsewhere is reopened
        // before use.
        reopenConnectionIfClose();
        try {
            Field primaryKey = getPrimaryKeyField();
            // An entity class with no @PrimaryKey writes all of its fields and never gets an id
            // set back.
            boolean ignorePrimaryKey = primaryKey != null && isPrimaryKeyUnset(primaryKey, entity);
            ContentValues values = generateContentValues(entity, ignorePrimaryKey);
            // REPLACE settles a unique-constraint conflict by deleting the old row and inserting
            // the new one, so saving with an existing key overwrites that whole row.
            long id = dataBase.insertWithOnConflict(quotedTableName(), null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
            // insertWithOnConflict reports an error as -1 instead of throwing; the exception
            // thrown here is wrapped by failure like any other.
            if (id == -1) {
                throw new IllegalStateException("insert into " + getTableName() + " returned -1");
            }
            if (ignorePrimaryKey) {
                // Writing the generated id back lets a later saveOrUpdate on the same object
                // update this row instead of inserting a second one.
                setPrimaryKeyValue(primaryKey, entity, id);
            }
            return id;
        } catch (Exception e) {
            throw failure(R.string.falha_salvar, e);
        }
    }

    /**
     * Updates the row with the entity's primary key, or saves the entity when it has no key yet or
     * no such row exists.
     *
     * @return the entity's key, or the row id given by save
     */
    public long saveOrUpdate(T entity) throws AndroidDataBaseException {
        Field primaryKey = getPrimaryKeyField();
        // Without a key field, or with an unset key, there is no row to update, so this is a plain
        // insert.
        if (primaryKey == null || isPrimaryKeyUnset(primaryKey, entity)) {
            return save(entity);
        }
        reopenConnectionIfClose();
        int updated;
        Object key;
        try {
            key = primaryKey.get(entity);
            ContentValues values = generateContentValues(entity, false);
            // The key is bound as text; SQLite's affinity rules still match it against an integer
            // key column.
            updated = dataBase.update(quotedTableName(), values, primaryKeyWhere(primaryKey),
                    new String[]{String.valueOf(key)});
        } catch (Exception e) {
            throw failure(R.string.falha_alterar, e);
        }
        // No row had the key, for example an entity with id 42 that was never stored or was
        // deleted, so save inserts it and keeps id 42.
        if (updated == 0) {
            return save(entity);
        }
        // A non-numeric key, such as a String, returns 0.
        return key instanceof Number ? ((Number) key).longValue() : 0L;
    }

    public void delete(T entity) throws AndroidDataBaseException {
        // The cast selects the EntitiePersistable overload; without it this call would resolve to
        // delete(T) itself and recurse forever.
        delete((EntitiePersistable) entity);
    }

    /**
     * Deletes by the primary key declared on the entity's own class, from that class's table. A
     * null entity or a null key deletes nothing.
     */
    public void delete(EntitiePersistable entity) throws AndroidDataBaseException {
        if (entity == null) {
            return;
        }
        reopenConnectionIfClose();
        // The runtime class decides both the table and the key, so an EntitiePersistable of a
        // class other than T is deleted from its own table.
        Class<?> entityClass = entity.getClass();
        try {
            Field primaryKey = TableUtils.getPrimaryKeyField(entityClass);
            if (primaryKey == null) {
                throw new ReflectionException("Nenhuma chave primaria em: " + entityClass.getName());
            }
            Object key = primaryKey.get(entity);
            if (key == null) {
                return;
            }
            dataBase.delete(TableUtils.quote(TableUtils.getTableName(entityClass)),
                    primaryKeyWhere(primaryKey), new String[]{String.valueOf(key)});
        } catch (Exception e) {
            throw failure(R.string.falha_alterar, e);
        }
    }

    /**
     * @return the number of rows deleted
     */
    public int delete(String whereClause, String[] whereArgs) throws AndroidDataBaseException {
        reopenConnectionIfClose();
        try {
            // A null whereClause deletes every row, and deleteAll relies on that.
            return dataBase.delete(quotedTableName(), whereClause, whereArgs);
        } catch (Exception e) {
            throw failure(R.string.falha_alterar, e);
        }
    }

    public int delete(String whereClause) throws AndroidDataBaseException {
        return delete(whereClause, null);
    }

    public void deleteAll() throws AndroidDataBaseException {
        delete(null, null);
    }

    /**
     * Deletes the rows whose primary key is in the array, in one transaction; a null or empty array
     * deletes nothing.
     */
    public void deleteByIds(long[] ids) throws AndroidDataBaseException {
        if (ids == null || ids.length == 0) {
            return;
        }
        Field primaryKey = getPrimaryKeyField();
        if (primaryKey == null) {
            // This is thrown before the transaction starts, so there is nothing to roll back.
            throw failure(R.string.falha_alterar,
                    new ReflectionException("Nenhuma chave primaria em: " + getEntityClass().getName()));
        }
        String column = TableUtils.quote(TableUtils.getColumnName(primaryKey));
        reopenConnectionIfClose();
        // All chunks run in one transaction, so either every id is deleted or, on failure, none
        // are.
        dataBase.beginTransaction();
        try {
            // The ids go in chunks of MAX_IDS_PER_STATEMENT: 1200 ids run as three statements with
            // 500, 500 and 200 placeholders.
            for (int start = 0; start < ids.length; start += MAX_IDS_PER_STATEMENT) {
                int end = Math.min(ids.length, start + MAX_IDS_PER_STATEMENT);
                String[] args = new String[end - start];
                StringBuilder where = new StringBuilder(column).append(" IN (");
                for (int i = start; i < end; i++) {
                    where.append(i == start ? "?" : ",?");
                    // Each id is bound as text at the position it takes within this chunk.
                    args[i - start] = String.valueOf(ids[i]);
                }
                where.append(')');
                dataBase.delete(quotedTableName(), where.toString(), args);
            }
            dataBase.setTransactionSuccessful();
        } catch (Exception e) {
            throw failure(R.string.falha_alterar, e);
        } finally {
            // Commits only when setTransactionSuccessful was reached; after an exception it rolls
            // back every chunk that had already run.
            dataBase.endTransaction();
        }
    }

    public int count() throws AndroidDataBaseException {
        return count(null, null);
    }

    public int count(String whereClause, String[] whereArgs) throws AndroidDataBaseException {
        reopenConnectionIfClose();
        String sql = "SELECT COUNT(*) FROM " + quotedTableName();
        // A blank or whitespace-only clause counts as no clause, so all rows are counted.
        if (whereClause != null && !whereClause.trim().isEmpty()) {
            sql += " WHERE " + whereClause;
        }
        try {
            // longForQuery reads the first column of the first row, which COUNT(*) always returns.
            return (int) DatabaseUtils.longForQuery(dataBase, sql, whereArgs);
        } catch (Exception e) {
            throw failure(R.string.falha_recuperar, e);
        }
    }

    /**
     * Runs UPDATE table SET setClause WHERE whereClause, e.g. update("locked = 1", "taskNumber =
     * ?", args); the arguments bind to the placeholders of both clauses, in order.
     *
     * @return the number of rows changed
     */
    public int update(String setClause, String whereClause, String[] whereArgs) throws AndroidDataBaseException {
        reopenConnectionIfClose();
        // setClause and whereClause go into the SQL text as given; only whereArgs are bound.
        String sql = "UPDATE " + quotedTableName() + " SET " + setClause;
        if (whereClause != null && !whereClause.trim().isEmpty()) {
            sql += " WHERE " + whereClause;
        }
        try {
            SQLiteStatement statement = dataBase.compileStatement(sql);
            try {
                // With null whereArgs nothing is bound, and any placeholder in either clause is
                // NULL when the statement runs.
                if (whereArgs != null) {
                    statement.bindAllArgsAsStrings(whereArgs);
                }
                return statement.executeUpdateDelete();
            } finally {
                // Closed in finally, so the compiled statement is released even when execution
                // fails.
                statement.close();
            }
        } catch (Exception e) {
            throw failure(R.string.falha_alterar, e);
        }
    }

    /**
     * Returns null when no row has this primary key.
     */
    public T getEntityByID(long id) throws AndroidDataBaseException {
        Field primaryKey = getPrimaryKeyField();
        if (primaryKey == null) {
            throw failure(R.string.falha_recuperar,
                    new ReflectionException("Nenhuma chave primaria em: " + getEntityClass().getName()));
        }
        // LIMIT 1, because a primary key matches at most one row.
        List<T> elements = getElements(primaryKeyWhere(primaryKey), new String[]{String.valueOf(id)}, null, "1");
        return elements.isEmpty() ? null : elements.get(0);
    }

    public List<T> getElements(String whereClause, String[] whereArgs) throws AndroidDataBaseException {
        return getElements(whereClause, whereArgs, null, null);
    }

    public List<T> getElements(String whereClause, String[] whereArgs, String orderBy) throws AndroidDataBaseException {
        return getElements(whereClause, whereArgs, orderBy, null);
    }

    /**
     * Null arguments are left out of the query; limit is the text of the LIMIT clause, e.g. "50".
     */
    public List<T> getElements(String whereClause, String[] whereArgs, String orderBy, String limit) throws AndroidDataBaseException {
        reopenConnectionIfClose();
        Cursor cursor;
        try {
            // A null column list selects every column, so cursorToEntitie can find each mapped
            // field by name.
            cursor = dataBase.query(quotedTableName(), null, whereClause, whereArgs, null, null, orderBy, limit);
        } catch (Exception e) {
            throw failure(R.string.falha_recuperar, e);
        }
        // cursorToList closes the cursor, including when a row fails to map.
        return cursorToList(cursor);
    }

    public List<T> getElementsByWhereClause(String whereClause) throws AndroidDataBaseException {
        return getElements(whereClause, null);
    }

    public List<T> getAllElements() throws AndroidDataBaseException {
        return getElements(null, null);
    }

    /**
     * Runs a whole SELECT given by the caller, with no bind arguments.
     */
    public List<T> getAllElements(String rawQuery) throws AndroidDataBaseException {
        return getElementsRawQuery(rawQuery, null);
    }

    public List<T> getElementsRawQuery(String rawQuery, String[] selectionArgs) throws AndroidDataBaseException {
        reopenConnectionIfClose();
        Cursor cursor;
        try {
            // The result columns must be named like the fields' columns; a field with no matching
            // column keeps its constructor value.
            cursor = dataBase.rawQuery(rawQuery, selectionArgs);
        } catch (Exception e) {
            throw failure(R.string.falha_recuperar, e);
        }
        return cursorToList(cursor);
    }

    /**
     * Only begin reopens the connection, so the database must stay open until endTransaction;
     * setTransactionSuccessful and endTransaction act on that same connection.
     */
    public void beginTransaction() {
        reopenConnectionIfClose();
        dataBase.beginTransaction();
    }

    public void setTransactionSuccessful() {
        dataBase.setTransactionSuccessful();
    }

    public void endTransaction() {
        dataBase.endTransaction();
    }

    /**
     * Builds the column values of an entity from its persisted fields. When ignorePrimaryKey is
     * true the @PrimaryKey column is left out, so the database assigns it.
     */
    public ContentValues generateContentValues(T entity, boolean ignorePrimaryKey) throws ReflectionException {
        ContentValues values = new ContentValues();
        // The fields come in TableUtils' order, and each one maps to the column named by
        // TableUtils.getColumnName.
        for (Field field : getFields()) {
            if (ignorePrimaryKey && field.isAnnotationPresent(PrimaryKey.class)) {
                continue;
            }
            try {
                putValue(values, TableUtils.getColumnName(field), field, field.get(entity));
            } catch (IllegalAccessException e) {
                throw new ReflectionException("Falha ao ler o campo " + field.getName(), e);
            }
        }
        return values;
    }

    /**
     * Reads the entity at the cursor's current row.
     */
    protected T cursorToEntitie(Cursor cursor) throws InstantiationException, IllegalAccessException, ReflectionException {
        return cursorToEntitie(cursor, getFields());
    }

    /**
     * Creates the entity with its no-argument constructor and fills each field in patternField from
     * the column of the same name. Columns absent from the cursor leave the field as the
     * constructor set it.
     */
    protected T cursorToEntitie(Cursor cursor, List<Field> patternField) throws InstantiationException, IllegalAccessException, ReflectionException {
        T entity = newEntityInstance();
        for (Field field : patternField) {
            // getColumnIndex returns -1 for a missing column, which is how absent columns are
            // skipped.
            int index = cursor.getColumnIndex(TableUtils.getColumnName(field));
            if (index >= 0) {
                readValue(cursor, index, field, entity);
            }
        }
        return entity;
    }

    private List<T> cursorToList(Cursor cursor) throws AndroidDataBaseException {
        List<T> entities = new ArrayList<>();
        try {
            // A new cursor sits before the first row, so moveToNext both advances and tests for
            // the end.
            while (cursor.moveToNext()) {
                entities.add(cursorToEntitie(cursor));
            }
        } catch (Exception e) {
            throw failure(R.string.falha_recuperar, e);
        } finally {
            cursor.close();
        }
        return entities;
    }

    private T newEntityInstance() throws InstantiationException, IllegalAccessException, ReflectionException {
        Class<T> entityClass = getEntityClass();
        try {
            Constructor<T> constructor = entityClass.getDeclaredConstructor();
            // setAccessible lets a private no-argument constructor be used as well.
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (NoSuchMethodException e) {
            throw new ReflectionException("Construtor sem argumentos nao encontrado em: " + entityClass.getName(), e);
        } catch (InvocationTargetException e) {
            // Reports the constructor's own exception rather than the reflective wrapper around
            // it.
            throw new ReflectionException("Falha ao instanciar: " + entityClass.getName(), e.getCause());
        }
    }

    private void putValue(ContentValues values, String column, Field field, Object value) throws ReflectionException {
        if (field.isAnnotationPresent(SaveAsBytes.class)) {
            // A null value is serialized too, as the hand-written DAOs do, so every reader gets
            // bytes back.
            values.put(column, DataSerializerByte.toByte(value));
        } else if (value == null) {
            // Null is checked before any type test, so a null of any type becomes SQL NULL.
            values.putNull(column);
        } else if (field.isAnnotationPresent(SaveAsString.class)) {
            // Checked before the type tests, so even a String field is stored as JSON text, with
            // its quotes.
            values.put(column, getJsonSerializer().toJson(value));
        } else if (value instanceof Boolean) {
            // Booleans are stored as 1 or 0, and readValue reads any non-zero value as true.
            values.put(column, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Integer) {
            values.put(column, (Integer) value);
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else if (value instanceof Short) {
            values.put(column, (Short) value);
        } else if (value instanceof Byte) {
            values.put(column, (Byte) value);
        } else if (value instanceof Float) {
            values.put(column, (Float) value);
        } else if (value instanceof Double) {
            values.put(column, (Double) value);
        } else if (value instanceof String) {
            values.put(column, (String) value);
        } else if (value instanceof Character) {
            values.put(column, value.toString());
        } else if (value instanceof Date) {
            // Dates are stored as epoch milliseconds and rebuilt with new Date(long) when read.
            values.put(column, ((Date) value).getTime());
        } else if (value instanceof Enum) {
            // Enums are stored by constant name, so renaming a constant makes older rows read back
            // as null.
            values.put(column, ((Enum<?>) value).name());
        } else if (value instanceof byte[]) {
            values.put(column, (byte[]) value);
        } else {
            // Any other type, such as a collection without @SaveAsBytes or @SaveAsString, fails
            // the whole save.
            throw new ReflectionException("Nenhum tipo foi encontrado para: " + field.getName()
                    + " (" + value.getClass().getName() + ")");
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void readValue(Cursor cursor, int index, Field field, Object entity) throws IllegalAccessException, ReflectionException {
        Class<?> type = field.getType();

        if (field.isAnnotationPresent(SaveAsBytes.class)) {
            byte[] bytes = cursor.getBlob(index);
            // A NULL blob comes only from rows older than the column, e.g. one added by ALTER
            // TABLE; the field then keeps its initial value.
            if (bytes != null) {
                field.set(entity, DataSerializerByte.toObject(bytes));
            }
            return;
        }
        // set(null) on a primitive field would throw, so a NULL column leaves a primitive at its
        // constructor value.
        if (cursor.isNull(index)) {
            if (!type.isPrimitive()) {
                field.set(entity, null);
            }
            return;
        }

        Object value;
        if (field.isAnnotationPresent(SaveAsString.class)) {
            // Decoded into the field's declared class, so the mapper never sees the type arguments
            // of a generic field.
            value = getJsonSerializer().toObject(cursor.getString(index), type);
        } else if (type == boolean.class || type == Boolean.class) {
            value = cursor.getInt(index) != 0;
        } else if (type == int.class || type == Integer.class) {
            value = cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            value = cursor.getLong(index);
        } else if (type == short.class || type == Short.class) {
            value = cursor.getShort(index);
        } else if (type == byte.class || type == Byte.class) {
            // The int is narrowed to a byte, so a stored 300 reads back as 44.
            value = (byte) cursor.getInt(index);
        } else if (type == float.class || type == Float.class) {
            value = cursor.getFloat(index);
        } else if (type == double.class || type == Double.class) {
            value = cursor.getDouble(index);
        } else if (type == String.class) {
            value = cursor.getString(index);
        } else if (type == char.class || type == Character.class) {
            String text = cursor.getString(index);
            // An empty string leaves the char field unchanged.
            if (text.isEmpty()) {
                return;
            }
            value = text.charAt(0);
        } else if (type == Date.class) {
            value = new Date(cursor.getLong(index));
        } else if (type.isEnum()) {
            try {
                value = Enum.valueOf((Class<? extends Enum>) type, cursor.getString(index));
            } catch (IllegalArgumentException e) {
                // A name no longer in the enum reads as null.
                value = null;
            }
        } else if (type == byte[].class) {
            value = cursor.getBlob(index);
        } else {
            throw new ReflectionException("Nenhum tipo foi encontrado para: " + field.getName()
                    + " (" + type.getName() + ")");
        }

        // A null value is skipped for a primitive field, since set(null) on it would throw.
        if (value == null && type.isPrimitive()) {
            return;
        }
        field.set(entity, value);
    }

    private boolean isPrimaryKeyUnset(Field primaryKey, Object entity) throws AndroidDataBaseException {
        Object value;
        try {
            value = primaryKey.get(entity);
        } catch (IllegalAccessException e) {
            throw failure(R.string.falha_salvar, e);
        }
        if (value == null) {
            return true;
        }
        // Autoincrement keys start at 1, so 0 (the default of a primitive or of a "= 0L" field)
        // means the entity was never stored.
        return primaryKey.getAnnotation(PrimaryKey.class).autoIncrement()
                && value instanceof Number
                && ((Number) value).longValue() <= 0;
    }

    private void setPrimaryKeyValue(Field primaryKey, Object entity, long id) throws IllegalAccessException {
        Class<?> type = primaryKey.getType();
        // The row id is narrowed to the key's type; a key of any type not listed here is left
        // unset.
        if (type == long.class || type == Long.class) {
            primaryKey.set(entity, id);
        } else if (type == int.class || type == Integer.class) {
            primaryKey.set(entity, (int) id);
        } else if (type == short.class || type == Short.class) {
            primaryKey.set(entity, (short) id);
        } else if (type == byte.class || type == Byte.class) {
            primaryKey.set(entity, (byte) id);
        } else if (type == String.class) {
            primaryKey.set(entity, String.valueOf(id));
        }
    }

    private Field getPrimaryKeyField() {
        return TableUtils.getPrimaryKeyField(getEntityClass());
    }

    private static String primaryKeyWhere(Field primaryKey) {
        return TableUtils.quote(TableUtils.getColumnName(primaryKey)) + " = ?";
    }

    private List<Field> getFields() {
        return TableUtils.getColumnFields(getEntityClass());
    }

    private String quotedTableName() {
        return TableUtils.quote(getTableName());
    }

    private void openConnection() {
        // Every DAO takes its writable database from the OpenHelperPB.getInstance singleton.
        dataBase = OpenHelperPB.getInstance(context).getWritableDatabase();
    }

    private void reopenConnectionIfClose() {
        // Covers both a connection that was never opened and one that has been closed.
        if (dataBase == null || !dataBase.isOpen()) {
            openConnection();
        }
    }

    private AndroidDataBaseException failure(int messageId, Exception e) {
        // An exception that is already converted passes through unchanged, for example the one
        // isPrimaryKeyUnset throws inside save's try block, so it is not wrapped twice.
        if (e instanceof AndroidDataBaseException) {
            return (AndroidDataBaseException) e;
        }
        String message;
        try {
            // getString throws Resources.NotFoundException, a RuntimeException, for an unknown id;
            // the fixed message is used in that case.
            message = context.getString(messageId);
        } catch (RuntimeException notFound) {
            message = "Falha no banco de dados.";
        }
        // The localized text is followed by the cause's own message, and the cause itself is kept.
        return new AndroidDataBaseException(e, message + " " + e.getMessage());
    }

    /**
     * JSON for @SaveAsString columns. A mapper of its own keeps stored text independent of the
     * date format and other settings of the app's network serializer.
     */
    private static synchronized DataSerializer getJsonSerializer() {
        // synchronized guards the lazy creation, so concurrent first calls still build only one
        // serializer.
        if (jsonSerializer == null) {
            jsonSerializer = new JacksonColumnSerializer();
        }
        return jsonSerializer;
    }

    private static final class JacksonColumnSerializer implements DataSerializer {
        /**
         * Unknown properties are ignored, so JSON stored before a field was removed from its class
         * can still be read.
         */
        private final ObjectMapper mapper = new ObjectMapper()
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        @Override
        public String toJson(Object fromValue) {
            try {
                return mapper.writeValueAsString(fromValue);
            } catch (Exception e) {
                // Checked Jackson errors become unchecked; the catch blocks in the DAO methods
                // then turn them into AndroidDataBaseException.
                throw new IllegalStateException(e);
            }
        }

        @Override
        public <V> V toObject(String content, Class<V> valueType) {
            try {
                return mapper.readValue(content, valueType);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
