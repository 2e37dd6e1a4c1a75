/*
 * Shows a merchant's cash withdrawal requests in a ListView, one row per HistoryCashRecord in the
 * list passed to the constructor. The adapter keeps a reference to that list rather than a copy,
 * so the caller must call notifyDataSetChanged after changing it. getView inflates a row only when
 * no recycled view is offered and caches its four TextViews in a ViewHolder stored as the view's
 * tag. Each call then fills every field again, because a recycled row still holds the previous
 * record's text and colour.
 */
package www.lvyuankeji.com.quickrepairiaoxia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.Vo.HistoryCashRecord;

/**
 * 商家提现申请记录：操作、金额、申请时间和状态(state 1 已提现，其他为提现中)
 */
public class WithdrawRecordingAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<HistoryCashRecord> mlist;

    public WithdrawRecordingAdapter(Context context, List<HistoryCashRecord> mlist) {
        this.inflater = LayoutInflater.from(context);
        this.mlist = mlist;
    }

    @Override
    public int getCount() {
        // Row count follows the shared list, so an empty list shows no rows.
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // No stable ids: the id is just the row position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available. Only then is the layout inflated
        // and the lookups run, and later calls read the same holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_withdraw_recording, parent, false);
            holder = new ViewHolder();
            holder.tvOperation = convertView.findViewById(R.id.tv_cash_operation);
            holder.tvCash = convertView.findViewById(R.id.tv_cash_money);
            holder.tvTime = convertView.findViewById(R.id.tv_cash_time);
            holder.tvState = convertView.findViewById(R.id.tv_cash_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HistoryCashRecord record = mlist.get(position);
        holder.tvOperation.setText(record.getOperation());
        // The amount is prefixed with the yuan sign, so an apply cash of 200 displays as ￥200.
        holder.tvCash.setText("￥" + record.getApplyCash());
        holder.tvTime.setText(record.getApplyTime());
        // The state colour must be set in both branches. Otherwise a recycled row keeps the colour
        // of the record it showed before.
        if (record.getState() == 1) { //已提现
            holder.tvState.setText("已提现");
            holder.tvState.setTextColor(Color.parseColor("#379243"));
        } else { //提现中
            holder.tvState.setText("提现中");
            holder.tvState.setTextColor(Color.parseColor("#eb6100"));
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvOperation, tvCash, tvTime, tvState;
    }
}
