/*
 * Shows a web page with a title, a progress bar and a back icon. The URL comes from the "url"
 * extra when it is present and not empty, trimmed; otherwise the default is used. The title comes
 * from the "title" extra. initView must run before initWeb because the clients update the progress
 * bar. Every navigation, including links tapped inside the page, goes through loadurl, which sends
 * "tel:" links to the dialer. Back steps through the page history before it closes the screen.
 */
package cn.dalvovo.fdc.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalvovo.fdc.R;
import cn.dalvovo.fdc.base.BaseActivity;

public class MyWebView extends BaseActivity implements View.OnClickListener {

	private WebView myweb;
	/**
	 * This default is used when the intent carries no usable "url" extra.
	 */
	private String url = "http://www.baidu.com";
	/**
	 * Created together with the activity, so the Runnables posted to it run on the main thread.
	 */
	private Handler mHandler = new Handler();
	private ImageView tv_back;
	private TextView title;
	private String titles = "";
	private ProgressBar progressBar1;
	private String umeng;
	

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mywebview);
		
		if (getIntent().getStringExtra("url") != null
				&& !("").equals(getIntent().getStringExtra("url"))) {
			url = getIntent().getStringExtra("url").trim();
		} 
		// Read before initView, because initView copies this value into the title view.
		titles = getIntent().getStringExtra("title");
		initView();
		setListener();
		initWeb();
		loadurl(myweb, url);
		
	}

	/**
	 * 
	 * 功能简介:配置WebView
	 * 
	 * 注意事项:无
	 */
	private void initWeb() {
		myweb.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings ws = myweb.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setAllowFileAccess(true);
		ws.setBuiltInZoomControls(true);
		ws.setSupportZoom(true);
		ws.setUseWideViewPort(true);
		myweb.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loadurl stops the WebView from loading the link on its own,
				// so "tel:" links never reach it.
				loadurl(view, url);

				return true;
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {

				// The bar is shown when a page starts and hidden when it finishes;
				// onProgressChanged fills it in between.
				progressBar1.setVisibility(View.VISIBLE);

				super.onPageStarted(view, url, favicon);
			}

			public void onPageFinished(WebView view, String url) {

				progressBar1.setVisibility(View.GONE);

				super.onPageFinished(view, url);

			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {

				// A load error is shown as a toast with the description and the error code; the
				// page is not reloaded.
				Toast.makeText(MyWebView.this, description + " 错误代码："+ errorCode, Toast.LENGTH_SHORT).show();
				super.onReceivedError(view, errorCode, description, failingUrl);

			

			}
		});
		myweb.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int progress) {
				progressBar1.setProgress(progress);
				super.onProgressChanged(view, progress);
			}
		});

	}

	

	public void loadurl(final WebView view, final String url) {
		// The background thread only chooses the route. The dial intent is started from that
		// thread, while loadUrl is posted through mHandler so that the WebView is called on the
		// main thread.
		new Thread() {
			public void run() {
				if (url.startsWith("tel:")) {// 打开拨号界面，由用户确认拨打
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri
							.parse(url));
					startActivity(intent);
				} else {
					mHandler.post(new Runnable() {
						public void run() {
							view.loadUrl(url);
						}
					});
				}
			};
		}.start();
	}

	/**
	 * 
	 * 功能简介:得到相应的控件
	 * 
	 * 注意事项:无
	 */
	private void initView() {
		myweb = (WebView) findViewById(R.id.myweb);
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		tv_back = (ImageView) findViewById(R.id.tv_back);
		title = (TextView) findViewById(R.id.title);
		title.setText(titles);
	}

	/**
	 * 
	 * 功能简介:给点击的事件注册监听器
	 * 
	 * 注意事项:无
	 */
	private void setListener() {
		tv_back.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// When there is history, back moves one page back and the key is consumed. Without history
		// the activity finishes and the key is still passed to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && myweb != null
				&& myweb.canGoBack()) {
			goBack();
			return true;
		}

		else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {

		// The WebView is hidden, emptied and destroyed, and the decor view is cleared, all before
		// super.onDestroy runs.
		myweb.setVisibility(View.GONE);
		myweb.removeAllViews();
		myweb.destroy();

		ViewGroup view = (ViewGroup) getWindow().getDecorView();
		view.removeAllViews();

		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;

		}

	}

	private void goBack() {
		if (myweb != null && myweb.canGoBack()) {
			myweb.goBack();
		}
	}

	private void goForward() {
		if (myweb != null && myweb.canGoForward()) {
			myweb.goForward();
		}
	}

	private void refresh() {
		if (myweb != null) {
			myweb.reload();
		}
	}

	@Override
	protected void onPause() {

		super.onPause();
		
	}

	@Override
	protected void onResume() {

		super.onResume();
		
	}

}
