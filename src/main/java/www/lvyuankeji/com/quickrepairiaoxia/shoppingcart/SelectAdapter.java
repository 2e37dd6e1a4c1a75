package www.lvyuankeji.com.quickrepairiaoxia.shoppingcart;

/**
 * 购物车弹层(BottomSheetLayout)中已选配件的列表。AccessoriesMallFragment 只导入并声明了它，
 * 购物车由 ShoppingCartActivity 显示，没有调用者，所以没有成员。
 */
public class SelectAdapter {
}
