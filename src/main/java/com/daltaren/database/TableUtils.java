/*
 * Generates SQLite create and drop statements for entity classes by reflection, and resolves their
 * table names, column names, column fields and primary key. getColumnFields is the base of the
 * rest: it walks the class hierarchy once per class and caches the accessible fields in
 * COLUMN_FIELDS. createTableScript and getPrimaryKeyField then read that cache, so later calls
 * skip the reflection. Every name placed in SQL passes through quote, and each column's SQL type
 * comes from getColumnType.
 */
package com.daltaren.database;

import com.daltaren.database.annotation.Column;
import com.daltaren.database.annotation.IgnoreColumn;
import com.daltaren.database.annotation.PrimaryKey;
import com.daltaren.database.annotation.SaveAsBytes;
import com.daltaren.database.annotation.SaveAsString;
import com.daltaren.database.annotation.TableName;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Maps an entity class to its table. The table is named by @TableName, or else by the class's
 * simple name; every field of the class and of its superclasses is a column named after the field
 * (or by @Column), except static, transient and @IgnoreColumn fields.
 * <p>
 * Column types follow the Java type: whole numbers, booleans (0/1) and Date (epoch millis) are
 * INTEGER, float and double are REAL, String, char and enums (by name) are TEXT, byte[] is BLOB. A
 * field of any other type needs @SaveAsBytes (Java serialization, BLOB) or @SaveAsString (JSON,
 * TEXT).
 */
public final class TableUtils {

    private static final String TYPE_INTEGER = "INTEGER";
    private static final String TYPE_REAL = "REAL";
    private static final String TYPE_TEXT = "TEXT";
    private static final String TYPE_BLOB = "BLOB";

    /**
     * Shared by all threads. Two threads that miss the cache for the same class each build the
     * list, and the later put replaces an equal one.
     */
    private static final Map<Class<?>, List<Field>> COLUMN_FIELDS = new ConcurrentHashMap<>();

    private TableUtils() {
    }

