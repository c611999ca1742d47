/*
 * Covers finishing and reporting work orders. finishPaidOrder goes from an order's dialog through
 * payment to the success dialog, then checks that the order leaves the list and heads the history.
 * warrantyPaidSwitchAndRefusal checks the payment screen's radio pair and amount check.
 * reportWithTwoPhotos walks the report chain with two gallery photos and reads the report back in
 * the order dialog. reasonsAndEmptyInput checks each reason's extras, the submit checks in order,
 * and what cancelled camera and crop results do. The list, cell and pull helpers come from
 * OrdersTest.
 */
package cn.dalvovo.fdc;

import static cn.dalvovo.fdc.OrdersTest.cell;
import static cn.dalvovo.fdc.OrdersTest.grid;
import static cn.dalvovo.fdc.OrdersTest.open;
import static cn.dalvovo.fdc.OrdersTest.orders;
import static cn.dalvovo.fdc.OrdersTest.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.dalvovo.fdc.activity.FukuanActivity;
import cn.dalvovo.fdc.activity.LishidingdanActivity;
import cn.dalvovo.fdc.activity.ShangBaoActivity;
import cn.dalvovo.fdc.activity.ShangbaotypeActivity;
import cn.dalvovo.fdc.activity.YezhubaoxiuActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FinishReportTest extends BackendTest {

	/** taps the success dialog's "知道了" */
	private static void acknowledge() {
		// The success dialog only appears once the request comes back from another thread, so the
		// latest dialog is polled until it holds the zhidaole button.
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.zhidaole) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.zhidaole).performClick();
	}

	@Test
	public void finishPaidOrder() {
		YezhubaoxiuActivity orders = orders();
		// Opens the dialog for row 2 of the order list and taps its wancheng button, which starts
		// FukuanActivity from the orders screen.
		open(grid(orders), 2).findViewById(R.id.wancheng).performClick();
		FukuanActivity pay = opened(orders, FukuanActivity.class);
		// Choosing fufei shows the amount field; 150 is an amount the screen accepts, so xiayibu
		// sends the request.
		pay.findViewById(R.id.fufei).performClick();
		((EditText) pay.findViewById(R.id.inputmoney)).setText("150");
		pay.findViewById(R.id.xiayibu).performClick();
		acknowledge();
		// Acknowledging the success closes the payment screen.
		assertTrue(pay.isFinishing());

		// After the refresh, row 2 shows the order that sat below it, which proves the finished
		// order left the list.
		pull(orders, 0).performClick();
		waitFor(() -> "阳台窗户关不严".equals(cell(grid(orders), 2, R.id.content)));
		LishidingdanActivity history = Robolectric.buildActivity(LishidingdanActivity.class).setup().get();
		// The first history page still holds four rows, now led by the order just finished.
		waitFor(() -> grid(history).getCount() == 4);
		assertEquals("卫生间门锁坏了", cell(grid(history), 0, R.id.content));
	}

	@Test
	public void warrantyPaidSwitchAndRefusal() {
		home();
		// home() runs first so a login user exists; the screen is then built directly for order
		// D1004.
		FukuanActivity pay = Robolectric.buildActivity(FukuanActivity.class,
				new Intent().putExtra("orderId", "D1004")).setup().get();
		RadioButton warranty = (RadioButton) pay.findViewById(R.id.baoxiuqinei);
		RadioButton paid = (RadioButton) pay.findViewById(R.id.fufei);
		View price = pay.findViewById(R.id.shuru);
		// Warranty is preselected, and the price field stays hidden until fufei is chosen.
		assertTrue(warranty.isChecked());
		assertEquals(View.GONE, price.getVisibility());
		// The two buttons act as an exclusive pair, and the price field's visibility follows fufei
		// each time.
		paid.performClick();
		assertFalse(warranty.isChecked());
		assertEquals(View.VISIBLE, price.getVisibility());
		warranty.performClick();
		assertFalse(paid.isChecked());
		assertEquals(View.GONE, price.getVisibility());
		paid.performClick();
		// fufei with an empty amount gives the amount error toast, and the screen stays open.
		pay.findViewById(R.id.xiayibu).performClick();
		waitForToast("请输入正确的金额");
		assertFalse(pay.isFinishing());
	}

	/** taps a photo slot, picks the picture from the gallery and lets it be cropped into the screen's own file */
	private static void pick(ShangbaotypeActivity report, int slot, String photo) throws Exception {
		// The slot opens a chooser dialog; its negative button picks the gallery and its positive
		// button the camera.
		report.findViewById(slot).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Intent gallery = started(report);
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		File original = new File("stubs/backend/photos/" + photo).getAbsoluteFile();
		Uri picture = Uri.fromFile(original);
		// Hands the picked picture to onActivityResult, and the screen answers by starting a crop
		// of that picture.
		shadowOf(report).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picture));
		Intent crop = shadowOf(report).getNextStartedActivity();
		assertEquals(picture, crop.getData());
		Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The crop writes to a file the screen owns, never onto the picked photo.
		assertNotEquals(picture, output);
		// The test does the crop app's work by copying the photo to the output path before
		// reporting success, so the screen finds a real image there.
		Files.copy(original.toPath(), Paths.get(output.getPath()), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(report).receiveResult(crop, Activity.RESULT_OK, null);
	}

	@Test
	public void reportWithTwoPhotos() throws Exception {
		YezhubaoxiuActivity orders = orders();
		// Row 3's xiufushangbao button opens the reason screen; yanshi then picks that reason.
		open(grid(orders), 3).findViewById(R.id.xiufushangbao).performClick();
		ShangBaoActivity reasons = opened(orders, ShangBaoActivity.class);
		reasons.findViewById(R.id.yanshi).performClick();
		ShangbaotypeActivity report = opened(reasons, ShangbaotypeActivity.class);
		((EditText) report.findViewById(R.id.miaoshu)).setText("等待厂家配件");
		pick(report, R.id.img1, "p2.png");
		pick(report, R.id.img2, "p3.png");
		// A drawable in img2 shows the second crop result was loaded into the second slot.
		assertTrue(((ImageView) report.findViewById(R.id.img2)).getDrawable() != null);
		report.findViewById(R.id.tijiao).performClick();
		acknowledge();
		assertTrue(report.isFinishing());

		pull(orders, 0).performClick();
		// The header going back to its idle label means the refresh has finished.
		waitFor(() -> "下拉刷新".equals(((TextView) pull(orders, 0)).getText().toString()));
		Dialog order = open(grid(orders), 3);
		// The order dialog now shows the chosen reason title and the description typed above.
		assertEquals("延时", text(order.getWindow().getDecorView(), R.id.yuanyin));
		assertEquals("等待厂家配件", text(order.getWindow().getDecorView(), R.id.yuanyinleixing));
		// Since only two photos were sent, the third slot img3 stays hidden; dizhi is hidden as
		// well.
		assertEquals(View.GONE, order.findViewById(R.id.dizhi).getVisibility());
		assertEquals(View.GONE, order.findViewById(R.id.img3).getVisibility());
		ImageView second = (ImageView) order.findViewById(R.id.img2);
		// The second photo loads asynchronously, so it is awaited.
		waitFor(() -> second.getDrawable() != null);
	}

	@Test
	public void reasonsAndEmptyInput() {
		// Logs in first so the screens below have a login user.
		home();
		// Each row pairs the flag extra with the title its button should produce, in the same
		// order as ids.
		String[][] reasons = { { "queliao", "缺料" }, { "yanshi", "延时" }, { "qita", "其它" } };
		int[] ids = { R.id.queliao, R.id.yanshi, R.id.qita };
		ShangbaotypeActivity report = null;
		for (int i = 0; i < ids.length; i++) {
			// A new reason screen per button keeps each started intent apart; the last report
			// screen, for qita, is kept for the input checks.
			ShangBaoActivity screen = Robolectric.buildActivity(ShangBaoActivity.class,
					new Intent().putExtra("orderId", "D1004")).setup().get();
			screen.findViewById(ids[i]).performClick();
			report = opened(screen, ShangbaotypeActivity.class);
			assertEquals(reasons[i][0], report.getIntent().getStringExtra("flag"));
			assertEquals("D1004", report.getIntent().getStringExtra("orderId"));
			assertEquals(reasons[i][1], ((TextView) report.findViewById(R.id.title)).getText().toString());
		}
		// The empty description is refused first; the photo check only runs once text is present.
		report.findViewById(R.id.tijiao).performClick();
		assertEquals("问题描述不能为空！", ShadowToast.getTextOfLatestToast());
		((EditText) report.findViewById(R.id.miaoshu)).setText("其它问题");
		report.findViewById(R.id.tijiao).performClick();
		assertEquals("请至少上传一张图片！", ShadowToast.getTextOfLatestToast());

		report.findViewById(R.id.img1).performClick();
		// The positive button chooses the camera.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent camera = started(report);
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
		Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The capture target's folder must already exist so a camera app can write the file there.
		assertTrue(new File(shot.getPath()).getParentFile().isDirectory());
		// A cancelled capture starts nothing; an OK result starts a crop without any data intent,
		// since the shot is expected at the EXTRA_OUTPUT path.
		shadowOf(report).receiveResult(camera, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(report).getNextStartedActivity());
		shadowOf(report).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(report).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// Neither the cancelled crop nor the OK crop with no file written leaves a picture, so
		// submitting is still refused.
		shadowOf(report).receiveResult(crop, Activity.RESULT_CANCELED, null);
		shadowOf(report).receiveResult(crop, Activity.RESULT_OK, null);
		report.findViewById(R.id.tijiao).performClick();
		assertEquals("请至少上传一张图片！", ShadowToast.getTextOfLatestToast());
	}
}
