/*
 * Shows the user's withdrawal history, marking each row as completed or waiting. onCreate creates
 * the list and adapter, sends a POST with the stored user id and a count, and then wires the back
 * button and the refresh layout. A successful response clears the list, rebuilds it from the JSON,
 * and notifies the adapter through setListView. Pull-to-refresh resends with the same count, while
 * load-more adds 10 to it first, so the whole longer list is fetched each time. The adapter
 * colours each row red or grey from its status.
 */
package com.valvalin.yfc.myapplication.withdraw;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalin.yfc.myapplication.R;
import com.valvalin.yfc.myapplication.base.BaseActivity;
import com.valvalin.yfc.myapplication.base.OnScrollStartListener;
import com.valvalin.yfc.myapplication.base.RefreshLayout;
import com.valvalin.yfc.myapplication.myapp.MyConfig;
import com.valvalin.yfc.myapplication.myapp.SharedPreferencesUtils;
import com.valvalin.yfc.myapplication.myapp.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现记录
 *  分页查询，加载查询
 */

public class WithdrawRecording extends BaseActivity implements View.OnClickListener
{
    /**
     * The adapter holds this same instance, so onSuccess fills it in place and setListView only
     * has to notify.
     */
    private List<WithdrawBean> data;

    private Intent intent;

    private ListAdapter adapter;

    private ListView listview;

    private ImageView left;

    private RefreshLayout refresh;

    private TextView title;

