/*
 * Shows search results in the accessory search screen: name, price, unit and image, plus an add
 * and remove stepper. The selected counts live in the hosting SearchAccessoriesActivity. Each bind
 * reads the current count from the activity and shows either a single add button (count 0) or the
 * minus, count and plus group. Clicks call the activity's add or remove, and adding also calls
 * playAnimation with the tapped button's window position. A row's holder is kept in its tag, and
 * its listeners are replaced on every bind, so a recycled row acts on its new item.
 */
package www.lvyuankeji.com.quickrepairiaoxia.adapter;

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
import java.util.Locale;

import www.lvyuankeji.com.quickrepairiaoxia.R;
import www.lvyuankeji.com.quickrepairiaoxia.activity.SearchAccessoriesActivity;
import www.lvyuankeji.com.quickrepairiaoxia.database.bean.GoodsItem;

public class SearchGoodsAdapter extends BaseAdapter{

	/**
	 * May be null; getCount then reports no rows.
	 */
	private ArrayList<GoodsItem> dataList;
	/**
	 * Typed as the activity itself because rows call its count, add, remove and playAnimation
	 * methods.
	 */
	private SearchAccessoriesActivity mContext;
	private NumberFormat nf;
	private LayoutInflater mInflater;

	public SearchGoodsAdapter(ArrayList<GoodsItem> dataList, SearchAccessoriesActivity mContext) {
		super();
		this.dataList = dataList;
		this.mContext = mContext;
		// Prices are in yuan whatever the device locale, with at most two decimal places.
		nf = NumberFormat.getCurrencyInstance(Locale.CHINA);
		nf.setMaximumFractionDigits(2);
		mInflater=LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getView is never asked for one.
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
        if(view == null){
            view=  mInflater.inflate(R.layout.item_goods, parent,false);
            holder = new ItemViewHolder(view);
            view.setTag(holder);
        }else{
            holder = (ItemViewHolder) view.getTag();
        }
        // Runs on every call, whether the row is new or recycled, so text, visibility and
        // listeners always match the current position.
        holder.bindData(position,dataList.get(position));
        return view;
	}


	/**
	 * Looks up the row's views once per inflated row. bindData then sets lambdas as listeners each
	 * time, replacing those of the previously shown item.
	 */
	class ItemViewHolder implements View.OnClickListener {
		private ImageView img;
		private TextView name, price,tvCount,tvicrAdd,tvMinus,tvAdd,tvunit;
		private LinearLayout line_shop;
		private GoodsItem item;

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
			item = data;
			name.setText(data.name);
			// Overwrites the item's count with the activity's selection, so a re-shown row shows
			// the current quantity.
			data.count = mContext.getSelectedItemCountById(data.id);
			tvCount.setText(String.valueOf(data.count));
			// With at most two fraction digits in the Chinese currency format, a price of 12.5 is
			// shown with the yuan sign as 12.50, and 3.456 as 3.46.
			price.setText(nf.format(data.price));
			tvunit.setText("元/"+data.getUnit());
			// The item's image path is appended to a fixed upload base. If loading fails, the
			// launcher icon is shown instead.
			Picasso.with(mContext)
					.load("https://files.example:7070/upload/" + data.getImgUrl())
					.error(R.mipmap.ic_launcher)
					.into(img);
			// A count of zero shows only the single add button; any positive count shows the
			// stepper group instead.
			if (data.count < 1) {
				line_shop.setVisibility(View.GONE);
				tvicrAdd.setVisibility(View.VISIBLE);
			}else {
				line_shop.setVisibility(View.VISIBLE);
				tvicrAdd.setVisibility(View.GONE);
			}

				tvicrAdd.setOnClickListener(view -> {
					// Reads the count fresh from the activity. The label then shows that value
					// plus one, without reading it again after add.
					int count = mContext.getSelectedItemCountById(data.id);
					if (count < 1) {
						line_shop.setVisibility(View.VISIBLE);
						tvicrAdd.setVisibility(View.GONE);
						tvMinus.setAnimation(getShowAnimation());
						tvMinus.setVisibility(View.VISIBLE);
						tvCount.setVisibility(View.VISIBLE);
					}
                    mContext.add(position,data,false);
					tvCount.setText(String.valueOf(count +1));
					final int[] startLocation = new int[2];
					view.getLocationInWindow(startLocation);// 获取点击按钮的位置，作为动画起点
					mContext.playAnimation(startLocation);
				});
			tvAdd.setOnClickListener(view -> {
				// Reads the count from the item itself, unlike the first-add button, which asks
				// the activity.
				int count = data.getCount();
				if (count < 1) {
					tvMinus.setAnimation(getShowAnimation());
					tvMinus.setVisibility(View.VISIBLE);
					tvCount.setVisibility(View.VISIBLE);
				}
				mContext.add(position,data,false);
				tvCount.setText(String.valueOf(count +1));
				final int[] startLocation = new int[2];
				view.getLocationInWindow(startLocation);// 获取点击按钮的位置，作为动画起点
				mContext.playAnimation(startLocation);
			});
			tvMinus.setOnClickListener(view ->{
				int count = data.getCount();
				// Going from 1 to 0 collapses the stepper back to the single add button, fading
				// the minus sign out.
				if (count < 2) {
					tvMinus.setAnimation(getHiddenAnimation());
					line_shop.setVisibility(View.GONE);
					tvicrAdd.setVisibility(View.VISIBLE);
				}
                mContext.remove(position, data,false);
				// For example, a count of 1 shows 0, but the group holding this label is hidden by
				// then.
				tvCount.setText(String.valueOf((count -1)));
			});
		}


		@Override
		public void onClick(View view) {

		}
	}

	/**
	 * 返回增减动画
	 */
	private Animation getShowAnimation() {
		// AnimationSet(true) shares one interpolator, and the 500 ms duration applies to all three
		// children. The result is two full turns about the centre, a slide in from two widths to
		// the right, and a fade in.
		AnimationSet set = new AnimationSet(true);
		RotateAnimation rotate = new RotateAnimation(0, 720,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		set.addAnimation(rotate);
		TranslateAnimation translate = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 2f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0.0f);
		set.addAnimation(translate);
		AlphaAnimation alpha = new AlphaAnimation(0, 1);
		set.addAnimation(alpha);
		set.setDuration(500);
		return set;
	}

	/**
	 * 返回增减动画
	 */
	private Animation getHiddenAnimation() {
		// Mirrors the show animation: two turns, a slide out to two widths right, and a fade to
		// invisible over 500 ms.
		AnimationSet set = new AnimationSet(true);
		RotateAnimation rotate = new RotateAnimation(0, 720,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		set.addAnimation(rotate);
		TranslateAnimation translate = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				2.0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0.0f);
		set.addAnimation(translate);
		AlphaAnimation alpha = new AlphaAnimation(1, 0);
		set.addAnimation(alpha);
		set.setDuration(500);
		return set;
	}
}
