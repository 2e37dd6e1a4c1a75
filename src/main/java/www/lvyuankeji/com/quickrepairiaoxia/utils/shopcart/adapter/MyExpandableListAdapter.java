/*
 * Shows shopping-cart goods in a list where tapping a row toggles its selection. The adapter works
 * directly on the caller's collections: mlist and idlist stay index-aligned, selectedList maps ids
 * to goods, and groupSelect counts selected pieces per typeId. Each toggle, select-all or delete
 * ends in setSettleInfo. That method sums the selected goods, saves the whole list through
 * DBHelper and reports the totals to the listener, and notifyDataSetChanged then redraws the rows.
 */
package www.lvyuankeji.com.quickrepairiaoxia.utils.shopcart.adapter;

import android.app.Activity;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.database.bean.GoodsItem;
import www.lvyuankeji.com.quickrepairiaoxia.utils.shopcart.dao.DBHelper;
import www.lvyuankeji.com.quickrepairiaoxia.utils.shopcart.listener.OnShoppingCartChangeListener;
import www.lvyuankeji.com.quickrepairiaoxia.utils.shopcart.listener.ShoppingCartBiz;
import www.lvyuankeji.com.quickrepairiaoxia.utils.shopcart.utils.ToastHelper;

/**
 * 购物车列表：勾选商品、全选、删除选中的商品，并算出选中商品的合计。
 * 修改直接作用在传入的集合上（mlist 与 idlist 一一对应）。
 */
public class MyExpandableListAdapter extends BaseAdapter {
    private Activity mActivity;
    private List<GoodsItem> mlist;
    private HashMap<Integer, GoodsItem> selectedList;
    private ArrayList<Integer> idlist;
    /** 各类别已选的件数，键为 typeId */
    private SparseIntArray groupSelect;
    private OnShoppingCartChangeListener mListener;
    private NumberFormat nf;

    public MyExpandableListAdapter(Activity activity, List<GoodsItem> mlist, HashMap<Integer, GoodsItem> selectedList,
                                   ArrayList<Integer> idlist, SparseIntArray groupSelect) {
        this.mActivity = activity;
        this.mlist = mlist;
        this.selectedList = selectedList;
        this.idlist = idlist;
        this.groupSelect = groupSelect;
        // Currency format for the default locale, limited to two decimals. It formats both the
        // total and the unit prices.
        nf = NumberFormat.getCurrencyInstance();
        nf.setMaximumFractionDigits(2);
    }

    public void setOnShoppingCartChangeListener(OnShoppingCartChangeListener listener) {
        mListener = listener;
    }

    /** 全选按钮（R.id.ivSelectAll）和删除按钮（R.id.tv_del）的点击 */
    public View.OnClickListener getAdapterListener() {
        return v -> {
            if (v.getId() == R.id.ivSelectAll) {
                // Passes the current all-selected state. selectAll flips it, marks every good and
                // updates the clicked icon.
                ShoppingCartBiz.selectAll(idlist, selectedList, mlist, isSelectAll(), (ImageView) v);
                setSettleInfo();
                notifyDataSetChanged();
            } else if (v.getId() == R.id.tv_del) {
                delSelected();
            }
        };
    }

    /**
     * 重新计算选中商品的金额和件数，通知页面，并保存购物车
     */
    public void setSettleInfo() {
        double money = 0;
        int num = 0;
        for (GoodsItem good : mlist) {
            if (good.isChildSelected()) {
                // For example, 3 pieces at 12.5 add 37.5 to money and 3 to num.
                money += good.count * good.price;
                num += good.count;
            }
        }
        // The cart is saved on every change, so DBHelper.init must have run before the first
        // toggle.
        DBHelper.getInstance().saveCart(mlist);
        if (mListener != null) {
            mListener.onDataChange(nf.format(money), String.valueOf(num));
            mListener.onSelectItem(isSelectAll());
        }
    }

    private boolean isSelectAll() {
        for (GoodsItem good : mlist) {
            if (!good.isChildSelected()) {
                return false;
            }
        }
        // An empty cart counts as not all selected, so onSelectItem receives false.
        return !mlist.isEmpty();
    }

    /** 删除选中的商品，同时减去其类别的件数 */
    private void delSelected() {
        boolean deleted = false;
        // Walks from the end so that removing index i never shifts an index still to be visited.
        // The same index is removed from idlist to keep both lists aligned.
        for (int i = mlist.size() - 1; i >= 0; i--) {
            GoodsItem good = mlist.get(i);
            if (good.isChildSelected()) {
                deleted = true;
                mlist.remove(i);
                idlist.remove(i);
                if (selectedList.remove(good.id) != null) {
                    // SparseIntArray.get gives 0 for a missing key. For example, typeId 4 at 5
                    // pieces minus a count of 2 leaves 3, while a result of 0 or below removes the
                    // key.
                    int left = groupSelect.get(good.typeId) - good.count;
                    if (left > 0) {
                        groupSelect.put(good.typeId, left);
                    } else {
                        groupSelect.delete(good.typeId);
                    }
                }
            }
        }
        // When no good was selected, nothing is saved or redrawn and only the toast is shown,
        // which needs ToastHelper.init.
        if (!deleted) {
            ToastHelper.getInstance().show("请选择要删除的商品");
            return;
        }
        setSettleInfo();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mlist == null ? 0 : mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift after a delete.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_shopcart_goods, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GoodsItem good = mlist.get(position);
        // Convert views are reused, so every field and the click listener are set again for this
        // position.
        ShoppingCartBiz.checkItem(good.isChildSelected(), holder.ivCheck);
        holder.tvName.setText(good.name);
        holder.tvPrice.setText(nf.format(good.price) + "/" + good.getUnit());
        holder.tvCount.setText("×" + good.count);
        Picasso.with(mActivity)
                .load("https://files.example:7070/upload/" + good.getImgUrl())
                .error(R.mipmap.ic_launcher)
                .into(holder.ivImg);
        // The lambda captures this row's good, so a tap toggles the item now bound to the view,
        // not the one the view first showed.
        convertView.setOnClickListener(v -> {
            good.setChildSelected(!good.isChildSelected());
            setSettleInfo();
            notifyDataSetChanged();
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView ivCheck, ivImg;
        TextView tvName, tvPrice, tvCount;

        ViewHolder(View view) {
            ivCheck = view.findViewById(R.id.iv_check_good);
            ivImg = view.findViewById(R.id.iv_goods_img);
            tvName = view.findViewById(R.id.tv_goods_name);
            tvPrice = view.findViewById(R.id.tv_goods_price);
            tvCount = view.findViewById(R.id.tv_goods_count);
        }
    }
}
