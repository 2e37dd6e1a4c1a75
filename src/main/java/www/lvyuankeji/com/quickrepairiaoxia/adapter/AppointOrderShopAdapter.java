/*
 * Shows a list of QuerySellerListBean as rows of a layout chosen by the caller, each row showing
 * the bean's name in one TextView. getView inflates and binds a row only when no view is offered
 * for reuse, keeping the ViewHolder in the view's tag for later calls. The list is kept by
 * reference, so the caller's changes to it appear after notifyDataSetChanged.
 */
package www.lvyuankeji.com.quickrepairiaoxia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.Vo.QuerySellerListBean;

public class AppointOrderShopAdapter extends BaseAdapter {

    private List<QuerySellerListBean> querySellerBeanList;

    private Context context;

    private int layoutResId;//item的布局Id

    /**
     * The layout must contain a view with id tv_textView, or binding a new row throws.
     */
    public AppointOrderShopAdapter(Context context,int layoutResId,List<QuerySellerListBean> querySellerBeanList) {
        this.querySellerBeanList = querySellerBeanList;
        this.context=context;
        this.layoutResId=layoutResId;
    }
    @Override
    public int getCount() {
        return querySellerBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return querySellerBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows report id 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder=null;
        if (view==null){
            view = LayoutInflater.from(context).inflate(layoutResId, parent, false);
            holder=new ViewHolder(view);
            view.setTag(holder);
        }else {
            holder= (ViewHolder) view.getTag();
        }
        // Set on every call, so a reused row always shows the name at its current position.
        holder.textView.setText(String.valueOf(querySellerBeanList.get(position).getName()));
        return view;
    }

    public static class ViewHolder{
        @BindView(R.id.tv_textView)
        TextView textView;
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
