/*
 * Builds every server address from one base URL that is read once, when the class loads. Each
 * constant is that base followed by a fixed path.
 */
package com.valvalin.yfc.myapplication.myapp;

/**
 * 服务器接口地址
 * Every address is built on one base, the system property "yfc.server" (this machine by default).
 */
public class MyConfig {
    /**
     * Read only once, when the class is initialised. Because the value comes from a method call,
     * none of these fields is a compile-time constant, so other classes read them at run time
     * instead of copying them in.
     */
    public static final String BASEURL = System.getProperty("yfc.server", "http://localhost:8080");

    //图片地址前缀
    public static final String ImageUrlHead = BASEURL + "/";

    /**
     * E.g. with no property set, this is the default base with /user/login appended.
     */
    public static final String LOGINURLS = BASEURL + "/user/login";//登录
    public static final String USERREGISTEREDURL = BASEURL + "/user/register";//注册
    public static final String USERSETTINGSPWSURL = BASEURL + "/user/password";//找回密码
    /**
     * This and the next address differ only by the trailing s in the path.
     */
    public static final String USERREFRESHDATAURL = BASEURL + "/user/refresh";//刷新用户数据
    public static final String USERREFRESHDATASURL = BASEURL + "/user/refreshs";//刷新用户数据
    public static final String USERSIGNURL = BASEURL + "/user/sign";//签到
    /**
     * The six set addresses share the /user/set prefix and differ only in the last segment.
     */
    public static final String USERNAMESETTINGS = BASEURL + "/user/set/username";//修改昵称
    public static final String USERWXSETTINGS = BASEURL + "/user/set/weixin";//修改微信
    public static final String USERZHIFUSETTINGS = BASEURL + "/user/set/zhifu";//修改支付宝
    public static final String USERSEXSETTINGS = BASEURL + "/user/set/sex";//修改性别
    public static final String USERXINQUSETTINGS = BASEURL + "/user/set/xinqu";//修改兴趣
    public static final String USERZWSETTINGS = BASEURL + "/user/set/ziwu";//修改职务
    public static final String USERUPLOADURL = BASEURL + "/user/portrait";//上传头像
    public static final String USEREARNINGURL = BASEURL + "/user/earnings";//收益记录
    public static final String USERTIXIANURL = BASEURL + "/user/withdrawals";//提现记录
    /**
     * The three withdrawal addresses live under /withdraw rather than /user.
     */
    public static final String USERPHONESENDURL = BASEURL + "/withdraw/phone";//手机充值
    public static final String USERWXSENDURL = BASEURL + "/withdraw/wx";//微信提现
    public static final String USERALIPAYSENDURL = BASEURL + "/withdraw/alipay";//支付宝提现
    public static final String USERHOMENEWSURL = BASEURL + "/news/home";//首页新闻
    public static final String USERTYPENEWSURL = BASEURL + "/news/type";//类别新闻
    public static final String USERSEARCHURL = BASEURL + "/news/search";//搜索新闻
    public static final String USERONCLICKURL = BASEURL + "/news/read";//点击量
    public static final String USERIFSNEWURL = BASEURL + "/version/check";//版本更新
    public static final String USERSENDINTEGRALURL = BASEURL + "/points/report";//积分回调
    /**
     * Base plus /test, like the others.
     */
    public static final String USERTESTURL = BASEURL + "/test";//测试
}
