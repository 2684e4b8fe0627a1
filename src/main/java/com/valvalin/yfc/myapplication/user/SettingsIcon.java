/*
 * Lets the user pick a new avatar from the camera or the gallery, crops it to 500x500, previews it
 * and uploads it. Every step works on the one file behind outUri: the camera writes it or a
 * gallery image is copied into it, the crop overwrites it in place, and the submit button posts
 * it. onActivityResult does not check requestCode; the playOne flag alone tells a first result
 * (capture or pick) from a second one (crop). After a successful upload the server's avatar URL is
 * stored under the "icon" preference, which is what this screen loads on open.
 */
package com.valvalin.yfc.myapplication.user;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.valvalin.yfc.myapplication.R;
import com.valvalin.yfc.myapplication.base.BaseActivity;
import com.valvalin.yfc.myapplication.base.Data;
import com.valvalin.yfc.myapplication.myapp.MyApplication;
import com.valvalin.yfc.myapplication.myapp.MyConfig;
import com.valvalin.yfc.myapplication.myapp.SharedPreferencesUtils;
import com.valvalin.yfc.myapplication.myapp.Tools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置头像界面
 */
public class SettingsIcon extends BaseActivity implements View.OnClickListener {
	/**
	 * Refreshed after a successful upload so other screens can pick up the new avatar.
	 */
	private Data data = new Data(this);
	private ImageView left;
	private ImageView icon;
	private Button but;
	private ImageView add;
	private TextView title;
	private TextView hint;

