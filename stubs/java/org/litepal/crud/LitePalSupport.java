// Stand-in for org.litepal.crud.LitePalSupport (LitePal ORM), which is not served: the base class of
// entities. The table is the class's simple name lower-cased; fields map to the table's columns by
// name (static, transient and fields without a column are skipped); the field "id" is the key.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LitePalSupport {

    /** Updates the row with this object's id when it exists, else inserts one. */
    public boolean save() {
        SQLiteDatabase db = LitePal.getDatabase();
        String table = getClass().getSimpleName().toLowerCase();
        String[] columns;
        // A missing table makes this query throw, as can a failing update below, unlike LitePal,
        // whose save() catches the failure and returns false.
        try (Cursor cursor = db.query(table, null, null, null, null, null, null, "0")) {
            columns = cursor.getColumnNames();
        }
        Map<String, Field> fields = columnFields(getClass(), columns);
        Field idField = fields.remove("id");
        try {
            ContentValues values = new ContentValues();
            for (Field field : fields.values()) {
                put(values, field.getName(), field.get(this));
            }
            long id = idField == null ? 0 : ((Number) idField.get(this)).longValue();
            if (id > 0) {
                String[] args = {String.valueOf(id)};
                if (db.update(table, values, "id = ?", args) > 0) {
                    return true;
                }
                values.put("id", id);
            }
            long rowId = db.insert(table, null, values);
            if (rowId == -1) {
                return false;
            }
            if (idField != null && id <= 0) {
                if (idField.getType() == long.class || idField.getType() == Long.class) {
                    idField.set(this, rowId);
                } else {
                    idField.set(this, (int) rowId);
                }
            }
            return true;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** Reads every row of the cursor into a new instance of the model class (used by LitePal). */
    public static <T> List<T> fromCursor(Class<T> modelClass, Cursor cursor) {
        Map<String, Field> fields = columnFields(modelClass, cursor.getColumnNames());
        List<T> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                T obj = modelClass.getDeclaredConstructor().newInstance();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    Field field = fields.get(cursor.getColumnName(i).toLowerCase(Locale.ROOT));
                    if (field != null) {
                        field.set(obj, read(cursor, i, field.getType()));
                    }
                }
                list.add(obj);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return list;
    }

    /** The model's fields that have a column, keyed by lower-cased column name. */
    private static Map<String, Field> columnFields(Class<?> modelClass, String[] columns) {
        Map<String, Field> byName = new HashMap<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
                    continue;
                }
                byName.putIfAbsent(field.getName().toLowerCase(Locale.ROOT), field);
            }
        }
        Map<String, Field> result = new HashMap<>();
        for (String column : columns) {
            Field field = byName.get(column.toLowerCase(Locale.ROOT));
            if (field != null) {
                field.setAccessible(true);
                result.put(column.toLowerCase(Locale.ROOT), field);
            }
        }
        return result;
    }

    private static Object read(Cursor cursor, int i, Class<?> type) {
        if (cursor.isNull(i) && !type.isPrimitive()) {
            return null;
        }
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(i);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(i);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(i) != 0;
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(i);
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(i);
        }
        return cursor.getString(i);
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Integer) {
            values.put(column, (Integer) value);
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Double) {
            values.put(column, (Double) value);
        } else if (value instanceof Float) {
            values.put(column, (Float) value);
        } else {
            values.put(column, value.toString());
        }
    }
}
