/*
 * Serializable holder of one boolean flag, isTakeOrders, with an is-getter and a setter; being
 * Serializable lets it go into Intent or Bundle extras.
 */
package www.lvyuankeji.com.quickrepairiaoxia.Vo;

import java.io.Serializable;

public class SystemDispatch implements Serializable{
    // 是否派单
    private boolean isTakeOrders;

    public boolean isTakeOrders() {
        return isTakeOrders;
    }

    public void setTakeOrders(boolean takeOrders) {
        isTakeOrders = takeOrders;
    }
}
