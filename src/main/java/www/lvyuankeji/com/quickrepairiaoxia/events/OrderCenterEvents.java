/*
 * Immutable request to refresh an order list; fresh is fixed at construction.
 */
package www.lvyuankeji.com.quickrepairiaoxia.events;

/**
 * EventBus: 刷新订单列表，fresh 1 接单中心，2 我的派单
 */
public class OrderCenterEvents {
    private int fresh;

    public OrderCenterEvents(int fresh) {
        this.fresh = fresh;
    }

    public int getFresh() {
        return fresh;
    }
}
