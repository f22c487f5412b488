/*
 * Stand-in for LitePal's DataSupport (org.litepal.crud), which no registry serves. Models
 * extend it; their rows live in Android's SQLite: one table per model class (its simple
 * name), an "id" primary key and one column per field of a plain type (numbers, boolean,
 * String, Date). A model's own "id" field, if it has one, holds the row id.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePalApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Unlike LitePal, nothing here reads litepal.xml: the database name is fixed and tables come from
 * whichever model classes get used. No version upgrade ever alters a table, so a change to a
 * model's fields never reaches a table that already exists.
 */
public class DataSupport {
    private static SQLiteDatabase database;
    private static Context databaseContext;
    private static final Set<String> createdTables = new HashSet<>();

    private long baseObjId;

    /** Inserts the row, or updates it if this model was saved or found before. */
    public synchronized boolean save() {
        SQLiteDatabase db = tableFor(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(getClass())) {
                putValue(values, field.getName(), field.get(this));
            }
            // Here a model whose own id field is set to an existing row's id updates that row,
            // even if the object was never saved or found. LitePal looks only at whether the
            // object itself was saved, and inserts otherwise.
            long id = baseObjId > 0 ? baseObjId : idFieldValue();
            if (id > 0 && db.update(getClass().getSimpleName(), values, "id = ?", new String[]{String.valueOf(id)}) > 0) {
                baseObjId = id;
                return true;
            }
            id = db.insert(getClass().getSimpleName(), null, values);
            if (id < 0) {
                return false;
            }
            baseObjId = id;
            setIdField(this, id);
            return true;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return find(modelClass, null, null, null);
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static synchronized int update(Class<?> modelClass, ContentValues values, long id) {
        return tableFor(modelClass).update(modelClass.getSimpleName(), values, "id = ?", new String[]{String.valueOf(id)});
    }

    static synchronized <T> List<T> find(Class<T> modelClass, String where, String[] args, String order) {
        Cursor cursor = tableFor(modelClass).query(modelClass.getSimpleName(), null, where, args, null, null, order);
        List<T> result = new ArrayList<>();
        try {
            List<Field> fields = columns(modelClass);
            while (cursor.moveToNext()) {
                // A no-argument constructor is required here. LitePal can also build a model
                // through another constructor, filling its arguments with defaults.
                java.lang.reflect.Constructor<T> constructor = modelClass.getDeclaredConstructor();
                constructor.setAccessible(true);
                T model = constructor.newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0) {
                        field.set(model, readValue(cursor, index, field.getType()));
                    }
                }
                long id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                ((DataSupport) model).baseObjId = id;
                setIdField(model, id);
                result.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return result;
    }

    private static SQLiteDatabase tableFor(Class<?> modelClass) {
        Context context = LitePalApplication.getContext();
        if (database == null || !database.isOpen() || databaseContext != context) {
            database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
            databaseContext = context;
            createdTables.clear();
        }
        String table = modelClass.getSimpleName();
        if (createdTables.add(table)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + table + "\" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(modelClass)) {
                sql.append(", \"").append(field.getName()).append("\" ").append(sqlType(field.getType()));
            }
            database.execSQL(sql.append(")").toString());
        }
        return database;
    }

    /** The stored fields: those of the model and its superclasses below DataSupport, but the id. */
    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                // Fields whose type has no SQL type here, such as associated models or lists, are
                // simply not stored. LitePal maps such associations to foreign keys or join
                // tables.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || field.getName().equalsIgnoreCase("id") || sqlType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class || type == Date.class) {
            return "INTEGER";
        }
        return null;
    }

    private static void putValue(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Date) {
            values.put(column, ((Date) value).getTime());
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Double || value instanceof Float) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(column, ((Number) value).longValue());
        } else {
            values.put(column, value.toString());
        }
    }

    private static Object readValue(Cursor cursor, int index, Class<?> type) {
        if (cursor.isNull(index)) {
            return type.isPrimitive() ? primitiveDefault(type) : null;
        }
        if (type == String.class) return cursor.getString(index);
        if (type == char.class || type == Character.class) return cursor.getString(index).charAt(0);
        if (type == int.class || type == Integer.class) return cursor.getInt(index);
        if (type == long.class || type == Long.class) return cursor.getLong(index);
        if (type == short.class || type == Short.class) return cursor.getShort(index);
        if (type == byte.class || type == Byte.class) return (byte) cursor.getInt(index);
        if (type == boolean.class || type == Boolean.class) return cursor.getInt(index) != 0;
        if (type == float.class || type == Float.class) return cursor.getFloat(index);
        if (type == double.class || type == Double.class) return cursor.getDouble(index);
        return new Date(cursor.getLong(index));
    }

    private static Object primitiveDefault(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == char.class) return '\0';
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        if (type == short.class) return (short) 0;
        if (type == byte.class) return (byte) 0;
        return 0;
    }

    private long idFieldValue() throws IllegalAccessException {
        Field field = idField(getClass());
        return field == null ? 0 : ((Number) field.get(this)).longValue();
    }

    private static void setIdField(Object model, long id) throws IllegalAccessException {
        Field field = idField(model.getClass());
        if (field == null) {
            return;
        }
        Class<?> type = field.getType();
        if (type == int.class || type == Integer.class) {
            field.set(model, (int) id);
        } else if (type == long.class || type == Long.class) {
            field.set(model, id);
        }
    }

    private static Field idField(Class<?> modelClass) {
        for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Class<?> type = field.getType();
                if (field.getName().equalsIgnoreCase("id") && !Modifier.isStatic(field.getModifiers())
                        && (type == int.class || type == Integer.class || type == long.class || type == Long.class)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }
}
