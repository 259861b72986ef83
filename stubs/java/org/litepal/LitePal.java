// Stand-in for org.litepal.LitePal (LitePal ORM), which is not served: a small real ORM over the
// SQLite database named in assets/litepal.xml, with only the members the app calls.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LitePal {
    private static Context context;
    private static SQLiteDatabase database;

    /** Remembers the app context; a database opened before is closed, so the next use reopens the file. */
    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext();
        if (database != null) {
            database.close();
            database = null;
        }
    }

    public static SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            // Only opens or creates the file, unlike LitePal, which also creates and upgrades the
            // tables mapped in litepal.xml; this stub makes no table, so each model's table must
            // already be in the file.
            File file = context.getDatabasePath(dbName() + ".db");
            file.getParentFile().mkdirs();
            database = SQLiteDatabase.openOrCreateDatabase(file, null);
        }
        return database;
    }

    /** The value of {@code <dbname value="..."/>} in assets/litepal.xml. */
    private static String dbName() {
        try (InputStream in = context.getAssets().open("litepal.xml");
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            Matcher m = Pattern.compile("<dbname\\s+value\\s*=\\s*\"([^\"]+)\"").matcher(scanner.next());
            m.find();
            return m.group(1);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("assets/litepal.xml not readable", e);
        }
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static <T> T find(Class<T> modelClass, long id) {
        List<T> list = query(modelClass, "id = ?", new String[]{String.valueOf(id)}, null);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The rows with the given ids. */
    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        // With no ids the clause becomes "id IN ()", which SQLite takes as matching nothing, so
        // this stub returns an empty list, unlike LitePal, whose findAll with no ids returns every
        // row.
        String[] marks = new String[ids.length];
        String[] args = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            marks[i] = "?";
            args[i] = String.valueOf(ids[i]);
        }
        return query(modelClass, "id IN (" + String.join(",", marks) + ")", args, "id");
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return getDatabase().update(tableName(modelClass), values, whereClause(conditions), whereArgs(conditions));
    }

    // --- shared by FluentQuery and LitePalSupport ---

    static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    static String whereClause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] whereArgs(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    static <T> List<T> query(Class<T> modelClass, String where, String[] args, String order) {
        try (Cursor cursor = getDatabase().query(tableName(modelClass), null, where, args, null, null, order)) {
            return LitePalSupport.fromCursor(modelClass, cursor);
        }
    }

    static int count(Class<?> modelClass, String where, String[] args) {
        return (int) DatabaseUtils.queryNumEntries(getDatabase(), tableName(modelClass), where, args);
    }
}
