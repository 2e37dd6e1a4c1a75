/*
 * Shows complaint records as list rows and lets the user reply to unanswered ones. getView
 * inflates or recycles a row, fills it through ViewHolder, and, for rows whose state is not "1",
 * attaches a click that opens a ReplyDialog. Confirming the dialog posts the reply through
 * jsonpUpdateComplaint. When the server answer counts as saved, the row's bean is set to state "1"
 * and notifyDataSetChanged redraws it as a disabled "replied" button. The adapter reads and writes
 * the list handed to its constructor directly.
 */
package www.lvyuankeji.com.quickrepairiaoxia.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.Vo.ComolaintHandingBean;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.MyOkHttp;
import www.lvyuankeji.com.quickrepairiaoxia.myokhttp.response.JsonResponseHandler;
import www.lvyuankeji.com.quickrepairiaoxia.utils.PrefUtil;
import www.lvyuankeji.com.quickrepairiaoxia.utils.ReplyDialog;

public class ComplaintHandingAdapter extends BaseAdapter {
    private List<ComolaintHandingBean> list;
    private Context context;
    /**
     * Overwritten on every getView call, so it reflects only the row drawn last. The reply click
     * reads list.get(position) instead of this field.
     */
    ComolaintHandingBean bean;

    /**
     * The raw list is stored in a typed field, so its elements must be ComolaintHandingBean or
     * reading them throws ClassCastException. context must be an Activity, because the reply click
     * casts it to read the display size.
     */
    public ComplaintHandingAdapter(Context context, List list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the row index.
        return position;
    }

    //   返回每一项的布局
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
//       获取数据
        ViewHolder holder = null;
        // A null convertView means no row is available for reuse, so one is inflated and its
        // holder stored as the tag. A recycled row already carries its holder in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_complait_handing, parent, false);
//            绑定控件
            holder = new ViewHolder( convertView );
            convertView.setTag( holder );
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bean = list.get( position );
//        设置数据
        if (bean.getState().equals( "1" )) {
            holder.tvReply.setBackground( context.getResources().getDrawable( R.drawable.shape_gray_btn_bg ) );
            holder.tvReply.setEnabled( false );
            holder.tvReply.setText( "已回复" );
        } else {
            holder.tvReply.setBackground( context.getResources().getDrawable( R.drawable.shape_btn_bg ) );
            holder.tvReply.setEnabled( true );
            holder.tvReply.setText( "回复" );
            // The listener is set again on every bind, so the captured position always matches the
            // row now shown.
            holder.tvReply.setOnClickListener( v -> {
                ReplyDialog.Builder builder = new ReplyDialog.Builder( context );
                builder.setPositiveButton( "确定", (dialog, which) -> {
                    // The typed text is read only when OK ("确定") is pressed, then the dialog is
                    // dismissed.
                    jsonpUpdateComplaint( position, builder.getEditTextString(), list.get( position ).getId() );
                    dialog.dismiss();
                } );
                builder.create().show();
                Display defaultDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
                android.view.WindowManager.LayoutParams attributes = builder.create().getWindow().getAttributes();
                // The width is 80% of the display width, truncated by the cast: a 1080 px display
                // gives 864.
                attributes.width = (int) (defaultDisplay.getWidth() * 0.8);
                builder.create().getWindow().setAttributes( attributes );


            } );
        }
        holder.tv_repairName.setText( bean.getRepairName() );
        holder.tv_complaintTime.setText( bean.getComplaintTime() );
        holder.tv_orderno.setText( bean.getOrderNo() );
        holder.tv_customerName.setText( bean.getCustomerName() );
        holder.tv_customerPhoneNumber.setText( bean.getCustomerPhoneNumber() );
        holder.tv_content.setText( bean.getContent() );

        return convertView;

    }

    //    数据绑定
     class ViewHolder {
        @butterknife.BindView(R.id.tv_reply)
         TextView tvReply;
        @butterknife.BindView(R.id.tv_repairName)
         TextView tv_repairName;
        @butterknife.BindView(R.id.tv_complaintTime)
         TextView tv_complaintTime;
        @butterknife.BindView(R.id.tv_orderno)
         TextView tv_orderno;
        @butterknife.BindView(R.id.tv_customerName)
         TextView tv_customerName;
        @butterknife.BindView(R.id.tv_customerPhoneNumber)
         TextView tv_customerPhoneNumber;
        @butterknife.BindView(R.id.tv_content)
         TextView tv_content;

        ViewHolder(View view) {
            ButterKnife.bind( this, view );
        }

    }

    /**
     * Posts the reply text and complaint id together with access_token and sessionId from
     * PrefUtil, each defaulting to an empty string when unset. The "_" parameter carries the
     * current time in milliseconds, so repeated requests differ. The request is tagged with this
     * adapter.
     */
    private void jsonpUpdateComplaint(int position, String reply, String complaintId) {

        MyOkHttp myOkHttp = new MyOkHttp();
        Map<String, String> map = new HashMap<>();
        map.put( "reply", reply );
        map.put( "id", complaintId );
        map.put( "access_token", PrefUtil.getString( context, "access_token", "" ) );
        map.put( "sessionId", PrefUtil.getString( context, "sessionId", "" ) );
        map.put( "_", String.valueOf( System.currentTimeMillis() ) );
        myOkHttp.post()
                .url( "https://service.example:7070/xxapp/protect/jsonpUpdateComplaint.do" )
                .params( map )
                .tag( this )
                .enqueue( new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.d( "----", "doPost onSuccess:" + response );
                        try {
                            // Only a "success" value of "true" leads anywhere; any other value
                            // shows nothing and leaves the row unchanged. getString throws
                            // JSONException when a key is missing, and that exception is caught
                            // below and only printed.
                            if (response.getString( "success" ).equals( "true" )) {
                                // The reply counts as saved only when "object", read as a string,
                                // is longer than two characters. An empty "{}" or "[]" has length
                                // 2 and takes the failure branch.
                                if (response.getString( "object" ).length() > 2) {
                                    Toast.makeText( context, "回复成功", Toast.LENGTH_SHORT ).show();
                                    // Changing the bean inside the shared list is what makes the
                                    // redraw show the disabled "已回复" button.
                                    list.get( position ).setState( "1" );
                                    notifyDataSetChanged();
                                } else {
                                    Toast.makeText( context, "回复失败", Toast.LENGTH_SHORT ).show();
                                    notifyDataSetChanged();
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }

                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // Network failures are only logged. No message is shown, and the row stays
                        // open for another reply.
                        Log.d( "----", "doPost onFailure:" + error_msg );
                    }
                } );

    }

}
