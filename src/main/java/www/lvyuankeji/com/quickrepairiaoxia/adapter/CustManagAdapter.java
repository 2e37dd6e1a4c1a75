/*
 * Renders customer records as list rows showing avatar, credit score, name, phone, sex and vehicle
 * and battery details. Tapping the avatar opens MaintenanceRecordsActivity for that customer, and
 * tapping lineChange opens ChangeCustormActivity prefilled with the customer's fields. The avatar
 * is loaded by Picasso from a fixed upload path plus getUrl(), cropped round by CircleCornerForm,
 * with the launcher icon shown on error. Rows are reused through MyViewHolder kept in the view's
 * tag. Resources, image loading and activity launches all use the context taken from the
 * LayoutInflater.
 */
package www.lvyuankeji.com.quickrepairiaoxia.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.List;

import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.Vo.CustManage;
import www.lvyuankeji.com.quickrepairiaoxia.activity.business_center.ChangeCustormActivity;
import www.lvyuankeji.com.quickrepairiaoxia.activity.business_center.MaintenanceRecordsActivity;
import www.lvyuankeji.com.quickrepairiaoxia.utils.CircleCornerForm;


public class CustManagAdapter extends BaseAdapter

{

    /**
     * A raw list; getView casts every element to CustManage, so any other type throws
     * ClassCastException.
     */
    private List mlist;
    /**
     * Also serves as the only source of the Context for resources, Picasso and startActivity.
     */
    private LayoutInflater minflater;

    public CustManagAdapter(Context context, List list) {
        this.mlist = list;
        this.minflater = LayoutInflater.from( context );
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get( position );
    }

    @Override
    public long getItemId(int position) {
        // The id is the row index.
        return position;
    }

    //   返回每一项的布局
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
//       获取数据
        MyViewHolder holder = null;
        // Inflate and tag a holder only when no recycled row is given; otherwise reuse the holder
        // from the tag.
        if (convertView == null) {
            convertView = minflater.inflate( R.layout.item_custorm_manage, parent, false );
//            绑定控件
            holder = new MyViewHolder( convertView );
            convertView.setTag( holder );
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

//        设置数据
        final CustManage custManage = (CustManage) mlist.get( position );
        SpannableStringBuilder ssb = new SpannableStringBuilder( custManage.getUserCredit() + "" );
        ForegroundColorSpan span = new ForegroundColorSpan( minflater.getContext().getResources().getColor( R.color.search_bg_color ) );
        // The span runs from 0 to the text length. A credit of 95 gives "95" with span 0..2, so
        // only the number takes the search_bg_color, while the "信用：" prefix added next keeps the
        // default color.
        ssb.setSpan( span, 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE );
        holder.tvScore.setText( new SpannableStringBuilder( "信用：" ).append( ssb ) );
        // The resource string is formatted with one argument, so it must hold exactly one
        // placeholder compatible with the value passed.
        String nameStr = String.format( minflater.getContext().getResources().getString( R.string.small_custom_name )
                , custManage.getName() );
        holder.tvName.setText( nameStr );
        String telStr=String.format( minflater.getContext().getResources().getString( R.string.small_tel )
                , custManage.getPhoneNumber() );
        holder.tvTel.setText( telStr );
        String sexStr=String.format( minflater.getContext().getResources().getString( R.string.sex )
                , custManage.getSex() );
        holder.tvSex.setText( sexStr);
        holder.tvVehicleBrand.setText( custManage.getVehicleBrand() );
        holder.tvVehicleModel.setText( custManage.getVehicleModel() );
        holder.tvBatteryModel.setText( custManage.getBatteryModel() );
        holder.tvBuyTime.setText( custManage.getBuyTime() );


//         CircleCornerForm:圆形裁剪
        Picasso.with( minflater.getContext() )
                .load( "https://service.example:7070/upload/" + custManage.getUrl() )
                .transform( new CircleCornerForm() )
                .error( R.mipmap.ic_launcher )
                .into( holder.image_ic_avauter );

        // The customer id is passed under "customerId" in whatever type getId returns.
        holder.image_ic_avauter.setOnClickListener( v -> {
            Intent intent = new Intent( );
            intent.setClass( minflater.getContext(), MaintenanceRecordsActivity.class );
            intent.putExtra("customerId",custManage.getId());
            minflater.getContext().startActivity( intent );
        } );
        holder.lineChange.setOnClickListener( v -> {
            Intent intent=new Intent(  );
            intent.setClass( minflater.getContext(),ChangeCustormActivity.class );
            // Here the id is turned into a String with +"", so ChangeCustormActivity must read
            // "id" as a string extra.
            intent.putExtra("id",custManage.getId()+"");
            intent.putExtra("name",custManage.getName());
            intent.putExtra("sex",custManage.getSex());
            intent.putExtra("vehicleBrand",custManage.getVehicleBrand());
            intent.putExtra("vehicleModel",custManage.getVehicleModel());
            intent.putExtra("batteryModel",custManage.getBatteryModel());
            intent.putExtra("buyTime",custManage.getBuyTime());
            minflater.getContext().startActivity( intent );



        } );

        return convertView;

    }

    //    数据绑定
    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView( R.id.image_ic_avauter )
        ImageView image_ic_avauter;
        @BindView( R.id.tv_name )
        TextView tvName;
        @BindView( R.id.tv_tel )
        TextView tvTel;
        @BindView( R.id.tv_score )
        TextView tvScore;
        @BindView( R.id.tv_sex )
        TextView tvSex;
        @BindView( R.id.tv_vehicleBrand )
        TextView tvVehicleBrand;
        @BindView( R.id.tv_vehicleModel )
        TextView tvVehicleModel;
        @BindView( R.id.tv_batteryModel )
        TextView tvBatteryModel;
        @BindView( R.id.tv_buyTime )
        TextView tvBuyTime;
        @BindView( R.id.line_change )
        LinearLayout lineChange;

        /**
         * super(view) is required, and RecyclerView.ViewHolder rejects a null view, so the
         * inflated row must be passed in.
         */
        MyViewHolder(View view) {
            super( view );
            ButterKnife.bind( this, view );
        }

    }


}
