// Stand-in for AndBase's AbPullGridView (not served by any registry): a GridView between a pull
// header (a tap refreshes) and a footer (a tap loads more).
package com.ab.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ab.view.listener.AbOnListViewListener;

public class AbPullGridView extends LinearLayout {
	private final GridView gridView;
	private final TextView header;
	private final TextView footer;

	public AbPullGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = row(context, "下拉刷新");
		footer = row(context, "加载更多");
		gridView = new GridView(context);
		addView(header);
		addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(footer);
	}

	public GridView getGridView() {
		return gridView;
	}

	public void setAdapter(ListAdapter adapter) {
		gridView.setAdapter(adapter);
	}

	public void setAbOnListViewListener(AbOnListViewListener listener) {
		bind(listener, header, footer);
	}

	public void stopRefresh() {
		header.setText("下拉刷新");
	}

	public void stopLoadMore() {
		footer.setText("加载更多");
	}

	static TextView row(Context context, String text) {
		TextView row = new TextView(context);
		row.setText(text);
		row.setGravity(Gravity.CENTER);
		row.setPadding(0, 24, 0, 24);
		return row;
	}

	/** header and footer taps go to the listener; they may come from another thread */
	static void bind(final AbOnListViewListener listener, final TextView header, final TextView footer) {
		header.post(new Runnable() {
			public void run() {
				header.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						header.setText("正在刷新...");
						listener.onRefresh();
					}
				});
				footer.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						footer.setText("正在加载...");
						listener.onLoadMore();
					}
				});
			}
		});
	}
}
