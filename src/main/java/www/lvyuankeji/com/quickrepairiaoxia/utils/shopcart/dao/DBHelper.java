/*
 * Stores the cart in SQLite as one row per good and rewrites the whole table on each save. init
 * must run before getInstance returns anything but null, and it keeps only the application context
 * of the context it is given.
 */
package www.lvyuankeji.com.quickrepairiaoxia.utils.shopcart.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

import www.lvyuankeji.com.quickrepairiaoxia.database.bean.GoodsItem;

/**
 * 本地保存的购物车：每件商品一行，随购物车的修改整表更新
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "shopcart.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "shop_cart";
    private static DBHelper instance;

    private DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new DBHelper(context.getApplicationContext());
        }
    }

    public static DBHelper getInstance() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, type_id INTEGER, name TEXT, price REAL,"
                + " count INTEGER, unit TEXT, img_url TEXT, selected INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change drops the table, which loses the stored cart, and then recreates it.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /** 用当前购物车替换表里的内容 */
    public void saveCart(List<GoodsItem> goods) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        // Everything runs in one transaction. If any statement throws, endTransaction rolls back
        // and the previous contents stay.
        try {
            db.execSQL("DELETE FROM " + TABLE);
            for (GoodsItem good : goods) {
                // id is the primary key, so a repeated id in the list replaces the earlier row.
                // selected is stored as 1 or 0.
                db.execSQL("INSERT OR REPLACE INTO " + TABLE
                                + " (id, type_id, name, price, count, unit, img_url, selected) VALUES (?,?,?,?,?,?,?,?)",
                        new Object[]{good.id, good.typeId, good.name, good.price, good.count, good.getUnit(),
                                good.getImgUrl(), good.isChildSelected() ? 1 : 0});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