    /**
     * For example Coordinate gives CREATE TABLE IF NOT EXISTS "Coordinate" ("id" INTEGER PRIMARY
     * KEY AUTOINCREMENT, "latitude" TEXT, ...). IF NOT EXISTS lets a DAO run it again on an
     * existing database.
     */
    public static String createTableScript(Class<?> entityClass) throws ReflectionException {
        // A class with no persisted fields is rejected, since CREATE TABLE needs at least one
        // column; for example, a class whose fields are all static or transient.
        List<Field> fields = getColumnFields(entityClass);
        if (fields.isEmpty()) {
            throw new ReflectionException("Nenhuma coluna foi encontrada para: " + entityClass.getName());
        }

        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
        sb.append(quote(getTableName(entityClass)));
        sb.append(" (");
        // Records that a key was already written, so a second @PrimaryKey anywhere in the
        // hierarchy fails instead of producing an invalid statement.
        boolean hasPrimaryKey = false;
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            String type = getColumnType(field);
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(quote(getColumnName(field))).append(' ').append(type);

            PrimaryKey primaryKey = field.getAnnotation(PrimaryKey.class);
            if (primaryKey != null) {
                if (hasPrimaryKey) {
                    throw new ReflectionException("Mais de uma chave primaria em: " + entityClass.getName());
                }
                hasPrimaryKey = true;
                sb.append(" PRIMARY KEY");
                if (primaryKey.autoIncrement()) {
                    // SQLite allows AUTOINCREMENT only on the INTEGER rowid alias.
                    if (!TYPE_INTEGER.equals(type)) {
                        throw new ReflectionException("Chave autoincremento deve ser numerica: "
                                + entityClass.getName() + "." + field.getName());
                    }
                    sb.append(" AUTOINCREMENT");
                }
            }
        }
        sb.append(")");
        return sb.toString();
    }

    public static String createDropTableScript(Class<?> entityClass) {
        // IF EXISTS lets an update script drop a table that an earlier schema never created.
        return "DROP TABLE IF EXISTS " + quote(getTableName(entityClass));
    }

    public static String getTableName(Class<?> entityClass) {
        TableName tableName = entityClass.getAnnotation(TableName.class);
        // A blank @TableName value falls back to the simple name, while a non-blank value is used
        // untrimmed.
        if (tableName != null && !tableName.value().trim().isEmpty()) {
            return tableName.value();
        }
        return entityClass.getSimpleName();
    }

    /**
     * The persisted fields in column order: superclass fields first, then the class's own, each in
     * declaration order. The fields are already made accessible; the list is cached per class and
     * cannot be modified.
     */
    public static List<Field> getColumnFields(Class<?> entityClass) {
        List<Field> cached = COLUMN_FIELDS.get(entityClass);
        if (cached != null) {
            return cached;
        }

        List<Class<?>> hierarchy = new ArrayList<>();
        // Builds the chain superclass-first by inserting each class at the front. Object is left
        // out, and the walk also stops when getSuperclass returns null.
        for (Class<?> c = entityClass; c != null && c != Object.class; c = c.getSuperclass()) {
            hierarchy.add(0, c);
        }

        List<Field> fields = new ArrayList<>();
        Set<String> columnNames = new HashSet<>();
        // Walks from the subclass up, so a field redeclared in a subclass hides the superclass
        // column of the same name; the result is then put back in superclass-first order.
        for (int i = hierarchy.size() - 1; i >= 0; i--) {
            List<Field> declared = new ArrayList<>();
            for (Field field : hierarchy.get(i).getDeclaredFields()) {
                // add returns false for a column name that is already taken, by a subclass field
                // or by an earlier field whose @Column name is the same, and that field is
                // skipped.
                if (!isColumn(field) || !columnNames.add(getColumnName(field))) {
                    continue;
                }
                field.setAccessible(true);
                declared.add(field);
            }
            // For example, Base has id and name, and Sub extends Base with name and extra. Sub is
            // read first, giving [name, extra]. Base then adds only id at the front, so the
            // columns are id, name, extra, with name taken from Sub.
            fields.addAll(0, declared);
        }

        // Every caller shares the cached list, so it is wrapped to stop one caller's change from
        // reaching the rest.
        List<Field> result = Collections.unmodifiableList(fields);
        COLUMN_FIELDS.put(entityClass, result);
        return result;
    }

    public static String getColumnName(Field field) {
        Column column = field.getAnnotation(Column.class);
        if (column != null && !column.name().trim().isEmpty()) {
            return column.name();
        }
        return field.getName();
    }

    /**
     * Returns null when no persisted field carries @PrimaryKey.
     */
    public static Field getPrimaryKeyField(Class<?> entityClass) {
        // Scans the cached column list, so a @PrimaryKey on a static, transient or @IgnoreColumn
        // field is never returned. If several fields carry the key, the first in column order
        // wins.
        for (Field field : getColumnFields(entityClass)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    private static String getColumnType(Field field) throws ReflectionException {
        // The annotations are checked before the field type, so @SaveAsBytes on a String gives
        // BLOB, and a field with both annotations also gives BLOB.
        if (field.isAnnotationPresent(SaveAsBytes.class)) {
            return TYPE_BLOB;
        }
        if (field.isAnnotationPresent(SaveAsString.class)) {
            return TYPE_TEXT;
        }

        Class<?> type = field.getType();
        if (type == int.class || type == Integer.class
                || type == long.class || type == Long.class
                || type == short.class || type == Short.class
                || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class
                || type == Date.class) {
            return TYPE_INTEGER;
        }
        if (type == float.class || type == Float.class
                || type == double.class || type == Double.class) {
            return TYPE_REAL;
        }
        if (type == String.class || type == char.class || type == Character.class || type.isEnum()) {
            return TYPE_TEXT;
        }
        if (type == byte[].class) {
            return TYPE_BLOB;
        }
        // Types are matched one by one, so a type such as BigDecimal or Integer[] ends here unless
        // it is annotated.
        throw new ReflectionException("Nenhum tipo foi encontrado para: "
                + field.getDeclaringClass().getName() + "." + field.getName() + " (" + type.getName() + ")");
    }

    /**
     * Double quotes keep names that are SQL keywords valid; the name stored in the schema, and
     * seen in cursors, stays unquoted.
     */
    public static String quote(String identifier) {
        // Embedded quotes are doubled, as SQL escapes them: a"b becomes "a""b".
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    private static boolean isColumn(Field field) {
        int modifiers = field.getModifiers();
        // Synthetic fields are excluded along with static, transient and @IgnoreColumn ones.
        return !Modifier.isStatic(modifiers)
                && !Modifier.isTransient(modifiers)
                && !field.isSynthetic()
                && !field.isAnnotationPresent(IgnoreColumn.class);
    }
}
