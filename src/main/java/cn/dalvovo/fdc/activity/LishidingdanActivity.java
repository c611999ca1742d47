/*
 * Shows the staff member's finished orders in a two-column pull-to-refresh grid with paging.
 * initView shows a progress dialog and binds the adapter to allvelist. A new thread then builds
 * two AbTaskItem jobs on the shared AbTaskQueue and starts the first load. In each job, get()
 * calls getData, which fills the one-page buffer velist from FinishOrders. update() then moves
 * that page into allvelist and refreshes the adapter. The refresh job resets to page 1 and
 * replaces the list; the load-more job advances pagenumlook and appends.
 */
package cn.dalvovo.fdc.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalvovo.fdc.R;
import cn.dalvovo.fdc.adapter.GridViewLishiAdapter;
import cn.dalvovo.fdc.application.App;
import cn.dalvovo.fdc.base.BaseActivity;
import cn.dalvovo.fdc.entity.GongDan;
import cn.dalvovo.fdc.util.ToastUtil;
import cn.dalvovo.fdc.util.WebUtitle;

import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListener;
import com.ab.task.AbTaskQueue;
import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullGridView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LishidingdanActivity extends BaseActivity{
	private GridViewLishiAdapter adapter;
	private AbPullGridView gridviewlist;
  	private GridView grid_view;
	/**
	 * Holds one fetched page. A new list is made before each fetch, and it is cleared once its
	 * items have been copied into allvelist.
	 */
	private List<GongDan> velist = null;
	/**
	 * This is the same list object the adapter was built with, so it is only cleared and filled in
	 * place, never reassigned.
	 */
	private List<GongDan> allvelist = null;
	/**
	 * The last page requested, counted from 1, and shared by both jobs.
	 */
	int pagenumlook=1;
	private ProgressDialog dialog;
	private AbTaskQueue mAbTaskQueue = null;
	private AbTaskItem item1 = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_lishidingdan);
		initView();
		// Builds both task items and registers the pull listener off the UI thread, then runs
		// item1 for the first page load.
		new Thread(){
			@Override
			public void run() {
				item1 = new AbTaskItem();
				item1.listener = new AbTaskListener() {
		       			@Override
		       			public void update() {
		       				// Refresh clears everything shown before adding the new page 1, so a
		       				// pull replaces the list instead of appending to it.
		       				allvelist.clear();
		       				if(velist!=null && velist.size()>0){	
		       					allvelist.addAll(velist);
		       					velist.clear();
		       				}else{
		       					velist.clear();
		       				}
		       				adapter.notifyDataSetChanged();
		       				gridviewlist.stopRefresh();
		       				
		       				if(dialog!=null){
		       					dialog.dismiss();
		       				}
		       			}

		       			@Override
		       			public void get() {
		       				
		       				try {
		       					// Resets to page 1 and a fresh buffer before every refresh,
		       					// whatever page load-more had reached.
		       					pagenumlook = 1;
		       					velist = new ArrayList<GongDan>();
		       					getData(pagenumlook);
		       				} catch (Exception e) {
		       					velist.clear();
		       					ToastUtil.show(LishidingdanActivity.this, "链接失败");
		       				}
		       			}
		       		}; 
		       		
		       	   final AbTaskItem item2 = new AbTaskItem();
		       	   item2.listener = new AbTaskListener() {
		       			@Override
		       			public void update() {
		       				if(velist!=null && velist.size()>0){	
		       					allvelist.addAll(velist);
		       					adapter.notifyDataSetChanged();
		       					velist.clear();
		       				}
		       				if(dialog!=null){
		       					dialog.dismiss();
		       				}
		       				
		       				gridviewlist.stopLoadMore();
		       			}

		       			@Override
		       			public void get() {
		       				try {
		       					// Load-more waits 1000 ms before fetching the next page.
		       					Thread.sleep(1000);
		       					pagenumlook++;
	
		       					velist = new ArrayList<GongDan>();
		       					getData(pagenumlook);
		       				} catch (Exception e) {
		       					velist.clear();
		       					// Undoes the increment when the fetch throws. For example, after
		       					// page 1 a load-more asks for page 2; if that fails, pagenumlook
		       					// goes back to 1, so the next load-more asks for page 2 again.
		       					pagenumlook --;
		       					ToastUtil.show(LishidingdanActivity.this, "链接失败");
		       				}
		       			}
		       		};
		       		gridviewlist.setAbOnListViewListener(new AbOnListViewListener(){
		       			@Override
		       			public void onRefresh() {
		       				mAbTaskQueue.execute(item1);
		       			}

		       			@Override
		       			public void onLoadMore() {
		       				mAbTaskQueue.execute(item2);
		       			}
		       			
		       		});
		       		mAbTaskQueue.execute(item1);
			}		
		}.start();
	
	}
	
	private void getData(int pageNum){
		// The page number is sent as text, so page 2 is sent as "2".
		BasicNameValuePair pageNumPair = new BasicNameValuePair("pageNum",  pageNum+"");//当前页码
		BasicNameValuePair staffPair = new BasicNameValuePair("staffId", App.getLoginUser().getStaffId());
		BasicNameValuePair housingPair = new BasicNameValuePair("housingid", App.getLoginUser().getHousingid());
		BasicNameValuePair contentPair = new BasicNameValuePair("content", "");//内容
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(pageNumPair);
		data.add(staffPair);
		data.add(housingPair);
		data.add(contentPair);
		String result = WebUtitle.doPost(data,"http://api.property.example/App/Staff/Order/FinishOrders.aspx");
		// The doPost result is compared with "-5", which this code treats as a connection failure;
		// it shows a toast and parses nothing.
		if(result.equals("-5")){
			ToastUtil.show(this, "链接失败");
		}else{
			try {
				JSONObject jsonObject = new JSONObject(result);
				String recvstr=jsonObject.getString("result");
				// Reading "message" makes a response without that key throw into the catch below,
				// even though the value itself is not kept.
				jsonObject.getString("message");
				if("success".equals(recvstr)){
					JSONArray jsonArr = jsonObject.getJSONArray("info");
					if(jsonArr.length()>0){
						 for (int i = 0; i < jsonArr.length(); i++) {
							JSONObject json = jsonArr.optJSONObject(i);
							GongDan v = new GongDan();
							// Each order needs all five string keys. A missing key throws, which
							// shows the failure toast, but orders already added to velist stay
							// there.
							v.setOrderId(json.getString("orderId"));
							v.setEmployerName(json.getString("employerName"));
							v.setEmployerMobile(json.getString("employerMobile"));
							v.setContent(json.getString("content"));
							v.setAdress(json.getString("adress"));
							velist.add(v);
						}
						
					}else{
						// An empty "info" array leaves velist empty, so the following update()
						// adds nothing to the grid.
						ToastUtil.show(this, "暂无数据");
						if(dialog!=null){
							dialog.dismiss();
						}
					}
				}else{
					ToastUtil.show(this, "链接失败");
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.show(this, "链接失败");
			}finally{
				// The finally block dismisses the progress dialog on every parsed path, whether
				// the result was success, failure or an exception.
				if(dialog!=null){
					dialog.dismiss();
				}
			}
		}
	}
	

	public void initView() {
		// The dialog is shown before any data arrives and cannot be closed by tapping outside it;
		// it stays up until getData or an update() dismisses it.
		dialog = new ProgressDialog(LishidingdanActivity.this);
        dialog.setMessage("正在加载数据...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
		mAbTaskQueue = AbTaskQueue.getInstance();
		allvelist = new ArrayList<GongDan>();
		TextView title = (TextView) this.findViewById(R.id.title);
		title.setText("历史工单");
		ImageView back = (ImageView) this.findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LishidingdanActivity.this.finish();
				
			}
		});
		LinearLayout sousuo = (LinearLayout) this.findViewById(R.id.sousuo);
		sousuo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent  = new Intent(LishidingdanActivity.this,SousuoActivity.class);
				// Tells SousuoActivity it was opened from this screen, with the value "lishi".
				intent.putExtra("come", "lishi");
				startActivity(intent);
			}
		});
		gridviewlist = (AbPullGridView) this.findViewById(R.id.gridview);
		grid_view = gridviewlist.getGridView();
		// Lays the orders out in two columns, with 10 px of spacing between rows and between
		// columns.
		grid_view.setNumColumns(2);
        grid_view.setVerticalSpacing(10);
        grid_view.setHorizontalSpacing(10);
        grid_view.setVerticalScrollBarEnabled(false);
        adapter = new GridViewLishiAdapter(this,allvelist);
		gridviewlist.setAdapter(adapter);
	}
	
}
