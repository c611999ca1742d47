/*
 * Covers notices paging and detail, how a failed refresh empties both notices and history, and
 * history paging and search. The notices list holds a pull header at row 0 and a footer at the
 * last row around the notices; the first page of each list has four entries, and tapping the
 * footer or pull control loads a fifth.
 */
package cn.dalvovo.fdc;

import static cn.dalvovo.fdc.OrdersTest.cell;
import static cn.dalvovo.fdc.OrdersTest.grid;
import static cn.dalvovo.fdc.OrdersTest.pull;
import static cn.dalvovo.fdc.OrdersTest.refreshEmpties;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.dalvovo.fdc.activity.LishidingdanActivity;
import cn.dalvovo.fdc.activity.SousuoActivity;
import cn.dalvovo.fdc.activity.TongzhiActivity;
import cn.dalvovo.fdc.activity.TongzhiDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class NoticesHistoryTest extends BackendTest {


	/** notices shown: the rows less the pull header and the footer */
	private static int notices(ListView list) {
		// With header and footer, six adapter rows mean four notices.
		return list.getAdapter().getCount() - 2;
	}

	/** logs in, opens the notices and waits for their first page */
	private static ListView noticesList() {
		home();
		TongzhiActivity screen = Robolectric.buildActivity(TongzhiActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.xiaoxi);
		waitFor(() -> notices(list) == 4);
		return list;
	}

	@Test
	public void noticesPagedThenDetail() {
		ListView list = noticesList();
		TongzhiActivity screen = (TongzhiActivity) list.getContext();
		// Row 1 is the first notice, because the header occupies row 0.
		assertEquals("停水通知", text(list.getAdapter().getView(1, null, list), R.id.title));
		// Building the footer row and clicking it loads the next page, taking the list from four
		// notices to five.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		waitFor(() -> notices(list) == 5);

		// Row 2 is the second notice, whose id the seed gives as N2.
		list.performItemClick(null, 2, 0);
		TongzhiDetailActivity detail = opened(screen, TongzhiDetailActivity.class);
		assertEquals("N2", detail.getIntent().getStringExtra("id"));
		waitFor(() -> "电梯保养".equals(text(detail, R.id.title)));
		assertEquals("12月8日全天保养5幢电梯。", text(detail, R.id.content));
		assertEquals("2026-12-05", text(detail, R.id.time));

		// An id the backend does not know ends in the connection-failure toast.
		Robolectric.buildActivity(TongzhiDetailActivity.class, new Intent().putExtra("id", "N99")).setup();
		waitForToast("链接失败");
	}

	@Test
	public void failingRefreshEmptiesNoticesAndHistory() {
		ListView list = noticesList();
		LishidingdanActivity history = Robolectric.buildActivity(LishidingdanActivity.class).setup().get();
		waitFor(() -> grid(history).getCount() == 4);
		backend.stop();
		TextView header = (TextView) list.getAdapter().getView(0, null, list);
		header.performClick();
		waitForToast("链接失败");
		// Two rows left means only the header and footer: a failed refresh clears the old notices
		// rather than keeping them, and the header returns to its idle label.
		waitFor(() -> list.getCount() == 2 && "下拉刷新".equals(header.getText().toString()));
		// Clearing the toast record makes sure refreshEmpties sees the history screen's own toast,
		// not the identical one from the notices.
		ShadowToast.reset();
		refreshEmpties(history, "链接失败");
	}

	@Test
	public void historyPagedAndSearch() {
		home();
		LishidingdanActivity history = Robolectric.buildActivity(LishidingdanActivity.class).setup().get();
		waitFor(() -> grid(history).getCount() == 4);
		assertEquals("更换水龙头", cell(grid(history), 0, R.id.content));
		assertEquals("6幢2单元301", cell(grid(history), 0, R.id.address));
		assertEquals("13900000011", cell(grid(history), 0, R.id.phone));
		// Tapping the pull control at index 2 loads the next history page, taking the count from 4
		// to 5.
		pull(history, 2).performClick();
		waitFor(() -> grid(history).getCount() == 5);
		assertEquals("蒋先生", cell(grid(history), 4, R.id.name));
		history.findViewById(R.id.sousuo).performClick();
		// The search screen is started with come set to lishi.
		assertEquals("lishi", opened(history, SousuoActivity.class).getIntent().getStringExtra("come"));
	}
}
