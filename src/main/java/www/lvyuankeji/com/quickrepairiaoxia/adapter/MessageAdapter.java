/*
 * Shows message summary rows from a list of MessageVo, one message_adapter row per element.
 * getCount, getItem and getItemId read the list directly, and the id is the position. getView
 * reuses a recycled row through the ViewHolder kept in its tag, and puts the launcher icon into
 * the picture view through Picasso. It then picks the title from the numeric message type, toggles
 * the unread marker, and fills the time, content and underlined details text.
 */
package www.lvyuankeji.com.quickrepairiaoxia.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.List;

import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.database.bean.MessageVo;

/**
 * 消息适配
 */

public class MessageAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Stored by reference, so the adapter always shows the current contents of the caller's list.
     */
    private List<MessageVo> mdata;
    public MessageAdapter(List<MessageVo> data, Context context){
        this.mdata=data;
        this.inflater=LayoutInflater.from(context);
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
        ViewHolder holder=null;
        if (convertView==null){
           // Inflating with a null parent means the row root's layout params from the XML are not
           // applied.
           convertView=inflater.inflate(R.layout.message_adapter,null);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }
        MessageVo message=mdata.get(position);
        // The launcher resource serves as both the image and the error fallback, so every row
        // shows that icon.
        Picasso.with(inflater.getContext()).load(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(holder.image_pic);

            // getType is parsed with Integer.valueOf, so a non-numeric type throws
            // NumberFormatException. Types 1 to 5 each set their own title and show tvUnread only
            // when getUnread() is above zero. For example, type 2 with an unread count of 3 shows
            // the marker and the second title.
            switch(Integer.valueOf(message.getType())){
                case 1:
                    if (message.getUnread()>0){
                        holder.tvUnread.setVisibility(View.VISIBLE);
                    }else{
                        holder.tvUnread.setVisibility(View.GONE);
                    }
                    holder.tvMessageTitle.setText("系统消息");
                break;
                case 2:
                    if (message.getUnread()>0){
                        holder.tvUnread.setVisibility(View.VISIBLE);
                    }else{
                        holder.tvUnread.setVisibility(View.GONE);
                    }
                    holder.tvMessageTitle.setText("新的订单");
                break;
                case 3:
                    if (message.getUnread()>0){
                        holder.tvUnread.setVisibility(View.VISIBLE);
                    }else{
                        holder.tvUnread.setVisibility(View.GONE);
                    }
                    holder.tvMessageTitle.setText("新的派单");
                    break;
                case 4:
                    if (message.getUnread()>0){
                        holder.tvUnread.setVisibility(View.VISIBLE);
                    }else{
                        holder.tvUnread.setVisibility(View.GONE);
                    }
                    holder.tvMessageTitle.setText("订单取消");
                    break;
                case 5:
                    if (message.getUnread()>0){
                        holder.tvUnread.setVisibility(View.VISIBLE);
                    }else{
                        holder.tvUnread.setVisibility(View.GONE);
                    }
                    holder.tvMessageTitle.setText("支付完成");
                    break;
            }
            holder.tvMessageTime.setText( message.getTime());
            holder.tv_content.setText( message.getContent());
            // setFlags sets the paint's whole flag set to the underline flag alone, so the details
            // text is drawn underlined.
            holder.tv_details.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );

        return convertView;
    }

    /**
     * Static holder, so it carries no adapter reference. Its fields are filled from the row by
     * ButterKnife.bind in the constructor.
     */
    static class ViewHolder{
        @BindView(R.id.tv_message_title)
        TextView tvMessageTitle;
        @BindView(R.id.tv_message_time)
        TextView tvMessageTime;
        @BindView(R.id.tv_content)
        TextView tv_content;
        @BindView(R.id.image_pic)
        ImageView image_pic;
        @BindView(R.id.tv_unread)
        TextView tvUnread;
        @BindView(R.id.tv_details)
        TextView tv_details;
        ViewHolder(View view) {ButterKnife.bind(this, view);}
    }
}
