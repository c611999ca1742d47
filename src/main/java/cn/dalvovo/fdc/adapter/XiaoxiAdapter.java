/*
 * Binds a list of Xiaoxi notices to a list view, one layout_xiaoxi row per notice showing its
 * title and time. A null list counts as empty in getCount, while getItem and getView index it
 * directly. Rows are recycled through a ViewHolder tag, so only the first bind of a row inflates
 * it and looks up its views.
 */
package cn.dalvovo.fdc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dalvovo.fdc.R;
import cn.dalvovo.fdc.entity.Xiaoxi;

import java.util.List;

public class XiaoxiAdapter extends BaseAdapter {
	private Context context;
	private List<Xiaoxi> listData;

	public XiaoxiAdapter(Context context, List<Xiaoxi> listData) {
		this.context = context;
		this.listData = listData;
	}

	@Override
	public int getCount() {
		return listData == null ? 0 : listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row has id 0, so selection must be handled by position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_xiaoxi, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			// The cached holder is what the else branch reuses, so both TextViews are found once
			// per inflated row.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both fields are rebound on every call, so a reused row never shows an older notice.
		holder.title.setText(listData.get(position).getTitle());
		holder.time.setText(listData.get(position).getTime());
		return convertView;
	}

	static class ViewHolder {
		TextView title;//标题
		TextView time;//发布时间
	}
}
