/*
 * Callback that receives the position of a clicked item.
 */
package www.lvyuankeji.com.quickrepairiaoxia.utils;

public interface OnItemClickLisenter {
    void onItemClick(int position);
}
