/*
 * Adapts a list of LocalEvent objects to rows that show each event's content and time. It inflates
 * item_lock_screen_msg only when no recycled row is passed in, and keeps the found text views in
 * the row's tag.
 */
package www.lvyuankeji.com.quickrepairiaoxia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.events.LocalEvent;

/**
 * 锁屏界面的推送消息列表：消息内容和收到时间
 */
public class LocalScreenAdapter extends BaseAdapter {
    private List<LocalEvent> mlist;
    private LayoutInflater inflater;

    public LocalScreenAdapter(List<LocalEvent> mlist, Context context) {
        this.mlist = mlist;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The constructor keeps the caller's list itself, so changes to that list show up when the
        // list view redraws.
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
        ViewHolder holder;
        // Recycled rows carry the holder stored in their tag here; the cast below relies on every
        // row coming from this method.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_lock_screen_msg, parent, false);
            holder = new ViewHolder();
            holder.tvContent = convertView.findViewById(R.id.tv_lock_content);
            holder.tvTime = convertView.findViewById(R.id.tv_lock_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LocalEvent event = mlist.get(position);
        holder.tvContent.setText(event.getContent());
        holder.tvTime.setText(event.getTime());
        return convertView;
    }

    class ViewHolder {
        TextView tvContent;
        TextView tvTime;
    }
}
