/*
 * ORMLite maps each instance to one row of the message table, with one column per annotated field.
 * ORMLite builds rows through the implicit no-argument constructor and fills fields by reflection.
 */
package www.lvyuankeji.com.quickrepairiaoxia.database.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 一条推送消息。type 1 系统消息，2 新的订单，3 新的派单，4 订单取消，5 支付完成；unread 1 未读，0 已读
 */
@DatabaseTable(tableName = "message")
public class MessageVo {
    /**
     * The database assigns this key on insert, and there is no setter. A new MessageVo reads 0
     * until it has been saved or loaded.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * The type codes are kept as strings, so comparisons must use strings such as "2", not the int
     * 2.
     */
    @DatabaseField(columnName = "type")
    private String type;
    @DatabaseField(columnName = "unread")
    private int unread;
    @DatabaseField(columnName = "time")
    private String time;
    @DatabaseField(columnName = "content")
    private String content;
    @DatabaseField(columnName = "orderId")
    private String orderId;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
