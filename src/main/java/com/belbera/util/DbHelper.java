/*
 * Stores saved lights (MAC and display name) and one remembered user account in a local SQLite
 * file, creating both tables on first open and rebuilding them when the schema version rises.
 * Every record method gets its connection from getDatabase, which reopens it if an earlier call
 * closed it, and calls close when done, so each operation opens and releases the database on its
 * own. Account passwords pass through TripleDesHelper on the way in and out, so the stored column
 * holds only that helper's output.
 */
package com.belbera.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belbera.global.UserAccount;
import com.belbera.protocol.BLight;

import java.util.ArrayList;
import java.util.List;

public class DbHelper extends SQLiteOpenHelper {
    /**
     * Raising this makes onUpgrade run, which discards all stored rows.
     */
    private static final int version = 1;

    private static final String databaseName = "DataBase.db";

    /**
     * Cached connection shared by all record methods; close releases it, and getDatabase replaces
     * it when it is null or closed.
     */
    private SQLiteDatabase database;

    public DbHelper(Context context) {
        super(context, databaseName, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets onUpgrade call this again right after dropping the tables without any
        // other checks.
        String createUserAccountTable = "CREATE TABLE IF NOT EXISTS "
                + "UserAccountTable" + " (id INTEGER DEFAULT '1' PRIMARY KEY AUTOINCREMENT"
                + "," + "user_account" + " varchar(255),"
                + "user_password" + " varchar(255)," + "is_remenber" + " INTEGER,"
                + "mac_address" + " varchar(255)," + "remark" + " varchar(255))";
        db.execSQL(createUserAccountTable);
        String createBLightTable = "CREATE TABLE IF NOT EXISTS "
                + "BLightTable" + " (id INTEGER DEFAULT '1' PRIMARY KEY AUTOINCREMENT"
                + "," + "device_mac" + " varchar(255),"
                + "device_name" + " varchar(255))";
        db.execSQL(createBLightTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrade drops both tables with their rows instead of migrating them, then rebuilds the
        // current schema through onCreate.
        String drop_blight_data_sqlStatement = "DROP TABLE IF EXISTS "
                + "BLightTable";
        db.execSQL(drop_blight_data_sqlStatement);
        String drop_user_account_sqlStatement = "DROP TABLE IF EXISTS "
                + "UserAccountTable";
        db.execSQL(drop_user_account_sqlStatement);
        this.onCreate(db);
    }

    public SQLiteDatabase getDatabase() {
        // The isOpen check matters because every record method ends with close; without it the
        // next call would get a closed connection.
        if ((this.database == null) || !database.isOpen()) {
            this.database = this.getWritableDatabase();
        }
        return this.database;
    }

    @Override
    public void close() {
        super.close();
        this.database.close();
    }

    private void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    // 保存BLight
    public void saveBlightRecord(BLight light) {
        SQLiteDatabase database = getDatabase();
        try {
            String prepareStatement = "INSERT OR REPLACE INTO " + "BLightTable" + "("
                    + "device_mac" + "," + "device_name" + ") VALUES (?,?)";
            Object[] bindArgs = new Object[]{light.getMac(), light.getDeviceName()};
            // The table has no unique key, so a light saved again replaces its earlier row here.
            database.execSQL("DELETE FROM " + "BLightTable" + " WHERE " + "device_mac" + " = ?", new Object[]{light.getMac()});
            database.execSQL(prepareStatement, bindArgs);
        } finally {
            // Closing in finally releases the connection even if either statement throws, so the
            // next method starts from a fresh getDatabase call.
            close();
        }
    }

    // 删除BLight
    public void deleteBlightRecord(String deviceMac) {
        SQLiteDatabase database = getDatabase();
        try {
            // An unknown MAC matches no rows, so nothing is deleted and no error is raised.
            String prepareStatement = "DELETE FROM " + "BLightTable" + " WHERE " + "device_mac" + " = ?";
            Object[] bindArgs = new Object[] { deviceMac };
            database.execSQL(prepareStatement, bindArgs);
        } finally {
            close();
        }
    }

    // 更新BLIGHT
    public void ModifyBlightRecord(String deviceMac, String newDeviceName) {
        SQLiteDatabase database = getDatabase();
        try {
            System.out.println("deviceMac:" + deviceMac + "newDeviceName:" + newDeviceName);
            String prepareStatement = "update " + "BLightTable" + " set " + "device_name" + " = ? where " + "device_mac" + " = ?";
            // Bind order is name then MAC, matching the two placeholders as they appear in the
            // statement.
            Object[] bindArgs = new Object[] { newDeviceName, deviceMac };
            database.execSQL(prepareStatement, bindArgs);
        } finally {
            close();
        }
    }

    // 查询BLIGHT
    public List<BLight> getBLightRecords() {
        List<BLight> list = new ArrayList<BLight>();
        SQLiteDatabase database = getDatabase();
        // Null selection and ordering return every row in SQLite's order; the indices 0, 1 and 2
        // read below follow this projection.
        Cursor cursor = database.query("BLightTable",
                new String[] { "id", "device_mac", "device_Name"}, null,
                null, null, null, null);
        // An empty table yields an empty list, never null.
        while (cursor.moveToNext()) {
            BLight temp = new BLight();
            temp.setId(cursor.getInt(0));
            temp.setMac(cursor.getString(1));
            temp.setDeviceName(cursor.getString(2));
            list.add(temp);
        }
        // The rows are already copied into the list, so closing the connection and then the cursor
        // loses nothing that is returned.
        this.close();
        this.closeCursor(cursor);

        return list;
    }

    // 保存用户账号信息
    public void saveUserAccountRecord(UserAccount ua) {
        SQLiteDatabase database = this.getDatabase();
        // Clearing the table first, together with the fixed id below, leaves only the latest
        // account after this method finishes.
        String truncate = "delete from " + "UserAccountTable";
        try {
            database.execSQL(truncate);
        } finally {
            // This close ends the delete step, so getDatabase below opens a fresh connection for
            // the insert.
            this.close();
        }
        // 只保留一条记录，id固定为1
        ua.id = 1;
        database = getDatabase();
        try {
            String prepareStatement = "INSERT OR REPLACE INTO " + "UserAccountTable" + " ("
                    + "id" + "," + "user_account"
                    + "," + "user_password" + "," + "is_remenber" + "," + "remark" + ") VALUES (?,?,?,?,?)";
            // Values follow the column list: id 1, account, encrypted password, remember flag,
            // remark; mac_address is not listed, so it stays NULL.
            Object[] bindArgs = new Object[] { ua.id, ua.getUserAccount(), TripleDesHelper.defaultEncrypt(ua.getUserPassword()),
                    ua.isRemanber, ua.getRemark() };
            database.execSQL(prepareStatement, bindArgs);
        } finally {
            this.close();
        }
    }

    // 获取用户账号信息
    public List<UserAccount> getUserAccountRecords() {
        List<UserAccount> list = new ArrayList<UserAccount>();
        SQLiteDatabase database = this.getDatabase();
        Cursor cursor = database.query("UserAccountTable", new String[] {
                        "id", "user_account",
                        "user_password", "is_remenber", "remark" },
                null, null, null, null, null);
        while (cursor.moveToNext()) {
            UserAccount temp = new UserAccount();
            temp.id = cursor.getInt(0);
            temp.setUserName(cursor.getString(1));
            // The column holds defaultEncrypt output, so it goes through defaultDecrypt before
            // reaching the UserAccount.
            temp.setUserPassword(TripleDesHelper.defaultDecrypt(cursor.getString(2)));
            temp.isRemanber = cursor.getInt(3);
            temp.setRemark(cursor.getString(4));
            list.add(temp);
        }
        this.close();
        this.closeCursor(cursor);

        return list;
    }
}
