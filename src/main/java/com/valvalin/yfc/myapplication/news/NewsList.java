/*
 * Shows a list of items of one kind, chosen by the "type" intent extra, fetched from the server by
 * a form POST. onCreate reads the type, binds the views, creates the shared list and adapter, and
 * sends the first request. onStart sets the title and attaches the adapter. Each request asks for
 * the first `index` items: pull-to-refresh repeats the same count, and load-more raises it by
 * five. A reply with code 1 is parsed into HomeNewsBean rows, which are handed to the adapter,
 * while refreshMode records which animation to stop when a reply arrives. Tapping a row opens
 * VideoAd for type "2" and NewsWeb otherwise.
 */
package com.valvalin.yfc.myapplication.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.valvalin.yfc.myapplication.base.BaseActivity;
import com.valvalin.yfc.myapplication.base.MyBitmapUtils;
import com.valvalin.yfc.myapplication.base.OnScrollStartListener;
import com.valvalin.yfc.myapplication.base.RefreshLayout;
import com.valvalin.yfc.myapplication.fragment.HomeNewsBean;
import com.valvalin.yfc.myapplication.myapp.ImageLoad;
import com.valvalin.yfc.myapplication.myapp.MyConfig;
import com.valvalin.yfc.myapplication.myapp.SharedPreferencesUtils;
import com.valvalin.yfc.myapplication.myapp.Tools;
import com.valvalin.yfc.myapplication.youmi.VideoAd;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsList extends BaseActivity implements View.OnClickListener {

    private ImageView left;//返回键
    private TextView title;//标题
    private ListView listview;//列表
    private ListAdapter adapter;
    private RefreshLayout refresh;//刷新布局
    /**
     * The list being shown. The adapter holds this same reference, so a successful reply clears
     * and refills it in place. onDestroy sets it to null.
     */
    private List<HomeNewsBean> datas;
    /**
     * Reused for every row tap and replaced on each one.
     */
    private Intent intent;
    /**
     * Receives the raw reply text of every successful request.
     */
    private EditText hint;
    String type = "1";//默认为文章，1是文章 ，2是视频,3是图片
    /**
     * Sent as "number". It only grows, by 5 per load-more, so a pull-to-refresh after two
     * load-mores still asks for 15 items.
     */
    private int index = 5; // 默认显示到第五条数据
    private ImageLoad load;//加载图片
    /**
     * One loader shared by every row in getView.
     */
    private MyBitmapUtils icUtils = new MyBitmapUtils();
    /**
     * 0 means a load-more is waiting, 1 a refresh, 2 neither. It starts at 2 so the first reply
     * stops no animation, and closeLoading and closeRefresh set it back to 2.
     */
    private int refreshMode=2;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newslist);
        load=new ImageLoad(NewsList.this);
        // type has to be read before initListData, because sendDatas sends it as "typename".
        initData();
        initView();
        // The list and adapter have to exist before the request goes out, since the reply writes
        // into datas and calls the adapter.
        initListData();
    }
    //设置列表数据
    private void initListData() {
        datas=new ArrayList<HomeNewsBean>();
        adapter=new ListAdapter(this,datas);
        sendDatas();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so coming back from NewsWeb or VideoAd sets the title again and
        // reattaches the adapter.
        setViewData();
    }

    //设置实时页面数据
    private void setViewData() {
        // A type other than "1", "2" or "3" leaves the title as the layout defines it.
        switch (type){
            case "1"://文章赚列表
                title.setText("文章赚列表");
                break;
            case "2"://视频赚列表
                title.setText("视频赚列表");
                break;
            case "3"://图片赚列表
                title.setText("图片赚列表");
                break;
        }
        listview.setAdapter(adapter);
    }

    //请求类型下的新闻列表
    private void sendDatas() {
        // Uses the same parameters for the first request, refresh and load-more; only index and
        // refreshMode tell them apart.
        String url= MyConfig.USERTYPENEWSURL;
        // All three values go as strings. For example, after one load-more the request carries
        // number "10". The user id comes from saved preferences, with "" when none is stored.
        AjaxParams params1=new AjaxParams();
        params1.put("typename", type);
        params1.put("number",String.valueOf(index));
        params1.put("id",(String)SharedPreferencesUtils.getParam(this,"id",""));
        Tools.setLog("类别新闻列表请求参数:number="+index+"|typename="+type+"|id="+SharedPreferencesUtils.getParam(this,"id","")+"|url="+url);
        FinalHttp fhp=new FinalHttp();
        fhp.post(url, params1, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // Success and failure run the same switch, so a spinner started by refresh or
                // load-more stops whatever the outcome. Mode 2 covers the first request, which
                // started no animation.
                switch(refreshMode){
                    case 0:
                        closeLoading();//关闭加载动画
                        break;
                    case 1:
                        closeRefresh();//关闭刷新动画
                        break;
                    case 2:

                        break;
                }
                hint.setText(s);
                Tools.setLog("类别新闻列表请求成功:\n"+s);
                try {
                    // A reply that is not JSON or has no "code" field goes straight to the catch
                    // below.
                    JSONObject object1=new JSONObject(s);
                    // "data" is read only for code 1, so a reply with code 0 shows its toast
                    // without it.
                    int code=object1.getInt("code");
                    switch(code){
                        case 0://code=0 请求失败
                            Tools.showToast(NewsList.this,"请求失败");
                            break;
                        case 1://code=1请求成功
                            JSONArray ary=object1.getJSONArray("data");
                            // The old items are cleared only on code 1. A reply with code 0 keeps
                            // the old list on screen. After onDestroy the list is null, and the
                            // reply fills a new one that nothing shows.
                            if(datas!=null){
                                datas.clear();
                            }else{
                                datas=new ArrayList<HomeNewsBean>();
                            }
                            // getString throws when a key is missing. If the third row lacks
                            // "cost", for example, the first two rows stay in the list and the
                            // catch pushes them to the adapter.
                            for(int i=0;i<ary.length();i++){
                                HomeNewsBean bean=new HomeNewsBean();
                                JSONObject ob1=ary.getJSONObject(i);
                                Tools.setLog("开始解析");
                                bean.setTitle(ob1.getString("title"));//标题
                                bean.setPrix(ob1.getString("cost"));//金额
                                bean.setId(ob1.getString("id"));//新闻id
                                bean.setRead(ob1.getString("hits"));//阅读量
                                bean.setType(ob1.getString("type_id"));
                                bean.setUrls(ob1.getString("aurl"));
                                // Only the exact string "1" marks a row as recommended. Any other
                                // value does not.
                                if(ob1.getString("rem").equals("1")){//是否推荐
                                    bean.setRem(true);
                                }else{
                                    bean.setRem(false);
                                }
                                // type_id decides which image keys are read. "1" reads pic, pic1
                                // and pic2 and sets ifs for a three-image row. "2" reads video as
                                // the single image. "3" and any other value read pic. Each key is
                                // prefixed with ImageUrlHead.
                                if(bean.getType().equals("1")){
                                    bean.setIfs(true);
                                    bean.setIcon1(MyConfig.ImageUrlHead+ob1.getString("pic"));//图片1地址
                                    bean.setIcon2(MyConfig.ImageUrlHead+ob1.getString("pic1"));//图片2地址
                                    bean.setIcon3(MyConfig.ImageUrlHead+ob1.getString("pic2"));//图片3地址
                                }else if(bean.getType().equals("2")){
                                    bean.setIfs(false);
                                    bean.setIcon0(MyConfig.ImageUrlHead+ob1.getString("video"));//视频截图
                                }else if(bean.getType().equals("3")){
                                    bean.setIfs(false);
                                    bean.setIcon0(MyConfig.ImageUrlHead+ob1.getString("pic"));//图片赚
                                }else{
                                    bean.setIfs(false);
                                    bean.setIcon0(MyConfig.ImageUrlHead+ob1.getString("pic"));
                                }
                                Tools.setLog("结束解析");
                                datas.add(bean);
                            }
                            setViewsData();//设置新闻列表
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    setViewsData();//列表可能已清空，通知适配器
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                switch(refreshMode){
                    case 0:
                        closeLoading();//关闭加载动画
                        break;
                    case 1:
                        closeRefresh();//关闭刷新动画
                        break;
                    case 2:

                        break;
                }
                // On failure the list and the adapter are left as they were.
                Tools.setLog("类别新闻列表请求失败:"+strMsg);
            }
        });
    }
    //设置新闻列表
    private void setViewsData() {
        Tools.setLog("设置刷新");
        // Normally this passes the same list the adapter already holds. After onDestroy it passes
        // the new one, and in both cases the adapter is told to redraw.
        adapter.setListDatas(datas);
    }

    private void initData() {
        if(getIntent()!=null){
            type=getIntent().getStringExtra("type");//1  文章赚
        }
    }

    private void initView() {
        hint = (EditText) findViewById(R.id.hintedittext);
        title = (TextView) findViewById(R.id.newslist_title);
        left = (ImageView) findViewById(R.id.newslist_left);
        left.setOnClickListener(this);
        listview= (ListView) findViewById(R.id.newslist_listview);
        refresh=(RefreshLayout) findViewById(R.id.refresh);
        // A no-op listener.
        refresh.setOnScrollStartListener(new OnScrollStartListener() {
            @Override
            public void scrollStart(int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // All four colours are the same, so the spinner does not cycle through colours.
        refresh.setColorSchemeColors(getResources().getColor(R.color.colorDarkGreen)
                , getResources().getColor(R.color.colorDarkGreen),
                getResources().getColor(R.color.colorDarkGreen),
                getResources().getColor(R.color.colorDarkGreen));
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //重写刷新事件，请求数据
                refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // index is left as it is, so a refresh fetches the same number of items
                        // again and replaces the list.
                        refreshMode = 1;
                        sendDatas();
                    }
                }, 0);
            }
        });

        refresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                //重写加载事件，请求数据
                refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // For example, 5 becomes 10. The whole first 10 items are fetched again
                        // and replace the list; nothing is appended.
                        index=index+5;//要显示数据条数递加
                        refreshMode = 0;
                        sendDatas();
                    }
                }, 0);
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The target is chosen by the list's type, not by the row's own type_id. The row's
                // type is passed on as the "type" extra.
                if(type.equals("2")){//视频赚
                    intent=new Intent(NewsList.this, VideoAd.class);
                    intent.putExtra("type",datas.get(position).getType());
                    intent.putExtra("url",datas.get(position).getUrls());
                    intent.putExtra("newsid",datas.get(position).getId());
                    startActivity(intent);
                }else {//文章赚、图片赚
                    intent=new Intent(NewsList.this, NewsWeb.class);
                    intent.putExtra("type",datas.get(position).getType());
                    intent.putExtra("url",datas.get(position).getUrls());
                    intent.putExtra("newsid",datas.get(position).getId());
                    startActivity(intent);
                }


            }
        });
    }
    /**
     * 关闭刷新布局的加载动画
     */
    private void closeLoading() {
        // Resetting the mode means a later reply will not try to stop this animation again.
        refreshMode = 2;
        refresh.setLoading(false);
    }

    /**
     * 关闭刷新布局的刷新动画
     */
    private void closeRefresh() {
        refreshMode = 2;
        // setRefreshing(false) is posted to the layout's queue instead of being called directly.
        refresh.post(new Runnable() {
            @Override
            public void run() {
                refresh.setRefreshing(false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the list also empties the adapter's view of it, because both share one list.
        if(datas!=null){
            datas.clear();
            datas=null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.newslist_left://返回键
                finish();
                break;
        }
    }
    /**
     * Caches the child views of one row. It is stored as the row's tag so a recycled row skips the
     * findViewById calls.
     */
    class HolderView{
        private TextView title;//标题
        private TextView read;
        private TextView prix;//金额
        private ImageView icon1;//图片1
        private ImageView icon2;//图片2
        private ImageView icon3;//图片3
        private LinearLayout image3_lin;
        private LinearLayout image1_lin;
        private ImageView tui;//推荐
        private ImageView icon0;//单一图片
    }
    /**
     * Keeps its own reference to the list, which setListDatas replaces. That list must not be null
     * while rows are drawn.
     */
    class ListAdapter extends BaseAdapter{

        private Context context;
        private List<HomeNewsBean> datas;
        public ListAdapter(Context context, List<HomeNewsBean> datas) {
            this.context=context;
            this.datas=datas;
        }

        @Override
        public int getCount() {
            if(datas.size()>0){
                return datas.size();
            }else{
                return 0;
            }

        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // A row's id is simply its position.
            return position;
        }
        public void setListDatas(List<HomeNewsBean> datas){
            this.datas=datas;
            notifyDataSetChanged();
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final HolderView holder;
            // A recycled row already carries its HolderView as its tag, so only new rows are
            // inflated and looked up.
            if(convertView==null){
                holder=new HolderView();
                convertView= LayoutInflater.from(context).inflate(R.layout.homenewsitem2,null);
                holder.tui = (ImageView) convertView.findViewById(R.id.homenewsitem_tui);//是否推荐
                holder.title = (TextView) convertView.findViewById(R.id.homenewsitem_title);//文章标题
                holder.read = (TextView) convertView.findViewById(R.id.homenewsitem_read);//阅读量
                holder.prix = (TextView) convertView.findViewById(R.id.homenewsitem_prix);//金额
                holder.icon1 = (ImageView) convertView.findViewById(R.id.homenewsitem_icon1);//第一张图片
                holder.icon2 = (ImageView) convertView.findViewById(R.id.homenewsitem_icon2);//第二张图片
                holder.icon3 = (ImageView) convertView.findViewById(R.id.homenewsitem_icon3);//第三张图片
                holder.icon0 = (ImageView) convertView.findViewById(R.id.homenewsitem_icon0);//单一图片
                holder.image3_lin = (LinearLayout) convertView.findViewById(R.id.homenewsitem_image3);//三图布局
                holder.image1_lin = (LinearLayout) convertView.findViewById(R.id.homenewsitem_image1);//单一图片布局
                convertView.setTag(holder);
            }else{
                holder=(HolderView)convertView.getTag();
            }
            if(datas.get(position).getRem()){//是否推荐
                holder.tui.setVisibility(View.VISIBLE);

            }else{
                // INVISIBLE, unlike GONE, keeps the badge's space, so the row layout does not
                // shift.
                holder.tui.setVisibility(View.INVISIBLE);
            }
            // Both branches set the visibility of both image containers, because a recycled row
            // may have been the other kind. The three-image branch loads the images and then sizes
            // them, while the single-image branch sizes first and then loads.
            if(datas.get(position).getIfs()){//判断是否显示三张图片
                //图片1  holder.icon1
                icUtils.display(holder.icon1,datas.get(position).getIcon1());//加载网络图片
                // The view returned by setImageViewHeight is stored back in the holder, so later
                // rows use it.
                holder.icon1=Tools.setImageViewHeight(NewsList.this,holder.icon1,10.0);
                //图片2  holder.icon2
                icUtils.display(holder.icon2,datas.get(position).getIcon2());//加载网络图片
                holder.icon2=Tools.setImageViewHeight(NewsList.this,holder.icon2,10.0);

                //图片3  holder.icon3
                icUtils.display(holder.icon3,datas.get(position).getIcon3());//加载网络图片
                holder.icon3=Tools.setImageViewHeight(NewsList.this,holder.icon3,10.0);

                holder.image1_lin.setVisibility(View.GONE);
                holder.image3_lin.setVisibility(View.VISIBLE);
            }else{
                //图片0  仅显示这个单一图片
                holder.icon0=Tools.setImageViewHeight(NewsList.this,holder.icon0,4.1);
                icUtils.display(holder.icon0,datas.get(position).getIcon0());//加载网络图片
                holder.image1_lin.setVisibility(View.VISIBLE);
                holder.image3_lin.setVisibility(View.GONE);
            }
            holder.title.setText(datas.get(position).getTitle());
            // The read count is followed by "次", for example "120次".
            holder.read.setText(""+datas.get(position).getRead()+"次");
            holder.prix.setText("¥"+datas.get(position).getPrix());
            return convertView;
        }
    }
}
