package com.valvalin.yfc.myapplication.myapp;

/**
 * 第三方平台的应用标识
 */
public class APPInfo {
    /**
     * 讯飞视频广告位id
     */
    public static final String ifyAdCode = "YOUR_IFLY_VIDEO_AD_UNIT_ID";
    /**
     * 微信开放平台appid
     */
    public static final String WXAPPID = "YOUR_WX_APP_ID";
}
