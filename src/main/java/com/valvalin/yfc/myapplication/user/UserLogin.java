/*
 * Signs the user in with a phone number and a password, and links to the password-retrieval and
 * registration screens. The login button checks that both fields are filled, then posts the phone
 * number and an MD5 hash of the password. A successful reply copies the user record into shared
 * preferences, sets "islogin" to "1" and replaces this screen with FragmentMain. The back key uses
 * a three-second double-press window to exit the whole app.
 */
package com.valvalin.yfc.myapplication.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalin.yfc.myapplication.R;
import com.valvalin.yfc.myapplication.base.BaseActivity;
import com.valvalin.yfc.myapplication.fragment.FragmentMain;
import com.valvalin.yfc.myapplication.myapp.MyApplication;
import com.valvalin.yfc.myapplication.myapp.MyConfig;
import com.valvalin.yfc.myapplication.myapp.SharedPreferencesUtils;
import com.valvalin.yfc.myapplication.myapp.Tools;

import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录界面
 */
public class UserLogin extends BaseActivity implements View.OnClickListener{

	private ImageView icon;
    private EditText getPhone;
    private EditText getPass;
    private Button but;
	private TextView retrieve;
	private TextView registered;
	/**
	 * Reused for each navigation; it holds whichever screen was started last.
	 */
	private Intent intent;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userlogin);
		initView();
	}
	/**
	 * Posts a fixed phone number to the test endpoint and only logs the outcome.
	 */
	public void testSend(){
		AjaxParams params = new AjaxParams();
		params.put("phone","10000000000");

		String url = MyConfig.USERTESTURL;
		Tools.setLog("当前请求地址:" + url);
		FinalHttp fhp = new FinalHttp();
		fhp.post(url,params,new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				Tools.setLog("请求测试成功\n" + s);
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				Tools.setLog("请求测试失败\n" + strMsg);
			}
		});
	}
	private void initView() {
		getPhone = (EditText) findViewById(R.id.userlogin_getphone);
		getPass = (EditText) findViewById(R.id.userlogin_getpass);

		but = (Button) findViewById(R.id.userlogin_but);
		but.setOnClickListener(this);

		icon = (ImageView) findViewById(R.id.userlogin_icon);
		// 设置头像尺寸
		icon = Tools.setImageViewWidth(this,icon,3.4);
		icon.setBackgroundResource(R.drawable.testicon);

		registered = (TextView) findViewById(R.id.userlogin_registered);
		registered.setOnClickListener(this);
		retrieve = (TextView) findViewById(R.id.userlogin_retrieve);
		retrieve.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.userlogin_but:
				String phone = getPhone.getText().toString();
				// The phone number is checked before the password, so with both empty only the
				// account prompt shows.
				if(!Tools.isEmpty(phone)){
					String pass = getPass.getText().toString();
					if(!Tools.isEmpty(pass)){
						sendLoginData(phone, pass);
					}else{
						Tools.showToast(this,"请输入密码");
					}
				}else{
					Tools.showToast(this,"请输入帐号");
				}
				break;
			case R.id.userlogin_retrieve:
				intent = new Intent(this,RetrieveOne.class);
				startActivity(intent);
				break;
			case R.id.userlogin_registered:
				intent = new Intent(this,RegisteredOne.class);
				startActivity(intent);
				break;
		}
	}

	/**
	 * 　提交用户登录数据
	 * @param phone
	 * @param pass
	 */
	private void sendLoginData(String phone, String pass) {
		AjaxParams params = new AjaxParams();
		params.put("phone",phone);
		// 请使用md5加密密码
		params.put("password", Tools.md5(pass));

		FinalHttp fhp = new FinalHttp();
		Tools.setLog("当前请求地址" + MyConfig.LOGINURLS);
		fhp.post(MyConfig.LOGINURLS, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				Tools.setLog("登录请求成功\n" + s);
				Tools.setLog("开始解析");
				try {
					JSONObject object = new JSONObject(s);
					// 0 means no account exists, 1 means a wrong password, 2 means success; any
					// other code is silently ignored.
					switch (object.getInt("code")){
						case 0:
							Tools.showToast(UserLogin.this,"请注册账户");
							break;
						case 1:
							Tools.showToast(UserLogin.this,"密码错误");
							break;
						case 2:
							// The user record is the first element of the "data" array.
							JSONObject ob1  = object.getJSONArray("data").getJSONObject(0);

							// Logs the value under "portrait"; the avatar itself is saved under
							// "icon" further down.
							Tools.setLog("头像地址:" + SharedPreferencesUtils.getParam(UserLogin.this,"portrait",""));

							// getString throws JSONException for any missing key; the catch only
							// prints it, so keys written before the missing one stay saved and no
							// navigation happens.
							SharedPreferencesUtils.setParam(UserLogin.this,"id",ob1.getString("id"));
							SharedPreferencesUtils.setParam(UserLogin.this, "phone", ob1.getString("phone"));
							SharedPreferencesUtils.setParam(UserLogin.this, "money", ob1.getString("money"));
							SharedPreferencesUtils.setParam(UserLogin.this, "balance", ob1.getString("balance"));
							SharedPreferencesUtils.setParam(UserLogin.this,"username",ob1.getString("username"));
							SharedPreferencesUtils.setParam(UserLogin.this,"sex",ob1.getString("sex"));
							SharedPreferencesUtils.setParam(UserLogin.this, "tixian", ob1.getString("tixian"));
							SharedPreferencesUtils.setParam(UserLogin.this, "todaymoney", ob1.getString("todaymoney"));
							SharedPreferencesUtils.setParam(UserLogin.this, "cash", ob1.getString("cash"));
							SharedPreferencesUtils.setParam(UserLogin.this, "todays", ob1.getString("todays"));
							SharedPreferencesUtils.setParam(UserLogin.this, "rate", ob1.getString("rate"));
							SharedPreferencesUtils.setParam(UserLogin.this, "clients", ob1.getString("clients"));
							SharedPreferencesUtils.setParam(UserLogin.this, "earnings", ob1.getString("earnings"));
							SharedPreferencesUtils.setParam(UserLogin.this, "disciple", ob1.getString("disciple"));


							// The avatar is saved under "icon", the key SettingsIcon loads and
							// overwrites after an upload.
							SharedPreferencesUtils.setParam(UserLogin.this,"icon",ob1.getString("avatar"));
							Tools.setLog("头像地址为:" + SharedPreferencesUtils.getParam(UserLogin.this,"icon",""));

							// Empty values for weixin, pay, xinqu and ziwu are stored as "0", so
							// readers get "0" rather than an empty string.
							if(Tools.isEmpty(ob1.getString("weixin")))
								SharedPreferencesUtils.setParam(UserLogin.this,"weixin","0");
							else
								SharedPreferencesUtils.setParam(UserLogin.this,"weixin",ob1.getString("weixin"));

							if(Tools.isEmpty(ob1.getString("pay")))
								SharedPreferencesUtils.setParam(UserLogin.this, "pay", "0");
							else
								SharedPreferencesUtils.setParam(UserLogin.this,"pay",ob1.getString("pay"));

							if(Tools.isEmpty(ob1.getString("xinqu")))
								SharedPreferencesUtils.setParam(UserLogin.this,"xinqu","0");
							else
								SharedPreferencesUtils.setParam(UserLogin.this,"xinqu",ob1.getString("xinqu"));

							if(Tools.isEmpty(ob1.getString("ziwu")))
								SharedPreferencesUtils.setParam(UserLogin.this,"ziwu","0");
							else
								SharedPreferencesUtils.setParam(UserLogin.this,"ziwu",ob1.getString("ziwu"));
							SharedPreferencesUtils.setParam(UserLogin.this,"yqm",ob1.getString("yqm"));
							SharedPreferencesUtils.setParam(UserLogin.this,"tgm",ob1.getString("tgm"));

							// Login state is set only after all profile keys are written.
							SharedPreferencesUtils.setParam(UserLogin.this,"islogin","1");
							Tools.setLog("解析结束");
							intent = new Intent(UserLogin.this,FragmentMain.class);
							startActivity(intent);
							// Finishing this screen removes the login screen from the back stack,
							// so back from the main screen does not return here.
							UserLogin.this.finish();
							break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				Tools.setLog("登录请求失败\n" + strMsg);
				Tools.showToast(UserLogin.this, "网络错误");
			}
		});
	}

	/**
	 * 标记为已登录并跳转到主页
	 */
	private void FragmentIntent(){
		// Does the same as the end of a successful login, without storing any profile data.
		SharedPreferencesUtils.setParam(UserLogin.this,"islogin","1");
		intent = new Intent(UserLogin.this,FragmentMain.class);
		startActivity(intent);
		finish();
	}

	/**
	 * True for three seconds after a back press; a second press within that window exits.
	 */
	private boolean backPressed = false;
	private Timer timer;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// The hint shows on every back press, including the one that exits.
			Tools.showToast(this,"再按一次退出程序");
			if(backPressed){
				// Second press inside the window: all activities are closed through MyApplication.
				MyApplication.allExit();
			}else{
				backPressed = true;
				timer = new Timer();
				// The reset runs on the Timer's background thread 3000 ms later; a new Timer is
				// created for each first press.
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						backPressed = false;
					}
				},3000);
			}
		}
		// Returns false for every key, the back key included, so no event is marked as consumed.
		return false;
	}
}
