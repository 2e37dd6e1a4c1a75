/*
 * Callback through which a filtered list of goods items is delivered.
 */
package www.lvyuankeji.com.quickrepairiaoxia;

import java.util.List;

import www.lvyuankeji.com.quickrepairiaoxia.database.bean.GoodsItem;

public interface FilterListener {


    void  getFilterData(List<GoodsItem> goodsItems);

}
