/*
 * Immutable payment-result event; pay is fixed at construction.
 */
package www.lvyuankeji.com.quickrepairiaoxia.events;

/**
 * EventBus: 微信支付的结果，pay 1 为支付成功
 */
public class WeiChatEvent {
    private int pay;

    public WeiChatEvent(int pay) {
        this.pay = pay;
    }

    public int getPay() {
        return pay;
    }
}
