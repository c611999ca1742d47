/*
 * Binds a list of GongDan records to rows inflated from layout_gongdan for a list view. getCount
 * reports the list size, and getView reuses recycled rows through a ViewHolder kept in each row's
 * tag. It then picks a red or blue style from the record's type and fills in the content, address,
 * employer name and phone.
 */
package cn.dalvovo.fdc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalvovo.fdc.R;
import cn.dalvovo.fdc.entity.GongDan;

import java.util.List;

public class YezhuAdapter extends BaseAdapter{
	private Context context;
	private List<GongDan> listData;
	/**
	 * Caches the last result of getCount; it is recomputed on every call.
	 */
	private int count = 0;
	
	public YezhuAdapter(Context context ,List<GongDan> listData) {
		this.context = context;
		this.listData = listData;
	}
	@Override
	public int getCount() {
		// A null list is reported as empty, so the list view asks for no rows.
		if(listData == null){
			count = 0;
		}else{
			count = listData.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row is inflated and has its children looked up. A recycled convertView
		// already carries its ViewHolder in its tag, so findViewById runs once per row view.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_gongdan, null);
			holder = new ViewHolder();
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.phone = (TextView) convertView.findViewById(R.id.phone);
			
			holder.toubu = (LinearLayout) convertView.findViewById(R.id.toubu);
			holder.phoimg = (ImageView) convertView.findViewById(R.id.phoimg);
			holder.perimg = (ImageView) convertView.findViewById(R.id.perimg);
			holder.adsimg = (ImageView) convertView.findViewById(R.id.adsimg);
			holder.zhuangtai = (TextView) convertView.findViewById(R.id.zhuangtai);
			holder.biaozhi = (TextView) convertView.findViewById(R.id.biaozhi);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A type of exactly "0" selects the red style with the new-order labels. Any other value,
		// null included, gets the blue in-progress style. Both branches set every styled view,
		// because a recycled row may still show the other style.
		if("0".equals(listData.get(position).getType())){
			holder.toubu.setBackgroundResource(R.drawable.redlin);
			convertView.setBackgroundResource(R.drawable.inputred);
			holder.phoimg.setImageResource(R.drawable.dianhuar);
			holder.perimg.setImageResource(R.drawable.namer);
			holder.adsimg.setImageResource(R.drawable.jiantour);
			holder.zhuangtai.setText("新工单");
			holder.biaozhi.setText("请尽快受理工单");
		}else{
			holder.toubu.setBackgroundResource(R.drawable.bluelin);
			convertView.setBackgroundResource(R.drawable.inputblue);
			holder.phoimg.setImageResource(R.drawable.dianhuab);
			holder.perimg.setImageResource(R.drawable.nameb);
			holder.adsimg.setImageResource(R.drawable.jiantoub);
			holder.zhuangtai.setText("处理中...");
			holder.biaozhi.setText("请及时处理工单");
		}
		// Text is refilled on every call because a recycled row still holds the previous record's
		// text.
		holder.content.setText(listData.get(position).getContent());
		holder.address.setText(listData.get(position).getAdress());
		holder.name.setText(listData.get(position).getEmployerName());
		holder.phone.setText(listData.get(position).getEmployerMobile());
		return convertView;
	}
	
	/**
	 * Holds one inflated row's child views so they are looked up only once.
	 */
	static class ViewHolder {
		TextView content;//工单内容
		TextView address;//地址
		TextView name;
		TextView phone;
		
		LinearLayout toubu;//头部
		ImageView phoimg;
		ImageView perimg;
		ImageView adsimg;
		TextView zhuangtai;//新工单  处理中
		TextView biaozhi;//请尽快受理工单    请及时处理工单
	}

}