	/**
	 * Shared target file for capture, copy, crop and upload; null after a cancelled activity,
	 * which makes the submit button do nothing.
	 */
	private Uri outUri;
	/**
	 * False while waiting for the capture or pick result, true while waiting for the crop result.
	 */
	private boolean playOne = false;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settingsicon);
		initData();
		initView();
		setViewData();
	}


	private void initData(){
		initUrl();
	}
	private void initUrl(){
		if (outUri != null){
			outUri = null;
		}
		// Rebuilt on every popup and capture, so each attempt starts from the path
		// Tools.phonePath() gives.
		outUri = Uri.fromFile(new File(Tools.phonePath()));
	}
	private void setViewData(){

	}

	private void initView() {
		icon = (ImageView) findViewById(R.id.settingsicon_icon);
		icon = Tools.setImageViewWidth(this,icon,3.3);
		// Placeholder shown until the stored avatar arrives, and kept if loading fails.
		icon.setImageDrawable(getResources().getDrawable(R.drawable.add_icon));
		icon.setOnClickListener(this);
		title = (TextView) findViewById(R.id.settingsicon_title);
		hint = (TextView) findViewById(R.id.settingsicon_hint);
		add = (ImageView) findViewById(R.id.settingsicon_add);
		add.setOnClickListener(this);
		but = (Button) findViewById(R.id.settingsicon_but);
		but.setOnClickListener(this);
		left = (ImageView) findViewById(R.id.settingsicon_left);
		left.setOnClickListener(this);
		// Reads the avatar URL saved at login or after an earlier upload; it defaults to an empty
		// string when none is stored.
		String iconUrl = (String) SharedPreferencesUtils.getParam(this,"icon","");
		// With max width and height of 0, Volley decodes at full size, and RGB_565 uses 2 bytes
		// per pixel instead of 4.
		ImageRequest icrequest = new ImageRequest(iconUrl, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap response) {
				icon.setImageBitmap(response);
			}
		}, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Tools.setLog("头像加载失败");
			}
		});
		MyApplication.getmQueue().add(icrequest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.settingsicon_left:
					finish();
				break;
			case R.id.settingsicon_icon:
				showPopupWindows();
				break;
			case R.id.settingsicon_but:
				// 提交图片更改信息
				if(outUri != null){
					// Uploads only once the file really exists, for example after a crop has
					// written it.
					if(new File(outUri.getPath()).exists()){
						sendImageViewData();
					}else{
						Tools.showToast(this,"获取照片失败，请重新拍照");
					}
				}
				break;
		}
	}

	/**
	 *	 上传私有imageview设置途径
	 */
	private void sendImageViewData() {
		//　封装参数
		AjaxParams params = new AjaxParams();
		// The user id saved at login identifies whose avatar is replaced.
		params.put("userid",(String) SharedPreferencesUtils.getParam(this,"id",""));
		try {
			params.put("portrait",new File(outUri.getPath()));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// On this path the request is still sent, but without the portrait part.
			Tools.setLog("上传文件异常:\n" + e.getMessage());
		}
		// 请求服务器
		FinalHttp fhp = new FinalHttp();
		String url = MyConfig.USERUPLOADURL;
		Tools.setLog("请求地址:url=" + url + "|id=" + SharedPreferencesUtils.getParam(this,"id",""));
		fhp.post(url, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				Tools.setLog("修改头像请求成功:\n" + s);
				try {
					JSONObject object = new JSONObject(s);
					// code 0 means success; codes 1 and 2 only show the server message and keep
					// the screen open.
					switch (object.getInt("code")){
						case 0:
							// 获取成功
							Tools.showToast(SettingsIcon.this,object.getString("msg"));
							String urlIC = object.getString("url");
							// Persisting the returned URL means the next visit to this screen, or
							// any reader of "icon", gets the new avatar.
							SharedPreferencesUtils.setParam(SettingsIcon.this,"icon",urlIC);
							data.RefreshData();
							SettingsIcon.this.finish();
							break;
						case 1:
							Tools.showToast(SettingsIcon.this,object.getString("msg"));
							break;
						case 2:
							Tools.showToast(SettingsIcon.this,object.getString("msg"));
							return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				Tools.setLog("修改头像请求失败：" + strMsg);
			}
		});
	}

	/**
	 * 返回值运算
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode is checked, so results with request codes 0 and 123 share this path and
		// are told apart by playOne.
		switch (resultCode){
			case RESULT_OK:
				Tools.setLog("确认有返回");
				// Second stage: the crop has overwritten outUri, so the file is decoded and shown;
				// the flag is reset for the next round.
				if(playOne){
					if(this.outUri != null){
						Bitmap bit = this.decodeUriAsBitmap(this.outUri);
						Tools.setLog("设置背景图" + new File(this.outUri.getPath()).exists());
						if(bit != null){
							Tools.setLog("bit不等于空");
						}
						icon.setImageBitmap(bit);
					}
					playOne = false;
				}else{
					// First stage: set before the crop starts so that the crop's result lands in
					// the branch above.
					playOne = true;
					if(this.outUri != null) {
						if(data != null){
							Tools.setLog("data不为空");
							// A gallery pick returns a content Uri; its file-system path is read
							// from the MediaStore DATA column.
							Uri selectedImage = data.getData();
							String[] filePathColumns = {MediaStore.Images.Media.DATA};
							Cursor c = this.getContentResolver().query(selectedImage, filePathColumns, null, null, null);
							String imagePath = "";//无法查到文件地址时复制失败
							if (c != null) {
								int columnIndex = c.getColumnIndex(filePathColumns[0]);
								if (c.moveToFirst() && columnIndex >= 0) {
									imagePath = c.getString(columnIndex);
								}
								c.close();
							}
							Tools.setLog("获取资源库中的文件地址" + imagePath);
							// Copies the picked image into outUri's file so the crop can work on a
							// file this screen owns.
							boolean fileBoolean = Tools.copyFile(imagePath,this.outUri.getPath(),true);
							Tools.setLog("判断copy文件是否存在" + new File(this.outUri.getPath()).exists() + "/" +fileBoolean);
							Tools.setLog("当前url值为" + this.outUri.getPath() + new File(this.outUri.getPath()).exists());
							// Crops in place to 500x500 with request code 123; the break leaves
							// the switch at once, skipping the log below.
							cropImageUri(this.outUri, 500, 500, 123);
							break;
						}else {
							Tools.setLog("data为空");
							// With no result intent (typical after a camera capture with
							// EXTRA_OUTPUT) the photo is already in outUri's file.
							cropImageUri(outUri, 500, 500, 123);
						}
					}
					Tools.setLog("url等于空和办？" + (data != null));
				}
				break;
			case RESULT_CANCELED:
				// Resets the two-stage flag and drops the file, so the next attempt must begin
				// from the popup again.
				playOne = false;
				this.outUri = null;
				Tools.setLog("操作取消");
				Tools.showToast(this,"操作取消");
				break;
		}
	}
	/**
	 * 显示popwindows
	 */
	private void showPopupWindows(){
		// A fresh target file for whichever source the user picks next.
		initUrl();
		View popView = LayoutInflater.from(this).inflate(R.layout.popupwindows,null);
		final PopupWindow popupWindow = new PopupWindow(popView,WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(popView);
		popupWindow.setFocusable(true);
		// A background drawable together with focus lets the popup close on an outside touch or
		// back press.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation((View) findViewById(R.id.usersettings_showpop),Gravity.BOTTOM,0,0);

		Button play = (Button) popView.findViewById(R.id.pop_playphone);
		play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				playPhone();
				popupWindow.dismiss();
			}
		});
		Button select = (Button) popView.findViewById(R.id.popselect_phone);
		select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectPhone();
				popupWindow.dismiss();
			}
		});
		Button cancel = (Button) popView.findViewById(R.id.pop_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
			}
		});

	}
	/**
	 * 剪切图片
	 */
	private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode){
		Tools.setLog("剪裁开始");
		Intent intent = new Intent("com.android.camera.action.CROP");
		// The same Uri is both input and EXTRA_OUTPUT, so the cropped image replaces the source
		// file.
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);

		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		// The result is read back from the file, not from the result intent.
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);//去除人脸识别
		startActivityForResult(intent, requestCode);

	}

	/**
	 * 根据给定url获取图片
	 * @param uri
	 * @return
	 */
	private Bitmap decodeUriAsBitmap(Uri uri){
		Tools.setLog("判断uri是否存在:" + new File(uri.getPath()).exists());
		Bitmap bitmap = null;
		// try-with-resources closes the stream even if decoding throws.
		try (InputStream in = this.getContentResolver().openInputStream(uri)) {
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
			Tools.setLog("uri转换bitmap发生异常"+ e.getMessage());
			return null;
		}
		// decodeStream returns null for data it cannot decode; the caller still sets that null on
		// the ImageView.
		if(bitmap == null){
			Tools.setLog("返回的bitmap等于空");
		}
		return bitmap;
	}
	/**
	 * 使用照相机
	 */

	private void playPhone(){
		Log.d("yfc","拍照");
		initUrl();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full-size photo straight into outUri's file.
		intent.putExtra(MediaStore.EXTRA_OUTPUT,outUri);
		startActivityForResult(intent,0);
	}

	/**
	 * 在本地获取照片
	 */
	private void selectPhone(){
		Log.d("yfc","选择");
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		// Request code 0 as well, so the pick result goes through the same first-stage branch as
		// the camera.
		intent.putExtra(MediaStore.EXTRA_OUTPUT,outUri);
		startActivityForResult(intent,0);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
