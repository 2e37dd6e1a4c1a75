/*
 * Stores and reads MessageVo rows through an ORMLite Dao that it gets from the
 * MessageDataBaseHelper singleton. getInstance builds one shared MessageDao on first use; the
 * constructor fetches the Dao, and every add, update, query and delete runs on it. Each method
 * catches SQLException, prints the stack trace and returns a default: null for the list queries
 * and 0 for the delete. Callers must therefore check for a null list. If getDao fails in the
 * constructor, mDao stays null and later calls throw NullPointerException.
 */
package www.lvyuankeji.com.quickrepairiaoxia.database.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

import www.lvyuankeji.com.quickrepairiaoxia.database.bean.MessageVo;
import www.lvyuankeji.com.quickrepairiaoxia.database.helper.MessageDataBaseHelper;

public class MessageDao {
    private MessageDataBaseHelper mHelper;
    /**
     * Keyed by Integer, so the ORMLite id-based calls (update, delete) match rows by that integer
     * id.
     */
    private Dao<MessageVo, Integer> mDao;

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * half-built object.
     */
    private static volatile MessageDao msgDao;

    /**
     * On a new object both fields start null, so these checks always pass. Each construction
     * fetches the shared helper and asks it for the Dao. The constructor is public, so a direct
     * call makes a second MessageDao over the same helper.
     */
    public MessageDao(Context context){
        if (mDao == null){
            if (mHelper == null){
                mHelper = MessageDataBaseHelper.getInstance(context);
            }
            try {
                mDao = mHelper.getDao(MessageVo.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Double-checked locking: the unlocked check skips the lock once the instance exists, and the
     * locked check stops two racing first callers from both constructing. Only the context from
     * the first call is used; later contexts are ignored.
     */
    public static MessageDao getInstance(Context context){
        if (msgDao == null){
            synchronized (MessageDao.class){
                if (msgDao == null){
                    msgDao = new MessageDao(context);
                }
            }
        }
        return msgDao;
    }

    // 添加一条消息
    public void addMessage(MessageVo messageVo){
        try {
            // Inserts a new row; the caller's object is passed straight to ORMLite.
            mDao.create(messageVo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // 更新一条消息
    public void updateMessageVo(MessageVo messageVo){
        try {
            // ORMLite updates the row whose id equals the object's id; an object with no stored
            // row changes nothing.
            mDao.update(messageVo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // 查询全部消息
    public List<MessageVo> queryAllMessage(){
        List<MessageVo> list = null;
        try {
            list = mDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    // 查询非系统消息，按时间倒序
    public List<MessageVo> queryNoSystemMessage(){
        List<MessageVo> list = null;
        try {
            QueryBuilder<MessageVo, Integer> builder = mDao.queryBuilder();
            // orderBy must be set before where() returns the Where clause; builder.query() then
            // applies both. The result is rows whose type differs from "1", newest time first. The
            // column names must match MessageVo's mapped columns.
            builder.orderBy("time", false).where().ne("type", "1");
            list = builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    // 查询系统消息
    public List<MessageVo> querySysMessage(String type){
        List<MessageVo> list = null;
        try {
            // Exact match on the type column with no ordering; callers get rows in the database's
            // own order.
            list = mDao.queryForEq("type", type);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    // 查询系统未读消息
    public List<MessageVo> querySysUnreadMessage(){
        List<MessageVo> list = null;
        try {
            QueryBuilder<MessageVo, Integer> builder = mDao.queryBuilder();
            // Both conditions must hold: type "1" and unread "1", newest time first.
            builder.orderBy("time", false).where().eq("type", "1").and().eq("unread", "1");
            list = builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    // 搜索消息列表中所有未读消息
    public List<MessageVo> queryUnderIDMessage(){
        List<MessageVo> list = null;
        try {
            // Matches unread equal to 1 with no type filter and no ordering, so it returns unread
            // rows of every type.
            list = mDao.queryForEq("unread", 1);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    // 删除一条消息
    public int DelMessage(MessageVo messageVo){
        int delNumber = 0;
        try {
            // Returns the number of rows removed, matched by the object's id: 1 on success, and 0
            // if no row has that id or the delete throws.
            delNumber = mDao.delete(messageVo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return delNumber;
    }
}
