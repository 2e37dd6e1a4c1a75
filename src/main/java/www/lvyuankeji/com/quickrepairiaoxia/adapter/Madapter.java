/*
 * Extends BaseAdapter with abstract hooks for a selected position, a selection color resource, the
 * item list and a keyed display string per position.
 */
package www.lvyuankeji.com.quickrepairiaoxia.adapter;

import android.widget.BaseAdapter;

import java.util.List;

public abstract class Madapter extends BaseAdapter {

        public abstract void setSelectedPosition(int position);
        public abstract void setSelectColor(int colorResId);//选中颜色

        public abstract List<?> getItems();

        public abstract String getShowKey(int position,String key);

}
