/*
 * Hosts the main screen: a bottom bar fragment declared in the layout and one content container
 * into which the home, video, income, withdraw and user fragments are swapped. Each content
 * fragment is created once as a field and reused, and a tab click or SwitchFragment replaces the
 * container's content only when the chosen fragment is not already added. A back stack listener
 * maps the top entry's name to a tab index so the bar stays in step. onStart repeats a version
 * check, an ad test screen launch and a login check each time the activity comes to the
 * foreground, and two back presses within three seconds exit the app.
 */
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

public class FragmentMain extends BaseActivity implements OnBottomItemClickListener {
     /**
      * This instance is replaced in initBut by the fragment the layout declares, and the click
      * listener is set on that one.
      */
     private ButonFragment butFragment = new ButonFragment();
     private FragmentVideo video = new FragmentVideo();
     private FragmentHome1 home = new FragmentHome1();
     private FragmentWithdraw withdraw = new FragmentWithdraw();
     private FragmentUser user = new FragmentUser();
     private FragmentIncome income = new FragmentIncome();
     private LinearLayout lin;
     private View fragment;
     private boolean backPressed =false;
     private Timer timer; //返回按钮计时器
     private Data data;
     private Intent intent;

     @Override
     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.fragmentmain);
          lin = (LinearLayout) findViewById(R.id.fragmentmain_lin);
          fragment = findViewById(R.id.fragmentmain_framgent);
          data = new Data(this);
          initBut();
     }

     private void initBut() {
          butFragment =(ButonFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentmain_but);
          getSupportFragmentManager().beginTransaction().replace(R.id.fragmentmain_framgent,home).commit();
          butFragment.setOnBottomItemClickListener(this);
          getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
               @Override
               public void onBackStackChanged() { //按回退栈顶部条目同步底部标签
                    int count = getSupportFragmentManager().getBackStackEntryCount();
                    if ((count - 1) >= 0) {
                         FragmentManager.BackStackEntry entry = getSupportFragmentManager().getBackStackEntryAt(count - 1);
                         String name = entry.getName();
                         setItemChecked(name);
                    }
               }
          });
     }

     //设置被选择的标签
     public void setItemChecked(String name) {
          // Any name not in the list falls back to HOME; name must be non-null, since equals is
          // called on it.
          int index = ButonFragment.HOME;
          if (name.equals("home")) {
               index = ButonFragment.HOME;
          } else if (name.equals("share")) {
               index = ButonFragment.SHARE;
          }else if(name.equals("income")){
               index = ButonFragment.INCOME;
          }else if(name.equals("withdraw")){
               index = ButonFragment.WITHDRAW;
          }else if(name.equals("user")){
               index = ButonFragment.USER;
          }
          butFragment.setSelected(index);
     }

     //监听底部按钮点击
     @Override
     public void onBottomItemClick(int position) {
          switch (position) {
               case ButonFragment.HOME: //主页
                    // isAdded skips the replace when this fragment is already shown, so tapping
                    // the current tab does not recreate its view.
                    if (!home.isAdded()) {
                         getSupportFragmentManager().beginTransaction().replace(R.id.fragmentmain_framgent,home).commit();
                    }
                    break;
               case ButonFragment.SHARE: //视频
                    if (!video.isAdded()) {
                         getSupportFragmentManager().beginTransaction().replace(R.id.fragmentmain_framgent,video).commit();
                    }
                    break;
               case ButonFragment.INCOME: //收益
                    if (!income.isAdded()) {
                         getSupportFragmentManager().beginTransaction().replace(R.id.fragmentmain_framgent,income).commit();
                    }
                    break;
               case ButonFragment.WITHDRAW: //提现
                    if (!withdraw.isAdded()) {
                         getSupportFragmentManager().beginTransaction().replace(R.id.fragmentmain_framgent,withdraw).commit();
                    }
                    break;
               case ButonFragment.USER: //我的
                    if (!user.isAdded()) {
                         getSupportFragmentManager().beginTransaction().replace(R.id.fragmentmain_framgent,user).commit();
                    }
                    break;
               default:
                    break;
          }
     }

     //切换页面
     public void SwitchFragment(){
          // Marks the tab first, then swaps the content the same way onBottomItemClick does for
          // WITHDRAW.
          setItemChecked("withdraw"); //设置底部菜单为提现标志位
          if (!withdraw.isAdded()) {
               getSupportFragmentManager().beginTransaction().replace(R.id.fragmentmain_framgent,withdraw).commit();
          }
     }

     @Override
     protected void onDestroy() {
          super.onDestroy();
          // Each Timer runs its own thread; cancelling here stops a pending reset from outliving
          // the activity.
          if (timer !=null){
               timer.cancel();
               timer = null;
          }
     }

     @Override
     public boolean onKeyDown(int keyCode, KeyEvent event) {  //监听返回按钮，退出
          if (keyCode == KeyEvent.KEYCODE_BACK) {
               // The toast shows on every back press, including the one that exits.
               Tools.showToast(this,"再按一次退出程序");
               if (backPressed){
                    MyApplication.allExit();
               }else {
                    backPressed = true; //设置按键为已经按过的状态，只是在3秒重新设置为flase之间有作用
                    // A timer left from an earlier press is cancelled so its thread is released
                    // before a new one is scheduled.
                    if (timer != null) {
                         timer.cancel();
                    }
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                         @Override
                         public void run() {
                              backPressed = false;
                         }
                    },3000);
               }
          }
          // Returns false for every key, back included, without calling the superclass.
          return false;
     }

     @Override
     protected void onStart() {
          super.onStart();
          // Passes the platform fragment manager, not the support one used for the content
          // fragments.
          data.VersionIfNew(getFragmentManager());
          // Until the "youmi" flag is true, TestYouMi is started on every onStart; a missing flag
          // reads as false.
          Boolean ifyoumi = (Boolean) SharedPreferencesUtils.getParam(this,"youmi",false);
          if (!ifyoumi){
               intent = new Intent(this, TestYouMi.class);
               startActivity(intent);
          }
          // The login check runs after the TestYouMi launch, so that activity may still start
          // before this one finishes when "islogin" is not "1".
          if (!SharedPreferencesUtils.getParam(this,"islogin","0").equals("1")){
               finish();
          }
     }
}
