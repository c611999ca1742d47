// Stand-in for AndBase's AbOnListViewListener (not served by any registry).
package com.ab.view.listener;

public interface AbOnListViewListener {
	void onRefresh();

	void onLoadMore();
}
