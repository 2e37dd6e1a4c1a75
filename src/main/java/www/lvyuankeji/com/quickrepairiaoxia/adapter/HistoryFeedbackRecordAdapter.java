/*
 * Shows feedback records, each with its content and submit time. A record whose state is 1 is
 * marked as replied, drawn in the title color and shows its reply block with text and time. Any
 * other state is marked as pending, drawn in the search background color and hides the reply
 * block. Rows reuse recycled views through a ViewHolder kept in the view's tag.
 */
package www.lvyuankeji.com.quickrepairiaoxia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.Vo.HistoryFeedbackRecord;

/**
 * 反馈记录：反馈内容和时间，已回复(state 1)时显示回复内容和回复时间
 */
public class HistoryFeedbackRecordAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<HistoryFeedbackRecord> mdata;

    public HistoryFeedbackRecordAdapter(Context context, List<HistoryFeedbackRecord> mdata) {
        this.inflater = LayoutInflater.from(context);
        this.mdata = mdata;
    }

    @Override
    public int getCount() {
        return mdata.size();
    }

    @Override
    public Object getItem(int position) {
        return mdata.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its holder stored in the tag only when no recycled view is
        // passed in; otherwise the stored holder is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_feedback_record, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HistoryFeedbackRecord record = mdata.get(position);
        holder.tvContent.setText(record.getContent());
        holder.tvFeedbackTime.setText(record.getFeedbackTime());
        // Both branches set text, color and visibility, so a recycled row never keeps the previous
        // record's state.
        if (record.getState() == 1) { //已回复
            holder.tvState.setText("已回复");
            holder.tvState.setTextColor(inflater.getContext().getResources().getColor(R.color.title_color));
            holder.tvReply.setText(record.getReply());
            holder.tvReplyTime.setText(record.getReplyTime());
            holder.lineReply.setVisibility(View.VISIBLE);
        } else { //未回复
            holder.tvState.setText("待回复");
            holder.tvState.setTextColor(inflater.getContext().getResources().getColor(R.color.search_bg_color));
            // The reply text is not cleared here; hiding the whole block is enough because it is
            // set again whenever state is 1.
            holder.lineReply.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Looks up the row's views once per inflated row, so getView does no findViewById on recycled
     * rows.
     */
    class ViewHolder {
        TextView tvContent, tvFeedbackTime, tvState, tvReply, tvReplyTime;
        LinearLayout lineReply;

        ViewHolder(View view) {
            tvContent = view.findViewById(R.id.tv_feedback_content);
            tvFeedbackTime = view.findViewById(R.id.tv_feedback_time);
            tvState = view.findViewById(R.id.tv_feedback_state);
            tvReply = view.findViewById(R.id.tv_feedback_reply);
            tvReplyTime = view.findViewById(R.id.tv_feedback_reply_time);
            lineReply = view.findViewById(R.id.line_feedback_reply);
        }
    }
}
