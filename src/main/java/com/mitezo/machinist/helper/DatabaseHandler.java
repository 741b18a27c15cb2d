/*
 * Keeps the app's local SQLite data in eight tables: notifications, ads, a PDF URL entry, manuals,
 * milling and turning material rows, air turbine model-to-PDF rows and event read states. Each add
 * method gets the helper's writable handle, fills ContentValues keyed by the column constants and
 * inserts one row. Each reader maps cursor columns by position, so the column order in onCreate
 * and the indexes used by readers must change together. Methods that call db.close() close the
 * helper's cached connection, so the next getWritableDatabase or getReadableDatabase call reopens
 * it. Raising DATABASE_VERSION rebuilds every table empty. Marking an ad as seen also copies the
 * database file into app storage.
 */
package com.mitezo.machinist.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.mitezo.machinist.R;
import com.mitezo.machinist.model.AdItem;
import com.mitezo.machinist.model.BetterBusinessItem;
import com.mitezo.machinist.model.MaterialItems;
import com.mitezo.machinist.model.NotificationsT;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no connection of its own; SQLiteOpenHelper opens the database file lazily on the first
 * getWritableDatabase or getReadableDatabase call and caches that connection.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * On open, the helper compares this number with the version stored in the file; a higher value
     * here runs onUpgrade, which wipes all tables.
     */
    private static final int DATABASE_VERSION = 6;
    /**
     * File name of the database; exportDB repeats the same name as literals, so renaming it here
     * means changing those as well.
     */
    private static final String DATABASE_NAME = "notificationManager";
    private static final String KEY_DATE = "_date";
    private static final String KEY_FLAG = "flag";
    private static final String TABLE_NOTIFICATIONS = "notifications";
    private static final String TABLE_ADS = "ads";
    private static final String TABLE_PDF_ENTRY = "pdfentry";
    private static final String TABLE_MANUALS = "manuals";
    private static final String KEY_EVENT_ID = "id";
    private static final String KEY_EVENT_TITLE = "title";

    /**
     * KEY_ID, PDF_ID and KEY_EVENT_ID all resolve to the column name id, each used in its own
     * table.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_PK_ID = "pk_id";
    private static final String KEY_AD_ID = "ad_id";
    private static final String KEY_AD_TYPE = "ad_type";
    private static final String KEY_SEEN_FLAG = "ad_seen_flag";
    private static final String KEY_MN_ID = "mn_id";
    private static final String KEY_SCREEN_NAME = "screen_name";
    private static final String KEY_ACTION_AD_CLICK_ID = "action_ad_click_id";
    private static final String KEY_IMAGE_URL = "img_url";
    private static final String PDF_ID = "id";
    private static final String PDF_URL = "url";
    private static final String KEY_AD_ACTION = "ad_action";
    private static final String KEY_NAME = "name";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_LINK_URL = "linkUrl";
    private static final String KEY_VIDEO_ID = "video_id";
    private static final String KEY_MANUAL_NAME = "manual_name";
    /**
     * KEY_IMAGE_PATH and KEY_MANUAL_IMAGE_PATH both name the column image_path; the first is used
     * in the ads table and the second in the manuals table.
     */
    private static final String KEY_IMAGE_PATH = "image_path";
    private static final String KEY_MANUAL_IMAGE_PATH = "image_path";
    private static final String KEY_IS_READ = "isRead";
    private static final String TABLE_MATERIAL_MILLING = "materialmilling";
    private static final String TABLE_MATERIAL_TURNING = "materialturning";

    /**
     * Column names shared by the milling and turning tables, which are created with identical
     * layouts.
     */
    private static final String MATERIAL_GROUP = "material_group";
    private static final String CUTTING_SPEED = "cutting_speed";
    private static final String CHIP_LOAD = "chip_load";
    private static final String HARDNESS = "hardness";
    private static final String RC = "rc";
    private static final String GRADE = "grade";
    private static final String COLOR = "color";

    private static final String TABLE_AIR_TURBINE = "airturbine";
    private static final String TABLE_EVENTS = "events";

    private static final String MODEL_NAME = "model_name";
    /**
     * Names the pdf_path column of the air turbine table, read back at index 1 by
     * getAirTurbineData.
     */
    private static final String PDF_NAME = "pdf_path";

    /**
     * Used for Toast messages during inserts and for locating the files directory in exportDB.
     */
    private Context context;


    public DatabaseHandler(Context context) {
        // A null CursorFactory gives the default cursor type; no database is opened until a read
        // or write handle is first requested.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Runs when the database file does not exist yet, and again at the end of onUpgrade after
     * every table is dropped.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order fixes the indexes that getAllNotifications reads: id 0, name 1, message 2,
        // date 3, image URL 4, flag 5, video id 6, link URL 7. INTEGER PRIMARY KEY makes id an
        // alias of the rowid, so inserts that leave it out get the next number.
        String CREATE_NOTIFICATION_TABLE = "CREATE TABLE " + TABLE_NOTIFICATIONS + "("
                + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_NAME + " TEXT,"
                + KEY_MESSAGE + " TEXT,"
                + KEY_DATE + " TEXT,"
                + KEY_IMAGE_URL + " TEXT,"
                + KEY_FLAG + " TEXT,"
                + KEY_VIDEO_ID + " TEXT,"
                + KEY_LINK_URL + " TEXT"
                + ")";

        // ad_id is NOT NULL UNIQUE, so a second insert with an existing ad id fails the
        // constraint. Readers take the seen flag from index 6 and the action from index 7,
        // following this order.
        String CREATE_ADS_TABLE = "CREATE TABLE " + TABLE_ADS + "("
                + KEY_PK_ID + " INTEGER PRIMARY KEY,"
                + KEY_AD_ID + " TEXT not null unique,"
                + KEY_SCREEN_NAME + " TEXT,"
                + KEY_AD_TYPE + " TEXT,"
                + KEY_IMAGE_PATH + " TEXT,"
                + KEY_ACTION_AD_CLICK_ID + " TEXT,"
                + KEY_SEEN_FLAG + " TEXT,"
                + KEY_AD_ACTION + " TEXT"
                + ")";

        // The url column has no declared type, so SQLite stores each value with its own type;
        // geturl reads it back at index 1.
        String CREATE_PDF_ENTRY_TABLE = "CREATE TABLE " + TABLE_PDF_ENTRY + "(" + PDF_ID + " INTEGER PRIMARY KEY," + PDF_URL + ")";

        // mn_id at index 0 is the rowid alias; getAllManuals reads only the name at index 1 and
        // the image path at index 2.
        String CREATE_MANUALS_TABLE = "CREATE TABLE " + TABLE_MANUALS + "("
                + KEY_MN_ID + " INTEGER PRIMARY KEY,"
                + KEY_MANUAL_NAME + " TEXT,"
                + KEY_MANUAL_IMAGE_PATH + " TEXT"
                + ")";

        // Neither material table has a key or unique column, so adding the same values twice gives
        // two identical rows; readers take all seven columns from index 0 in this order.
        String CREATE_MATERIAL_MILLING_TABLE = "CREATE TABLE " + TABLE_MATERIAL_MILLING + "("
                + MATERIAL_GROUP + " TEXT,"
                + CUTTING_SPEED + " TEXT,"
                + CHIP_LOAD + " TEXT,"
                + HARDNESS + " TEXT,"
                + RC + " TEXT,"
                + GRADE + " TEXT,"
                + COLOR + " TEXT"
                + ")";

        String CREATE_MATERIAL_TURNING_TABLE = "CREATE TABLE " + TABLE_MATERIAL_TURNING + "("
                + MATERIAL_GROUP + " TEXT,"
                + CUTTING_SPEED + " TEXT,"
                + CHIP_LOAD + " TEXT,"
                + HARDNESS + " TEXT,"
                + RC + " TEXT,"
                + GRADE + " TEXT,"
                + COLOR + " TEXT"
                + ")";

        // Has no key or uniqueness, so several rows may share one model name; getAirTurbineData
        // returns the pdf path of the last match it reads.
        String CREATE_AIR_TURBINE_TABLE = "CREATE TABLE " + TABLE_AIR_TURBINE + "("
                + MODEL_NAME + " TEXT,"
                + PDF_NAME + " TEXT"
                + ")";

        // Event id is a plain INTEGER, not a primary key, so the same id can be stored more than
        // once; isRead holds text that updateEvents compares with No.
        String CREATE_EVENTS_TABLE = "CREATE TABLE " + TABLE_EVENTS + "("
                + KEY_EVENT_ID + " INTEGER,"
                + KEY_EVENT_TITLE + " TEXT,"
                + KEY_IS_READ + " TEXT"
                + ")";


        // All tables are created on the handle the helper passes in, before that handle is
        // returned to the caller that triggered creation.
        db.execSQL(CREATE_NOTIFICATION_TABLE);
        db.execSQL(CREATE_ADS_TABLE);
        db.execSQL(CREATE_PDF_ENTRY_TABLE);
        db.execSQL(CREATE_MANUALS_TABLE);
        db.execSQL(CREATE_MATERIAL_MILLING_TABLE);
        db.execSQL(CREATE_MATERIAL_TURNING_TABLE);
        db.execSQL(CREATE_AIR_TURBINE_TABLE);
        db.execSQL(CREATE_EVENTS_TABLE);
    }

    /**
     * oldVersion and newVersion are ignored: each upgrade drops all eight tables and recreates
     * them empty through onCreate, so stored notifications, ads and cached reference data are
     * discarded.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICATIONS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ADS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PDF_ENTRY);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MANUALS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MATERIAL_MILLING);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MATERIAL_TURNING);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_AIR_TURBINE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_EVENTS);
        onCreate(db);
    }

    // Adding new notification

    public void addNotification(NotificationsT notification) {
        // The notification's own id is not put, so SQLite assigns the next rowid and the object's
        // id plays no part in the insert.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Android's Log.e throws when the message is null, so each getter logged here must return
        // a value before anything is inserted.
        Log.e("name", notification.getName());
        Log.e("message", notification.getMessage());
        Log.e("_date", notification.get_date());
        Log.e("img_url", notification.getImageUrl());
        Log.e("flag", notification.getFlag());
        Log.e("video_id", notification.getVideo_id());
        Log.e("linkUrl", notification.getlinkUrl());
        values.put(KEY_NAME, notification.getName());
        values.put(KEY_MESSAGE, notification.getMessage());
        values.put(KEY_DATE, notification.get_date());
        values.put(KEY_IMAGE_URL, notification.getImageUrl());
        values.put(KEY_FLAG, notification.getFlag());
        values.put(KEY_VIDEO_ID, notification.getVideo_id());
        values.put(KEY_LINK_URL, notification.getlinkUrl());

        // Inserting Row
        db.insert(TABLE_NOTIFICATIONS, null, values);
        // 2nd argument is String containing nullColumnHack
        db.close(); // Closing database connection
    }
    /**
     * Appends one manual with a rowid chosen by SQLite; nothing checks whether the same name is
     * already stored.
     */
    public void addManuals(BetterBusinessItem item) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_MANUAL_NAME, item.getName());
        values.put(KEY_MANUAL_IMAGE_PATH, item.getPath());

        db.insert(TABLE_MANUALS, null, values);
        db.close(); // Closing database connection
    }

    // Adding new ad

    public void addAdToLocalDB(AdItem adItem) {
        // SQLiteDatabase.insert catches SQL errors itself and returns -1, so an ad whose ad_id is
        // already stored leaves the existing row unchanged and nothing is reported.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_AD_ID, adItem.getAdId());
        values.put(KEY_SCREEN_NAME, adItem.getScreenName());
        values.put(KEY_AD_TYPE, adItem.getAdType());
        values.put(KEY_IMAGE_PATH, adItem.getImagePath());
        values.put(KEY_ACTION_AD_CLICK_ID, adItem.getAdActionClickId());
        values.put(KEY_AD_ACTION, adItem.getAdAction());
        values.put(KEY_SEEN_FLAG, adItem.getSeenFlag());

        // Inserting Row
        db.insert(TABLE_ADS, null, values);
        // 2nd argument is String containing nullColumnHack
        db.close(); // Closing database connection
    }

    /**
     * Writes every ad in the list through one open handle and closes it once after the loop; an
     * empty list opens and closes the database without writing anything.
     */
    public void addAllAdToLocalDB(List<AdItem> items) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = null;

        for (int i = 0; i < items.size(); i++) {

            // A new ContentValues for each item keeps one ad's values from carrying over into the
            // next insert.
            values = new ContentValues();

            values.put(KEY_AD_ID, items.get(i).getAdId());
            values.put(KEY_SCREEN_NAME, items.get(i).getScreenName());
            values.put(KEY_AD_TYPE, items.get(i).getAdType());
            values.put(KEY_IMAGE_PATH, items.get(i).getImagePath());
            values.put(KEY_ACTION_AD_CLICK_ID, items.get(i).getAdActionClickId());
            values.put(KEY_AD_ACTION, items.get(i).getAdAction());
            values.put(KEY_SEEN_FLAG, items.get(i).getSeenFlag());
            try {
                db.insert(TABLE_ADS, null, values);
            } catch (SQLiteConstraintException ex) {
                Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        db.close(); // Closing database connection
    }

    /**
     * Each call adds one more row, because pdfentry has no unique column; geturl later returns
     * only the last row it reads.
     */
    public void addPdfUrl(String url) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(PDF_URL, url);
        // Inserting Row
        try {
            db.insert(TABLE_PDF_ENTRY, null, values);
            // Toast.makeText needs a thread with a Looper, so this method has to be called from
            // the main thread or another Looper thread.
            Toast.makeText(context, "Inserted", Toast.LENGTH_SHORT).show();
        } catch (SQLiteConstraintException ex) {
            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
        db.close(); // Closing database connection
    }

    /**
     * Walks all pdfentry rows and overwrites url on each one, so it returns the URL of the last
     * row in cursor order, or null when the table is empty; rows (1, a) and (2, b) give b.
     */
    public String geturl() {

        String selectQuery = "SELECT * FROM " + TABLE_PDF_ENTRY;

        SQLiteDatabase db = this.getReadableDatabase();
        String url = null;
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                cursor.getString(0);
                url = cursor.getString(1);

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return url;

    }

    /**
     * Rewrites every ad column of the row whose ad_id equals the item's ad id and returns the
     * number of rows changed; ad_id is unique, so the result is 0 or 1. The handle is left open.
     */
    public int updateAd(AdItem adItem) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(KEY_AD_ID, adItem.getAdId());
        values.put(KEY_SCREEN_NAME, adItem.getScreenName());
        values.put(KEY_AD_TYPE, adItem.getAdType());
        values.put(KEY_IMAGE_PATH, adItem.getImagePath());
        values.put(KEY_ACTION_AD_CLICK_ID, adItem.getAdActionClickId());
        values.put(KEY_AD_ACTION, adItem.getAdAction());
        values.put(KEY_SEEN_FLAG, adItem.getSeenFlag());

        // updating row
        return db.update(TABLE_ADS, values, KEY_AD_ID + " = ?",
                new String[]{String.valueOf(adItem.getAdId())});
    }

    /**
     * Sets only the seen flag, to the text 1, and then copies the database file out through
     * exportDB. String.valueOf on a null ad_id gives the text null, which matches no row unless an
     * ad has that id.
     */
    public void updateAd(String ad_id) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(KEY_SEEN_FLAG, "1");

        db.update(TABLE_ADS, values, KEY_AD_ID + " = ?",
                new String[]{String.valueOf(ad_id)});
        exportDB();
    }

    /**
     * Removes every ad row but keeps the table. Because pk_id is not AUTOINCREMENT, the next
     * insert into the emptied table starts again at rowid 1.
     */
    public void deleteTble() {

        String selectQuery = "delete from " + TABLE_ADS;
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(selectQuery);


    }

    // Getting single notification
    NotificationsT getNotificationT(int id) {
        // Selects six columns for one id, leaving out video id and link URL. When no row matches,
        // moveToFirst fails and the getString calls throw, so callers have to pass an id that
        // exists.
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_NOTIFICATIONS, new String[]{KEY_ID,
                        KEY_NAME, KEY_MESSAGE, KEY_DATE, KEY_IMAGE_URL, KEY_FLAG}, KEY_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();

        NotificationsT contact;
        try {
            contact = new NotificationsT(Integer.parseInt(cursor.getString(0)),
                    cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5));
        } finally {
            cursor.close();
        }
        // return notification
        return contact;
    }

    // Getting All notifications
    public List<NotificationsT> getAllNotifications() {
        // Returns all notifications newest first by descending id, mapping columns 0 to 7 by
        // position; an empty table gives an empty list. The id is read as text and parsed, which
        // works because id holds integer rowids.
        List<NotificationsT> notificationsList = new ArrayList<NotificationsT>();

        String selectQuery = "SELECT  * FROM " + TABLE_NOTIFICATIONS + " ORDER BY id DESC";
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    NotificationsT notification = new NotificationsT();
                    notification.setID(Integer.parseInt(cursor.getString(0)));
                    notification.setName(cursor.getString(1));
                    notification.setMessage(cursor.getString(2));
                    notification.set_date(cursor.getString(3));
                    notification.setImageUrl(cursor.getString(4));
                    notification.setFlag(cursor.getString(5));
                    notification.setVideo_id(cursor.getString(6));
                    notification.setlinkUrl(cursor.getString(7));

                    notificationsList.add(notification);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // return notifications list
        return notificationsList;

    }

    /**
     * Each manual gets the same drawable, R.drawable.tips_orange, and takes its name and path from
     * columns 1 and 2.
     */
    public List<BetterBusinessItem> getAllManuals() {
        List<BetterBusinessItem> manualList = new ArrayList<BetterBusinessItem>();

        String selectQuery = "SELECT  * FROM " + TABLE_MANUALS;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                do {

                    BetterBusinessItem manuals = new BetterBusinessItem();

                    manuals.setImageId(R.drawable.tips_orange);
                    manuals.setName(cursor.getString(1));
                    manuals.setPath(cursor.getString(2));

                    manualList.add(manuals);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return manualList;
    }


    /**
     * All three filters are bound parameters and compared against TEXT columns, so arguments
     * (home, 2, 0) return only rows whose screen name, type and seen flag equal those exact
     * strings; an empty result gives an empty list.
     */
    public ArrayList<AdItem> getAllAdsByScreenNameAndAdType(String screenName, String adType, String adSeenFlag) {
        ArrayList<AdItem> adList = new ArrayList<AdItem>();

        String selectQuery = "SELECT * FROM " + TABLE_ADS + " WHERE " + KEY_SCREEN_NAME + "=? AND " + KEY_AD_TYPE + "=? AND " + KEY_SEEN_FLAG + "= ?";
        Log.e("Select_Query", selectQuery);

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = null;

        try {
            cursor = db.rawQuery(selectQuery, new String[]{screenName, adType, adSeenFlag});

            // looping through all rows and adding to list
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    AdItem adItem = new AdItem();
                    adItem.setId(Integer.parseInt(cursor.getString(0)));
                    adItem.setAdId(cursor.getString(1));
                    adItem.setScreenName(cursor.getString(2));
                    adItem.setAdType(cursor.getString(3));
                    adItem.setImagePath(cursor.getString(4));
                    adItem.setAdActionClickId(cursor.getString(5));
                    // The action is read from index 7 and the seen flag from index 6, matching the
                    // column order in onCreate rather than the order of the setters.
                    adItem.setAdAction(cursor.getString(7));
                    adItem.setSeenFlag(cursor.getString(6));

                    adList.add(adItem);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // return ad list
        return adList;
    }

    /**
     * Same row mapping as getAllAdsByScreenNameAndAdType, without the ad type filter; it returns
     * the matching ads themselves, so a caller wanting a count takes the list size.
     */
    public ArrayList<AdItem> getfullAdsCount(String screenName, String adSeenFlag) {
        ArrayList<AdItem> adList = new ArrayList<AdItem>();

        String selectQuery = "SELECT * FROM " + TABLE_ADS + " WHERE " + KEY_SCREEN_NAME + "=? AND " + KEY_SEEN_FLAG + "= ?";
        Log.e("Select_Query", selectQuery);

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = null;

        try {
            cursor = db.rawQuery(selectQuery, new String[]{screenName, adSeenFlag});

            // looping through all rows and adding to list
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    AdItem adItem = new AdItem();
                    adItem.setId(Integer.parseInt(cursor.getString(0)));
                    adItem.setAdId(cursor.getString(1));
                    adItem.setScreenName(cursor.getString(2));
                    adItem.setAdType(cursor.getString(3));
                    adItem.setImagePath(cursor.getString(4));
                    adItem.setAdActionClickId(cursor.getString(5));
                    adItem.setAdAction(cursor.getString(7));
                    adItem.setSeenFlag(cursor.getString(6));

                    adList.add(adItem);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // return ad list
        return adList;
    }


    /**
     * ad_type is a TEXT column compared with the numeric literal 2, so SQLite converts the literal
     * to the text 2 before comparing. The one returned item is overwritten on each match, so it
     * holds the type and seen flag of the last matching row, or its default fields when nothing
     * matches.
     */
    public AdItem getAdsTypeCount() {

        ArrayList<AdItem> countList = new ArrayList<AdItem>();

        String selectQuery = "SELECT * FROM " + TABLE_ADS + " WHERE " + KEY_AD_TYPE + " =2";
        Log.e("Select_Query", selectQuery);

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);
        AdItem item = new AdItem();

        if (cursor != null && cursor.moveToFirst()) {
            do {

                item.setAdType(cursor.getString(3));
                item.setSeenFlag(cursor.getString(6));

            } while (cursor.moveToNext());
        }

        if (cursor != null)
            cursor.close();
        return item;
    }

    // Updating single notification
    public int updateNotification(NotificationsT notification) {
        // Updates name, message, date, image URL and flag of the row with the notification's id,
        // leaving video id and link URL as stored; it returns the rows changed, 0 when the id is
        // absent.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_NAME, notification.getName());
        values.put(KEY_MESSAGE, notification.getMessage());
        values.put(KEY_DATE, notification.get_date());
        values.put(KEY_IMAGE_URL, notification.getImageUrl());
        values.put(KEY_FLAG, notification.getFlag());

        // updating row
        return db.update(TABLE_NOTIFICATIONS, values, KEY_ID + " = ?",
                new String[]{String.valueOf(notification.getID())});
    }

    // Deleting single notification
    public void deleteNotification(NotificationsT notification) {
        // Deletes by id only; no other field of the passed object is compared.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NOTIFICATIONS, KEY_ID + " = ?",
                new String[]{String.valueOf(notification.getID())});
        db.close();
    }

    public void deleteManuals(BetterBusinessItem manuals) {
        // A null where clause deletes every row of the manuals table.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_MANUALS, null, null);
        db.close();
    }

    // Getting notifications Count
    public int getNotificationCount() {
        // Runs a full select and returns the cursor's row count, 0 for an empty table; the handle
        // stays open.
        String countQuery = "SELECT  * FROM " + TABLE_NOTIFICATIONS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        // return count
        return count;
    }

    /**
     * Copies the database file byte for byte to a file of the same name in the app's private files
     * directory. FileOutputStream truncates that file first, so each call replaces the previous
     * copy.
     */
    private void exportDB() {

        File sd = context.getFilesDir();
        File data = Environment.getDataDirectory();
        FileChannel source = null;
        FileChannel destination = null;
        String dbname = "notificationManager";

        // Appended to Environment.getDataDirectory() (usually "/data"), giving
        // /data/data/com.mitezo.machinist/databases/notificationManager.
        String currentDBPath = "/data/" + "com.mitezo.machinist"
                + "/databases/" + dbname;

        String backupDBPath = "notificationManager";
        File currentDB = new File(data, currentDBPath);
        File backupDB = new File(sd, backupDBPath);
        try {
            source = new FileInputStream(currentDB).getChannel();
            destination = new FileOutputStream(backupDB).getChannel();
            // Copies from position 0 up to the source size. An IOException from opening or copying
            // is only printed, so updateAd continues as if the copy had worked.
            destination.transferFrom(source, 0, source.size());
            source.close();
            destination.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * getGrid supplies the grade column. The three logged getters must not return null, since
     * Log.e would throw before the insert.
     */
    public void addMaterialMilling(MaterialItems materialItems) {
        Log.e("getMaterial_group", materialItems.getMaterial_group());
        Log.e("getGrid", materialItems.getGrid());
        Log.e("getColor", materialItems.getColor());
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(MATERIAL_GROUP, materialItems.getMaterial_group());
        values.put(CUTTING_SPEED, materialItems.getCutting_speed());
        values.put(CHIP_LOAD, materialItems.getChip_load());
        values.put(HARDNESS, materialItems.getHardness());
        values.put(RC, materialItems.getRc());
        values.put(GRADE, materialItems.getGrid());
        values.put(COLOR, materialItems.getColor());

        db.insert(TABLE_MATERIAL_MILLING, null, values);
        db.close();

    }

    // Getting all milling materials
    public List<MaterialItems> getMaterialMilling() {
        // Reads columns 0 to 6 by position in create order; with no key column, rows come back in
        // whatever order SQLite's plain table scan gives.
        List<MaterialItems> listMaterial = new ArrayList<MaterialItems>();

        String selectQuery = "SELECT  * FROM " + TABLE_MATERIAL_MILLING;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    MaterialItems material = new MaterialItems();
                    material.setMaterial_group(cursor.getString(0));
                    material.setCutting_speed(cursor.getString(1));
                    material.setChip_load(cursor.getString(2));
                    material.setHardness(cursor.getString(3));
                    material.setRc(cursor.getString(4));
                    material.setGrid(cursor.getString(5));
                    material.setColor(cursor.getString(6));

                    listMaterial.add(material);
                    Log.e("material_milling", cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return listMaterial;
    }


    /**
     * Removes every milling row; calling this before re-adding replaces the whole set, since adds
     * alone append duplicate rows.
     */
    public void deleteMaterialsMilling() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_MATERIAL_MILLING, null, null);
        db.close();
    }

    /**
     * Same column mapping and logging as addMaterialMilling, written to the turning table instead.
     */
    public void addMaterialTurning(MaterialItems materialItems) {
        Log.e("getMaterial_group", materialItems.getMaterial_group());
        Log.e("getGrid", materialItems.getGrid());
        Log.e("getColor", materialItems.getColor());
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(MATERIAL_GROUP, materialItems.getMaterial_group());
        values.put(CUTTING_SPEED, materialItems.getCutting_speed());
        values.put(CHIP_LOAD, materialItems.getChip_load());
        values.put(HARDNESS, materialItems.getHardness());
        values.put(RC, materialItems.getRc());
        values.put(GRADE, materialItems.getGrid());
        values.put(COLOR, materialItems.getColor());

        db.insert(TABLE_MATERIAL_TURNING, null, values);
        db.close();

    }

    // Getting all turning materials
    public List<MaterialItems> getMaterialDataTurning() {
        // Mirrors getMaterialMilling for the turning table, with the same positional column
        // mapping.
        List<MaterialItems> listMaterial = new ArrayList<MaterialItems>();

        String selectQuery = "SELECT  * FROM " + TABLE_MATERIAL_TURNING;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    MaterialItems material = new MaterialItems();
                    material.setMaterial_group(cursor.getString(0));
                    material.setCutting_speed(cursor.getString(1));
                    material.setChip_load(cursor.getString(2));
                    material.setHardness(cursor.getString(3));
                    material.setRc(cursor.getString(4));
                    material.setGrid(cursor.getString(5));
                    material.setColor(cursor.getString(6));

                    listMaterial.add(material);

                    Log.e("material_turning", cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return listMaterial;
    }


    /**
     * Removes every turning row, leaving the empty table in place.
     */
    public void deleteMaterialsTurning() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_MATERIAL_TURNING, null, null);
        db.close();
    }

    /**
     * Appends a model to PDF pairing without checking for that model, so adding the same model
     * twice leaves two rows.
     */
    public void addAirTurbineData(String modelName, String pdfName) {
        Log.e("ModelName", modelName);
        Log.e("PdfName", pdfName);
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(MODEL_NAME, modelName);
        values.put(PDF_NAME, pdfName);

        db.insert(TABLE_AIR_TURBINE, null, values);
        db.close();

    }

    // Getting the pdf path of an air turbine model
    public String getAirTurbineData(String model_name) {
        // Starts as the empty string, so an unknown model returns an empty string rather than
        // null. With rows (A, a.pdf) and (A, b.pdf), model A gives b.pdf, the last one read.
        String TurbineData = "";
        String selectQuery = "SELECT  * FROM " + TABLE_AIR_TURBINE + " WHERE " + MODEL_NAME + "=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, new String[]{model_name});
            if (cursor.moveToFirst()) {
                do {
                    TurbineData = cursor.getString(1);
                    Log.e("pdf_name", cursor.getString(1));
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Log.e("pdf_name", TurbineData);
        return TurbineData;
    }


    /**
     * Clears all air turbine rows, after which getAirTurbineData returns an empty string for every
     * model.
     */
    public void deleteAirTurbineData() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_AIR_TURBINE, null, null);
        db.close();
    }


    /**
     * Stores the id as an integer and isRead exactly as passed; only rows stored with isRead equal
     * to No can later be changed by updateEvents.
     */
    public void addEventsData(int id, String title, String isRead) {
        Log.e("add_Id", id + "");
        Log.e("add_Title", title);

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(KEY_EVENT_ID, id);
        values.put(KEY_EVENT_TITLE, title);
        values.put(KEY_IS_READ, isRead);

        db.insert(TABLE_EVENTS, null, values);
        db.close();

    }


    /**
     * Returns true when at least one events row has this id, whatever its isRead text, and false
     * when none does. The int id is written directly into the SQL text.
     */
    public boolean CheckEventIsRead(int id) {
        String selectQuery = "SELECT  * FROM " + TABLE_EVENTS + " WHERE " + KEY_EVENT_ID + "=" + id;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                Log.e("id", cursor.getString(0));

                Log.e("isRead", cursor.getString(2));
                cursor.close();
                return true;
            }
            cursor.close();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Returns the isRead text of the first row with this id, or an empty string when no row
     * matches.
     */
    public String isReadItem(int key_event_id) {
        String selectQuery = "SELECT  isRead FROM " + TABLE_EVENTS + " WHERE " + KEY_EVENT_ID + "=" + key_event_id;
        Cursor cursor;
        String isReadValue = "";
        cursor = this.getReadableDatabase().rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            // isRead is the only selected column, so getColumnIndex resolves it to index 0.
            isReadValue = cursor.getString(cursor.getColumnIndex(KEY_IS_READ));
        }

        cursor.close();

        return isReadValue;
    }

    /**
     * Changes only rows with this id whose current isRead is exactly No. For a row (5, t, No),
     * updateEvents(5, Yes) sets Yes, and a later updateEvents(5, No) matches nothing, so the row
     * stays Yes.
     */
    public void updateEvents(int key_event_id, String isReadValue) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_IS_READ, isReadValue);

        db.update(TABLE_EVENTS, values, KEY_EVENT_ID + "=" + key_event_id + " AND " + KEY_IS_READ + "=" + "'No'", null);
        db.close();
    }

    /**
     * Removes all event rows, after which CheckEventIsRead returns false for every id.
     */
    public void deleteEventsData() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_EVENTS, null, null);
        db.close();
    }

    /**
     * Returns its argument unchanged and reads no table.
     */
    public String getAdtype(String s) {
        return s;
    }
}
