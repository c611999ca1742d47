// Stand-in for AndBase's AbPullListView (not served by any registry): a ListView whose first row is
// its pull header (a tap refreshes) and whose last row is its footer (a tap loads more).
package com.ab.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.listener.AbOnListViewListener;

public class AbPullListView extends ListView {
	private final TextView header;
	private final TextView footer;

	public AbPullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = AbPullGridView.row(context, "下拉刷新");
		footer = AbPullGridView.row(context, "加载更多");
		addHeaderView(header, null, false);
		addFooterView(footer, null, false);
	}

	public void setAbOnListViewListener(AbOnListViewListener listener) {
		AbPullGridView.bind(listener, header, footer);
	}

	public void stopRefresh() {
		header.setText("下拉刷新");
	}

	public void stopLoadMore() {
		footer.setText("加载更多");
	}
}
