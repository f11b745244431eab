/*
 * Owns wkorder.db, one table holding order ids with an integer state, and also offers static
 * helpers that each open the database through a new helper built from Utils.getContext(). Saving
 * keeps order ids unique by looking the id up first, updating on a match and inserting otherwise.
 */
package com.lorlenix.sdk.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorlenix.sdk.utils.Utils;
import androidx.annotation.NonNull;

public class WkOrderBaseHelper extends SQLiteOpenHelper {

    /**
     * Table name used by onCreate and by every static helper.
     */
    public static final String NAME = "wkorder";
    public static final String DATABASE_NAME = "wkorder.db";
    public static final int VERSION = 1;

    public WkOrderBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        //创建表
        String createTable = "CREATE TABLE " + NAME + "("
                + " _id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + Cols.CP_ORDER_ID + " TEXT,"
                + Cols.CP_ORDER_STATE + " integer"
                + ")";
        sqLiteDatabase.execSQL(createTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase oldSqLiteDatabase, int i, int i1) {

    }

    /**
     *  添加(修改)订单
     */
    public static void insertOrUpdateOrderId(@NonNull String order_id, @NonNull int order_state){
        ContentValues values = new ContentValues();
        values.put(Cols.CP_ORDER_ID, order_id);
        values.put(Cols.CP_ORDER_STATE, order_state);
        WkOrderBaseHelper wkOrderBaseHelper = new WkOrderBaseHelper(Utils.getContext());
        SQLiteDatabase sqLiteDatabase = wkOrderBaseHelper.getWritableDatabase();
        // cp_order_id has no unique constraint, so this lookup is what prevents duplicate rows for
        // one order id.
        Cursor query = sqLiteDatabase.query(NAME, null, Cols.CP_ORDER_ID + " = ?", new String[]{order_id}, null, null, null);
        if (query.getCount() > 0){
            sqLiteDatabase.update(NAME, values, Cols.CP_ORDER_ID + " = ?", new String[]{order_id});
        }else {
            sqLiteDatabase.insert(NAME, null, values);
        }
        query.close();
    }

    /**
     *  按订单号从大到小查询
     */
    public static Cursor queryAllCpOrderDesc(){
        WkOrderBaseHelper wkOrderBaseHelper = new WkOrderBaseHelper(Utils.getContext());
        SQLiteDatabase sqLiteDatabase = wkOrderBaseHelper.getWritableDatabase();
        // cp_order_id is TEXT, so the sort compares strings, not numbers: ids 9 and 10 come back
        // as 9 then 10, because 9 is greater than 1. The caller must close the cursor.
        Cursor cursor = sqLiteDatabase.query(NAME, null, null, null, null, null, Cols.CP_ORDER_ID + " DESC");
        return cursor;
    }

    /**
     * 删除
     */
    public static void deleteCpOrderID(String where, String[] whereArgs) {
        WkOrderBaseHelper wkOrderBaseHelper = new WkOrderBaseHelper(Utils.getContext());
        SQLiteDatabase writableDatabase = wkOrderBaseHelper.getWritableDatabase();
        // A null where deletes every order row.
        writableDatabase.delete(NAME, where, whereArgs);
    }

    /**
     * Column names shared by onCreate and the static helpers.
     */
    public static final class Cols{
        public static final String CP_ORDER_ID = "cp_order_id";
        public static final String CP_ORDER_STATE = "cp_order_state";
    }

}
