package com.valvalin.yfc.myapplication;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalin.yfc.myapplication.fragment.ActivityTest;
import com.valvalin.yfc.myapplication.news.NewsList;
import com.valvalin.yfc.myapplication.news.NewsWeb;
import com.valvalin.yfc.myapplication.youmi.VideoAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

import backend.AppServer;

import static com.valvalin.yfc.myapplication.HomeTest.pullUp;
import static com.valvalin.yfc.myapplication.HomeTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class NewsTest extends AppTest {

    @Test
    public void newsPageLoadsItemPaysItsCostAndSharesToWeChat() {
        login();
        String url = server.baseUrl() + "/page/1.html";
        NewsWeb page = Robolectric.buildActivity(NewsWeb.class, new Intent(app, NewsWeb.class)
                .putExtra("type", "1").putExtra("url", url).putExtra("newsid", "1")).setup().get();
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.newsweb_web)).getLastLoadedUrl());
        assertEquals("文章赚", text(page.getWindow().getDecorView(), R.id.newsweb_title));
        await(() -> pref("balance").equals("50.10"));
        Map<String, String> earning = server.earnings("1").get(0);
        assertEquals("每天阅读十分钟，轻松赚零花钱", earning.get("title"));
        assertEquals("0.10", earning.get("e_money"));
        assertEquals("50.10", server.userByPhone(PHONE).get("balance"));

        click(page, R.id.newsweb_share);
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void categoryListsShowOnlyTheirTypeLoadMoreAndOpenItems() throws Exception {
        String[][] cases = {{"1", "147"}, {"2", "258"}, {"3", "36"}};
        for (String[] c : cases) {
            NewsList screen = Robolectric.buildActivity(NewsList.class,
                    new Intent(app, NewsList.class).putExtra("type", c[0])).setup().get();
            ListView list = screen.findViewById(R.id.newslist_listview);
            await(() -> list.getCount() == c[1].length());
            pullUp(list);
            assertEquals(1, list.getFooterViewsCount());
            await(() -> list.getFooterViewsCount() == 0);
            String ids = "";
            for (int i = 0; i < list.getCount(); i++) {
                list.performItemClick(row(list, i), i, i);
                Intent item = started(c[0].equals("2") ? VideoAd.class : NewsWeb.class);
                assertEquals(c[0], item.getStringExtra("type"));
                assertEquals(server.baseUrl() + "/page/" + item.getStringExtra("newsid") + ".html", item.getStringExtra("url"));
                ids += item.getStringExtra("newsid");
            }
            assertEquals(c[1], ids);
        }

        // Left before its list arrives (the server held meanwhile): the late reply is taken without a crash.
        Field lock = AppServer.class.getDeclaredField("lock");
        lock.setAccessible(true);
        TextView hint;
        synchronized (lock.get(server)) {
            ActivityController<NewsList> left = Robolectric.buildActivity(NewsList.class,
                    new Intent(app, NewsList.class).putExtra("type", "1")).setup();
            hint = left.get().findViewById(R.id.hintedittext);
            left.pause().stop().destroy();
        }
        await(() -> hint.getText().length() > 0);
        idle(100);
    }

    @Test
    public void searchListsOnlyMatchingItemsAndAnEmptyBoxChangesNothing() {
        ActivityTest host = Robolectric.buildActivity(ActivityTest.class).setup().get();
        ListView list = host.findViewById(R.id.fragmentnews_listview);
        await(() -> list.getCount() == 5);
        click(host, R.id.fragmentnews_clean);
        ((TextView) host.findViewById(R.id.fragmentnews_edittext)).setText("视频");
        click(host, R.id.fragmentnews_clean);
        await(() -> list.getCount() == 2);
        assertEquals("家常菜做法视频合集", text(row(list, 0), R.id.homenewsitem_title));
        assertEquals("五分钟健身操跟练视频", text(row(list, 1), R.id.homenewsitem_title));
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
