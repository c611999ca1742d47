/*
 * Shows one image, taken from the "imgUrl" intent extra, at full window width, and closes on any
 * touch. The image is loaded through xUtils BitmapUtils.
 */
package cn.dalvovo.fdc.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import cn.dalvovo.fdc.R;
import cn.dalvovo.fdc.base.BaseActivity;

import com.lidroid.xutils.BitmapUtils;

public class FullScreenImageActivity extends BaseActivity {

	private BitmapUtils mBitmapUtils;

	private final String TAG = FullScreenImageActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_image_full_screen);
		// Runs after setContentView and makes the window match the parent's width, while its
		// height wraps the image.
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		ImageView imageView = (ImageView) findViewById(R.id.full_screen_imv);
		mBitmapUtils = new BitmapUtils(this);
		String imgUrl = getImgUrl();
		fullScreenImage(imageView, imgUrl);
	}

	private String getImgUrl() {
		// A missing extra (null) becomes an empty string, so display() never receives null.
		String imgUrl = getIntent().getStringExtra("imgUrl");
		if (imgUrl == "" || imgUrl == null) {
			imgUrl = "";
		}
		return imgUrl;
	}

	private void fullScreenImage(ImageView imageView, String imgUrl) {
		mBitmapUtils.display(imageView, imgUrl);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Finishes on the first ACTION_DOWN without waiting for the finger to lift; the event is
		// still passed to super.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			finish();
		}
		return super.onTouchEvent(event);
	}


}
