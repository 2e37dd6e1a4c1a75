/*
 * Shows coupons as list rows, using a layout the caller chooses, each row giving the face value
 * and the minimum spend. Rows are recycled through a ViewHolder stored in the view's tag.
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
import www.lvyuankeji.com.quickrepairiaoxia.Vo.FindCouponListBean;

public class DiscountCouponAdapter extends BaseAdapter {
    private Context context;
    private List<FindCouponListBean> findCouponListBeanList;
    /**
     * This layout must contain tv_money and tv_des TextViews, or binding the holder fails.
     */
    private int layoutResId;
    public DiscountCouponAdapter(Context context, int layoutResId, List<FindCouponListBean> findCouponListBeanList){

        this.findCouponListBeanList = findCouponListBeanList;
        this.context = context;
        this.layoutResId = layoutResId;
    }

    @Override
    public int getCount() {
        return findCouponListBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return findCouponListBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //获取数据
        ViewHolder holder = null;
        // Inflate a new row only when there is none to recycle.
        if(convertView==null){
            //绑定控件
            convertView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
            holder =new  ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        //设置数据
        holder.tvMoney.setText(findCouponListBeanList.get(position).getParValue()+"元");
        // A par value of 50 and satisfy of 100 produce "50元" and "满100元可用", meaning usable once
        // 100 yuan is spent.
        holder.tvDes.setText("满"+findCouponListBeanList.get(position).getSatisfy()+"元可用");


        return convertView;
    }


    //数据绑定
    public static class ViewHolder {
        @BindView(R.id.tv_money)
        TextView tvMoney;
        @BindView(R.id.tv_des)
        TextView tvDes;

        /**
         * Binds both fields from the given row view; the constructor is only called when the row
         * is first inflated.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
