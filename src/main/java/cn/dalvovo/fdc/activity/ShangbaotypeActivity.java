/*
 * Lets staff report a problem with an order: a problem type taken from the "flag" extra, a text
 * description, and up to three photos, all sent in one POST. Tapping a photo slot records which
 * slot was tapped in click and opens ShowPickDialog. The camera or gallery result goes to
 * onActivityResult, which sends it through crop. The cropped 600x600 file at imageUri is then
 * decoded, shown in that slot, and stored as a Base64 JPEG in imgs1..imgs3. click and imageUri are
 * shared between the dialog, crop and the result callbacks, so each pick must finish before the
 * next one starts.
 */
package cn.dalvovo.fdc.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvovo.fdc.R;
import cn.dalvovo.fdc.application.App;
import cn.dalvovo.fdc.base.BaseActivity;
import cn.dalvovo.fdc.util.AlertDialogUtil;
import cn.dalvovo.fdc.util.ToastUtil;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异常处理上报页面
 * 
 */
public class ShangbaotypeActivity extends BaseActivity implements View.OnClickListener {

	private ImageView img1, img2, img3;
	private ImageView back;
	private TextView miaoshu;
	private TextView tijiao;
	private TextView title;

	/**
	 * Both come from intent extras in onCreate and are sent unchanged; orderId becomes the
	 * "orderId" body parameter.
	 */
	private String orderId = "";
	private String flag = "";

	private String image1 = "";
	private String image2 = "";
	private String image3 = "";
	/**
	 * Holds "1", "2" or "3" for the slot whose picture is being chosen; onActivityResult reads it
	 * once the crop returns.
	 */
	private String click = "";
	private ArrayList<Byte> imgs = new ArrayList<Byte>();

	private HttpUtils http = null;

