package com.valvalin.yfc.myapplication.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.valvalin.yfc.myapplication.R;
import com.valvalin.yfc.myapplication.base.BaseActivity;
import com.valvalin.yfc.myapplication.base.Data;
import com.valvalin.yfc.myapplication.myapp.MyApplication;
import com.valvalin.yfc.myapplication.myapp.SharedPreferencesUtils;
import com.valvalin.yfc.myapplication.myapp.Tools;
import com.valvalin.yfc.myapplication.youmi.TestYouMi;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Main screen with a bottom tab bar and one content container. Each tab keeps a single fragment
 * instance that is reused on every switch.
 */
public class FragmentMain extends BaseActivity implements OnBottomItemClickListener {
     private ButonFragment butFragment = new ButonFragment();
     private FragmentVideo audit = new FragmentVideo();
     private FragmentHome1 orders = new FragmentHome1();
     private FragmentWithdraw withdraw = new FragmentWithdraw();
     private FragmentUser userdata = new FragmentUser();
     private FragmentIncome income = new FragmentIncome();
     private LinearLayout lin;
     private View framgent;
     private boolean returnif =false;
     private Timer timer; //返回按钮计时器
     private Data data;
     private Intent intent;

     @Override
     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.fragmentmain);
          lin = (LinearLayout) findViewById(R.id.fragmentmain_lin);
          framgent = findViewById(R.id.fragmentmain_framgent);
          data = new Data(this);
          initBut();
     }

     private void initBut() {
          // The listener must go on the bar fragment declared in the layout, so the instance
          // created with the field is replaced here.
          butFragment =(ButonFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentmain_but);
          // Home is shown first and is not added to the back stack.
          getSupportFragmentManager().beginTransaction().replace(R.id.fragmentmain_framgent,orders).commit();
          butFragment.setOnBottomItemClickListener(this);
          getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
               @Override
               public void onBackStackChanged() { //按回退栈顶部条目同步底部标签
                    int count = getSupportFragmentManager().getBackStackEntryCount();
                    // Guards an empty back stack, where count - 1 would be -1 and
                    // getBackStackEntryAt would fail.
                    if ((count - 1) >= 0) {
                         FragmentManager.BackStackEntry entry = (FragmentManager.BackStackEntry) getSupportFragmentManager().getBackStackEntryAt(count - 1);
                         String name = entry.getName();
                         setItemChecked(name);
                    }
               }
          });
     }

     //设置被选择的标签
     public void setItemChecked(String name) {
          // The indexes match the onBottomItemClick positions. An unknown name selects home (0),
          // and a null name throws NullPointerException.
          int index = 0;
          if (name.equals("home")) {
               index = 0;
          } else if (name.equals("share")) {
               index = 1;
          }else if(name.equals("income")){
               index = 2;
          }else if(name.equals("withdraw")){
               index = 3;
          }else if(name.equals("user")){
               index = 4;
          }
          butFragment.setSelected(index);
     }

     //监听底部按钮点击
     @Override
     public void onBottomItemClick(int position) {
          switch (position) {
               case 0: //主页
                    // The isAdded checks make tapping the tab already on screen do nothing.
                    if (!orders.isAdded()) {
                         getSupportFragmentManager().beginTransaction().replace(R.id.fragmentmain_framgent,orders).commit();
                    }
                    break;
               case 1: //视频
                    if (!audit.isAdded()) {
                         getSupportFragmentManager().beginTransaction().replace(R.id.fragmentmain_framgent,audit).commit();
                    }
                    break;
               case 2: //收益
                    if (!income.isAdded()) {
                         getSupportFragmentManager().beginTransaction().replace(R.id.fragmentmain_framgent,income).commit();
                    }
                    break;
               case 3: //提现
                    if (!withdraw.isAdded()) {
                         getSupportFragmentManager().beginTransaction().replace(R.id.fragmentmain_framgent,withdraw).commit();
                    }
                    break;
               case 4: //我的
                    if (!userdata.isAdded()) {
                         getSupportFragmentManager().beginTransaction().replace(R.id.fragmentmain_framgent,userdata).commit();
                    }
                    break;
               default:
                    break;
          }
     }

     //切换页面
     public void SwitchFragment(){
          // Only the bar highlight changes here; index 3 is the withdraw position.
          setItemChecked("withdraw"); //设置底部菜单为提现标志位
          if (!withdraw.isAdded()) {
               getSupportFragmentManager().beginTransaction().replace(R.id.fragmentmain_framgent,withdraw).commit();
          }
     }

     @Override
     protected void onDestroy() {
          super.onDestroy();
          // Stops the pending reset task when the screen goes away.
          if (timer !=null){
               timer.cancel();
               timer = null;
          }
     }

     @Override
     public boolean onKeyDown(int keyCode, KeyEvent event) {  //监听返回按钮，退出
          // Double back to exit. The first press sets the flag for 3000 ms, and a second press
          // inside that window calls MyApplication.allExit. The toast shows on both presses.
          if (keyCode == KeyEvent.KEYCODE_BACK) {
               Tools.showToast(this,"再按一次退出程序");
               if (returnif){
                    MyApplication.allExit();
               }else {
                    returnif = true; //设置按键为已经按过的状态，只是在3秒重新设置为flase之间有作用
                    if (timer != null) {
                         timer.cancel();
                    }
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                         @Override
                         public void run() {
                              returnif = false;
                         }
                    },3000);
               }
          }
          // Returns false for every key without calling super, so the activity's own key handling
          // is not run here.
          return false;
     }

     @Override
     protected void onStart() {
          super.onStart();
          // The version check runs on every start, not only at creation.
          data.VersionIfNew(getFragmentManager());
          // The stored value must be a Boolean or the cast fails. Until "youmi" is saved as true,
          // every start opens TestYouMi.
          Boolean ifyoumi = (Boolean) SharedPreferencesUtils.getParam(this,"youmi",false);
          if (!ifyoumi){
               intent = new Intent(this, TestYouMi.class);
               startActivity(intent);
          }
          // Logged in only when "islogin" is the string "1". It is checked on every start, so a
          // logout made on another screen closes this one when it returns.
          if (!SharedPreferencesUtils.getParam(this,"islogin","0").equals("1")){
               finish();
          }
     }
}
