package www.lvyuankeji.com.quickrepairiaoxia.utils.shopcart.listener;

/**
 * 购物车选择变化的回调
 */
public interface OnShoppingCartChangeListener {

    /**
     * @param countMoney 选中商品的合计金额
     * @param countNum   选中商品的件数
     */
    void onDataChange(String countMoney, String countNum);

    /** @param isSelectAll 是否全部选中 */
    void onSelectItem(boolean isSelectAll);
}
