/*
 * Shows a paged list of messages with pull-to-refresh and load-more, and opens a detail screen for
 * a tapped message. Two queued tasks share pagenumlook, velist and allvelist. In each task, get()
 * calls getData to fill velist with one page, then update() moves it into allvelist, the list
 * behind the adapter. Refresh (item1) resets to page 1 and replaces the list; load-more (item2)
 * goes to the next page and appends. A progress dialog is shown from initView and dismissed after
 * loading.
 */
package cn.dalvovo.fdc.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvovo.fdc.R;
import cn.dalvovo.fdc.adapter.XiaoxiAdapter;
import cn.dalvovo.fdc.application.App;
import cn.dalvovo.fdc.base.BaseActivity;
import cn.dalvovo.fdc.entity.Xiaoxi;
import cn.dalvovo.fdc.util.ToastUtil;
import cn.dalvovo.fdc.util.WebUtitle;

import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListener;
import com.ab.task.AbTaskQueue;
import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TongzhiActivity extends BaseActivity {
	private AbPullListView tongzhi;
	private XiaoxiAdapter adapter;
	/**
	 * velist holds only the page just fetched; allvelist holds every row shown and is the list the
	 * adapter was built with, so it is only cleared or appended to, never reassigned.
	 */
	private List<Xiaoxi> velist = null;
	private List<Xiaoxi> allvelist = null;
	/**
	 * The page last requested, starting at 1.
	 */
	int pagenumlook = 1;
	private AbTaskQueue mAbTaskQueue = null;
	private AbTaskItem item1;
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tongzhi);
		initView();
		// The task items and list listener are built on a new thread; the initial refresh is
		// queued at its end, so initView must already have created mAbTaskQueue and allvelist.
		new Thread() {
			public void run() {
				// 第一次刷新
				item1 = new AbTaskItem();
				item1.listener = new AbTaskListener() {
					@Override
					public void update() {
						// A refresh throws away all shown rows, then shows only page 1.
						allvelist.clear();
						if (velist != null && velist.size() > 0) {
							allvelist.addAll(velist);

							velist.clear();
						} else {
							velist.clear();
						}
						adapter.notifyDataSetChanged();
						tongzhi.stopRefresh();
						if (dialog != null)
							dialog.dismiss();
					}

					@Override
					public void get() {

						try {

							// Every refresh starts again from the first page, whatever was loaded
							// before.
							pagenumlook = 1;

							velist = new ArrayList<Xiaoxi>();
							getData(pagenumlook);
						} catch (Exception e) {
							velist.clear();
							ToastUtil.show(TongzhiActivity.this, "链接失败");
						}
					}
				};
				final AbTaskItem item2 = new AbTaskItem();
				item2.listener = new AbTaskListener() {
					@Override
					public void update() {
						if (velist != null && velist.size() > 0) {
							allvelist.addAll(velist);

							adapter.notifyDataSetChanged();
							velist.clear();

						}
						if (dialog != null)
							dialog.dismiss();
						tongzhi.stopLoadMore();
					}

					@Override
					public void get() {
						try {
							// Waits one second before asking for the next page.
							Thread.sleep(1000);
							pagenumlook++;
							velist = new ArrayList<Xiaoxi>();
							getData(pagenumlook);
						} catch (Exception e) {
							velist.clear();
							// On failure the page number goes back, e.g. from 3 to 2, so the next
							// load-more asks for page 3 again.
							pagenumlook--;
							ToastUtil.show(TongzhiActivity.this, "链接失败");
						}
					}
				};
				// 监听刷新加载事件
				tongzhi.setAbOnListViewListener(new AbOnListViewListener() {
					@Override
					public void onRefresh() {
						mAbTaskQueue.execute(item1);
					}

					@Override
					public void onLoadMore() {
						mAbTaskQueue.execute(item2);
					}
				});

				// 进入页面先刷新
				mAbTaskQueue.execute(item1);
			}
		}.start();
	}

	/**
	 * 获取消息
	 * 
	 */
	private void getData(int pageNum) {
		// Posts housingid, pageNum and staffId and adds one Xiaoxi per "info" entry (infoId, fbsj
		// as the time, title) to velist. A reply of "-5" from doPost is treated as a connection
		// failure. An empty array shows a "no data" toast, and the finally block always dismisses
		// the progress dialog.
		BasicNameValuePair housingPair = new BasicNameValuePair("housingid", App
				.getLoginUser().getHousingid());
		BasicNameValuePair pageNumPair = new BasicNameValuePair("pageNum", pageNum
				+ "");
		BasicNameValuePair staffPair = new BasicNameValuePair("staffId", App
				.getLoginUser().getStaffId());
		List<NameValuePair> pairList = new ArrayList<NameValuePair>();
		pairList.add(housingPair);
		pairList.add(pageNumPair);
		pairList.add(staffPair);
		String result = WebUtitle.doPost(pairList, "http://api.company.example/App/Staff/Information.aspx");
		if (result.equals("-5")) {
			ToastUtil.show(this, "链接失败");
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			String recvstr = jsonObject.getString("result");
			String message = jsonObject.getString("message");
			if ("success".equals(recvstr)) {
				JSONArray jsonArr = jsonObject.getJSONArray("info");
				if (jsonArr.length() > 0) {
					for (int i = 0; i < jsonArr.length(); i++) {
						JSONObject json = jsonArr.optJSONObject(i);
						Xiaoxi v = new Xiaoxi();
						v.setInfoId(json.getString("infoId"));
						v.setTime(json.getString("fbsj"));
						v.setTitle(json.getString("title"));
						velist.add(v);
					}

				} else {
					ToastUtil.show(this, "暂无数据");
					if (dialog != null)
						dialog.dismiss();

				}

			} else {
				ToastUtil.show(this, "链接失败");
			}

		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtil.show(this, "链接失败");
		} finally {
			if (dialog != null)
				dialog.dismiss();
		}
	}

	/**
	 * 初始化
	 */
	public void initView() {
		// The dialog can't be closed by touching outside it; it stays up until a load finishes.
		dialog = new ProgressDialog(TongzhiActivity.this);
		dialog.setMessage("正在加载数据...");
		dialog.setCanceledOnTouchOutside(false);

		dialog.show();
		mAbTaskQueue = AbTaskQueue.getInstance();
		allvelist = new ArrayList<Xiaoxi>();
		((TextView) findViewById(R.id.title)).setText("消息");
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.sousuo).setVisibility(View.GONE);
		tongzhi = (AbPullListView) findViewById(R.id.xiaoxi);
		adapter = new XiaoxiAdapter(this, allvelist);
		tongzhi.setAdapter(adapter);
		tongzhi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position is one higher than the allvelist index, so tapped row 1 opens
				// allvelist.get(0).
				Xiaoxi xiaoxi = allvelist.get(position - 1);
				Intent intent = new Intent(TongzhiActivity.this,
						TongzhiDetailActivity.class);
				// The message id goes under the "id" key, which TongzhiDetailActivity reads in
				// onCreate.
				intent.putExtra("id", xiaoxi.getInfoId());
				startActivity(intent);
			}
		});

	}

}
