/*
 * Runs a keyword search over work orders and shows the results in a two-column pull-to-refresh
 * grid. The "come" extra chooses the endpoint and the adapter: "lishi" searches finished orders,
 * other values search the staff member's current orders. Refresh and load-more each run a task on
 * a shared AbTaskQueue. The task's get() calls getData, which posts the search and parses the
 * reply into the staging list velist. Its update() then moves velist into allvelist, the list the
 * adapter wraps, and stops the grid's spinner. In the "baoxiu" mode, tapping a card opens a detail
 * dialog whose buttons depend on the order's type.
 */
package cn.dalvovo.fdc.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalvovo.fdc.R;
import cn.dalvovo.fdc.adapter.GridViewLishiAdapter;
import cn.dalvovo.fdc.adapter.YezhuAdapter;
import cn.dalvovo.fdc.application.App;
import cn.dalvovo.fdc.base.BaseActivity;
import cn.dalvovo.fdc.entity.GongDan;
import cn.dalvovo.fdc.util.AlertDialogUtil;
import cn.dalvovo.fdc.util.ToastUtil;
import cn.dalvovo.fdc.util.WebUtitle;

import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListener;
import com.ab.task.AbTaskQueue;
import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullGridView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SousuoActivity extends BaseActivity{
	private EditText contentview;
	/**
	 * Pull grid wrapper; its inner GridView is held in grid_view for layout settings and item
	 * clicks.
	 */
	private AbPullGridView gridviewlist;
	private GridView grid_view = null;
	private ProgressDialog dialog;
	private YezhuAdapter adapter;
	private GridViewLishiAdapter lishiadapter;
	/**
	 * Staging list for one page of results: getData appends to it, and update() moves it into
	 * allvelist and clears it.
	 */
	private List<GongDan> velist = null;
	/**
	 * Backing list shared by reference with whichever adapter initView creates, so adding to it
	 * and calling notifyDataSetChanged is what refreshes the grid.
	 */
	private List<GongDan> allvelist = null;
	/**
	 * Page number sent to the server; refresh resets it to 1 and load-more increments it.
	 */
	int pagenumlook = 1;
	private AbTaskQueue mAbTaskQueue = null;
	private AbTaskItem item1;
	private AbTaskItem item2;
	/**
	 * Created on the first "accept order" tap and reused after that.
	 */
	private HttpUtils http = null;
	/**
	 * Mode read from the launching intent; it must be set before initView because the adapter
	 * choice depends on it.
	 */
	private String come = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sousuo);

		// A missing extra leaves come null; the equals checks below are written as
		// "x".equals(come), so null falls to the non-matching branches.
		come = getIntent().getStringExtra("come");
		initView();

		// Refresh task: it fetches page 1 and then replaces the whole list with that page.
		item1 = new AbTaskItem();
		item1.listener = new AbTaskListener() {
			@Override
			public void update() {
				// Clears the old results first, so a refresh that returns nothing leaves an empty
				// grid rather than stale cards.
				allvelist.clear();
				if (velist != null && velist.size() > 0) {
					allvelist.addAll(velist);
					velist.clear();

				} else {
					velist.clear();
				}
				// Notifies the same adapter that initView attached for this mode.
				if("lishi".equals(come)){
					lishiadapter.notifyDataSetChanged();
				}else{
					adapter.notifyDataSetChanged();
				}
				// Ends the pull-to-refresh animation started by the grid, or by the search
				// button's run of this task.
				gridviewlist.stopRefresh();

				if (dialog != null) {
					dialog.dismiss();
				}

			}

			// Blocking fetch for the first page; a fresh velist is created before getData so
			// parsed rows have somewhere to go.
			@Override
			public void get() {
				try {
					pagenumlook = 1;
					velist = new ArrayList<GongDan>();
					getData(pagenumlook);
				} catch (Exception e) {
					velist.clear();
					ToastUtil.show(SousuoActivity.this, "链接失败");
				}

			}
		};

		// Load-more task: it fetches the next page and appends it to the existing results.
		item2 = new AbTaskItem();
		item2.listener = new AbTaskListener() {
			@Override
			public void update() {
				// An empty page appends nothing, and the grid keeps what it already shows.
				if (velist != null && velist.size() > 0) {
					allvelist.addAll(velist);
					if("lishi".equals(come)){
						lishiadapter.notifyDataSetChanged();
					}else{
						adapter.notifyDataSetChanged();
					}
					velist.clear();
				}
				if (dialog != null) {
					dialog.dismiss();
				}
				gridviewlist.stopLoadMore();

			}

			@Override
			public void get() {
				try {
					// Waits one second before the next page is requested.
					Thread.sleep(1000);
					pagenumlook++;
					velist = new ArrayList<GongDan>();
					getData(pagenumlook);

				} catch (Exception e) {
					velist.clear();
					// Undoes the increment when the fetch throws, so the next load-more asks for
					// the same page again.
					pagenumlook--;
					ToastUtil.show(SousuoActivity.this, "链接失败");
				}

			}
		};

		// Pulling down runs the refresh task and scrolling to the end runs the load-more task;
		// both go through the same queue.
		gridviewlist.setAbOnListViewListener(new AbOnListViewListener() {
			@Override
			public void onRefresh() {
				mAbTaskQueue.execute(item1);
			}

			@Override
			public void onLoadMore() {
				mAbTaskQueue.execute(item2);
			}
		});
	}

	/**
	 * Posts the search for one page and fills velist with the parsed orders. Failures never throw
	 * to the caller: they show a toast and leave velist as it is. The progress dialog is dismissed
	 * on every parsed path.
	 */
	private void getData(int pageNum) {
		String content = contentview.getText().toString().trim();
		if(content==null){
			content="";
		}
		// Four form fields: the page, the logged-in staff id, that user's housing id, and the
		// trimmed search text (empty text is still sent).
		BasicNameValuePair bnvppageNum = new BasicNameValuePair("pageNum", pageNum+"");
		BasicNameValuePair bnvpstaffId = new BasicNameValuePair("staffId", App.getLoginUser().getStaffId());
		BasicNameValuePair bnvphousingid = new BasicNameValuePair("housingid", App.getLoginUser().getHousingid());
		BasicNameValuePair bnvpcontent = new BasicNameValuePair("content", content);
		List<NameValuePair> pairList = new ArrayList<NameValuePair>();
		pairList.add(bnvppageNum);
		pairList.add(bnvpstaffId);
		pairList.add(bnvphousingid);
		pairList.add(bnvpcontent);
		String jieguo;
		// The "lishi" mode searches finished orders; every other mode searches the staff member's
		// own orders.
		if("lishi".equals(come)){
			jieguo = WebUtitle.doPost(pairList, "http://api.host.example/App/Staff/Order/FinishOrders.aspx");
		}else{
			jieguo = WebUtitle.doPost(pairList, "http://api.host.example/App/Staff/Order/EmployerOrders.aspx");
		}
		
		// A reply of "-5" from WebUtitle.doPost is shown as a connection failure, and no JSON
		// parsing is attempted.
		if (jieguo.equals("-5")) {
			ToastUtil.show(SousuoActivity.this, "链接失败");
		} else {
			try {
				JSONObject jsonObject = new JSONObject(jieguo);
				String recvstr = jsonObject.getString("result");
				// getString throws when the key is absent, so a reply without "message" goes to
				// the JSONException branch, even though the value is not used.
				jsonObject.getString("message");
				if ("success".equals(recvstr)) {
					
					// The "info" array holds one object per order. Fields are read with optString,
					// so missing ones become empty strings instead of failing the whole page.
					JSONArray jsonArr = jsonObject.getJSONArray("info");
					if(jsonArr.length()>0){
						for (int i = 0; i < jsonArr.length(); i++) {
							JSONObject json = jsonArr.optJSONObject(i);
							GongDan v = new GongDan();
							v.setOrderId(json.optString("orderId"));
							v.setEmployerName(json.optString("employerName"));
							v.setEmployerMobile(json.optString("employerMobile"));
							v.setContent(json.optString("content"));
							v.setAdress(json.optString("adress"));
							v.setType(json.optString("type"));
							v.setState(json.optString("state"));
							v.setDelayreason(json.optString("delayreason"));
							v.setTime(json.optString("time"));
							JSONArray jsonordimg = json.optJSONArray("orderimage");
							// Order photo URLs are joined with commas and the trailing comma is
							// cut off. For example, ["a","b"] builds "a,b," and stores "a,b". An
							// absent or empty array stores "".
							if(json.optJSONArray("orderimage")!=null && !"null".equals(json.optJSONArray("orderimage")) && !"".equals(json.optJSONArray("orderimage")) && jsonordimg.length()>0){
								String orderimage = "";
								for(int n=0;n<jsonordimg.length();n++){
									orderimage = orderimage+jsonordimg.get(n) + ",";
								}
								v.setOrderimage(orderimage.substring(0, orderimage.length() - 1));
							}else{
								v.setOrderimage("");
							}
							
							String image = "";
							// Report images are collected only for type "2" orders; every other
							// type keeps image as "".
							if("2".equals(json.optString("type"))){
								JSONArray jsonimg = json.optJSONArray("image");
								if(jsonimg!=null && !"".equals(jsonimg)&& !"null".equals(jsonimg)){
									for(int j=0;j<jsonimg.length();j++){
										image = image+jsonimg.get(j) + ",";
									}
								}else{
									image = "";
								}
							}
							// The trailing comma is cut only when something was appended, which
							// keeps substring away from an empty string.
							if("".equals(image)){
								v.setImage(image);
							}else{
								v.setImage(image.substring(0, image.length() - 1));
							}
							velist.add(v);
						}
					}else{
						// An empty "info" array means no matches ("暂无数据"), and velist stays empty.
						ToastUtil.show(SousuoActivity.this, "暂无数据");
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				} else {
					ToastUtil.show(SousuoActivity.this, "链接失败");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.show(SousuoActivity.this, "链接失败");
			} finally {
				// 取消进度对话框显示
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		}
	}

	/**
	 * Binds the views, creates allvelist before any adapter wraps it, and sets up the search
	 * button and the grid.
	 */
	public void initView() {
		contentview = (EditText) findViewById(R.id.content);
		// A shared task queue instance; both refresh and load-more tasks are executed through it.
		mAbTaskQueue = AbTaskQueue.getInstance();
		allvelist = new ArrayList<GongDan>();
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		LinearLayout sousuo= (LinearLayout) findViewById(R.id.sousuo);
		// The search button shows a modal progress dialog and runs the refresh task, so each new
		// search starts again from page 1. getData or update() dismisses the dialog.
		sousuo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog = new ProgressDialog(SousuoActivity.this);
				dialog.setMessage("正在加载数据...");
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				mAbTaskQueue.execute(item1);
			}
		});
		gridviewlist = (AbPullGridView) findViewById(R.id.gridview);
		grid_view = gridviewlist.getGridView();
		// The result grid has two columns with 20 spacing each way and no vertical scrollbar.
		grid_view.setNumColumns(2);
	    grid_view.setVerticalSpacing(20);
	    grid_view.setHorizontalSpacing(20);
	    grid_view.setVerticalScrollBarEnabled(false);

		// Only "baoxiu" mode gets the order adapter and the tap-to-open detail dialog; any other
		// value gets the history adapter with no item click handling.
		if ("baoxiu".equals(come)) {
			adapter = new YezhuAdapter(SousuoActivity.this, allvelist);
			gridviewlist.setAdapter(adapter);
			grid_view.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View itemView,
						int position, long id) {
					// position indexes allvelist directly, because the adapter is backed by that
					// same list.
					final GongDan gongdan = allvelist.get(position);
					final AlertDialog dlg = new AlertDialog.Builder(SousuoActivity.this).create();
					// The dialog's content is this separately inflated view, installed through
					// window.setContentView after show(). All findViewById lookups below must go
					// through this view, not through the copy passed to setView.
					View view = LayoutInflater.from(SousuoActivity.this).inflate(R.layout.dialog_gongdan, null);
					dlg.setView(SousuoActivity.this.getLayoutInflater().inflate(R.layout.dialog_gongdan, null));
					dlg.show();
					Window window = dlg.getWindow();
					window.setContentView(view);

					ImageView quxiao = (ImageView) view.findViewById(R.id.guanbi);
					final ImageView img1 = (ImageView) view.findViewById(R.id.img1);
					final ImageView img2 = (ImageView) view.findViewById(R.id.img2);
					final ImageView img3 = (ImageView) view.findViewById(R.id.img3);
					final ImageView img4 = (ImageView) view.findViewById(R.id.img4);
					final ImageView img5 = (ImageView) view.findViewById(R.id.img5);
					final ImageView img6 = (ImageView) view.findViewById(R.id.img6);
					final ImageView img7 = (ImageView) view.findViewById(R.id.img7);
					TextView biaozhi = (TextView) view.findViewById(R.id.biaozhi);
					TextView paidan = (TextView) view.findViewById(R.id.paidan);
					TextView content = (TextView) view.findViewById(R.id.content);
					TextView address = (TextView) view.findViewById(R.id.address);
					TextView name = (TextView) view.findViewById(R.id.name);
					TextView emphone = (TextView) view.findViewById(R.id.emphone);
					TextView time = (TextView) view.findViewById(R.id.time);
				    TextView yuanyin = (TextView) view.findViewById(R.id.yuanyin);
					TextView yuanyinleixing = (TextView) view.findViewById(R.id.yuanyinleixing);
					Button chulibutton = (Button) view.findViewById(R.id.chulibutton);
					ImageView phonebutton = (ImageView) view.findViewById(R.id.bodadianhua);
					Button wancheng = (Button) view.findViewById(R.id.wancheng);
					Button xiufushangbao = (Button) view.findViewById(R.id.xiufushangbao);
					LinearLayout xiangxi = (LinearLayout) view.findViewById(R.id.xiangxi);
					LinearLayout dizhi = (LinearLayout) view.findViewById(R.id.dizhi);
					LinearLayout yuyueshijian = (LinearLayout) view.findViewById(R.id.yuyueshijian);
					LinearLayout kaishichuli = (LinearLayout) view.findViewById(R.id.kaishichuli);
					LinearLayout shangbao = (LinearLayout) view.findViewById(R.id.shangbao);
					LinearLayout layout = (LinearLayout) view.findViewById(R.id.lianxifangshi);

					paidan.setText(gongdan.getOrderId()+"工单");
					content.setText(gongdan.getContent());
					name.setText(gongdan.getEmployerName());
					emphone.setText(gongdan.getEmployerMobile());
					final String images1 = gongdan.getOrderimage();
					// Order photos fill img4 to img7. A comma means several URLs: for example,
					// "u1,u2,u3" splits into three parts, which fill img4 to img6 and hide img7.
					// Counts other than 2, 3 or 4 leave the slots as they are. Each shown image
					// opens FullScreenImageActivity with its own URL.
					if(images1.contains(",")){
						final String[] imgs1=images1.split(",");
						if(imgs1.length==2){
							new BitmapUtils(SousuoActivity.this).display(img4, imgs1[0]);
							new BitmapUtils(SousuoActivity.this).display(img5, imgs1[1]);
							img6.setVisibility(View.GONE);
							img7.setVisibility(View.GONE);
							img4.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(SousuoActivity.this,FullScreenImageActivity.class);
									intent.putExtra("imgUrl", imgs1[0]);
									startActivity(intent);
								}
							});
							img5.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(SousuoActivity.this,FullScreenImageActivity.class);
									intent.putExtra("imgUrl", imgs1[1]);
									startActivity(intent);
								}
							});
						}
						if(imgs1.length==3){
							new BitmapUtils(SousuoActivity.this).display(img4, imgs1[0]);
							new BitmapUtils(SousuoActivity.this).display(img5, imgs1[1]);
							new BitmapUtils(SousuoActivity.this).display(img6, imgs1[2]);
							img7.setVisibility(View.GONE);
							img4.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(SousuoActivity.this,FullScreenImageActivity.class);
									intent.putExtra("imgUrl", imgs1[0]);
									startActivity(intent);
								}
							});
							img5.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(SousuoActivity.this,FullScreenImageActivity.class);
									intent.putExtra("imgUrl", imgs1[1]);
									startActivity(intent);
								}
							});
							img6.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(SousuoActivity.this,FullScreenImageActivity.class);
									intent.putExtra("imgUrl", imgs1[2]);
									startActivity(intent);
								}
							});

						}if(imgs1.length==4){
							new BitmapUtils(SousuoActivity.this).display(img4, imgs1[0]);
							new BitmapUtils(SousuoActivity.this).display(img5, imgs1[1]);
							new BitmapUtils(SousuoActivity.this).display(img6, imgs1[2]);
							new BitmapUtils(SousuoActivity.this).display(img7, imgs1[3]);
							img4.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(SousuoActivity.this,FullScreenImageActivity.class);
									intent.putExtra("imgUrl", imgs1[0]);
									startActivity(intent);
								}
							});
							img5.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(SousuoActivity.this,FullScreenImageActivity.class);
									intent.putExtra("imgUrl", imgs1[1]);
									startActivity(intent);
								}
							});
							img6.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(SousuoActivity.this,FullScreenImageActivity.class);
									intent.putExtra("imgUrl", imgs1[2]);
									startActivity(intent);
								}
							});
							img7.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(SousuoActivity.this,FullScreenImageActivity.class);
									intent.putExtra("imgUrl", imgs1[3]);
									startActivity(intent);
								}
							});

						}
					}else{
						new BitmapUtils(SousuoActivity.this).display(img4, images1);
						img5.setVisibility(View.GONE);
						img6.setVisibility(View.GONE);
						img7.setVisibility(View.GONE);
						img4.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(SousuoActivity.this,FullScreenImageActivity.class);
								intent.putExtra("imgUrl", images1);
								startActivity(intent);
							}
						});
					}

					// The order type picks the dialog layout. "0" is a new, unaccepted order with
					// an accept button, "1" is in progress with finish and report buttons, and "2"
					// is in progress with a delay reason and report images.
					if ("0".equals(gongdan.getType())) {
						address.setText(gongdan.getAdress());
						time.setText(gongdan.getTime());
						biaozhi.setText("未接派单");
						xiangxi.setVisibility(View.GONE);
						shangbao.setVisibility(View.GONE);
						// Accepting closes the detail dialog and posts staffid and orderId. The
						// parameter names are lowercase "staffid", unlike "staffId" in getData,
						// and the server reads them as sent.
						chulibutton.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								dlg.dismiss();
								if (http == null) {
									http = new HttpUtils();
								}
								// Responses to this request are cached for 10 seconds (10 * 1000
								// ms).
								http.configCurrentHttpCacheExpiry(10 * 1000);
								RequestParams p = new RequestParams();
								p.addBodyParameter("staffid", App.getLoginUser().getStaffId());
								p.addBodyParameter("orderId", gongdan.getOrderId());
								http.send(HttpRequest.HttpMethod.POST,
										"http://api.host.example/App/Staff/Deal/New.aspx", p,
										new RequestCallBack<String>() {
											@Override
											public void onFailure(HttpException exception, String errorMsg) {
												new AlertDialogUtil(SousuoActivity.this).hide();
												ToastUtil.show(SousuoActivity.this, R.string.http_request_failure);
											}

											@Override
											public void onSuccess(ResponseInfo<String> responseInfo) {
												new AlertDialogUtil(SousuoActivity.this).hide();
												try {
													JSONObject json = new JSONObject(responseInfo.result);
													String success = json.getString("result");
													String message = json.getString("message");
													if ("success".equals(success)) {

														// On success a confirmation dialog appears. Its
														// button runs the refresh task, so the accepted
														// order's new type shows up in the grid.
														final AlertDialog dlg = new AlertDialog.Builder(SousuoActivity.this).create();
														View view = LayoutInflater.from(SousuoActivity.this).inflate(R.layout.dialog_success, null);
														dlg.setView(SousuoActivity.this.getLayoutInflater().inflate(R.layout.dialog_success, null));
														dlg.show();
														Window window = dlg.getWindow();
														window.setContentView(view);
														TextView zhidaole = (TextView) view.findViewById(R.id.zhidaole);
														zhidaole.setOnClickListener(new OnClickListener() {
															public void onClick(View v) {
																dlg.dismiss();
																mAbTaskQueue.execute(item1);
															}
														});
													} else {
														// A non-success result shows the server's own
														// message text.
														ToastUtil.show(SousuoActivity.this, message);
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}
										});

							}
						});
					} else if ("1".equals(gongdan.getType())) {
						address.setText(gongdan.getAdress());
						time.setText(gongdan.getTime());
						biaozhi.setText("处理中...");
						xiangxi.setVisibility(View.GONE);
						kaishichuli.setVisibility(View.GONE);
						// Finish opens FukuanActivity and report opens ShangBaoActivity. Both pass
						// only the orderId, so those screens load the order themselves.
						wancheng.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								dlg.dismiss();
								Intent intent = new Intent(SousuoActivity.this, FukuanActivity.class);
								intent.putExtra("orderId", gongdan.getOrderId());
								startActivity(intent);
							}
						});
						xiufushangbao.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								dlg.dismiss();
								Intent intent = new Intent(SousuoActivity.this,ShangBaoActivity.class);
								intent.putExtra("orderId", gongdan.getOrderId());
								startActivity(intent);
							}
						});
					} else if ("2".equals(gongdan.getType())) {
						// Type "2" hides the address, start-processing and appointment-time rows,
						// and shows the delay reason instead.
						biaozhi.setText("处理中...");
						dizhi.setVisibility(View.GONE);
						kaishichuli.setVisibility(View.GONE);
						yuyueshijian.setVisibility(View.GONE);
						// State "0", "1" and "2" map to the labels shortage of materials, delay
						// and other. Any other state leaves the label as the layout set it.
						if ("0".equals(gongdan.getState())) {
							yuanyin.setText("缺料");
						} else if ("1".equals(gongdan.getState())) {
							yuanyin.setText("延时");
						} else if ("2".equals(gongdan.getState())) {
							yuanyin.setText("其它");
						}
						// Report images use the same comma rule as the order photos but fill only
						// img1 to img3. Two URLs hide img3, three fill all slots, and a single URL
						// hides img2 and img3.
						final String images = gongdan.getImage();
						if(images.contains(",")){
							final String[] imgs=images.split(",");
							if(imgs.length==2){
								new BitmapUtils(SousuoActivity.this).display(img1, imgs[0]);
								new BitmapUtils(SousuoActivity.this).display(img2, imgs[1]);
								img3.setVisibility(View.GONE);
								img1.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(SousuoActivity.this,FullScreenImageActivity.class);
										intent.putExtra("imgUrl", imgs[0]);
										startActivity(intent);
									}
								});
								img2.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(SousuoActivity.this,FullScreenImageActivity.class);
										intent.putExtra("imgUrl", imgs[1]);
										startActivity(intent);
									}
								});
							}
							if(imgs.length==3){
								new BitmapUtils(SousuoActivity.this).display(img1, imgs[0]);
								new BitmapUtils(SousuoActivity.this).display(img2, imgs[1]);
								new BitmapUtils(SousuoActivity.this).display(img3, imgs[2]);
								img1.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(SousuoActivity.this,FullScreenImageActivity.class);
										intent.putExtra("imgUrl", imgs[0]);
										startActivity(intent);
									}
								});
								img2.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(SousuoActivity.this,FullScreenImageActivity.class);
										intent.putExtra("imgUrl", imgs[1]);
										startActivity(intent);
									}
								});
								img3.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(SousuoActivity.this,FullScreenImageActivity.class);
										intent.putExtra("imgUrl", imgs[2]);
										startActivity(intent);
									}
								});
							}
						}else{
							new BitmapUtils(SousuoActivity.this).display(img1, images);
							img2.setVisibility(View.GONE);
							img3.setVisibility(View.GONE);
							img1.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(SousuoActivity.this,FullScreenImageActivity.class);
									intent.putExtra("imgUrl", images);
									startActivity(intent);
								}
							});
						}

						// The free-text delay reason from the server is shown beside the reason
						// label.
						yuanyinleixing.setText(gongdan.getDelayreason());
						wancheng.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								dlg.dismiss();
								Intent intent = new Intent(SousuoActivity.this, FukuanActivity.class);
								intent.putExtra("orderId", gongdan.getOrderId());
								startActivity(intent);
							}
						});
						xiufushangbao.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								dlg.dismiss();
								Intent intent = new Intent(SousuoActivity.this,ShangBaoActivity.class);
								intent.putExtra("orderId", gongdan.getOrderId());
								startActivity(intent);
							}
						});

					}

					quxiao.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							dlg.dismiss();

						}
					});
					// Asks for confirmation before dialling. Here the negative button, labelled
					// "联系", places the call, and the positive button, "取消", only closes the
					// prompt.
					phonebutton.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							new AlertDialog.Builder(SousuoActivity.this)
							.setMessage(gongdan.getEmployerMobile())
							.setNegativeButton("联系", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// ACTION_CALL dials at once with no dialer screen, which on
									// Android needs the CALL_PHONE permission.
									Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + gongdan.getEmployerMobile()));
									startActivity(intent);
									dialog.dismiss();
								}
							}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									dialog.dismiss();
								}
							}).show();
						}
					});


				}
			});
		} else {
			// Any mode other than "baoxiu" gets the history adapter over the same allvelist, and
			// grid taps do nothing.
			lishiadapter = new GridViewLishiAdapter(SousuoActivity.this, allvelist);
			gridviewlist.setAdapter(lishiadapter);

		}


	}
	
}
