/*
 * Shows a list of news items fetched from a server, either the home feed or the results of a
 * keyword search, and opens a video or web screen when a row is tapped. onCreateView builds the
 * views and wires the search box, pull-to-refresh and load-more listeners, then initData attaches
 * the adapter and sends the first request. sendDatas posts the page size, the stored user id and,
 * in search mode, the keyword. Its callback closes whichever indicator refreshMode names, rebuilds
 * datas from the JSON reply and passes it to the adapter. Load-more grows index by five and asks
 * again, so each reply replaces the whole list rather than being appended to it.
 */
package com.valvalin.yfc.myapplication.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalin.yfc.myapplication.R;
import com.valvalin.yfc.myapplication.base.MyBitmapUtils;
import com.valvalin.yfc.myapplication.base.OnScrollStartListener;
import com.valvalin.yfc.myapplication.base.RefreshLayout;
import com.valvalin.yfc.myapplication.myapp.ImageLoad;
import com.valvalin.yfc.myapplication.myapp.MyConfig;
import com.valvalin.yfc.myapplication.myapp.SharedPreferencesUtils;
import com.valvalin.yfc.myapplication.myapp.Tools;
import com.valvalin.yfc.myapplication.news.NewsWeb;
import com.valvalin.yfc.myapplication.youmi.TestYouMiVideo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentNews extends Fragment implements View.OnClickListener {
    private View view;
    private EditText search;//搜索框
    private LinearLayout searchLin;
    private ListView listview;
    private ListAdapter adapter;
    /**
     * Starts at 5 and grows by 5 on each load-more, so it runs 5, 10, 15 and so on. It is sent as
     * "number", and onDestroyView sets it back to 5.
     */
    private int index = 5;//请求加载的新闻数量
    private RefreshLayout refresh;
    /**
     * The same list object is handed to the adapter in initData, and the success callback clears
     * and refills it in place.
     */
    private List<HomeNewsBean> datas = new ArrayList<>();
    private String type = "1";
    private TextView searchButton;
    private ImageLoad load;
    /**
     * Read from the box only when the search button is clicked, and sent only while ifsSearch is
     * true.
     */
    private String searchString = "";
    /**
     * The first visible position from the last scroll callback, compared with the new one to tell
     * which way the list moved.
     */
    private int oldVisibleItem = 0;
    private Intent intent;
    private boolean ifsSearch = false;//当前是否是搜索状态
    /**
     * The refresh and load listeners set this before calling sendDatas. It starts at 2.
     */
    private int refreshMode = 2;
    private MyBitmapUtils icUtils = new MyBitmapUtils() ;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragmentnews, null);
        load = new ImageLoad(getActivity());
        // initView must run first because initData uses listview and sendDatas' callback uses
        // refresh.
        initView(view);
        initData();

        return view;
    }

    private void initData() {
        // datas is null after onDestroyView, so a recreated view starts with a new empty list
        // here.
        if (datas == null) {
            datas = new ArrayList<>();
        }
        adapter = new ListAdapter(getActivity(), datas);
        listview.setAdapter(adapter);
        sendDatas();
    }

    private void initView(View view) {
        search = (EditText) view.findViewById(R.id.fragmentnews_edittext);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Matches a change at position 0 that inserts no characters, as when the box is
                // cleared. Search mode is then left and the home feed is fetched again with the
                // current index.
                if (start <= 0 && count <= 0) {
                    searchButton.setVisibility(View.GONE);
                    ifsSearch = false;
                    sendDatas();
                } else {
                    // Any other edit shows the search button, but nothing is sent until it is
                    // clicked.
                    searchButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchLin = (LinearLayout) view.findViewById(R.id.fragmentnews_edittextlin);
        searchButton = (TextView) view.findViewById(R.id.fragmentnews_clean);
        // This view acts as the search button; onClick handles it under its id.
        searchButton.setOnClickListener(this);
        listview = (ListView) view.findViewById(R.id.fragmentnews_listview);
        refresh = (RefreshLayout) view.findViewById(R.id.refresh);
        refresh.setOnScrollStartListener(new OnScrollStartListener() {
            @Override
            public void scrollStart(int firstVisibleItem, int oneVisibleItem, int allVisibleItem) {
                // Moving down, for example from 0 to 3, hides the search bar. Moving back up shows
                // it again only once position 0 is first visible. An unchanged position does
                // nothing.
                if (oldVisibleItem < firstVisibleItem) {
                    oldVisibleItem = firstVisibleItem;
                    if (firstVisibleItem > 0) {
                        searchLin.setVisibility(View.GONE);
                    }
                } else if (oldVisibleItem != firstVisibleItem) {
                    oldVisibleItem = firstVisibleItem;
                    if (firstVisibleItem < 1)
                        searchLin.setVisibility(View.VISIBLE);
                }
            }
        });
        // The same colour is given four times, so the refresh spinner stays one colour.
        refresh.setColorSchemeColors(getResources().getColor(R.color.colorDarkGreen)
                , getResources().getColor(R.color.colorDarkGreen)
                , getResources().getColor(R.color.colorDarkGreen)
                , getResources().getColor(R.color.colorDarkGreen));
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A zero delay still runs the request on a later pass of the view's message queue
                // rather than inside the listener call.
                refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Marks this request as a pull-to-refresh so the callback closes the
                        // refresh spinner.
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
                        refreshMode = 0;
                        // The whole list is fetched again at the larger size; for example, 10
                        // becomes a request for 15 items.
                        index = index + 5;
                        sendDatas();
                    }
                }, 0);
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Type "2" opens the video screen with no extras. Every other type opens NewsWeb
                // with the item's type, url and id, and position is used directly as the index
                // into datas.
                if (datas.get(position).getType().equals("2")) {
                    intent = new Intent(getActivity(), TestYouMiVideo.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), NewsWeb.class);
                    intent.putExtra("type", datas.get(position).getType());
                    intent.putExtra("url", datas.get(position).getUrls());
                    intent.putExtra("newsid", datas.get(position).getId());
                    startActivity(intent);
                }
            }
        });
    }

    //关闭加载中
    private void closeLoading() {
        // Setting this back to 2 stops a later reply from closing an indicator that a new gesture
        // opened.
        refreshMode = 2;
        refresh.setLoading(false);
    }

    //关闭刷新
    private void closeRefresh() {
        refreshMode = 2;
        // setRefreshing(false) is posted to the view's queue rather than called directly, unlike
        // closeLoading.
        refresh.post(new Runnable() {
            @Override
            public void run() {
                refresh.setRefreshing(false);
            }
        });
    }

    private void setViewsData() {
        // After a successful parse this is the same list object the adapter already holds, so the
        // call mainly makes it redraw.
        adapter.setListDatas(datas);
    }

    /**
     * Renders each bean as a row with either three small images or one large image, chosen by the
     * bean's ifs flag.
     */
    class ListAdapter extends BaseAdapter {
        private Context context;
        private List<HomeNewsBean> datas;

        public ListAdapter(Context context, List<HomeNewsBean> datas) {
            this.context = context;
            this.datas = datas;
        }

        /**
         * Swaps the list reference, then asks the ListView to rebuild its visible rows.
         */
        public void setListDatas(List<HomeNewsBean> newsDatas) {
            this.datas = newsDatas;
            this.notifyDataSetChanged();
            Tools.setLog("数据刷新");
        }

        @Override
        public int getCount() {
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
            HolderView hv = null;
            // A new row inflates the layout and finds its children once, storing them in a
            // HolderView on the tag. Recycled rows reuse that holder, so every field below must be
            // set again for each position.
            if (convertView == null) {
                hv = new HolderView();
                convertView = LayoutInflater.from(context).inflate(R.layout.homenewsitem1, null);
                hv.tui = (ImageView) convertView.findViewById(R.id.homenewsitem_tui);
                hv.title = (TextView) convertView.findViewById(R.id.homenewsitem_title);
                hv.read = (TextView) convertView.findViewById(R.id.homenewsitem_read);
                hv.prix = (TextView) convertView.findViewById(R.id.homenewsitem_prix);
                hv.icon1 = (ImageView) convertView.findViewById(R.id.homenewsitem_icon1);
                hv.icon2 = (ImageView) convertView.findViewById(R.id.homenewsitem_icon2);
                hv.icon3 = (ImageView) convertView.findViewById(R.id.homenewsitem_icon3);
                hv.icon0 = (ImageView) convertView.findViewById(R.id.homenewsitem_icon0);
                hv.image3_lin = (LinearLayout) convertView.findViewById(R.id.homenewsitem_image3);
                hv.image1_lin = (LinearLayout) convertView.findViewById(R.id.homenewsitem_image1);
                convertView.setTag(hv);
            } else {
                hv = (HolderView) convertView.getTag();
            }
            // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not
            // shift.
            if (datas.get(position).getRem()) {
                hv.tui.setVisibility(View.VISIBLE);
            } else {
                hv.tui.setVisibility(View.INVISIBLE);
            }
            // ifs is true only for type "1" items, which show three pictures. All other items show
            // a single picture, and the other image row is hidden.
            if (datas.get(position).getIfs()) {
                icUtils.display(hv.icon1,datas.get(position).getIcon1());
                icUtils.display(hv.icon2,datas.get(position).getIcon2());
                icUtils.display(hv.icon3,datas.get(position).getIcon3());
                // The view returned by Tools.setImageViewHeight is stored back into the holder for
                // later reuse.
                hv.icon1 = Tools.setImageViewHeight(getActivity(), hv.icon1, 10);
                hv.icon2 = Tools.setImageViewHeight(getActivity(), hv.icon2, 10);
                hv.icon3 = Tools.setImageViewHeight(getActivity(), hv.icon3, 10);
                hv.image1_lin.setVisibility(View.GONE);
                hv.image3_lin.setVisibility(View.VISIBLE);
            } else {
                icUtils.display(hv.icon0,datas.get(position).getIcon0());
                hv.icon0 = Tools.setImageViewHeight(getActivity(), hv.icon0, 4.1);
                hv.image1_lin.setVisibility(View.VISIBLE);
                hv.image3_lin.setVisibility(View.GONE);
            }
            hv.title.setText(datas.get(position).getTitle());
            // The read count gets a 次 suffix and the price a ¥ prefix. Both are shown exactly as
            // the server sent them.
            hv.read.setText(datas.get(position).getRead() + "次");
            hv.prix.setText("¥" + datas.get(position).getPrix());
            return convertView;
        }
    }

    /**
     * Row views for ListAdapter, kept on each row's tag so recycled rows skip findViewById.
     */
    class HolderView {
        private TextView title;//标题
        private ImageView tui;
        private TextView prix;
        private TextView read;
        private ImageView icon1;
        private ImageView icon2;
        private ImageView icon3;//显示三张图
        private ImageView icon0;//显示一张图
        private LinearLayout image3_lin, image1_lin;
    }

    private void sendDatas() {
        AjaxParams params = new AjaxParams();
        String url = "";
        // Search mode posts the keyword to the search URL. Otherwise the home news URL is used
        // without a keyword.
        if (ifsSearch) {
            params.put("keyword", searchString);
            url = MyConfig.USERSEARCHURL;
        } else {
            url = MyConfig.USERHOMENEWSURL;
        }
        params.put("number", String.valueOf(index));
        // The user id comes from shared preferences and defaults to an empty string when none is
        // stored.
        params.put("id", (String) SharedPreferencesUtils.getParam(getActivity(), "id", ""));
        Tools.setLog("搜索新闻列表请求参数:number=" + index + "|id=" + SharedPreferencesUtils.getParam(getActivity(), "id", "") + "|url=" + url + "|keyword=" + searchString);
        FinalHttp fhp = new FinalHttp();
        fhp.post(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // refreshMode records which gesture started this request: 0 is load-more, 1 is
                // pull-to-refresh, 2 is neither. Only the matching indicator is closed, and both
                // close methods set it back to 2.
                switch (refreshMode) {
                    case 0:
                        FragmentNews.this.closeLoading();
                        Tools.setLog("结束下拉加载");
                        break;
                    case 1:
                        FragmentNews.this.closeRefresh();
                        break;
                }
                Tools.setLog("搜索新闻列表请求成功:\n" + s);
                JSONObject object;
                try {
                    object = new JSONObject(s);
                    // "data" is read only for code 1, so code 0 shows its toast without it. Codes
                    // other than 0 and 1 leave the list unchanged.
                    switch (object.getInt("code")) {
                        case 0:
                            Tools.showToast(FragmentNews.this.getActivity(), "请求失败");
                            break;
                        case 1:
                            // A missing "data" array throws here, before the list is cleared.
                            JSONArray ary = object.getJSONArray("data");
                            // datas is null after onDestroyView, so a fresh list is made instead
                            // of clearing one.
                            if (FragmentNews.this.datas != null) {
                                FragmentNews.this.datas.clear();
                            } else {
                                FragmentNews.this.datas = new ArrayList<>();
                            }
                            Tools.setLog("开始解析");
                            for (int i = 0; i < ary.length(); i++) {
                                HomeNewsBean bean = new HomeNewsBean();
                                JSONObject ob1 = ary.getJSONObject(i);
                                bean.setTitle(ob1.getString("title"));
                                bean.setPrix(ob1.getString("cost"));
                                bean.setRead(ob1.getString("hits"));
                                // Only the string "1" marks an item as recommended; any other
                                // value leaves the badge hidden.
                                if (ob1.getString("rem").equals("1")) {
                                    bean.setRem(true);
                                } else {
                                    bean.setRem(false);
                                }
                                bean.setType(ob1.getString("type_id"));
                                bean.setUrls(ob1.getString("aurl"));
                                bean.setId(ob1.getString("id"));
                                // The type picks the image fields. For example, "1" reads pic,
                                // pic1 and pic2 into three icons, "2" reads video into the single
                                // icon, and "3" or any other value reads pic into it. Each is
                                // prefixed with MyConfig.ImageUrlHead.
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
                                // Adds to the same list object cleared above, which the adapter
                                // also holds.
                                datas.add(bean);
                            }
                            Tools.setLog("解析结束");
                            FragmentNews.this.setViewsData();
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // An item that cannot be read leaves the list cleared or part filled; the
                    // adapter is told so that it matches what the list holds.
                    FragmentNews.this.setViewsData();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                // A failed request closes the matching indicator but leaves the list and index as
                // they were.
                switch (refreshMode) {
                    case 0:
                        FragmentNews.this.closeLoading();
                        break;
                    case 1:
                        FragmentNews.this.closeRefresh();
                        break;
                }
                Tools.setLog("搜索新闻列表请求失败:" + strMsg);
            }
        });
    }

    //假数据
    private List<HomeNewsBean> initNewsData(List<HomeNewsBean> newsDatas) {
        // Appends 18 placeholder beans titled 标题0 to 标题17 to the given list and returns that same
        // list.
        for (int i = 0; i < 18; i++) {
            HomeNewsBean bean = new HomeNewsBean();
            Random rd = new Random(5);
            bean.setTitle("标题" + i);
            if (i < 3) {
                bean.setIfs(true);
            } else {
                bean.setIfs(true);
            }
            bean.setPrix(String.valueOf(rd.nextInt()));
            bean.setRead(String.valueOf(rd.nextInt(1000)));
            newsDatas.add(bean);
        }
        return newsDatas;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragmentnews_clean://搜索
                // An empty box leaves the current mode unchanged. A search keeps the current index,
                // so it asks for as many results as items were loaded.
                searchString = search.getText().toString();
                // When Tools.isEmpty reports the text as empty, nothing is sent.
                if (!Tools.isEmpty(searchString)) {
                    ifsSearch = true;
                    sendDatas();
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This clears the list the adapter also holds, then drops it. index, search mode and
        // refreshMode go back to their start values so a recreated view begins at five items.
        // initData builds a new list when datas is null.
        if (datas != null) {
            datas.clear();
            datas = null;
            index = 5;
            ifsSearch = false;
            refreshMode = 2;
        }
    }
}
