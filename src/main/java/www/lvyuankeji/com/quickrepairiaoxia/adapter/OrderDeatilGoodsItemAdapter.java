/*
 * Shows the parts used in an order, each row with the part image, name, model, unit price with its
 * unit, and quantity. Prices go through one currency formatter built in the constructor, and
 * images load through Picasso from the server's upload folder.
 */
package www.lvyuankeji.com.quickrepairiaoxia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.List;

import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.database.bean.GoodsItem;

/**
 * 订单详情中使用的配件：图片、名称、型号、单价和数量
 */
public class OrderDeatilGoodsItemAdapter extends BaseAdapter {
    private Context context;
    private List<GoodsItem> mlist;
    private NumberFormat nf;

    public OrderDeatilGoodsItemAdapter(Context context, List<GoodsItem> mlist) {
        this.context = context;
        this.mlist = mlist;
        // Uses the currency format of the device's default locale, capped at two decimals; for a
        // two-decimal currency, 12.5 prints as 12.50 with the locale's symbol.
        nf = NumberFormat.getCurrencyInstance();
        nf.setMaximumFractionDigits(2);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, but getItem and getView still need a non-null list.
        return mlist == null ? 0 : mlist.size();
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_detail_goods, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GoodsItem item = mlist.get(position);
        holder.tvName.setText(item.name);
        holder.tvModel.setText("型号：" + item.getModel());
        // Produces "formatted price/unit", and the quantity gets an "x" prefix, so a count of 3
        // shows as x3.
        holder.tvPrice.setText(nf.format(item.price) + "/" + item.getUnit());
        holder.tvNum.setText("x" + item.count);
        // The image name from getImgUrl is appended to the upload path; if loading fails, the
        // launcher icon is shown.
        Picasso.with(context)
                .load("https://files.example:7070/upload/" + item.getImgUrl())
                .error(R.mipmap.ic_launcher)
                .into(holder.img);
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView tvName, tvModel, tvPrice, tvNum;

        ViewHolder(View view) {
            img = view.findViewById(R.id.img_part);
            tvName = view.findViewById(R.id.tv_part_name);
            tvModel = view.findViewById(R.id.tv_part_model);
            tvPrice = view.findViewById(R.id.tv_part_price);
            tvNum = view.findViewById(R.id.tv_part_num);
        }
    }
}
