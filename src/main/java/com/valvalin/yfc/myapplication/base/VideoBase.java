/*
 * Full-screen activity that records camera video to Tools.videoMp4Path() while showing a preview
 * on a SurfaceView. initView sets up the window before inflating the layout, wires the back
 * control to finish(), and tracks the current SurfaceHolder through the surface callbacks,
 * clearing it when the surface is destroyed. startVideo and stopVideo take a View so they can
 * serve as click handlers. startVideo first stops any running recorder, and onDestroy calls
 * stopVideo so a live recorder is stopped and released.
 */
package com.valvalin.yfc.myapplication.base;

import android.graphics.PixelFormat;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.valvalin.yfc.myapplication.R;
import com.valvalin.yfc.myapplication.myapp.Tools;

import java.io.IOException;

public class VideoBase extends BaseActivity {

    private SurfaceView surfaceView;
    private SurfaceHolder surfaceholder;
    private MediaRecorder mediaRecorder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // requestWindowFeature has to be called before setContentView, which is why the window is
        // configured ahead of inflating the layout.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//去标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏

        getWindow().setFormat(PixelFormat.TRANSLUCENT);//设置半透明格式

        setContentView(R.layout.vodebase);

        findViewById(R.id.videobase_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });

        surfaceView = (SurfaceView) findViewById(R.id.videobase_surface);
        SurfaceHolder holder =surfaceView.getHolder();
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {//第一次创建
                // Stored for startVideo, which reads its surface for the preview, so recording can
                // only start after this callback has run.
                surfaceholder = holder;
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {//发生变化
                Tools.setLog("当前宽高："+width+"|"+height);
                surfaceholder = holder;
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Only the references are cleared here; a recorder that is still running keeps
                // going until stopVideo is called.
                surfaceView = null;
                surfaceholder = null;
                //录像保留，停止键或页面销毁时释放
            }
        });
    }

    public void startVideo(View v){
        // Stopping and releasing any earlier recorder first means at most one recorder is held at
        // a time.
        stopVideo(v);
        mediaRecorder = new MediaRecorder();
        // MediaRecorder needs this order: source, then output format, then encoder, size and bit
        // rate, then output file, and only then prepare and start.
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);//从相机拍摄

        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);//视频保存格式

        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);//视频编码格式

        mediaRecorder.setVideoSize(480,800);//设置分辨率

        // 512*1024 gives 524288 bits per second.
        mediaRecorder.setVideoEncodingBitRate(512*1024);//设置比特率

        mediaRecorder.setPreviewDisplay(surfaceholder.getSurface());//设置预览层

        mediaRecorder.setOutputFile(Tools.videoMp4Path());//设置输出位置

        try {
            mediaRecorder.prepare();//预录制
            mediaRecorder.start();//开始
        } catch (IOException e) {
            e.printStackTrace();
            // On a prepare or start failure the recorder is released and nulled, so a later
            // stopVideo skips it.
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopVideo(null);//释放录像
    }

    public void stopVideo(View v){
       // A null recorder means nothing is recording, so repeated calls and calls before startVideo
       // do nothing.
       if(mediaRecorder!=null){
           mediaRecorder.stop();
           mediaRecorder.release();
           mediaRecorder = null;
       }
    }
}
