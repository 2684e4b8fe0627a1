/*
 * Shows the user's earnings list together with the balance and today's amount. onCreate builds an
 * empty list and adapter, sends a POST with the stored user id and a record count, and then binds
 * the views. Each successful response clears the shared list, refills it from the JSON, and pushes
 * it and the preference-backed totals to the screen. Pull-to-refresh repeats the request with the
 * same count, while load-more first raises the count by 10, so every page is fetched whole rather
 * than appended. onDestroy nulls the list, which makes late responses skip all updates.
 */
package com.valvalin.yfc.myapplication.withdraw;

import android.content.Context;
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

public class Income extends BaseActivity implements View.OnClickListener
{
    /**
     * The adapter holds this same instance, so clearing and refilling it in onSuccess changes what
     * the list shows once notifyDataSetChanged runs; onDestroy sets it to null.
     */
    private List<IncomeBean> datas;

    private ListView listview;
    private TextView allMoney;
    private TextView dayMoney;
    private ListAdapter adapter;
    private ImageView left;
    private RefreshLayout refresh;
    private TextView title;

    /**
     * Sent to the server as "number". Each load-more adds 10 (10, 20, 30...) and nothing lowers
     * it, so a later refresh asks for the current larger count.
     */
    private int index = 10;    //分页查询请求的数据数量,默认为10

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.income); //收益页面布局
        initData();
        initView();
    }
    /**
     * 初始化数据
     *
     */
    private void initData()
    {
        datas = new ArrayList<>();
        adapter = new ListAdapter(this,datas);
        sendDatas();
    }
    /**
     * 发送请求
     */
    private void sendDatas() {
        AjaxParams params = new AjaxParams();
        params.put("id",(String)SharedPreferencesUtils.getParam(this,"id",""));
        params.put("number",String.valueOf(index));
        FinalHttp fhp = new FinalHttp();
        String url = MyConfig.USEREARNINGURL;
        Tools.setLog("收益记录列表请求参数为:id="+SharedPreferencesUtils.getParam(Income.this,"id","")+"|number="+index+"|url="+url);
        // The callback reads the datas field at response time rather than a captured list, so it
        // sees the null left by onDestroy.
        fhp.post(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Tools.setLog("收益记录请求成功：\n"+s);
                try {
                    JSONObject object = new JSONObject(s);
                    switch (object.getInt("code"))
                    {
                        // Code 1 carries the records under "data". The list is cleared before the
                        // loop so each response replaces, rather than appends to, the rows already
                        // shown.
                        case 1:
                            JSONArray ary = object.getJSONArray("data");
                            //页面已销毁时不再更新
                            if(datas == null)
                                break;
                            datas.clear();
                            // Each element must have title, e_money and addtime; a missing key
                            // throws JSONException, which ends the loop at that element.
                            for (int i=0;i<ary.length();i++)
                            {
                                JSONObject ob1 = ary.getJSONObject(i);
                                IncomeBean bean = new IncomeBean();
                                bean.setTitle(ob1.getString("title"));
                                bean.setMoney(ob1.getString("e_money"));
                                // addtime arrives as a string holding a number and is parsed to
                                // long before Tools.getDate formats it.
                                bean.setTime(Tools.getDate(Long.valueOf(ob1.getString("addtime"))));
                                datas.add(bean);
                            }
                            SetViewDatas();
                            break;
                        // Code 0, like any code other than 1, leaves the list and the totals as
                        // they were.
                        case 0:

                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Entries parsed before the bad element stay in the list and are displayed.
                    SetViewDatas();//列表可能已清空，通知适配器
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                Tools.setLog("收益记录请求失败:"+strMsg);
            }
        });
    }

    /**
     * Appends 50 generated entries to the given list and returns that same list. Amounts are
     * random integers from 0 to 9999, and every entry takes its time from Tools.getTimerDay.
     */
    private List<IncomeBean> returnData(List<IncomeBean> data)
    {
        Random random = new Random();
        for (int i=0;i<50;i++)
        {
            IncomeBean bean = new IncomeBean();
            bean.setTitle("申请提现");
            bean.setMoney(String.valueOf(random.nextInt(10000)));
            bean.setTime(Tools.getTimerDay());
            data.add(bean);
        }
        return data;
    }
    /**
     * 初始化控件
     *
     */
    private void initView()
    {
        left = (ImageView) findViewById(R.id.income_left);
        left.setOnClickListener(this);
        refresh = (RefreshLayout) findViewById(R.id.refresh);
        listview = (ListView) findViewById(R.id.income_listview);
        allMoney = (TextView) findViewById(R.id.income_allmoney);
        dayMoney = (TextView) findViewById(R.id.income_daymoney);
        //listview滚动监听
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
                // After a 1000 ms delay the count grows and the request is sent. closeLoading runs
                // as soon as sendDatas returns, so the loading state ends before the response
                // arrives.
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
                // Uses the same 1000 ms delay as loading, but index is left unchanged, so a
                // refresh re-requests the records already on screen.
                refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //加载数据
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
        // setRefreshing(false) is posted to the view's message queue instead of being called
        // directly, so it runs on a later pass of the UI thread.
        refresh.post(new Runnable() {
            @Override
            public void run() {
                refresh.setRefreshing(false);
            }
        });
    }
    /**
     * 刷新界面数据
     */
    private void SetViewDatas() {
        // balance may be stored as any type, so it is turned into a string before parsing. For
        // example, a stored "12" parses to 12.0, and "12.0" is handed to Tools.deleteDian. A
        // non-numeric value throws NumberFormatException.
        double mo = Double.valueOf(""+SharedPreferencesUtils.getParam(Income.this,"balance","0"));
        allMoney.setText(Tools.deleteDian(String.valueOf(mo)));
        // todaymoney is cast straight to String, so it must have been saved as a String.
        dayMoney.setText((String)SharedPreferencesUtils.getParam(Income.this,"todaymoney","0"));
        // Passing the list the adapter already holds just triggers notifyDataSetChanged.
        adapter.setListDatas(datas);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The adapter is attached and the totals re-read from preferences on every onStart, so
        // values changed elsewhere show up when the screen returns.
        listview.setAdapter(adapter);
        SetViewDatas();
    }
    /**
     * 监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.income_left:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing and nulling the list makes any response that lands after destruction hit the
        // null check in onSuccess and skip all updates.
        if(datas != null){
            datas.clear();
            datas = null;
        }
    }

    /**
     * 适配器
     */
    class ListAdapter extends BaseAdapter
    {
        private Context context;
        private List<IncomeBean> datas;
        public ListAdapter(Context context,List<IncomeBean> datas)
        {
            this.context = context;
            this.datas = datas;
        }
        public void setListDatas(List<IncomeBean> datas)
        {
            this.datas = datas;
            notifyDataSetChanged();
            Tools.setLog("刷新数据");
        }
        @Override
        public int getCount() {
            // The row count is the list size, so an empty list shows no rows.
            return datas.size() > 0 ? datas.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HolderView holder ;
            // Rows are inflated once, and their TextViews are cached in a HolderView set as the
            // tag. A recycled row reuses that holder and only receives new text.
            if(convertView == null)
            {
                holder = new HolderView();
                convertView = LayoutInflater.from(context).inflate(R.layout.incomeitem,null);
                holder.money = (TextView) convertView.findViewById(R.id.incomeitem_money);
                holder.time = (TextView) convertView.findViewById(R.id.incomeitem_time);
                holder.title = (TextView) convertView.findViewById(R.id.incomeitem_title);
                convertView.setTag(holder);
            }else
            {
                holder = (HolderView) convertView.getTag();
            }
            holder.title.setText(datas.get(position).getTitle());
            holder.money.setText(datas.get(position).getMoney());
            holder.time.setText(datas.get(position).getTime());
            return convertView;
        }
    }

    class HolderView
    {
        TextView title;
        TextView time;
        TextView money;
    }
}
