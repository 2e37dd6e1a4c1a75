/*
 * Shows a list of QueryPeopleRepairBean as rows of a layout chosen by the caller, each row showing
 * the bean's duty_people value in one TextView. getView inflates a row only when no view is
 * offered for reuse, and keeps a ViewHolder in the view's tag so a reused row skips the view
 * lookup. The list is kept by reference, so changes the caller makes to it show after
 * notifyDataSetChanged.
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
import www.lvyuankeji.com.quickrepairiaoxia.Vo.QueryPeopleRepairBean;

public class AppointOrderPeopleAdapter extends BaseAdapter {

    private List<QueryPeopleRepairBean> queryPeopleRepairBeanList;

    private Context context;

    private int layoutResId;//item的布局Id

    /**
     * The layout must hold a view with id tv_textView, or binding a newly inflated row throws.
     */
    public AppointOrderPeopleAdapter(Context context,int layoutResId,List<QueryPeopleRepairBean> queryPeopleRepairBeanList) {
        this.queryPeopleRepairBeanList = queryPeopleRepairBeanList;
        this.context=context;
        this.layoutResId=layoutResId;
    }
    @Override
    public int getCount() {
        return queryPeopleRepairBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return queryPeopleRepairBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder=null;
        // A view offered for reuse already carries its holder in its tag; only a fresh row needs
        // inflating and binding.
        if (view==null){
            view = LayoutInflater.from(context).inflate(layoutResId, parent, false);
            holder=new ViewHolder(view);
            view.setTag(holder);
        }else {
            holder= (ViewHolder) view.getTag();
        }
        // Set on every call, new row or reused, so a reused row never keeps an earlier item's
        // text.
        holder.textView.setText(String.valueOf(queryPeopleRepairBeanList.get(position).getDuty_people()));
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
