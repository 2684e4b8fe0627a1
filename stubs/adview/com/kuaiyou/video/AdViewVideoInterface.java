// Stand-in for the AdView (kuaiyou) video ad SDK: ad services are not rebuilt here; it always answers "no ad".
package com.kuaiyou.video;

public interface AdViewVideoInterface {
    void onReceivedVideo(String sdkVersion);

    void onFailedReceivedVideo(String errorMsg);

    void onVideoReady();

    void onVideoStartPlayed();

    void onVideoFinished();

    void onVideoClosed();

    void onPlayedError(String errorMsg);
}
