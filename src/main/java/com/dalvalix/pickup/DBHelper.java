/*
 * Builds and queries one SQLite database of phrases, categories and favorites. When the database
 * is first created, onCreate runs a SQL script from the app's assets one statement at a time, and
 * onUpgrade runs the same script again. Get_PhrasesByCategory reads one category's phrases
 * together with a favorite marker. insertFavorites and DeleteFavorites add and remove Favorites
 * rows by phrase id, and each closes the database it opened.
 */
package com.dalvalix.pickup;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper implements BaseColumns {

    private final static String DATABASE_NAME = "pickup112database.db";
    private final static int DATABASE_VERSION = 1;
    private final static String DATA_FILE_NAME = "MyDB.sql";
    Context mContext;
    SQLiteDatabase mdb;

    public DBHelper(Context context) {

        super(context, DATABASE_NAME, null, DATABASE_VERSION);

        // Stores the application context rather than the caller's, so the helper does not hold the
        // Activity; CopyDataBaseFromAsset uses it to open the asset.
        mContext = context.getApplicationContext();
    }

    //create database from the SQL script in assets
    @Override
    public void onCreate(SQLiteDatabase db) {

        try {
            // An IOException while reading the script is only printed, so onCreate returns
            // normally with whatever statements had already run.
            CopyDataBaseFromAsset(db);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Выводим в лог сообщение о том, что производится обновление БД
        Log.w("LOG_TAG", "Обновление базы данных с версии " + oldVersion + " до версии "
                + newVersion + ", которое удалит все старые данные");

        // Runs the creation script again against the existing database; what happens to old rows
        // depends on the script's own statements.
        onCreate(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {

        super.onOpen(db);

        // Keeps the most recently opened database handle in mdb.
        mdb = db;
    }

    /**
     * покомандное выполнение SQL - запроса из файла
     */
    public void CopyDataBaseFromAsset(SQLiteDatabase db) throws IOException {

        String text = "";

        BufferedReader reader = new BufferedReader(
                new InputStreamReader(mContext.getAssets().open(DATA_FILE_NAME)));

        // читаем построчно
        String mLine;

        // Lines are joined with newlines until a line contains ';', and then the whole buffer runs
        // as one statement. For example, "CREATE TABLE t(" followed by "x INTEGER);" executes
        // "CREATE TABLE t(\nx INTEGER);". Lines after the last ';' are read but never executed.
        while ((mLine = reader.readLine()) != null) {

            if (text.length() > 0)
                text += "\n";
            text += mLine;

            if (mLine.contains(";") == true) {
                // When db is not open the buffer is not cleared, so these lines are prepended to
                // the next statement that runs.
                if (db.isOpen() == true) {
                    db.execSQL(text);
                    text = "";
                }
            }
        }
        reader.close();
    }

    /**
     * селект фраз(наименования) по категории(категория Избранное определяем нестандартно)
     */
    public ArrayList<PhraseItem> Get_PhrasesByCategory(int pid) {

        Cursor cursor;
        SQLiteDatabase db = this.getReadableDatabase();

        //коллекция List
        ArrayList<PhraseItem> ReturnList = new ArrayList<PhraseItem>();

        // Index 5 (the sixth page) lists every phrase that has a Favorites row, with a constant 1
        // as the marker. Any other index maps to categoryid pid + 1, so page 0 queries category 1.
        // The left join yields Favorites._id, or null when the phrase is not a favorite.
        if (pid == 5)
            cursor = db.rawQuery("SELECT t1._id, t1.name, 1 as Favorites FROM Phrases t1, Favorites t4  WHERE t1._id = t4.phraseid ORDER BY t1._id", null);
        else

            cursor = db.rawQuery("SELECT t1._id, t1.name, t4._id as Favorites FROM Phrases t1, CategoriesStr t3 left outer join Favorites t4 on t1._id = t4.phraseid WHERE t1._id = t3.phraseid AND t3.categoryid = ? ORDER BY t1._id", new String[]{Integer.toString(pid + 1)});

        if (cursor.moveToFirst()) {
            do {
                //заносим в коллекцию идентификатор, наименование, и метку Important(если есть, тогда не нулл)
                ReturnList.add(new PhraseItem(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
            } while (cursor.moveToNext());
        }

        // The cursor is closed before returning; the list already holds copies of every row's
        // values.
        cursor.close();
        return ReturnList;
    }


    /*
     * Удаление записи
     */
    public void DeleteFavorites(int phraseid) {

        SQLiteDatabase db = this.getWritableDatabase();

        // удаляем по phraseid

        db.delete("Favorites", "phraseid=? ", new String[]{Integer.toString(phraseid)});
        // The database is closed after each change, so the next getReadableDatabase or
        // getWritableDatabase call reopens it.
        db.close();
    }

    /*
     *  Вставляем одну запись в Избранное
     */
    void insertFavorites(int phraseid) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("phraseid", phraseid);

        db.insert("Favorites", null, cv);
        db.close();
    }
}
