/*
 * Carries the shop selection back from the cart. It holds an Integer-keyed map of GoodsItem
 * objects, an id list and an int-to-int SparseIntArray. The setters store the passed objects
 * themselves, so later changes by the sender show through the event.
 */
package www.lvyuankeji.com.quickrepairiaoxia.events;

import android.util.SparseIntArray;

import java.util.HashMap;
import java.util.List;

import www.lvyuankeji.com.quickrepairiaoxia.database.bean.GoodsItem;

/**
 * 购物车改动后带回配件商城的选择
 */
public class GoodsItemEvent {
    private HashMap<Integer, GoodsItem> selectedList;
    private List<Integer> idlist;
    private SparseIntArray groupSelect;

    public HashMap<Integer, GoodsItem> getSelectedList() {
        return selectedList;
    }

    public void setSelectedList(HashMap<Integer, GoodsItem> selectedList) {
        this.selectedList = selectedList;
    }

    public List<Integer> getIdlist() {
        return idlist;
    }

    public void setIdlist(List<Integer> idlist) {
        this.idlist = idlist;
    }

    public SparseIntArray getGroupSelect() {
        return groupSelect;
    }

    public void setGroupSelect(SparseIntArray groupSelect) {
        this.groupSelect = groupSelect;
    }
}
