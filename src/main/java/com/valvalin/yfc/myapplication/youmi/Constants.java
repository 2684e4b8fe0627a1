/*
 * Holds static string IDs: an app ID, an interstitial position ID and a native video position ID.
 */
package com.valvalin.yfc.myapplication.youmi;

public class Constants {
    /**
     * appid
     */
    public static final String APPID = "YOUR_APP_ID";
    /**
     * 插屏广告的id
     */
    public static final String InterstitialPosID = "YOUR_INTERSTITIAL_POS_ID";

    public static final String NativeVideoPosID = "YOUR_NATIVE_VIDEO_POS_ID";
}
