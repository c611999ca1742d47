/*
 * Binds a list of GongDan records to a grid or list view, one inflated layout_lishi row per record
 * showing its content, address, employer name and mobile. getCount treats a null list as empty,
 * but getItem and getView index the list directly, so positions must stay below getCount. Rows are
 * recycled: a new row is inflated once and its four TextViews are cached in a ViewHolder kept as
 * the view's tag, so later calls only rebind text.
 */
package cn.dalvovo.fdc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dalvovo.fdc.R;
import cn.dalvovo.fdc.entity.GongDan;

import java.util.List;

public class GridViewLishiAdapter extends BaseAdapter {
	private Context context;
	private List<GongDan> listData;

	public GridViewLishiAdapter(Context context, List<GongDan> listData) {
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
		// Every row reports id 0, so ids cannot tell rows apart and callers must go by position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// With a null parent, the inflater ignores the layout parameters declared on the row's
			// root element.
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_lishi, null);
			holder = new ViewHolder();
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.phone = (TextView) convertView.findViewById(R.id.phone);
			// The else branch reads this holder back when a row is reused, which saves four
			// findViewById lookups per bind.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All four fields are set on every call, recycled rows included, so no text from an
		// earlier position is left behind.
		holder.content.setText(listData.get(position).getContent());
		holder.address.setText(listData.get(position).getAdress());
		holder.name.setText(listData.get(position).getEmployerName());
		holder.phone.setText(listData.get(position).getEmployerMobile());
		return convertView;
	}

	static class ViewHolder {
		TextView content;//工单内容
		TextView address;//地址
		TextView name;
		TextView phone;
	}
}
