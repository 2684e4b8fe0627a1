/*
 * Shows a home screen list whose first row is a header with the stored balance, counts, shortcut
 * links and a sign-in button, followed by news rows. onCreateView inflates the layout, initView
 * wires pull-down refresh, pull-up load and item clicks, and initData fills the list from Data,
 * posting to the server only when that list is empty. sendDatas posts the row count and user id,
 * closes whichever spinner refreshMode names, then rebuilds datas and hands it to ListAdapter. The
 * fragment and its adapter share datas, refreshMode and index, and closeLoading or closeRefresh
 * put refreshMode back to 2 once a request ends.
 */
package com.valvalin.yfc.myapplication.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalin.yfc.myapplication.R;
import com.valvalin.yfc.myapplication.base.Data;
import com.valvalin.yfc.myapplication.base.MyBitmapUtils;
import com.valvalin.yfc.myapplication.base.OnScrollStartListener;
import com.valvalin.yfc.myapplication.base.RefreshLayout;
import com.valvalin.yfc.myapplication.myapp.ImageLoad;
import com.valvalin.yfc.myapplication.myapp.MyConfig;
import com.valvalin.yfc.myapplication.myapp.SharedPreferencesUtils;
import com.valvalin.yfc.myapplication.myapp.Tools;
import com.valvalin.yfc.myapplication.news.NewsList;
import com.valvalin.yfc.myapplication.news.NewsWeb;
import com.valvalin.yfc.myapplication.youmi.Integral;
import com.valvalin.yfc.myapplication.youmi.TestYouMiVideo;
import com.valvalin.yfc.myapplication.youmi.VideoAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentHome1 extends Fragment {

    private ImageLoad load;//图片缓存工具类

    private View view;//view对象
    private ListAdapter adapter;//适配器
    private ListView listview;//列表
    private RefreshLayout refresh;//加载
    private List<HomeNewsBean> datas = new ArrayList<>();//数据
    /**
     * Row count sent as "number": it starts at 5 and grows by 5 on each pull-up (10, 15, …);
     * nothing in this class lowers it, so a later pull-down asks for the larger count.
     */
    private int index = 5;//请求的条数
    private Intent intent;
    Data data;//获取本地的数据类
    /**
     * Written by the refresh and load runnables before they call sendDatas, read by the request
     * callbacks to decide which spinner to close, and reset to 2 by closeLoading, closeRefresh and
     * onDestroyView.
     */
    private int refreshMode = 2;//刷新模式：0上拉加载，1下拉刷新，2无
    private MyBitmapUtils icUtils = new MyBitmapUtils();//工具类
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragmenthome1, null);
        if (datas != null) {
            Tools.setLog("data不为空");
        } else {
            Tools.setLog("data等于空");
        }
        // initView must run first, because initData calls setAdapter on the listview field that
        // initView looks up.
        initView(view);//设置控件监听
        initData();//开启请求
        return view;
    }

    /**
     * 开始请求数据
     */
    private void initData() {
        load = new ImageLoad(getActivity());//创建本地缓存类
        data = new Data(getActivity());//获取本地的数据类
        // Replaces the initial empty list with whatever Data returns. The adapter then holds this
        // same list object, so clearing it in sendDatas also empties what the adapter shows.
        datas = data.getListNewsBean();//获取本地的数据类
        adapter = new ListAdapter(getActivity(), datas);
        listview.setAdapter(adapter);
        // The network request only goes out when the stored list is null or empty; otherwise the
        // list shown comes from Data alone until the user pulls to refresh or load.
        if (datas == null || datas.size() <= 0) {
            Tools.setLog("执行请求");
            sendDatas();
        }
    }

    /**
     * 载入适配器刷新数据
     */

    private void setViewsData() {
        // All result paths in sendDatas end here: the adapter takes the current datas reference
        // and calls notifyDataSetChanged.
        adapter.setListDatas(datas);
    }

    /**
     * 发送请求
     */
    private void sendDatas() {
        String url = MyConfig.USERHOMENEWSURL;
        AjaxParams params = new AjaxParams();
        params.put("number", String.valueOf(index));//告诉服务器请求的数量
        // The stored "id" is cast to String, and an empty string is sent when no id has been
        // stored yet.
        params.put("id", (String) SharedPreferencesUtils.getParam(getActivity(), "id", ""));//用户id
        Tools.setLog("首页新闻列表请求参数:" + "number=" + index + "|" + "id=" + SharedPreferencesUtils.getParam(getActivity(), "id", "") + "|" + "url=" + url);
        FinalHttp fhp = new FinalHttp();
        fhp.post(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Tools.setLog("当前刷新模式为:" + refreshMode);
                Tools.setLog("首页新闻列表请求成功:" + "\n" + s);
                // Mode 0 closes the pull-up spinner and mode 1 the pull-down one. Mode 2, a
                // request from initData, needs no spinner closed, so the switch does nothing.
                switch (refreshMode) {
                    case 0://上拉加载
                        closeLoading();

                        break;
                    case 1://下拉刷新
                        closeRefresh();

                        break;
                }
                try {
                    JSONObject object = new JSONObject(s);
                    // "data" is read only for code 1, so code 0 shows its toast without it. If an
                    // item cannot be read after datas was cleared, the catch still hands the list
                    // to the adapter.
                    switch (object.getInt("code")) {
                        case 0://请求失败
                            Tools.showToast(getActivity(), "请求失败");
                            break;
                        case 1://请求成功
                            JSONArray ary = object.getJSONArray("data");
                            if (datas != null) {
                                // The server answer replaces the list rather than extending it. A
                                // pull-up therefore reloads the first index rows instead of
                                // appending the next five.
                                datas.clear();
                            } else {
                                datas = new ArrayList<HomeNewsBean>();
                            }
                            // The loop starts at -1 so that array element 0 is read twice: once as
                            // the header bean at list index 0 and once as the first news bean. For
                            // example, 5 array items give 6 beans, where index 0 feeds the header
                            // row and indexes 1–5 feed news rows. An empty array makes
                            // getJSONObject(0) throw, and the catch then shows the already cleared
                            // list.
                            for (int i = -1; i < ary.length(); i++) {
                                HomeNewsBean bean = new HomeNewsBean();//bean对象
                                JSONObject ob1;
                                // The header bean reads "liulan" and "url", while news beans read
                                // "hits" and "aurl". It sets no id and no rem flag.
                                if (i == -1) {
                                    ob1 = ary.getJSONObject(0);
                                    Tools.setLog("略过数据");
                                    Tools.setLog("开始解析");
                                    bean.setTitle(ob1.getString("title"));
                                    bean.setPrix(ob1.getString("cost"));
                                    bean.setRead(ob1.getString("liulan"));
                                    bean.setType(ob1.getString("type_id"));
                                    bean.setUrls(ob1.getString("url"));
                                    // type_id "1" marks a three-picture item built from pic, pic1
                                    // and pic2. "2" takes its single picture from "video", and "3"
                                    // or any other value uses "pic". Every path is prefixed with
                                    // MyConfig.ImageUrlHead.
                                    if (bean.getType().equals("1")) {
                                        bean.setIfs(true);
                                        bean.setIcon1(MyConfig.ImageUrlHead + ob1.getString("pic"));
                                        bean.setIcon2(MyConfig.ImageUrlHead + ob1.getString("pic1"));
                                        bean.setIcon3(MyConfig.ImageUrlHead + ob1.getString("pic2"));
                                    } else if (bean.getType().equals("2")) {
                                        bean.setIfs(false);
                                        bean.setIcon0(MyConfig.ImageUrlHead + ob1.getString("video"));
                                    } else if (bean.getType().equals("3")) {
                                        bean.setIfs(false);
                                        bean.setIcon0(MyConfig.ImageUrlHead + ob1.getString("pic"));
                                    } else {
                                        bean.setIfs(false);
                                        bean.setIcon0(MyConfig.ImageUrlHead + ob1.getString("pic"));
                                    }
                                } else {
                                    ob1 = ary.getJSONObject(i);
                                    Tools.setLog("开始解析");
                                    bean.setTitle(ob1.getString("title"));
                                    bean.setPrix(ob1.getString("cost"));
                                    // The id is later passed as "newsid" when a row is tapped. rem
                                    // "1" turns on the recommend badge in getView, and any other
                                    // value turns it off.
                                    bean.setId(ob1.getString("id"));
                                    bean.setRead(ob1.getString("hits"));
                                    if (ob1.getString("rem").equals("1")) {
                                        bean.setRem(true);
                                    } else {
                                        bean.setRem(false);
                                    }
                                    bean.setType(ob1.getString("type_id"));
                                    bean.setUrls(ob1.getString("aurl"));
                                    if (bean.getType().equals("1")) {
                                        bean.setIfs(true);
                                        bean.setIcon1(MyConfig.ImageUrlHead + ob1.getString("pic"));
                                        bean.setIcon2(MyConfig.ImageUrlHead + ob1.getString("pic1"));
                                        bean.setIcon3(MyConfig.ImageUrlHead + ob1.getString("pic2"));
                                    } else if (bean.getType().equals("2")) {
                                        bean.setIfs(false);
                                        bean.setIcon0(MyConfig.ImageUrlHead + ob1.getString("video"));
                                    } else if (bean.getType().equals("3")) {
                                        bean.setIfs(false);
                                        bean.setIcon0(MyConfig.ImageUrlHead + ob1.getString("pic"));
                                    } else {
                                        bean.setIfs(false);
                                        bean.setIcon0(MyConfig.ImageUrlHead + ob1.getString("pic"));
                                    }
                                }
                                datas.add(bean);
                            }
                            // Only code 1 refreshes the adapter after parsing. Code 0 shows its
                            // toast and leaves the list as it was.
                            setViewsData();
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    setViewsData();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                Tools.setLog("首页新闻列表请求失败:" + strMsg);
                // A failed request still hands the current list to the adapter before the spinner
                // for the current mode is closed.
                setViewsData();
                switch (refreshMode) {
                    case 0:
                        closeLoading();
                        break;
                    case 1:
                        closeRefresh();
                        break;
                }
            }
        });
    }

    /**
     * 设置listview监听和刷新工具监听
     */
    private void initView(View view) {
        listview = (ListView) view.findViewById(R.id.fragmenthome_listview);
        refresh = (RefreshLayout) view.findViewById(R.id.fragmenthome_refresh);
        // The scroll-start callback has an empty body, so scrolling triggers nothing here.
        refresh.setOnScrollStartListener(new OnScrollStartListener() {
            @Override
            public void scrollStart(int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // The same dark green is passed for all four spinner colors.
        refresh.setColorSchemeColors(getResources().getColor(R.color.colorDarkGreen), getResources().getColor(R.color.colorDarkGreen), getResources().getColor(R.color.colorDarkGreen), getResources().getColor(R.color.colorDarkGreen));
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Posting with a 0 ms delay runs the request on a later pass of the view's message
                // queue, after onRefresh has returned. refreshMode is set before sendDatas so the
                // callback knows to close the pull-down spinner.
                refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshMode = 1;
                        sendDatas();
                    }
                }, 0);
            }
        });
        refresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Mode 0 tells the callback to close the pull-up spinner. The count grows
                        // by 5 before the request goes out.
                        refreshMode = 0;
                        index = index + 5;
                        sendDatas();
                    }
                }, 0);
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header row and is ignored. Other positions index datas
                // directly, which works because the header bean fills datas index 0. A type "2"
                // row opens the video screen; every other type opens NewsWeb with its type, url
                // and newsid.
                if (position != 0) {
                    if (datas.get(position).getType().equals("2")) {//点击视频跳转
                        intent = new Intent(getActivity(), TestYouMiVideo.class);
                        startActivity(intent);
                    } else {//点击新闻跳转
                        intent = new Intent(getActivity(), NewsWeb.class);
                        intent.putExtra("type", datas.get(position).getType());
                        intent.putExtra("url", datas.get(position).getUrls());
                        intent.putExtra("newsid", datas.get(position).getId());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * 关闭上拉的刷新进度条
     */
    private void closeLoading() {
        refreshMode = 2;//置空上拉状态
        // Unlike closeRefresh, this sets the loading state off immediately on the calling thread.
        refresh.setLoading(false);
    }

    /**
     * 关闭下拉的的刷新进度条
     */
    private void closeRefresh() {
        refreshMode = 2;//置空刷新状态
        // setRefreshing(false) is posted to the view's queue, while closeLoading calls setLoading
        // directly.
        refresh.post(new Runnable() {
            @Override
            public void run() {
                refresh.setRefreshing(false);
            }
        });

    }

    /**
     * 构造假数据
     */
    private List<HomeNewsBean> initNewsData(List<HomeNewsBean> datas) {
        // Builds six beans. Bean 0 is left empty to stand in the header slot, and beans 1–5 get a
        // title and ifs set true in both branches. A new Random seeded with 5 is created on each
        // pass, so beans 1–5 all get the same prix and read numbers.
        for (int i = 0; i < 6; i++) {
            HomeNewsBean bean = new HomeNewsBean();
            Random random = new Random(5);
            if (i != 0) {
                bean.setTitle("标题" + i);
                if (i < 3) {
                    bean.setIfs(true);
                } else {
                    bean.setIfs(true);
                }
                bean.setPrix(String.valueOf(random.nextInt()));
                bean.setRead(String.valueOf(random.nextInt(1000)));
            }
            datas.add(bean);
        }
        return datas;
    }


    //平台积分
    class HolderViewHand {

        /**
         * Holds the views of the header row. getView keeps it in the row's tag so a recycled
         * header view skips its findViewById calls.
         */
        private ImageView leftBack;
        private TextView money;
        private TextView withdraw;
        private TextView novice;
        private ImageView sign;
        private LinearLayout item_text;
        private LinearLayout item_imageview;
        private LinearLayout item_avi;
        private LinearLayout item_download;
        /**
         * Each holder creates its own TextScrollView instance. getView adds it as a child fragment
         * into R.id.textScrollView when the header view is first inflated.
         */
        private TextScrollView textScrollView = new TextScrollView();
    }

    //首页展示
    class HolderView {
        /**
         * Holds the views of a news row. image3_lin is the three-picture block and image1_lin the
         * single-picture block, and getView shows exactly one of them per row.
         */
        private ImageView tui;
        private LinearLayout image1_lin;
        private LinearLayout image3_lin;
        private TextView title;
        private ImageView sip;
        private TextView read;
        private TextView prix;
        private ImageView icon1;
        private ImageView icon2;
        private ImageView icon3;
        private ImageView icon0;
    }

    /**
     * Adapter for the fragment's list. It keeps its own reference to the list it was given, which
     * setListDatas swaps, and uses two row layouts chosen by position.
     */
    class ListAdapter extends BaseAdapter {
        private Context context;
        private List<HomeNewsBean> datas;
        final int TYPE_HEADER = 0;
        final int TYPE_NEWS = 1;

        /**
         * 构造方法
         */
        public ListAdapter(Context context, List<HomeNewsBean> datas) {
            this.context = context;
            this.datas = datas;
        }

        /**
         * 刷新数据 用于刷新适配器中的数据
         */
        public void setListDatas(List<HomeNewsBean> datas) {
            // Only the reference is swapped, so later changes to the passed list show up on the
            // next notifyDataSetChanged.
            this.datas = datas;
            notifyDataSetChanged();

        }

        @Override
        public int getCount() {
            // A list size is never negative, so this always returns datas.size(). A null list
            // would throw here.
            return datas.size() > 0 ? datas.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position, so ids are not stable when the list changes.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is always the header layout (TYPE_HEADER) and every other position is a
            // news row (TYPE_NEWS). Both stay below getViewTypeCount, so a recycled view always
            // carries the matching holder in its tag.
            return position > 0 ? TYPE_NEWS : TYPE_HEADER;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(int position, View itemView, ViewGroup parent) {
            HolderView holder = null;
            HolderViewHand hand = null;
            // The view type picks both the layout to inflate and the holder class to read back
            // from the tag. These must match, or the casts below fail.
            int types = getItemViewType(position);
            // With no view to recycle, a new view is inflated and its holder is built and stored
            // as the tag. Otherwise the holder is read from the recycled view's tag.
            if (itemView == null) {
                switch (types) {
                    case TYPE_HEADER:
                        hand = new HolderViewHand();
                        itemView = LayoutInflater.from(context).inflate(R.layout.fragmenthome_listhand, null);
                        hand.item_text = (LinearLayout) itemView.findViewById(R.id.fragmenthome_text);
                        hand.item_avi = (LinearLayout) itemView.findViewById(R.id.fragmenthome_avi);
                        hand.item_imageview = (LinearLayout) itemView.findViewById(R.id.fragmenthome_image);
                        hand.item_download = (LinearLayout) itemView.findViewById(R.id.fragmenthome_download);
                        hand.sign = (ImageView) itemView.findViewById(R.id.fragmenthome_sing);
                        hand.money = (TextView) itemView.findViewById(R.id.fragmenthome_money);
                        hand.withdraw = (TextView) itemView.findViewById(R.id.fragmenthome_withdraw);
                        hand.novice = (TextView) itemView.findViewById(R.id.fragmenthome_novice);
                        hand.leftBack = (ImageView) itemView.findViewById(R.id.fragmenthome_backleft_icon);
                        // The resizing helper returns an ImageView, which is stored back in the
                        // holder before the background is set.
                        hand.leftBack = Tools.setImageViewWidthAndHeight(getActivity(), hand.leftBack);
                        hand.leftBack.setBackgroundResource(R.drawable.fragmenthome_leftback);//设置背景
                        // A child fragment transaction is committed each time a header view is
                        // inflated, so a second inflate adds a second TextScrollView into the same
                        // container.
                        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                        transaction.add(R.id.textScrollView, hand.textScrollView).commit();
                        itemView.setTag(hand);
                        break;
                    case TYPE_NEWS:
                        holder = new HolderView();
                        itemView = LayoutInflater.from(context).inflate(R.layout.homenewsitem, null);
                        holder.sip = (ImageView) itemView.findViewById(R.id.homenewsitem_sip);
                        holder.tui = (ImageView) itemView.findViewById(R.id.imageView_tui);
                        holder.title = (TextView) itemView.findViewById(R.id.homenewsitem_title);
                        holder.read = (TextView) itemView.findViewById(R.id.homenewsitem_read);
                        holder.prix = (TextView) itemView.findViewById(R.id.homenewsitem_prix);
                        holder.icon1 = (ImageView) itemView.findViewById(R.id.homenewsitem_icon1);
                        holder.icon2 = (ImageView) itemView.findViewById(R.id.homenewsitem_icon2);
                        holder.icon3 = (ImageView) itemView.findViewById(R.id.homenewsitem_icon3);
                        holder.icon0 = (ImageView) itemView.findViewById(R.id.homenewsitem_icon0);
                        holder.image3_lin = (LinearLayout) itemView.findViewById(R.id.homenewsitem_image3);
                        holder.image1_lin = (LinearLayout) itemView.findViewById(R.id.homenewsitem_image1);
                        itemView.setTag(holder);
                        break;

                }
            } else {
                switch (types) {
                    case TYPE_HEADER:
                        hand = (HolderViewHand) itemView.getTag();
                        break;
                    case TYPE_NEWS:
                        holder = (HolderView) itemView.getTag();
                        break;

                }
            }

            switch (types) {
                case TYPE_HEADER:
                    // The balance is stored as a String and parsed to a float, with "0" as the
                    // default. A stored value that is not a number makes Float.valueOf throw
                    // NumberFormatException. Below 1000 it is shown as the float's text, for
                    // example 12.5 gives "12.5". From 1000 upward it goes through
                    // Tools.deleteDian.
                    float mos = Float.valueOf((String) SharedPreferencesUtils.getParam(getActivity(), "balance", "0"));
                    if (mos < 1000) {
                        hand.money.setText(String.valueOf(mos));
                    } else {
                        hand.money.setText(Tools.deleteDian("" + mos));
                    }

                    // "disciple" defaults to "13" when nothing is stored. "clients" defaults to
                    // "0" and is shown with a percent sign, for example "0%".
                    hand.novice.setText("" + SharedPreferencesUtils.getParam(getActivity(), "disciple", "13"));
                    hand.withdraw.setText(SharedPreferencesUtils.getParam(getActivity(), "clients", "0") + "%");
                    // The header click listeners are set again on every bind, and each call
                    // replaces the previous one. The text and image shortcuts open NewsList with
                    // type "1" and "3", the video shortcut opens VideoAd, and the download
                    // shortcut opens Integral with type "4".
                    hand.item_text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            intent = new Intent(getActivity(), NewsList.class);
                            intent.putExtra("type", "1");
                            startActivity(intent);
                        }
                    });
                    hand.item_imageview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            intent = new Intent(getActivity(), NewsList.class);
                            intent.putExtra("type", "3");
                            startActivity(intent);
                        }
                    });
                    hand.item_avi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            intent = new Intent(getActivity(), VideoAd.class);
                            startActivity(intent);
                        }
                    });
                    hand.item_download.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            intent = new Intent(getActivity(), Integral.class);
                            intent.putExtra("type", "4");
                            startActivity(intent);
                        }
                    });
                    hand.sign.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Tools.setLog("签到");
                            // Sign-in calls signSend directly from the header button, and its
                            // result only appears as a toast.
                            signSend();
                        }
                    });

                    break;
                case TYPE_NEWS:
                    // ifs was set during parsing and is true only for type "1". The recommend
                    // badge is only checked on the three-picture path.
                    if (datas.get(position).getIfs()) {
                        if (datas.get(position).getRem()) {
                            holder.tui.setVisibility(View.VISIBLE);
                        } else {
                            holder.tui.setVisibility(View.INVISIBLE);
                        }
                        icUtils.display(holder.icon1, datas.get(position).getIcon1());
                        icUtils.display(holder.icon2, datas.get(position).getIcon2());
                        icUtils.display(holder.icon3, datas.get(position).getIcon3());
                        Tools.setLog("icon1" + datas.get(position).getIcon1());
                        Tools.setLog("icon2" + datas.get(position).getIcon2());
                        Tools.setLog("icon3" + datas.get(position).getIcon3());
                        // The resizing helper returns the view, which is stored back in the
                        // holder. The 10 here and the 4.1 for the single picture are the values
                        // passed to Tools.setImageViewHeight.
                        holder.icon1 = Tools.setImageViewHeight(getActivity(), holder.icon1, 10);
                        holder.icon2 = Tools.setImageViewHeight(getActivity(), holder.icon2, 10);
                        holder.icon3 = Tools.setImageViewHeight(getActivity(), holder.icon3, 10);
                        holder.image1_lin.setVisibility(View.GONE);
                        holder.image3_lin.setVisibility(View.VISIBLE);


                    } else {
                        // Single-picture rows show the sip overlay only for type "2", the same
                        // type that opens the video screen on click.
                        icUtils.display(holder.icon0, datas.get(position).getIcon0());
                        if (datas.get(position).getType().equals("2")) {
                            holder.sip.setVisibility(View.VISIBLE);
                        } else {
                            holder.sip.setVisibility(View.INVISIBLE);
                        }
                        // Only one of the two picture blocks is visible per row. Because recycled
                        // views keep their old visibility, both branches set both blocks every
                        // time.
                        holder.icon0 = Tools.setImageViewHeight(getActivity(), holder.icon0, 4.1);
                        holder.image1_lin.setVisibility(View.VISIBLE);
                        holder.image3_lin.setVisibility(View.GONE);
                    }
                    holder.title.setText(datas.get(position).getTitle());
                    // read shows the count followed by "次", and prix is prefixed with "¥".
                    holder.read.setText(datas.get(position).getRead() + "次");
                    holder.prix.setText("¥" + datas.get(position).getPrix());
                    break;

            }
            return itemView;
        }

    }

    /**
     * 签到
     */
    public void signSend() {
        // Posts the stored user id as "userid", defaulting to an empty string.
        AjaxParams params = new AjaxParams();
        params.put("userid", (String) SharedPreferencesUtils.getParam(getActivity(), "id", ""));
        FinalHttp fhp = new FinalHttp();
        String url = MyConfig.USERSIGNURL;
        Tools.setLog("签到请求参数:" + "userid=" + SharedPreferencesUtils.getParam(getActivity(), "id", "") + "|" + "url=" + url);
        fhp.post(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Tools.setLog("签到请求成功:" + "\n" + s);
                try {
                    JSONObject object = new JSONObject(s);
                    // Codes 0 through 3 each show the server's "msg" as a toast. Any other code
                    // shows nothing, and a body without "code" or "msg" is only logged through the
                    // catch.
                    switch (object.getInt("code")) {
                        case 0:
                            Tools.showToast(getActivity(), object.getString("msg"));
                            break;
                        case 1:
                            Tools.showToast(getActivity(), object.getString("msg"));
                            break;
                        case 2:
                            Tools.showToast(getActivity(), object.getString("msg"));
                            break;
                        case 3:
                            Tools.showToast(getActivity(), object.getString("msg"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);

                // signSend never sets refreshMode itself. If a sign-in fails while a refresh or
                // load is pending, it closes that spinner before the list request's own callback
                // does.
                switch (refreshMode) {
                    case 0:
                        closeLoading();
                        break;
                    case 1:
                        closeRefresh();
                        break;
                }
                Tools.setLog("签到请求失败：" + strMsg);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Tools.setLog("onDestroyView");
        // The list is cleared and then dropped, and refreshMode goes back to 2. If the adapter
        // still holds this same list object, it becomes empty too, and the next onCreateView
        // reloads it through initData.
        if (datas != null) {
            datas.clear();
            refreshMode = 2;
            datas = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Tools.setLog("刷新数据");

        // Notifying on each start re-runs getView, so the header picks up any balance, "disciple"
        // or "clients" values stored while the fragment was hidden. The null check covers a start
        // before initData has created the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();//刷新
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

}
