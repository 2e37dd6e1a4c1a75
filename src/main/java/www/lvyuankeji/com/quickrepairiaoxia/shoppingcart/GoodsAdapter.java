/*
 * Fills each row of the mall's goods list and keeps its quantity controls in step with the
 * selection held by AccessoriesMallFragment. Row views are reused through an ItemViewHolder kept
 * in the view's tag. Every bind rereads the item's count from the fragment, so a row shows the
 * fragment's selection rather than what it last displayed. Clicks call the fragment's add or
 * remove, write the expected new count into the row, and on add start the fragment's animation
 * from the button's window position. At count 0 a row shows only the first-add button; from 1 up
 * it shows the minus, count and plus group instead.
 */
package www.lvyuankeji.com.quickrepairiaoxia.shoppingcart;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.ArrayList;

import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.database.bean.GoodsItem;
import www.lvyuankeji.com.quickrepairiaoxia.fragment.AccessoriesMallFragment;

/**
 * 配件商城的配件列表，加减数量并把选择交给 AccessoriesMallFragment(与 SearchGoodsAdapter 相同)
 */
public class GoodsAdapter extends BaseAdapter {

    private ArrayList<GoodsItem> dataList;
    private AccessoriesMallFragment mallFragment;
    private NumberFormat nf;
    private LayoutInflater mInflater;

    public GoodsAdapter(ArrayList<GoodsItem> dataList, AccessoriesMallFragment mallFragment) {
        super();
        this.dataList = dataList;
        this.mallFragment = mallFragment;
        // Currency of the default locale with at most two fraction digits. The unit is shown
        // separately, after "元/".
        nf = NumberFormat.getCurrencyInstance();
        nf.setMaximumFractionDigits(2);
        mInflater = LayoutInflater.from(mallFragment.getActivity());
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getItem and getView index it directly.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ItemViewHolder holder;
        // Inflates only when no recycled view is given. A recycled view already carries its holder
        // in its tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_mall_goods, parent, false);
            holder = new ItemViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder) view.getTag();
        }
        holder.bindData(position, dataList.get(position));
        return view;
    }

    class ItemViewHolder {
        private ImageView img;
        private TextView name, price, tvCount, tvicrAdd, tvMinus, tvAdd, tvunit;
        private LinearLayout line_shop;

        public ItemViewHolder(View convertView) {
            img = convertView.findViewById(R.id.img);
            name = convertView.findViewById(R.id.tvName);
            price = convertView.findViewById(R.id.tvPrice);
            tvCount = convertView.findViewById(R.id.count);
            tvMinus = convertView.findViewById(R.id.tvMinus);
            tvicrAdd = convertView.findViewById(R.id.tvicrAdd);
            tvAdd = convertView.findViewById(R.id.tvAdd);
            tvunit = convertView.findViewById(R.id.tvunit);
            line_shop = convertView.findViewById(R.id.line_shop);
        }

        public void bindData(final int position, GoodsItem data) {
            name.setText(data.name);
            // The fragment's count is written back into the item, so tvAdd and tvMinus, which read
            // the item, start from the selection as of this bind.
            data.count = mallFragment.getSelectedItemCountById(data.id);
            tvCount.setText(String.valueOf(data.count));
            price.setText(nf.format(data.price));
            tvunit.setText("元/" + data.getUnit());
            // The image path is appended to a fixed upload address. If loading fails, the launcher
            // icon is shown.
            Picasso.with(mallFragment.getActivity())
                    .load("https://files.example:7070/upload/" + data.getImgUrl())
                    .error(R.mipmap.ic_launcher)
                    .into(img);
            if (data.count < 1) {
                line_shop.setVisibility(View.GONE);
                tvicrAdd.setVisibility(View.VISIBLE);
            } else {
                line_shop.setVisibility(View.VISIBLE);
                tvicrAdd.setVisibility(View.GONE);
            }

            // Listeners are set anew on each bind, so a recycled row acts on its current item and
            // position. This button asks the fragment for the count: from 0 it reveals the minus
            // and count with the show animation, then writes 1.
            tvicrAdd.setOnClickListener(view -> {
                int count = mallFragment.getSelectedItemCountById(data.id);
                if (count < 1) {
                    line_shop.setVisibility(View.VISIBLE);
                    tvicrAdd.setVisibility(View.GONE);
                    tvMinus.setAnimation(getShowAnimation());
                    tvMinus.setVisibility(View.VISIBLE);
                    tvCount.setVisibility(View.VISIBLE);
                }
                mallFragment.add(position, data, false);
                tvCount.setText(String.valueOf(count + 1));
                final int[] startLocation = new int[2];
                view.getLocationInWindow(startLocation);// 获取点击按钮的位置，作为动画起点
                mallFragment.playAnimation(startLocation);
            });
            tvAdd.setOnClickListener(view -> {
                // Reads the item's own count rather than asking the fragment, and shows that value
                // plus one; for example, 2 becomes 3.
                int count = data.getCount();
                if (count < 1) {
                    tvMinus.setAnimation(getShowAnimation());
                    tvMinus.setVisibility(View.VISIBLE);
                    tvCount.setVisibility(View.VISIBLE);
                }
                mallFragment.add(position, data, false);
                tvCount.setText(String.valueOf(count + 1));
                final int[] startLocation = new int[2];
                view.getLocationInWindow(startLocation);// 获取点击按钮的位置，作为动画起点
                mallFragment.playAnimation(startLocation);
            });
            tvMinus.setOnClickListener(view -> {
                int count = data.getCount();
                // At count 1, the minus hides with its animation and the row falls back to the
                // single add button. The shown count drops by one, so 1 becomes 0.
                if (count < 2) {
                    tvMinus.setAnimation(getHiddenAnimation());
                    line_shop.setVisibility(View.GONE);
                    tvicrAdd.setVisibility(View.VISIBLE);
                }
                mallFragment.remove(position, data, false);
                tvCount.setText(String.valueOf(count - 1));
            });
        }
    }

    /**
     * 返回增减动画
     */
    private Animation getShowAnimation() {
        // Over 500 ms the view spins two full turns about its centre, slides in from two of its
        // widths to the right and fades in. All three parts share one interpolator.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new RotateAnimation(0, 720,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 2f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.0f));
        set.addAnimation(new AlphaAnimation(0, 1));
        set.setDuration(500);
        return set;
    }

    /**
     * 返回增减动画
     */
    private Animation getHiddenAnimation() {
        // Same spin as the show animation, but sliding out to two widths right while fading out.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new RotateAnimation(0, 720,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 2.0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.0f));
        set.addAnimation(new AlphaAnimation(1, 0));
        set.setDuration(500);
        return set;
    }
}
