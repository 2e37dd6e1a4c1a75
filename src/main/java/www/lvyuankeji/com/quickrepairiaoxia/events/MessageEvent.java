package www.lvyuankeji.com.quickrepairiaoxia.events;

/**
 * EventBus: 收到并存下了一条新的推送消息
 */
public class MessageEvent {
}
