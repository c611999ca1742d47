/*
 * Draws a home screen from six asset bitmaps: a large scan button, four icons and a bottom logo,
 * placed from the screen size. A press inside one of five icon rectangles becomes a
 * ChooseBgViewListener call. onDraw loads and scales the bitmaps through Utils and records their
 * sizes, and onTouchEvent rebuilds its hit rectangles from those sizes. Touches therefore only
 * match icons after the first draw. SCREEN_W and SCREEN_H are static and set by the DisplayMetrics
 * constructor and by onSizeChanged.
 */
package cn.dalvovo.fdc.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

public class Shouye extends View {
	public Shouye(Context context) {
		super(context);
	}

	public Shouye(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Never reassigned here, so every listener call receives true.
	 */
	private boolean isLeft = true;//左边点击
	public Context c;
	private int saoyisaoBg_w, saoyisaoBg_h;//扫一扫
	private int YZBX_W, YZBX_H;//业主报修
	private int TongZhi_W, TongZhi_H;//通知
	private int LiShi_W,LiShi_H;//历史
	private int minBg_W, minBg_H;//个人设置
	/**
	 * Static, so all instances share the size most recently set by any of them.
	 */
	public static int SCREEN_W, SCREEN_H;
	private int logo_W, logo_H;//底部logo
	
	
	private Paint paint;
	
	private Bitmap saoyisaoBg;
	private Bitmap YZBXBg;
	private Bitmap TongZhibg;
	private Bitmap LiShibg;
	private Bitmap minBg;
	private Bitmap logoBg;
	private DisplayMetrics displayMetrics;
	
	/**
	 * 按屏幕尺寸构造
	 * @param context
	 * @param displayMetrics
	 */
	public Shouye(Context context,DisplayMetrics displayMetrics){
		super(context);
		this.displayMetrics = displayMetrics;
		// With the other two constructors, the size comes only from onSizeChanged.
		SCREEN_W = displayMetrics.widthPixels;
		SCREEN_H = displayMetrics.heightPixels;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// init runs inside every draw, so each frame reloads and rescales all bitmaps before
		// painting.
		paint = new Paint();
		init();
		drawPlay(canvas);
	}

	private void init() {
		saoyisaoBg = Utils.createBitmapFromAssets("/assets/dynamicweather/bg/saoyisao.png");
		// The scan square's side is SCREEN_W/2 - SCREEN_W/7. On a 1080-wide screen that is 540 -
		// 154 = 386 pixels.
		saoyisaoBg = Utils.bitmapScaleByWH(saoyisaoBg, SCREEN_W/2 - SCREEN_W/7, SCREEN_W/2 - SCREEN_W/7);
		saoyisaoBg_w = saoyisaoBg.getWidth();
		saoyisaoBg_h = saoyisaoBg.getHeight();
		
		YZBXBg = Utils.createBitmapFromAssets("/assets/dynamicweather/bg/yezhubaoxiu.png");
		// Each icon is a square a fifth of the width: 216 pixels at 1080 wide.
		YZBXBg = Utils.bitmapScaleByWH(YZBXBg, SCREEN_W/5, SCREEN_W/5);
		YZBX_W = YZBXBg.getWidth();
		YZBX_H = YZBXBg.getHeight();
		
		TongZhibg = Utils.createBitmapFromAssets("/assets/dynamicweather/bg/tongzhi.png");
		TongZhibg = Utils.bitmapScaleByWH(TongZhibg, SCREEN_W/5, SCREEN_W/5);
		TongZhi_W = TongZhibg.getWidth();
		TongZhi_H = TongZhibg.getHeight();

		LiShibg = Utils.createBitmapFromAssets("/assets/dynamicweather/bg/lishi.png");
		LiShibg = Utils.bitmapScaleByWH(LiShibg, SCREEN_W/5, SCREEN_W/5);
		LiShi_W = LiShibg.getWidth();
		LiShi_H = LiShibg.getHeight();
		
		minBg = Utils.createBitmapFromAssets("/assets/dynamicweather/bg/gerenshezhi.png");
		minBg = Utils.bitmapScaleByWH(minBg, SCREEN_W/5, SCREEN_W/5);
		minBg_W = minBg.getWidth();
		minBg_H = minBg.getHeight();
		// iconban is half an icon width; only the history icon's x position uses it.
		iconban = minBg_W / 2;
		
		logoBg = Utils.createBitmapFromAssets("/assets/dynamicweather/bg/logo2.png");
		// The logo is half the width by an eighth of the width: 540 by 135 at 1080.
		logoBg = Utils.bitmapScaleByWH(logoBg, SCREEN_W/2, SCREEN_W/8);
		logo_W = logoBg.getWidth();
		logo_H = logoBg.getHeight();

	}

	/**
	 * Each pair is a top-left corner in integer pixels. At 1080x1920, with a 386 scan square and
	 * 216 icons, the scan button lands at (540, 574). The repair icon lands at (303, 351), the
	 * notification icon at (303, 990), the settings icon at (648, 1176) and the logo at (270,
	 * 1680).
	 */
	private void drawPlay(Canvas canvas) {
		//扫一扫
		canvas.drawBitmap(
				saoyisaoBg,
				(SCREEN_W / 2),
				(SCREEN_H / 2 - saoyisaoBg_h), paint);
		//业主报修
		canvas.drawBitmap(
				YZBXBg, 
				(SCREEN_W / 2 - YZBX_H - YZBX_H/10),
				(SCREEN_H / 2 - saoyisaoBg_h - YZBX_H - YZBX_H/30),paint
		);
		//通知
		canvas.drawBitmap(
				TongZhibg, 
				(SCREEN_W / 2 - YZBX_H - YZBX_H/10),
				(SCREEN_H / 2 + TongZhi_H/7),paint
				);
		//历史
		canvas.drawBitmap(
				LiShibg, 
				(SCREEN_W-saoyisaoBg_w-saoyisaoBg_w/4)-YZBX_W-YZBX_W-iconban/2,
				(SCREEN_H / 2-LiShi_H-LiShi_H/2)+LiShi_H/8,paint
				);
		//个人设置
		canvas.drawBitmap(
				minBg, 
				(SCREEN_W / 2+minBg_W/2),
				((SCREEN_H / 2)+minBg_H/2+minBg_H/2),paint
				);
		//底部logo
		canvas.drawBitmap(
				logoBg, 
				(SCREEN_W/2-logo_W/2),
				(SCREEN_H-SCREEN_H/8),paint
				);
	}
	private int iconban;
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		SCREEN_W = w;
		SCREEN_H = h;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		double point_x = event.getX();
		double point_y = event.getY();
		// Each rectangle repeats the matching position from drawPlay, so moving an icon means
		// changing both methods.
		int left = 0, top = 0, right = 0, bottom = 0;
		int yz_left = 0, yz_top = 0, yz_right = 0, yz_bottom = 0;
		int tz_left = 0, tz_top = 0, tz_right = 0, tz_bottom = 0;
		int lishi_left = 0, lishi_top = 0, lishi_right = 0, lishi_bottom =0 ;
		int setting_left = 0, setting_top = 0, setting_right = 0, setting_bottom =0 ;

		//扫一扫
		left = (SCREEN_W / 2);
		top = (SCREEN_H / 2 - saoyisaoBg_h);
		right = left + saoyisaoBg_w;
		bottom = top + saoyisaoBg_h;
		
		//业主报修
		yz_left = (SCREEN_W / 2 - YZBX_H - YZBX_H/10);
		yz_top = (SCREEN_H / 2 - saoyisaoBg_h - YZBX_H - YZBX_H/30);
		// Uses the settings icon's width, which equals the repair icon's because both are scaled
		// to SCREEN_W/5.
		yz_right = yz_left + minBg_W;
		yz_bottom = yz_top + YZBX_H;	
		
		//历史
		lishi_left = ((SCREEN_W-saoyisaoBg_w-saoyisaoBg_w/4)-YZBX_W-YZBX_W-iconban/2);
		lishi_top = (SCREEN_H / 2-LiShi_H-LiShi_H/2)+LiShi_H/8;
		lishi_right = lishi_left + YZBX_W;
		lishi_bottom = lishi_top + YZBX_H;
		
		//通知
		tz_left = (SCREEN_W / 2 - YZBX_H - YZBX_H/10);
		tz_top = (SCREEN_H / 2 + TongZhi_H/7);
		tz_right = tz_left + YZBX_W;
		tz_bottom = tz_top + YZBX_H;
		
		//个人设置
		setting_left = (SCREEN_W / 2+minBg_W/2);
		setting_top = ((SCREEN_H / 2)+minBg_H/2+minBg_H/2);
		setting_right = setting_left + YZBX_W;
		setting_bottom = setting_top + YZBX_H;
		
		// Only a press-down is tested. The first matching rectangle wins, in the order scan,
		// repair, history, notification, settings. A listener must be set before the first press
		// on an icon.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (Utils.isPointInRect(point_x, point_y, left, top, right, bottom)) {
				listener.onChooseViewClick(isLeft);
			}else if (Utils.isPointInRect(point_x, point_y, yz_left, yz_top, yz_right, yz_bottom)) {
				listener.onChooseViewYeZhuBaoClick(isLeft);
			}else if(Utils.isPointInRect(point_x, point_y, lishi_left, lishi_top, lishi_right, lishi_bottom)){
				listener.onChooseViewLiShiBaoClick(isLeft);
			}else if(Utils.isPointInRect(point_x, point_y, tz_left, tz_top, tz_right, tz_bottom)){
				listener.onChooseViewTZBaoClick(isLeft);
			}else if(Utils.isPointInRect(point_x, point_y, setting_left, setting_top, setting_right, setting_bottom)){
				listener.onChooseViewSettingBaoClick(isLeft);
			}
		}

		// Every event, moves and releases included, asks for a redraw. Returning true consumes it,
		// so the view keeps receiving the rest of the gesture.
		invalidate();
		return true;
	}
	/**
	 * Stays null until setChooseBgViewListener is called.
	 */
	private ChooseBgViewListener listener;
	/**
	 * Each method reports a press on one icon and passes isLeft along.
	 */
	public interface ChooseBgViewListener {
		public void onChooseViewClick(boolean isLeft);
		public void onChooseViewYeZhuBaoClick(boolean isLeft);
		public void onChooseViewTZBaoClick(boolean isLeft);
		public void onChooseViewLiShiBaoClick(boolean isLeft);
		public void onChooseViewSettingBaoClick(boolean isLeft);
	}
	
	public void setChooseBgViewListener(ChooseBgViewListener listener) {
		this.listener = listener;
	}
}
