/*
 * Opens the SQLite database for messages through ORMLite as a single shared instance and owns its
 * schema. getInstance creates the helper once, with double-checked locking. onCreate builds the
 * MessageVo table from that class's mapping. onUpgrade drops the table and rebuilds it, so any
 * version change throws away all stored messages.
 */
package www.lvyuankeji.com.quickrepairiaoxia.database.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import www.lvyuankeji.com.quickrepairiaoxia.database.bean.MessageVo;

public class MessageDataBaseHelper extends OrmLiteSqliteOpenHelper {

    private static volatile MessageDataBaseHelper mInstance;
    private Dao<MessageVo, Integer> msgDao;
    private static final String DB_NAME = "ormtest.db";
    /**
     * Raising this number makes existing installs run onUpgrade, which deletes every stored
     * message.
     */
    private static final int DB_VERSION = 1;


    /**
     * Private, so getInstance is the only way to create the helper.
     */
    private MessageDataBaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static MessageDataBaseHelper getInstance(Context context){
        if (mInstance == null){
            synchronized (MessageDataBaseHelper.class){
                if (mInstance == null){
                    // Keeps the context from the first call; later calls return this helper
                    // whatever context they pass.
                    mInstance = new MessageDataBaseHelper(context);
                }
            }
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {

        try {
            TableUtils.createTable(connectionSource, MessageVo.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {

        try {
            // The true flag ignores errors such as a missing table, so the drop works even on a
            // partial schema. The table is then rebuilt by reusing onCreate.
            TableUtils.dropTable(connectionSource, MessageVo.class, true);
            onCreate(db, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void close() {
        // The superclass closes the database first, and only then is the cached Dao field cleared.
        super.close();
        msgDao = null;
    }

}
