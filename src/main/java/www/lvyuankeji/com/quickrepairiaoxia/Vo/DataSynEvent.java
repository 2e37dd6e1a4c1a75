package www.lvyuankeji.com.quickrepairiaoxia.Vo;

/**
 * EventBus: 数据有变，收到的界面重新加载
 */
public class DataSynEvent {
    private int type;

    public DataSynEvent(int type) {
        this.type = type;
    }

    public int getCount() {
        return type;
    }
}
