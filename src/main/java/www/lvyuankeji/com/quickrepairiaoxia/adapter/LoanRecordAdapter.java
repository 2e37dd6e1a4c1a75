/*
 * Supplies a list widget with loan records, one item_loan row per element of the list passed to
 * the constructor. getCount and getItem read that list directly, and getItemId is just the
 * position. getView inflates a row only when no recycled view is offered and keeps its ViewHolder
 * in the view's tag. It then writes the record's order number, amount, sign status, payment time
 * and payment state into the held views.
 */
package www.lvyuankeji.com.quickrepairiaoxia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.Vo.LoanRecord;

public class LoanRecordAdapter extends BaseAdapter {
    private LayoutInflater minflater;
    private List<LoanRecord> mlist;

    /**
     * The list is stored by reference, so later changes to it appear once the adapter is told its
     * data changed.
     */
    public LoanRecordAdapter(List list,Context context){
        mlist = list;
        minflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Passing the parent with attachToRoot false gives the row its parent-based layout
            // params without adding it; the list view adds the row itself.
            convertView = minflater.inflate(R.layout.item_loan, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LoanRecord item = mlist.get(position);
        //填充数据
        holder.tvWeChatOrderNo.setText(item.getWeChatOrderNo());
        holder.tvAmount.setText(item.getAmount());
        // Sign "1" shows one label in search_bg_color and makes the sign time visible. Any other
        // value shows the other label in title_color and hides the time. Both branches set text,
        // color and visibility, so a recycled row does not keep the previous record's sign
        // display.
        if (item.getSign().equals("1")){
            holder.tvSign.setText("已上账");
            holder.tvSign.setTextColor(minflater.getContext().getResources().getColor(R.color.search_bg_color));
            holder.tvSignTime.setText(item.getSignTime());
            holder.tvSignTime.setVisibility(View.VISIBLE);
        }else {
            holder.tvSign.setText("上账中");
            holder.tvSign.setTextColor(minflater.getContext().getResources().getColor(R.color.title_color));
            holder.tvSignTime.setVisibility(View.GONE);
        }
        holder.tvPaymentTime.setText(item.getPaymentTime());

        // State "1" shows line_sign_tip; states "0" and "-1" hide it. Each of the three cases also
        // sets its own text in tv_state.
        switch (item.getState()){
            case "0":
                holder.tv_state.setText("未支付");
                holder.line_sign_tip.setVisibility(View.GONE);
                break;
            case "1":
                holder.tv_state.setText("支付成功");
                holder.line_sign_tip.setVisibility(View.VISIBLE);
                break;
            case "-1":
                holder.tv_state.setText("支付失败");
                holder.line_sign_tip.setVisibility(View.GONE);
                break;
        }

        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.tv_weChatOrderNo)
        TextView tvWeChatOrderNo;
        @BindView(R.id.tv_amount)
        TextView tvAmount;
        @BindView(R.id.line_sign_tip)
        LinearLayout line_sign_tip;
        @BindView(R.id.tv_sign)
        TextView tvSign;
        @BindView(R.id.tv_sign_time)
        TextView tvSignTime;
        @BindView(R.id.tv_paymentTime)
        TextView tvPaymentTime;
        @BindView(R.id.tv_state)
        TextView tv_state;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }



}