    /**
     * Sent to the server as "count". Each load-more adds 10 (10, then 20), and a refresh reuses
     * whatever value it has reached.
     */
    private int index = 10;    //分页查询请求的数据数量,默认为10

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdrawrecording); //提现记录布局
        initData();
        initView();
    }

    /**
     * 初始化数据
     */
    private void initData()
    {
        data = new ArrayList<>();
        adapter = new ListAdapter(this,data);
        sendDatas();
    }
    /**
     * 发送请求、
     */
    private void sendDatas() {
        AjaxParams params = new AjaxParams();
        String url = MyConfig.USERTIXIANURL;
        params.put("id",(String) SharedPreferencesUtils.getParam(WithdrawRecording.this,"id",""));
        params.put("count",String.valueOf(index));
        Tools.setLog("提现请求参数:id="+SharedPreferencesUtils.getParam(WithdrawRecording.this,"id","")+"|count="+index+"|url="+url);
        FinalHttp fhp = new FinalHttp();
        // A network failure is only logged; the list keeps the rows it already showed.
        fhp.post(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Tools.setLog("提现记录:\n"+s);
                try {
                    JSONObject object = new JSONObject(s);
                    switch (object.getInt("code"))
                    {
                        // Code 0 tells the user through a toast and leaves the list unchanged.
                        // Codes other than 0 and 1 do nothing.
                        case 0:
                            Tools.showToast(getApplication(),"提现记录查询失败");
                            break;
                        case 1:
                            JSONArray ary = object.getJSONArray("data");
                            // Clearing first means each response replaces the previous rows
                            // instead of appending to them.
                            if(data != null)
                                data.clear();
                            for (int i=0;i<ary.length();i++)
                            {
                                WithdrawBean bean = new WithdrawBean();
                                JSONObject ob1 = ary.getJSONObject(i);
                                // The timestamp arrives as a numeric string under "time" and is
                                // parsed to long for Tools.getDate.
                                bean.setTime(Tools.getDate(Long.valueOf(ob1.getString("time"))));
                                // Every row gets the same fixed title; only the amount, time and
                                // status come from the server.
                                bean.setTitle("提现申请");
                                bean.setMoney(ob1.getString("w_txje"));
                                // w_rem "1" marks a finished withdrawal, while "0" and "2" both
                                // display as waiting. Any other value skips setStatus, so the bean
                                // keeps WithdrawBean's default.
                                switch (ob1.getString("w_rem"))
                                {
                                    case "0":
                                        bean.setStatus(false);
                                        break;
                                    case "1":
                                        bean.setStatus(true);
                                        break;
                                    case "2":
                                        bean.setStatus(false);
                                        break;
                                }
                                data.add(bean);
                            }
                            Tools.setLog("提现记录查询成功");
                            setListView();
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Rows parsed before the failing element stay in the list and are shown.
                    setListView();//列表可能已清空，通知适配器
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                Tools.setLog("提现记录请求失败："+strMsg);
            }
        });

    }

    /**
     * Fills the given list with 50 generated entries and returns it. Amounts are random from 0 to
     * 9999, and nextInt(2) gives each status an even chance of true or false.
     */
    private List<WithdrawBean> returnData(List<WithdrawBean> data)
    {
        Random random = new Random();
        for (int i=0;i<50;i++)
        {
            WithdrawBean bean = new WithdrawBean();
            bean.setTitle("申请提现");
            bean.setMoney(String.valueOf(random.nextInt(10000)));
            bean.setTime(Tools.getTimerDay());
            if(random.nextInt(2) == 1)
                bean.setStatus(true);
            else
                bean.setStatus(false);
            data.add(bean);
        }
        return data;
    }

    /**
     * 初始化控件
     */
    private void initView()
    {
        left = (ImageView) findViewById(R.id.withdrawancording_left);
        left.setOnClickListener(this);
        listview = (ListView) findViewById(R.id.withdrawa_listview);
        refresh = (RefreshLayout) findViewById(R.id.refresh);
        // The scroll-start hook has an empty body, so scrolling triggers nothing here.
        refresh.setOnScrollStartListener(new OnScrollStartListener() {
            @Override
            public void scrollStart(int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
            //刷新颜色
        refresh.setColorSchemeColors(getResources().getColor(R.color.colorBlue),
                getResources().getColor(R.color.colorGreen),
                getResources().getColor(R.color.colorYellow),
                getResources().getColor(R.color.colorRed));
        //加载监听
        refresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // After 1000 ms the count rises by 10 and the request is sent. closeLoading runs
                // right after sendDatas returns, not after the reply, so loading ends while the
                // request may still be in flight.
                refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //加载数据
                        index = index+10;
                        sendDatas();
                        closeLoading();
                    }
                },1000);
            }
        });
        //刷新监听
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Uses the same 1000 ms delay as loading, but index is untouched, so the current
                // number of records is requested again.
                refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendDatas();
                        closeRefresh();
                    }
                }, 1000);
            }
        });
    }


    //加载停止
    private void closeLoading() {
        refresh.setLoading(false);
    }
    //刷新停止
    private void closeRefresh(){
        // Posting to the view's queue delays setRefreshing(false) to a later pass of the UI
        // thread.
        refresh.post(new Runnable() {
            @Override
            public void run() {
                refresh.setRefreshing(false);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.withdrawancording_left:
                finish();
                break;
        }
    }

    /**
     * 设置listview列表item
     */
    private void setListView()
    {
        // The adapter already holds this list, so this call mainly triggers notifyDataSetChanged.
        adapter.setListData(data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onCreate already builds the adapter, so the else branch runs only if it is null at this
        // point. In that case initData recreates it and also sends a new request.
        if (adapter != null) {
            listview.setAdapter(adapter);
        }else {
            initData();
            listview.setAdapter(adapter);
        }
    }

    class ListAdapter extends BaseAdapter
    {
        private Context context;
        private List<WithdrawBean> data;
        public ListAdapter(Context context,List<WithdrawBean> data)
        {
            this.context = context;
            this.data = data;
        }
        public void setListData(List<WithdrawBean> data)
        {
            this.data = data;
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            // The row count is the list size, so an empty list shows no rows.
            return data.size() > 0 ? data.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is just the row position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HolderView holderView ;
            // A new row is inflated and its four TextViews cached in a HolderView tag. A recycled
            // row takes its holder back from the tag instead of calling findViewById again.
            if(convertView == null)
            {
                holderView = new HolderView();
                convertView = LayoutInflater.from(context).inflate(R.layout.withdrawitem,null);
                holderView.money = (TextView) convertView.findViewById(R.id.withdrawitem_money);
                holderView.title = (TextView) convertView.findViewById(R.id.withdrawitem_title);
                holderView.status = (TextView) convertView.findViewById(R.id.withdrawitem_status);
                holderView.time = (TextView) convertView.findViewById(R.id.withdrawitem_time);
                convertView.setTag(holderView);
            }else
            {
                holderView = (HolderView) convertView.getTag();
            }
            // The server's amount string is shown with 元 appended.
            holderView.money.setText(data.get(position).getMoney()+"元");
            holderView.title.setText(data.get(position).getTitle());
            holderView.time.setText(data.get(position).getTime());
            // Both branches set all four colours and the status text, because a recycled row would
            // otherwise keep the colours and label of the row it last showed.
            if(data.get(position).isStatus()) //成功
            {
                holderView.money.setTextColor(getResources().getColor(R.color.colorRed));
                holderView.time.setTextColor(getResources().getColor(R.color.colorRed));
                holderView.title.setTextColor(getResources().getColor(R.color.colorRed));
                holderView.status.setTextColor(getResources().getColor(R.color.colorRed));
                holderView.status.setText("提现成功");
            }else   //等待
            {
                holderView.money.setTextColor(getResources().getColor(R.color.colorGrayD7));
                holderView.time.setTextColor(getResources().getColor(R.color.colorGrayD7));
                holderView.title.setTextColor(getResources().getColor(R.color.colorGrayD7));
                holderView.status.setTextColor(getResources().getColor(R.color.colorGrayD7));
                holderView.status.setText("等待提现");
            }
            return convertView;
        }
    }

    class HolderView
    {
        TextView title;
        TextView time;
        TextView money;
        TextView status;
    }
}
