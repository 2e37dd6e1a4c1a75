/*
 * Toggles the selection of all cart goods and sets the check icons.
 */
package www.lvyuankeji.com.quickrepairiaoxia.utils.shopcart.listener;

import android.widget.ImageView;

import java.util.HashMap;
import java.util.List;

import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.database.bean.GoodsItem;

/**
 * 购物车的选择操作
 */
public class ShoppingCartBiz {

    /**
     * 全选/全不选切换：把新状态写进每件商品，更新全选图标
     *
     * @param isSelectAll 当前是否全选
     * @return 切换后的状态
     */
    public static boolean selectAll(List<Integer> idlist, HashMap<Integer, GoodsItem> selectedList,
                                    List<GoodsItem> mlist, boolean isSelectAll, ImageView ivSelectAll) {
        // The flipped value is written to the goods and also returned, so the caller can keep its
        // state in step.
        isSelectAll = !isSelectAll;
        // Walks idlist's indexes, so mlist needs at least as many items. Each good gets the new
        // state and is put into selectedList under the id at the same index.
        for (int i = 0; i < idlist.size(); i++) {
            GoodsItem good = mlist.get(i);
            good.setChildSelected(isSelectAll);
            selectedList.put(idlist.get(i), good);
        }
        checkItem(isSelectAll, ivSelectAll);
        return isSelectAll;
    }

    /** 选中/未选中图标 */
    public static void checkItem(boolean isSelect, ImageView imageView) {
        imageView.setImageResource(isSelect ? R.drawable.ic_shopcart_checked : R.drawable.ic_shopcart_unchecked);
    }
}