	/**
	 * Set to "0", "1" or "2" by init from flag; stays "" when flag matches none of the three
	 * values.
	 */
	private String type = "";
	/**
	 * Base64 JPEG strings for the three slots; "" means that slot has no photo yet, and all three
	 * are always posted, empty or not.
	 */
	private String imgs1 = "";
	private String imgs2 = "";
	private String imgs3 = "";
	private int m = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shangbaotype);

		orderId = getIntent().getStringExtra("orderId");
		flag = getIntent().getStringExtra("flag");
		init();

	}

	private void init() {
		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		img3 = (ImageView) findViewById(R.id.img3);
		back = (ImageView) findViewById(R.id.back);
		miaoshu = (TextView) findViewById(R.id.miaoshu);
		tijiao = (TextView) findViewById(R.id.tijiao);
		title = (TextView) findViewById(R.id.title);
		if ("queliao".equals(flag)) {
			title.setText("缺料");
			type = "0";
		} else if ("yanshi".equals(flag)) {
			title.setText("延时");
			type = "1";
		} else if ("qita".equals(flag)) {
			title.setText("其它");
			type = "2";
		}

		back.setOnClickListener(this);
		tijiao.setOnClickListener(this);
		img1.setOnClickListener(this);
		img2.setOnClickListener(this);
		img3.setOnClickListener(this);
	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.tijiao://提交接口
			// Trimmed first, so a description of only spaces counts as empty and is rejected.
			String content = miaoshu.getText().toString().trim();
			if (!"".equals(content)) {
				if (imgs1 != "") {// 已选择第一张图片，继续提交。
					if (http == null) {
						http = new HttpUtils();
					}
					// The cache expiry is given in milliseconds, so responses are cached for 10
					// seconds on this shared HttpUtils.
					http.configCurrentHttpCacheExpiry(10000);
					RequestParams p = new RequestParams();
					p.addBodyParameter("staffId", App.getLoginUser().getStaffId());
					p.addBodyParameter("type", type);
					p.addBodyParameter("orderId", orderId);
					p.addBodyParameter("detail", content);
					p.addBodyParameter("image1", imgs1);
					p.addBodyParameter("image2", imgs2);
					p.addBodyParameter("image3", imgs3);
					http.send(
							HttpRequest.HttpMethod.POST,
							"http://api.company.example/App/Staff/Deal/Delay.aspx",
							p,
							new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException exception,
										String msg) {
									new AlertDialogUtil(
											ShangbaotypeActivity.this).hide();
									ToastUtil.show(ShangbaotypeActivity.this,
											R.string.http_request_failure);
								}

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									new AlertDialogUtil(
											ShangbaotypeActivity.this).hide();
									try {
										// The reply must be JSON with "result" and "message"; a
										// missing key or a non-JSON body lands in the catch below
										// and shows the failure toast.
										JSONObject json = new JSONObject(
												responseInfo.result);
										String success = json
												.getString("result");
										String message = json
												.getString("message");
										if ("success".equals(success)) {
											final AlertDialog dlg = new AlertDialog.Builder(
													ShangbaotypeActivity.this)
													.create();
											LayoutInflater inflater = LayoutInflater
													.from(ShangbaotypeActivity.this);
											final View view = inflater
													.inflate(
															R.layout.dialog_success,
															null);
											// The dialog is shown first and its window content is
											// replaced afterwards, because a window's content view
											// can only be set once the dialog exists on screen.
											dlg.setView(getLayoutInflater()
													.inflate(
															R.layout.dialog_success,
															null));
											dlg.show();
											dlg.getWindow().setContentView(view);
											TextView zhidaole = (TextView) view
													.findViewById(R.id.zhidaole);
											zhidaole.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													// Tapping the button closes both the dialog and this
													// activity, ending the report.
													finish();
													dlg.dismiss();
												}
											});

										} else {
											ToastUtil.show(
													ShangbaotypeActivity.this,
													message);
										}

									} catch (JSONException e) {
										e.printStackTrace();
										ToastUtil.show(ShangbaotypeActivity.this, R.string.http_request_failure);
									}
								}
							});
				} else {// 提示必须上传至少一张图片
					ToastUtil.show(ShangbaotypeActivity.this, "请至少上传一张图片！");
				}
			} else {
				ToastUtil.show(ShangbaotypeActivity.this, "问题描述不能为空！");
			}
			break;
		case R.id.img1:
			click = "1";
			ShowPickDialog();
			break;

		case R.id.img2:
			click = "2";
			ShowPickDialog();
			break;
		case R.id.img3:
			click = "3";
			ShowPickDialog();
			break;

		default:
			break;
		}
	}

	/* 请求识别码 */
	private static final int CODE_GALLERY_REQUEST = 99;
	/**
	 * These request codes let onActivityResult tell a gallery pick, a camera shot and a finished
	 * crop apart.
	 */
	private static final int CODE_CAMERA_REQUEST = 98;
	private static final int CODE_RESULT_REQUEST = 100;

	// 裁剪后图片的宽（X）和高（Y）,600 X 600的正方形。
	private static int output_X = 600;
	private static int output_Y = 600;

	/**
	 * Replaced before each use: ownPhoto supplies it for the camera and the crop output, and a
	 * gallery pick sets it to the picked image's URI.
	 */
	private Uri imageUri = Uri.parse("file:///sdcard//yuqiao/img/huo.jpg");

	/*
	 * 判断sdcard是否被挂载
	 */
	private boolean hasSdcard() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 剪切图片
	 * 
	 * @function:
	 * @param uri
	 * @return:void
	 */
	private void crop(Uri uri) {
		// 裁剪图片意图
		Intent intent = new Intent("com.android.camera.action.CROP");
		// The image to crop is the uri argument; the crop's output goes to imageUri, which is
		// reset just below.
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// 裁剪框的比例，1：1
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 裁剪后输出图片的尺寸大小
		intent.putExtra("outputX", output_X);
		intent.putExtra("outputY", output_Y);
		// 图片格式
		intent.putExtra("scale", true);
		// For a camera shot, uri and the output are the same file, so the crop overwrites the
		// photo in place; for a gallery pick the picked original stays untouched.
		imageUri = ownPhoto();// 裁剪结果写到自己的文件，不覆盖原图
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // 头像识别
		// With return-data false, the cropped image comes back only as the file at imageUri, not
		// as a bitmap inside the result intent.
		intent.putExtra("return-data", false);
		// 开启一个带有返回值的Activity，请求码为CODE_RESULT_REQUEST
		startActivityForResult(intent, CODE_RESULT_REQUEST);
	}

	/** 拍照和裁剪用的图片文件，目录不存在时先建好 */
	private Uri ownPhoto() {
		// Always the same path, so each new photo or crop overwrites the last one; earlier slots
		// are safe because their Base64 is built as soon as their crop returns.
		File photo = new File(Environment.getExternalStorageDirectory(), "yuqiao/img/huo.jpg");
		photo.getParentFile().mkdirs();
		return Uri.fromFile(photo);
	}

	private void ShowPickDialog() {
		// The negative button opens the gallery and the positive button opens the camera; both
		// continue in onActivityResult.
		new AlertDialog.Builder(this)
				.setTitle("上传图片")
				.setNegativeButton("相册",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								/**
								 * 激活系统图库，选择一张图片
								 */
								Intent intent = new Intent(Intent.ACTION_PICK,
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
								intent.setType("image/*");
								// 开启一个带有返回值的Activity，请求码为CODE_GALLERY_REQUEST
								startActivityForResult(intent,
										CODE_GALLERY_REQUEST);
							}
						})

				.setPositiveButton("拍照",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
								// 用户点击了从照相机获取
								// 激活相机
								imageUri = ownPhoto();
								Intent intent = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								intent.putExtra(MediaStore.EXTRA_OUTPUT,
										imageUri);
								// 开启一个带有返回值的Activity，请求码为CODE_CAMERA_REQUEST
								startActivityForResult(intent,
										CODE_CAMERA_REQUEST);

							}
						}).show();
	}

	/**
	 * 将本地图片转换成Base64字符串
	 * 
	 * @function:
	 * @param file
	 *            图片文件
	 * @return:String
	 */
	public static String encodeBase64File(File file) throws Exception {

		FileInputStream inputFile = new FileInputStream(file);
		// The buffer is sized to the whole file, e.g. 2048 bytes for a 2048-byte file, and is
		// filled with a single read.
		byte[] buffer = new byte[(int) file.length()];
		inputFile.read(buffer);
		inputFile.close();
		return Base64.encodeToString(buffer, Base64.DEFAULT);
	}

	private Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case CODE_CAMERA_REQUEST:
			// A cancelled camera shot returns a result other than RESULT_OK and is dropped without
			// cropping.
			if (resultCode == RESULT_OK)
				crop(imageUri);
			break;
		case CODE_GALLERY_REQUEST:
			// A cancelled gallery pick returns a null intent, so nothing is cropped.
			if (data != null) {
				imageUri = data.getData();
				crop(imageUri);
			}
			break;
		case CODE_RESULT_REQUEST:
			if (imageUri != null && resultCode == RESULT_OK) {
				if ("1".equals(click)) {// 选择第一张图片上传
					// Slot 1 is replaced only while slot 2 is still empty, and slot 2 only while
					// slot 3 is empty; slot 3 is always replaced. Showing the add-image background
					// on the next slot reveals it as the next place to tap.
					if ("".equals(imgs2)) {
						Bitmap photo = decodeUriAsBitmap(imageUri);
						img1.setImageBitmap(photo);
						img2.setBackgroundResource(R.drawable.tianjiatupian);
						imgs1 = Bitmap2StrByBase64(photo);
					}

				} else if ("2".equals(click)) {// 选择第二张图片上传
					if ("".equals(imgs3)) {
						Bitmap photo = decodeUriAsBitmap(imageUri);
						img2.setImageBitmap(photo);
						img3.setBackgroundResource(R.drawable.tianjiatupian);
						imgs2 = Bitmap2StrByBase64(photo);
					}
				} else if ("3".equals(click)) {// 选择第三张图片上传
					Bitmap photo = decodeUriAsBitmap(imageUri);
					img3.setImageBitmap(photo);
					imgs3 = Bitmap2StrByBase64(photo);
				}
			}
			break;
		}
	}

	/**
	 * 图片转成string
	 * 
	 * @param bit
	 * @return
	 */
	public String Bitmap2StrByBase64(Bitmap bit) {
		// A null bitmap (decode failure) gives "", which leaves the slot counted as having no
		// photo.
		if (bit == null)// 图片读不出来时没有可上传的内容
			return "";
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// A cropped 600x600 image is re-encoded as JPEG at quality 50 before Base64, to keep the
		// upload small.
		bit.compress(Bitmap.CompressFormat.JPEG, 50, bos);// 压缩质量50
		byte[] bytes = bos.toByteArray();
		// Base64.DEFAULT adds line breaks every 76 characters, so the posted strings contain
		// newlines.
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}

	/**
	 * Writes bmp as JPEG at quality 100 to yuqiao/img/filename under external storage. It returns
	 * the result of compress, or false when the output stream cannot be opened; errors from mkdirs
	 * or createNewFile are ignored.
	 */
	static boolean saveBitmap2file(Bitmap bmp, String filename) {
		Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
		int quality = 100;
		OutputStream stream = null;
		try {
			File file = new File(Environment.getExternalStorageDirectory()
					+ "/yuqiao/img/");
			if (!file.exists()) {
				try {
					file.mkdirs();
				} catch (Exception e) {
				}
			}
			File dir = new File(Environment.getExternalStorageDirectory()
					+ "/yuqiao/img/" + filename);
			if (!dir.exists()) {
				try {
					dir.createNewFile();
				} catch (Exception e) {
				}
			}
			stream = new FileOutputStream(
					Environment.getExternalStorageDirectory()
					+ "/yuqiao/img/" + filename);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		try {
			return bmp.compress(format, quality, stream);
		} finally {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
