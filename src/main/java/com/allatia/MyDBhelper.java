/*
 * Copies the bundled question.db asset over the app's database file of the same name. It then
 * records in the "setting" preferences whether that file exists, and initializes LitePal. The
 * SQLiteOpenHelper callbacks are empty, so the tables come only from the copied file.
 */
package com.allatia;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.litepal.LitePal;

public class MyDBhelper extends SQLiteOpenHelper {

    private static String DBPATH;
    private static String DBNAME = "question.db";
    private final Context myContext;
    private File dbFile ;

    public MyDBhelper(Context context)  {
        //当调用SQLiteOpenHelper的getWritableDatabase()or getReadableDatabase()方法时
        // 如果当前没有数据库，会调用本类中的onCreate(SQLIteDatabase db)方法
        super(context, DBNAME, null, 1);
        this.myContext = context;
        // This path is built from the same DBNAME passed to super, so the copy target is the file
        // this helper would open.
        dbFile = myContext.getDatabasePath(DBNAME);
        Log.i("dbFile", dbFile.getPath());

    }

    public void createDatabases() throws IOException {


    }

    /**
     * Overwrites any existing database file. The context argument is used only for LitePal; the
     * asset and the preferences come from myContext.
     */
    public void copyDatabase(Context context) {
        try{
            InputStream mInput=myContext.getAssets().open(DBNAME);
            // 若数据库文件的父级目录不存在的话，创建
            if (!dbFile.getParentFile().exists()){
                dbFile.getParentFile().mkdirs();
            }
            OutputStream mOutput = new FileOutputStream(dbFile);

            byte[] buffer = new byte[1024];
            int size;
            // read returns -1 at the end of the stream, so the loop stops there, and it also stops
            // on a 0-byte read.
            while ((size = mInput.read(buffer))>0){
                mOutput.write(buffer,0,size);
            }
            mOutput.flush();
            mOutput.close();
            mInput.close();
            //在设置中记录数据库是否已复制
            SharedPreferences sp = myContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // After a completed copy the file exists, so db is normally 2; 1 marks a run that left
            // no file behind.
            if (dbFile.exists()){
                editor.putInt("db", 2);
            }else {
                editor.putInt("db", 1);
            }
            editor.commit();
            //初始化litepal
            LitePal.initialize(context);

        } catch (IOException e) {
            // An I/O failure is only printed. The preference flag and LitePal setup sit inside the
            // try, so they are skipped when that happens.
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
