/*
 * Binds a list of categories to a grid and shows each one's name, category count and total sound
 * count. getView inflates a row once and caches its child views in a ViewHolder kept as the view's
 * tag. Each new row is sized to one third of the grid's current height. When the parent grid's
 * isOnMeasure flag is set, the row is returned without any data bound. For positions 0 to 5 the
 * name gets its own colour, and the icon is loaded with Glide from a fixed host plus the
 * category's image path, with a matching local image as placeholder and error fallback.
 */
package com.lanrerio.tiansheng.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanrerio.tiansheng.R;
import com.lanrerio.tiansheng.bean.Category;
import com.lanrerio.tiansheng.utils.LogUtil;
import com.lanrerio.tiansheng.widget.GrapeGridview;

import java.util.List;

public class HomeGridViewAdapter extends BaseAdapter {

	private List<Category> list;
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Grid whose height sets the row height; it is read only when a row is first inflated.
	 */
	private GrapeGridview gridview;

	public HomeGridViewAdapter(Context mContext, List<Category> list, GrapeGridview gridview) {
		this.mContext = mContext;
		this.list = list;
		this.gridview = gridview;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Category getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_fragment_home_gridview, parent, false);
			// Example: a grid 900 px tall gives 300 px rows, so three rows fill it. Recycled views
			// keep the height they were given when they were inflated.
			int height=gridview.getHeight()/3;
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
			convertView.setLayoutParams(params);
			mHolder = new ViewHolder(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		// While the grid's isOnMeasure flag is set, the inflated or recycled row goes back with no
		// text, colour or image applied.
		if (parent instanceof GrapeGridview) {
            if (((GrapeGridview) parent).isOnMeasure) {
                return convertView;
            }
        }

		Category category=getItem(position);

		mHolder.tv_name.setText(category.getName());

		LogUtil.i("category","-->"+category.toString());
		// String.valueOf turns the number into text. If an int were passed to setText directly, it
		// would be read as a string resource id.
		mHolder.tv_cateCount.setText(String.valueOf(category.getCateCount()));
		mHolder.tv_totalSound.setText(String.valueOf(category.getTotal_sound()));

		// Only positions 0 to 5 are styled. For later positions no colour or icon is set here, so
		// they show whatever the layout or a recycled view already has.
		switch (position){

			case 0:
				mHolder.tv_name.setTextColor(Color.parseColor("#ff9900"));
				// The category's image path is appended to the host prefix. dontAnimate puts the
				// loaded image in place without Glide's default transition.
				Glide.with(mContext).load("http://www.voice-sample.example"+category.getImg_url())
						.error(R.mipmap.main_home_img05)
						.placeholder(R.mipmap.main_home_img05)
						.dontAnimate()
						.into(mHolder.iv_icon);
				break;

			case 1:
				mHolder.tv_name.setTextColor(Color.parseColor("#2262ba"));
				Glide.with(mContext).load("http://www.voice-sample.example"+category.getImg_url())
						.error(R.mipmap.main_home_img06)
						.placeholder(R.mipmap.main_home_img06)
						.dontAnimate()
						.into(mHolder.iv_icon);
				break;

			case 2:
				mHolder.tv_name.setTextColor(Color.parseColor("#6bbd00"));
				Glide.with(mContext).load("http://www.voice-sample.example"+category.getImg_url())
						.error(R.mipmap.main_home_img07)
						.placeholder(R.mipmap.main_home_img07)
						.dontAnimate()
						.into(mHolder.iv_icon);
				break;

			case 3:
				mHolder.tv_name.setTextColor(Color.parseColor("#06c1a6"));
				Glide.with(mContext).load("http://www.voice-sample.example"+category.getImg_url())
						.error(R.mipmap.main_home_img08)
						.placeholder(R.mipmap.main_home_img08)
						.dontAnimate()
						.into(mHolder.iv_icon);
				break;

			case 4:
				mHolder.tv_name.setTextColor(Color.parseColor("#7687f1"));
				Glide.with(mContext).load("http://www.voice-sample.example"+category.getImg_url())
						.error(R.mipmap.main_home_img09)
						.placeholder(R.mipmap.main_home_img09)
						.dontAnimate()
						.into(mHolder.iv_icon);
				break;

			case 5:
				mHolder.tv_name.setTextColor(Color.parseColor("#f6687d"));
				Glide.with(mContext).load("http://www.voice-sample.example"+category.getImg_url())
						.error(R.mipmap.main_home_img10)
						.placeholder(R.mipmap.main_home_img10)
						.dontAnimate()
						.into(mHolder.iv_icon);
				break;

		}



		return convertView;
	}

	/**
	 * Holds the row's child views, looked up once in the constructor, so that rebinding a recycled
	 * row needs no findViewById calls.
	 */
	public class ViewHolder {
		private TextView tv_name;
		private TextView tv_cateCount;
		private TextView tv_totalSound;
		private ImageView iv_icon;
		private View itemView;

		public ViewHolder(View itemView) {
			this.itemView = itemView;
			tv_name= (TextView) itemView.findViewById(R.id.tv_name);
			tv_totalSound= (TextView) itemView.findViewById(R.id.tv_totalSound);
			tv_cateCount= (TextView) itemView.findViewById(R.id.tv_cateCount);
			iv_icon= (ImageView) itemView.findViewById(R.id.iv_icon);
		}

	}

}
