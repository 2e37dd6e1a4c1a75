/*
 * Holds one push message's text and time, both set through plain setters.
 */
package www.lvyuankeji.com.quickrepairiaoxia.events;

/**
 * 锁屏时收到的一条推送消息
 */
public class LocalEvent {
    private String content;
    private String time;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
