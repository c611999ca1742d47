package cn.dalvovo.fdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvovo.fdc.activity.FukuanActivity;
import cn.dalvovo.fdc.activity.FullScreenImageActivity;
import cn.dalvovo.fdc.activity.LishidingdanActivity;
import cn.dalvovo.fdc.activity.MainActivity;
import cn.dalvovo.fdc.activity.ShangBaoActivity;
import cn.dalvovo.fdc.activity.SousuoActivity;
import cn.dalvovo.fdc.activity.YezhubaoxiuActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class OrdersTest extends BackendTest {

	/** logs in, opens the owners' orders and waits for the first page */
	static YezhubaoxiuActivity orders() {
		home();
		YezhubaoxiuActivity orders = Robolectric.buildActivity(YezhubaoxiuActivity.class).setup().get();
		waitFor(() -> grid(orders).getCount() == 4);
		return orders;
	}

	static GridView grid(Activity screen) {
		return (GridView) ((ViewGroup) screen.findViewById(R.id.gridview)).getChildAt(1);
	}

	/** the pull header (0) or the footer (2) */
	static View pull(Activity screen, int row) {
		return ((ViewGroup) screen.findViewById(R.id.gridview)).getChildAt(row);
	}


	/** taps the pull header; the refresh shows toast, leaves the grid empty and stops */
	static void refreshEmpties(Activity screen, String toast) {
		pull(screen, 0).performClick();
		waitForToast(toast);
		waitFor(() -> grid(screen).getCount() == 0 && "下拉刷新".equals(((TextView) pull(screen, 0)).getText().toString()));
	}

	static String cell(GridView grid, int position, int id) {
		return text(grid.getAdapter().getView(position, null, grid), id);
	}

	/** taps an order and gives its dialog */
	static Dialog open(GridView grid, int position) {
		grid.performItemClick(null, position, 0);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void photoCallAndAccept() {
		YezhubaoxiuActivity orders = orders();
		GridView grid = grid(orders);
		assertEquals("新工单", cell(grid, 0, R.id.zhuangtai));
		assertEquals("处理中...", cell(grid, 2, R.id.zhuangtai));
		Dialog order = open(grid, 0);
		assertEquals("未接派单", text(order.getWindow().getDecorView(), R.id.biaozhi));
		assertEquals("3幢2单元501", text(order.getWindow().getDecorView(), R.id.address));

		ImageView photo = (ImageView) order.findViewById(R.id.img4);
		waitFor(() -> photo.getDrawable() != null);
		photo.performClick();
		FullScreenImageActivity full = opened(orders, FullScreenImageActivity.class);
		assertTrue(full.getIntent().getStringExtra("imgUrl").endsWith("/Upload/p1.png"));
		ImageView big = (ImageView) full.findViewById(R.id.full_screen_imv);
		waitFor(() -> big.getDrawable() != null);
		full.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(full.isFinishing());

		order.findViewById(R.id.bodadianhua).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("13900000001", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Intent call = started(orders);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000001", call.getDataString());

		order.findViewById(R.id.chulibutton).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.zhidaole) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.zhidaole).performClick();
		waitFor(() -> "处理中...".equals(cell(grid, 0, R.id.zhuangtai)));
	}

	@Test
	public void nextPageEmptyPageAndRefresh() {
		YezhubaoxiuActivity orders = orders();
		pull(orders, 2).performClick();
		waitFor(() -> grid(orders).getCount() == 5);
		assertEquals("空调外机噪音大", cell(grid(orders), 4, R.id.content));
		pull(orders, 2).performClick();
		waitForToast("暂无数据");
		waitFor(() -> "加载更多".equals(((TextView) pull(orders, 2)).getText().toString()));
		assertEquals(5, grid(orders).getCount());
		pull(orders, 0).performClick();
		waitFor(() -> grid(orders).getCount() == 4);
	}

	@Test
	public void dialogByTypeAndPhotoCount() {
		YezhubaoxiuActivity orders = orders();
		View two = open(grid(orders), 1).getWindow().getDecorView();
		assertEquals(View.VISIBLE, two.findViewById(R.id.img5).getVisibility());
		assertEquals(View.GONE, two.findViewById(R.id.img6).getVisibility());
		assertEquals(View.GONE, two.findViewById(R.id.img7).getVisibility());
		assertEquals(View.GONE, two.findViewById(R.id.shangbao).getVisibility());

		View three = open(grid(orders), 2).getWindow().getDecorView();
		assertEquals("处理中...", text(three, R.id.biaozhi));
		assertEquals(View.GONE, three.findViewById(R.id.kaishichuli).getVisibility());
		assertEquals(View.VISIBLE, three.findViewById(R.id.img6).getVisibility());
		assertEquals(View.GONE, three.findViewById(R.id.img7).getVisibility());
		three.findViewById(R.id.wancheng).performClick();
		assertEquals("D1003", opened(orders, FukuanActivity.class).getIntent().getStringExtra("orderId"));

		View four = open(grid(orders), 3).getWindow().getDecorView();
		ImageView last = (ImageView) four.findViewById(R.id.img7);
		waitFor(() -> last.getDrawable() != null);
		four.findViewById(R.id.xiufushangbao).performClick();
		assertEquals("D1004", opened(orders, ShangBaoActivity.class).getIntent().getStringExtra("orderId"));
	}

	@Test
	public void failingRefreshShowsLinkFailureAndEmptiesGrid() {
		YezhubaoxiuActivity orders = orders();
		backend.stop();
		refreshEmpties(orders, "链接失败");
	}

	@Test
	public void orderWithoutPhotosListedAndFound() {
		opened(typeLogin("13800000002", "654321"), MainActivity.class);
		YezhubaoxiuActivity orders = Robolectric.buildActivity(YezhubaoxiuActivity.class).setup().get();
		waitFor(() -> grid(orders).getCount() == 2);
		assertEquals("门禁卡失灵", cell(grid(orders), 1, R.id.content));
		orders.findViewById(R.id.sousuo).performClick();
		SousuoActivity search = opened(orders, SousuoActivity.class);
		((EditText) search.findViewById(R.id.content)).setText("门禁");
		search.findViewById(R.id.sousuo).performClick();
		waitFor(() -> grid(search).getCount() == 1);
	}

	@Test
	public void searchOpenAndFinishedOrders() {
		YezhubaoxiuActivity orders = orders();
		orders.findViewById(R.id.sousuo).performClick();
		SousuoActivity search = opened(orders, SousuoActivity.class);
		((EditText) search.findViewById(R.id.content)).setText("门锁");
		search.findViewById(R.id.sousuo).performClick();
		waitFor(() -> grid(search).getCount() == 1);
		assertEquals("D1003工单", text(open(grid(search), 0).getWindow().getDecorView(), R.id.paidan));
		((EditText) search.findViewById(R.id.content)).setText("电视");
		refreshEmpties(search, "暂无数据");

		LishidingdanActivity history = Robolectric.buildActivity(LishidingdanActivity.class).setup().get();
		history.findViewById(R.id.sousuo).performClick();
		SousuoActivity past = opened(history, SousuoActivity.class);
		((EditText) past.findViewById(R.id.content)).setText("热水器");
		past.findViewById(R.id.sousuo).performClick();
		waitFor(() -> grid(past).getCount() == 1);
		assertEquals("冯女士", cell(grid(past), 0, R.id.name));
	}
}
