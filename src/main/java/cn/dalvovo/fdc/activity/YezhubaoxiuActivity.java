/*
 * Shows a paged two-column grid of orders for the logged-in staff member, plus a detail dialog
 * with actions for each order. A background thread builds two AbTaskQueue items. item1 reloads
 * page 1 and item2 fetches the next page, and both call getData, which posts to the order service
 * and parses the JSON into GongDan objects in velist. Each item's update() then moves velist into
 * allvelist, the list the YezhuAdapter shows, and ends the pull-to-refresh or load-more state.
 * Tapping a cell opens a dialog whose layout and buttons depend on the order's type: accepting the
 * order over HTTP, or opening FukuanActivity, ShangBaoActivity, full-screen images or a phone
 * call. initView must run before the thread, because the task items use the grid, adapter and list
 * it creates.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalvovo.fdc.R;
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

public class YezhubaoxiuActivity extends BaseActivity {
	/**
	 * The inner GridView taken from the pull view; column count, spacing and item clicks are set
	 * on it, while the adapter is set on the pull view.
	 */
	private GridView grid_view;
	private AbPullGridView gridviewlist;
	private YezhuAdapter adapter;
	/**
	 * velist holds only the page just fetched by getData(). allvelist is the list instance the
	 * adapter was built with, so it is only ever cleared or appended to, never reassigned, or the
	 * grid would stop reflecting it.
	 */
	private List<GongDan> velist = null;
	private List<GongDan> allvelist = null;
	/**
	 * Page number last requested; item1 resets it to 1, item2 raises it by one and lowers it again
	 * if the fetch throws.
	 */
	int pagenumlook = 1;
	/**
	 * Assigned on the background thread started in onCreate and read on the main thread in onStart
	 * and in the accept dialog, so volatile makes the assignment visible there; until the thread
	 * runs it is null.
	 */
	private volatile AbTaskItem item1;
	/**
	 * Load-more task, built on the same thread as item1 and only run from the pull view's
	 * onLoadMore callback.
	 */
	private AbTaskItem item2;
	/**
	 * Created and shown in initView; dismissed by getData and by both update() methods once a
	 * fetch ends.
	 */
	private ProgressDialog dialog;
	/**
	 * Shared queue from AbTaskQueue.getInstance(); a task item's get() does the fetch and its
	 * update() applies the result.
	 */
	private AbTaskQueue mAbTaskQueue = null;
	/**
	 * Created on first use by the accept button and then reused for later accept requests.
	 */
	private HttpUtils http = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lishidingdan);
		// initView has to come first: it creates allvelist, the adapter and gridviewlist, which
		// the thread below uses at once.
		this.initView();
		// The task items and the pull listener are set up on a separate thread, and the first load
		// of page 1 is queued from there at the end.
		new Thread() {
			public void run() {
				item1 = new AbTaskItem();
				item1.listener = new AbTaskListener() {
					@Override
					public void update() {
						// A refresh replaces the grid contents, so the old rows are dropped before
						// the new page is copied in.
						allvelist.clear();
						if (velist != null && velist.size() > 0) {
							allvelist.addAll(velist);
							// velist is emptied after the copy so the same rows are not added
							// again by a later update().
							velist.clear();
						} else {
							velist.clear();
						}
						adapter.notifyDataSetChanged();
						// Ends the pull-down refresh state of the pull view.
						gridviewlist.stopRefresh();
						if (dialog != null)
							dialog.dismiss();
					}

					@Override
					public void get() {
						try {
							// A refresh always restarts from page 1, so a following load-more asks
							// for page 2.
							pagenumlook = 1;
							// A new list for this fetch; getData appends each parsed order to it.
							velist = new ArrayList<GongDan>();
							getData(pagenumlook);
						} catch (Exception e) {
							// Any exception from getData lands here, including a missing "info"
							// array; the partly filled list is cleared so update() adds nothing.
							velist.clear();
							ToastUtil.show(YezhubaoxiuActivity.this, "链接失败");
						}
					}
				};
				item2 = new AbTaskItem();
				item2.listener = new AbTaskListener() {

					@Override
					public void update() {
						// Only a non-empty page is appended, so an empty last page leaves the grid
						// as it was.
						if (velist != null && velist.size() > 0) {
							allvelist.addAll(velist);
							adapter.notifyDataSetChanged();
							velist.clear();
						}
						if (dialog != null)
							dialog.dismiss();
						// Ends the load-more footer state whether or not rows were added.
						gridviewlist.stopLoadMore();
					}

					@Override
					public void get() {
						try {
							// Waits one second before fetching the next page.
							Thread.sleep(1000);
							// Raised before the request, so getData asks for the next page, e.g. 1
							// becomes 2.
							pagenumlook += 1;
							velist = new ArrayList<GongDan>();
							getData(pagenumlook);
						} catch (Exception e) {
							velist.clear();
							// Rolls the page back so the next load-more asks for the same page
							// again, e.g. a failed page 3 leaves 2 and the retry asks for 3.
							pagenumlook -= 1;
							ToastUtil.show(YezhubaoxiuActivity.this, "链接失败");
						}
					}
				};
				// Pull-down runs item1 (reload from page 1) and pull-up at the end of the grid
				// runs item2 (next page).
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
				// First load of page 1.
				mAbTaskQueue.execute(item1);
			}
		}.start();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Every time the activity becomes visible again, for example on returning from another
		// screen, the list is reloaded from page 1. On the first start the thread above queues it.
		if (item1 != null)
			mAbTaskQueue.execute(item1);
	}

	// 获取数据
	private void getData(int pageNum) {
		// The page number is sent as a decimal string, e.g. 2 becomes "2".
		BasicNameValuePair pageNumPair = new BasicNameValuePair("pageNum",
				pageNum + "");
		// Staff and housing ids come from the logged-in user held by App.
		BasicNameValuePair staffPair = new BasicNameValuePair("staffid", App
				.getLoginUser().getStaffId());
		BasicNameValuePair housingPair = new BasicNameValuePair("housingid",
				App.getLoginUser().getHousingid());
		// The content parameter is always sent empty by this screen.
		BasicNameValuePair contentPair = new BasicNameValuePair("content", "");

		List<NameValuePair> pairList = new ArrayList<>();
		pairList.add(pageNumPair);
		pairList.add(staffPair);
		pairList.add(housingPair);
		pairList.add(contentPair);

		// doPost returns the response body as a string and is called synchronously, so the calling
		// thread waits for it.
		String result = WebUtitle.doPost(pairList,
				"http://service.example/App/Staff/Order/EmployerOrders.aspx");
		// The code treats a result of "-5" as a failed connection and parses nothing; the dialog
		// is then dismissed by update() rather than by the finally block below.
		if (result.equals("-5")) {
			ToastUtil.show(this, "链接失败");
		} else {
			try {
				JSONObject jsonObject = new JSONObject(result);
				// Prints the whole parsed response to standard error.
				System.err.println(jsonObject + "==========");
				// getString throws JSONException when "result" or "message" is missing, which is
				// caught below as a failed connection.
				String recvstr = jsonObject.getString("result");
				String message = jsonObject.getString("message");
				if ("success".equals(recvstr)) {
					// optJSONArray returns null when "info" is missing or not an array; length()
					// then throws out of this method, the finally block still runs, and get()
					// catches it.
					JSONArray jsonArr = jsonObject.optJSONArray("info");
					// An empty array adds nothing to velist and shows a no-data toast.
					if (jsonArr.length() > 0) {
						for (int i = 0; i < jsonArr.length(); i++) {
							JSONObject json = jsonArr.optJSONObject(i);
							// Each array element becomes one GongDan; optString gives "" for
							// missing string fields, so the fields are never null.
							GongDan v = new GongDan();
							v.setOrderId(json.optString("orderId"));
							v.setEmployerName(json.optString("employerName"));
							v.setEmployerMobile(json
									.optString("employerMobile"));
							v.setContent(json.optString("content"));
							v.setAdress(json.optString("adress"));
							v.setType(json.optString("type"));
							v.setState(json.optString("state"));
							v.setDelayreason(json.optString("delayreason"));
							v.setTime(json.optString("time"));
							JSONArray jsonordimg = json.optJSONArray("orderimage");
							// Image URLs from "orderimage" are joined with commas and the trailing
							// comma is cut off, e.g. ["a.jpg","b.jpg"] gives "a.jpg,b.jpg". A
							// missing or empty array stores "".
							if(json.optJSONArray("orderimage")!=null&&!"null".equals(json.optJSONArray("orderimage"))&&!"".equals(json.optJSONArray("orderimage"))&&jsonordimg.length()>0){
								String orderimage ="";
								for (int n = 0; n < jsonordimg.length(); n++) {
									orderimage += jsonordimg.get(n) + ",";
								}
								v.setOrderimage(orderimage.substring(0, orderimage.length()-1));
							}else{
								v.setOrderimage("");
							}
							// The "image" list is read only for type "2" orders; for any other
							// type image stays "" and the order gets an empty image string.
							String image = "";
							if("2".equals(json.optString("type"))){
								JSONArray jsonimg = json.optJSONArray("image");
								if (jsonimg != null && !"".equals(jsonimg)&&!"null".equals(jsonimg)) {
									for (int j = 0; j < jsonimg.length(); j++) {
										// Joined like the order images, e.g. ["x.jpg","y.jpg"]
										// becomes "x.jpg,y.jpg," before the trailing comma is cut
										// below.
										image += jsonimg.get(j) + ",";
									}
								}else{
									image = "";
								}
							}
							
							// An empty string has no trailing comma to cut, so it is stored as it
							// is.
							if("".equals(image)){
								v.setImage(image);
							}else{
								v.setImage(image.substring(0, image.length()-1));
							}
							// Rows go only into velist; update() moves them into the adapter's
							// list.
							velist.add(v);
						}
					} else {
						// The progress dialog is also dismissed here, and again in the finally
						// block; dismissing twice is harmless.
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
				// Runs after parsing succeeds or fails, so the first-load progress dialog does not
				// stay on screen.
				if (dialog != null)
					dialog.dismiss();
			}

		}

	}

	/**
	 * Builds the screen and shows the progress dialog that the first fetch dismisses. It also
	 * creates allvelist and hands that same instance to the adapter, so later changes to it show
	 * up after notifyDataSetChanged.
	 */
	public void initView() {
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在加载数据...");
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		mAbTaskQueue = AbTaskQueue.getInstance();
		// Must exist before the adapter is built, since the adapter is given this instance.
		allvelist = new ArrayList<GongDan>();
		TextView title = (TextView) this.findViewById(R.id.title);
		title.setText("业主工单");
		ImageView back = (ImageView) this.findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				YezhubaoxiuActivity.this.finish();
			}
		});
		LinearLayout sousuo = (LinearLayout) this.findViewById(R.id.sousuo);
		// Opens SousuoActivity with the extra "come" set to "baoxiu".
		sousuo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(YezhubaoxiuActivity.this,
						SousuoActivity.class);
				intent.putExtra("come", "baoxiu");
				startActivity(intent);
			}
		});
		gridviewlist = (AbPullGridView) this.findViewById(R.id.gridview);
		grid_view = gridviewlist.getGridView();
		// Two columns with 20-pixel spacing in both directions.
		grid_view.setNumColumns(2);
		grid_view.setVerticalSpacing(20);
		grid_view.setHorizontalSpacing(20);
		grid_view.setVerticalScrollBarEnabled(false);
		adapter = new YezhuAdapter(this, allvelist);
		gridviewlist.setAdapter(adapter);
		// Builds a detail dialog for the tapped order from its GongDan fields, with actions chosen
		// by the order's type.
		grid_view.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes allvelist directly, because it is the same list the adapter
				// shows.
				final GongDan gongdan = allvelist.get(position);
				final AlertDialog dlg = new AlertDialog.Builder(YezhubaoxiuActivity.this).create();
				View dialogView = LayoutInflater.from(YezhubaoxiuActivity.this).inflate(R.layout.dialog_gongdan, null);
				// The dialog's content view is replaced by dialogView after show(), so all lookups and
				// listeners below go through dialogView, not through the view passed to setView.
				dlg.setView(getLayoutInflater().inflate( R.layout.dialog_gongdan, null));
				dlg.show();
				// The window is only available after show(), which is why show() comes before
				// setContentView.
				Window window = dlg.getWindow();
				window.setContentView(dialogView);
				ImageView quxiao = (ImageView) dialogView.findViewById(R.id.guanbi);
				final ImageView img1 = (ImageView) dialogView.findViewById(R.id.img1);
				final ImageView img2 = (ImageView) dialogView.findViewById(R.id.img2);
				final ImageView img3 = (ImageView) dialogView.findViewById(R.id.img3);
				ImageView img4 = (ImageView) dialogView.findViewById(R.id.img4);
				ImageView img5 = (ImageView) dialogView.findViewById(R.id.img5);
				ImageView img6 = (ImageView) dialogView.findViewById(R.id.img6);
				ImageView img7 = (ImageView) dialogView.findViewById(R.id.img7);
				TextView biaozhi = (TextView) dialogView.findViewById(R.id.biaozhi);
				TextView paidan = (TextView) dialogView.findViewById(R.id.paidan);
				TextView content = (TextView) dialogView.findViewById(R.id.content);
				final TextView address = (TextView) dialogView.findViewById(R.id.address);
				TextView name = (TextView) dialogView.findViewById(R.id.name);
				TextView emphone = (TextView) dialogView.findViewById(R.id.emphone);
				final TextView time = (TextView) dialogView.findViewById(R.id.time);
				final TextView yuanyin = (TextView) dialogView.findViewById(R.id.yuanyin);
				final TextView yuanyinleixing = (TextView) dialogView.findViewById(R.id.yuanyinleixing);
				final Button chulibutton = (Button) dialogView.findViewById(R.id.chulibutton);
				ImageView phonebutton = (ImageView) dialogView.findViewById(R.id.bodadianhua);
				final Button wancheng = (Button) dialogView.findViewById(R.id.wancheng);
				final Button xiufushangbao = (Button) dialogView.findViewById(R.id.xiufushangbao);
				LinearLayout xiangxi = (LinearLayout) dialogView.findViewById(R.id.xiangxi);
				LinearLayout dizhi = (LinearLayout) dialogView.findViewById(R.id.dizhi);
				LinearLayout yuyueshijian = (LinearLayout) dialogView.findViewById(R.id.yuyueshijian);
				LinearLayout kaishichuli = (LinearLayout) dialogView.findViewById(R.id.kaishichuli);
				LinearLayout shangbao = (LinearLayout) dialogView.findViewById(R.id.shangbao);
				LinearLayout layout = (LinearLayout)dialogView.findViewById(R.id.lianxifangshi);
				paidan.setText(gongdan.getOrderId()+"工单");
				content.setText(gongdan.getContent());
				name.setText(gongdan.getEmployerName());
				emphone.setText(gongdan.getEmployerMobile());
				// Comma-joined order image URLs built by getData; "" when the order has none.
				final String images1 = gongdan.getOrderimage();
				// Splitting decides how many of the four slots img4 to img7 are used, e.g.
				// "a.jpg,b.jpg,c.jpg" gives three URLs in img4 to img6 and hides img7.
				if (images1.contains(",")) {
					final String[] imgs1 = images1.split(",");
					if (imgs1.length == 2) {
						// Each slot loads its URL with a new BitmapUtils and opens
						// FullScreenImageActivity with that URL when tapped.
						new BitmapUtils(YezhubaoxiuActivity.this).display(img4,imgs1[0]);
						new BitmapUtils(YezhubaoxiuActivity.this).display(img5,imgs1[1]);
						img6.setVisibility(View.GONE);
						img7.setVisibility(View.GONE);
						img4.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(
										YezhubaoxiuActivity.this,
										FullScreenImageActivity.class);
								intent.putExtra("imgUrl", imgs1[0]);//imgUrl为这里设置的属性名根据实际情况而定，下面同
								startActivity(intent);
							}
						});
						img5.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(
										YezhubaoxiuActivity.this,
										FullScreenImageActivity.class);
								intent.putExtra("imgUrl", imgs1[1]);
								startActivity(intent);
							}
						});
						
					} else if (imgs1.length == 3) {
						new BitmapUtils(YezhubaoxiuActivity.this).display(img4,imgs1[0]);
						new BitmapUtils(YezhubaoxiuActivity.this).display(img5,imgs1[1]);
						new BitmapUtils(YezhubaoxiuActivity.this).display(img6,imgs1[2]);
						img7.setVisibility(View.GONE);
						img4.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(
										YezhubaoxiuActivity.this,
										FullScreenImageActivity.class);
								intent.putExtra("imgUrl", imgs1[0]);
								startActivity(intent);
							}
						});
						img5.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(
										YezhubaoxiuActivity.this,
										FullScreenImageActivity.class);
								intent.putExtra("imgUrl", imgs1[1]);
								startActivity(intent);
							}
						});
						img6.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(
										YezhubaoxiuActivity.this,
										FullScreenImageActivity.class);
								intent.putExtra("imgUrl", imgs1[2]);
								startActivity(intent);
							}
						});
					}else if(imgs1.length==4){
						new BitmapUtils(YezhubaoxiuActivity.this).display(img4,imgs1[0]);
						new BitmapUtils(YezhubaoxiuActivity.this).display(img5,imgs1[1]);
						new BitmapUtils(YezhubaoxiuActivity.this).display(img6,imgs1[2]);
						new BitmapUtils(YezhubaoxiuActivity.this).display(img7,imgs1[3]);
						img4.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(
										YezhubaoxiuActivity.this,
										FullScreenImageActivity.class);
								intent.putExtra("imgUrl", imgs1[0]);
								startActivity(intent);
							}
						});
						img5.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(
										YezhubaoxiuActivity.this,
										FullScreenImageActivity.class);
								intent.putExtra("imgUrl", imgs1[1]);
								startActivity(intent);
							}
						});
						img6.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(
										YezhubaoxiuActivity.this,
										FullScreenImageActivity.class);
								intent.putExtra("imgUrl", imgs1[2]);
								startActivity(intent);
							}
						});
						img7.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(
										YezhubaoxiuActivity.this,
										FullScreenImageActivity.class);
								intent.putExtra("imgUrl", imgs1[3]);
								startActivity(intent);
							}
						});
					}
				} else {
					// With no comma the whole string is one URL, so it goes into img4 and the
					// other three slots are hidden.
					new BitmapUtils(YezhubaoxiuActivity.this).display(img4, images1);
					img5.setVisibility(View.GONE);
					img6.setVisibility(View.GONE);
					img7.setVisibility(View.GONE);
					img4.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(YezhubaoxiuActivity.this,FullScreenImageActivity.class);
							intent.putExtra("imgUrl", images1);
							startActivity(intent);
						}
					});
				}

				// The type decides which parts of the dialog stay visible: "0" hides xiangxi and
				// shangbao, "1" hides xiangxi and kaishichuli, and "2" hides dizhi, kaishichuli
				// and yuyueshijian.
				if ("0".equals(gongdan.getType())) {
					address.setText(gongdan.getAdress());
					time.setText(gongdan.getTime());
					biaozhi.setText("未接派单");
					xiangxi.setVisibility(View.GONE);
					shangbao.setVisibility(View.GONE);
					// Accepts the order. The detail dialog closes first, then staffid and orderId
					// are posted, and a success answer shows a confirmation dialog.
					chulibutton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dlg.dismiss();
							if (http == null) {
								http = new HttpUtils();
							}
							// Sets a cache expiry of 1000 * 10 = 10,000 ms on the client before
							// sending.
							http.configCurrentHttpCacheExpiry(1000 * 10);
							RequestParams p = new RequestParams();
							p.addBodyParameter("staffid", App.getLoginUser().getStaffId());
							p.addBodyParameter("orderId",gongdan.getOrderId());
							http.send(HttpRequest.HttpMethod.POST,
									"http://service.example/App/Staff/Deal/New.aspx",
									p, new RequestCallBack<String>() {
										@Override
										public void onFailure(HttpException exception,
												String message) {
											// Both callbacks call hide() on a new AlertDialogUtil
											// before handling the result.
											new AlertDialogUtil(YezhubaoxiuActivity.this).hide();
											ToastUtil.show(YezhubaoxiuActivity.this, R.string.http_request_failure);

										}
										@Override
										public void onSuccess(ResponseInfo<String> responseInfo) {
											new AlertDialogUtil(YezhubaoxiuActivity.this).hide();
											try {
												JSONObject json = new JSONObject(responseInfo.result);
												// The answer uses the same "result"/"message" shape
												// as the list request; a missing key throws
												// JSONException, which is only printed.
												String success = json.getString("result");
												String message = json.getString("message");
												if ("success".equals(success)) {
													// A separate confirmation dialog; this local dlg
													// hides the outer detail dialog inside this block.
													final AlertDialog dlg = new AlertDialog.Builder(YezhubaoxiuActivity.this).create();
													View view = LayoutInflater.from(YezhubaoxiuActivity.this).inflate(R.layout.dialog_success, null);
													dlg.setView(getLayoutInflater().inflate(R.layout.dialog_success, null));
													dlg.show();
													Window window = dlg.getWindow();
													window.setContentView(view);
													TextView zhidaole = (TextView) view.findViewById(R.id.zhidaole);
													zhidaole.setOnClickListener(new OnClickListener() {
														@Override
														public void onClick(View v) {
															dlg.dismiss();
															// Reloads the list from page 1 after the
															// confirmation is closed, so the grid shows the
															// order's new data.
															mAbTaskQueue.execute(item1);
														}
													});
												} else {
													// On a non-success answer, the server's own message
													// is shown as a toast.
													ToastUtil.show(YezhubaoxiuActivity.this, message);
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
					// Both action buttons close the detail dialog and pass the order id to the
					// next activity.
					wancheng.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dlg.dismiss();
							Intent intent = new Intent(YezhubaoxiuActivity.this,FukuanActivity.class);
							intent.putExtra("orderId", gongdan.getOrderId());
							startActivity(intent);
						}
					});
					xiufushangbao.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dlg.dismiss();
							Intent intent = new Intent(YezhubaoxiuActivity.this,ShangBaoActivity.class);
							intent.putExtra("orderId", gongdan.getOrderId());
							startActivity(intent);
						}
					});
				} else if ("2".equals(gongdan.getType())) {// 延时报修

					biaozhi.setText("处理中...");
					dizhi.setVisibility(View.GONE);
					kaishichuli.setVisibility(View.GONE);
					yuyueshijian.setVisibility(View.GONE);
					
					// State codes 0, 1 and 2 each pick a fixed label; any other state leaves
					// yuanyin as the layout set it.
					if("0".equals(gongdan.getState())){
						yuanyin.setText("缺料");
					}else if("1".equals(gongdan.getState())){
						yuanyin.setText("延时");
					}else if("2".equals(gongdan.getState())){
						yuanyin.setText("其它");
					}
					
					// The type "2" image list from getData, spread over the three slots img1 to
					// img3 with the same split rules as the order images.
					final String images = gongdan.getImage();
					if (images.contains(",")) {
						final String[] imgs = images.split(",");
						if (imgs.length == 2) {
							new BitmapUtils(YezhubaoxiuActivity.this).display(img1,imgs[0]);
							new BitmapUtils(YezhubaoxiuActivity.this).display(img2,imgs[1]);
							img3.setVisibility(View.GONE);
							img1.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(
											YezhubaoxiuActivity.this,
											FullScreenImageActivity.class);
									intent.putExtra("imgUrl", imgs[0]);//imgUrl为这里设置的属性名根据实际情况而定，下面同
									startActivity(intent);
								}
							});
							img2.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(
											YezhubaoxiuActivity.this,
											FullScreenImageActivity.class);
									intent.putExtra("imgUrl", imgs[1]);
									startActivity(intent);
								}
							});
						} else if (imgs.length == 3) {
							new BitmapUtils(YezhubaoxiuActivity.this).display(img1,imgs[0]);
							new BitmapUtils(YezhubaoxiuActivity.this).display(img2,imgs[1]);
							new BitmapUtils(YezhubaoxiuActivity.this).display(img3,imgs[2]);
							img1.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(
											YezhubaoxiuActivity.this,
											FullScreenImageActivity.class);
									intent.putExtra("imgUrl", imgs[0]);
									startActivity(intent);
								}
							});
							img2.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(
											YezhubaoxiuActivity.this,
											FullScreenImageActivity.class);
									intent.putExtra("imgUrl", imgs[1]);
									startActivity(intent);
								}
							});
							img3.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(
											YezhubaoxiuActivity.this,
											FullScreenImageActivity.class);
									intent.putExtra("imgUrl", imgs[2]);
									startActivity(intent);
								}
							});
						}
					} else {
						// No comma means a single URL, which is shown in img1 while img2 and img3
						// are hidden.
						new BitmapUtils(YezhubaoxiuActivity.this).display(img1, images);
						img2.setVisibility(View.GONE);
						img3.setVisibility(View.GONE);
						img1.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(YezhubaoxiuActivity.this,FullScreenImageActivity.class);
								intent.putExtra("imgUrl", images);
								startActivity(intent);
							}
						});
					}
					// The delay reason text is shown as received from the server.
					yuanyinleixing.setText(gongdan.getDelayreason());
					
					// Same actions as for type "1": close the dialog and open the next activity
					// with the order id.
					wancheng.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dlg.dismiss();
							Intent intent = new Intent(YezhubaoxiuActivity.this,FukuanActivity.class);
							intent.putExtra("orderId", gongdan.getOrderId());
							startActivity(intent);
						}
					});
					xiufushangbao.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dlg.dismiss();
							Intent intent = new Intent(YezhubaoxiuActivity.this,ShangBaoActivity.class);
							intent.putExtra("orderId", gongdan.getOrderId());
							startActivity(intent);
						}
					});
				}

				// Closes the detail dialog and sends no request.
				quxiao.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dlg.dismiss();
					}
				});

				// Asks for confirmation first, showing the customer's number before any call is
				// made.
				phonebutton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						new AlertDialog.Builder(YezhubaoxiuActivity.this)
								.setMessage(gongdan.getEmployerMobile())
								.setNegativeButton(
										"联系",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// ACTION_CALL starts the call directly instead of
												// opening the dialer, which Android allows only when
												// the app holds the call-phone permission.
												Intent intent = new Intent(
														Intent.ACTION_CALL,
														Uri.parse("tel:" + gongdan
																.getEmployerMobile()));
												startActivity(intent);
												dialog.dismiss();
											}
										})
								.setPositiveButton(
										"取消",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												dialog.dismiss();
											}
										}).show();
					}
				});
			}
		});
	}

}
