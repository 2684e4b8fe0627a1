/*
 * Shows a dialog that downloads the file at the "url" argument to Tools.apkPath() and shows its
 * progress in a ProgressBar. onCreateView inflates the layout, reads the URL and starts the
 * FileDownloader task at once, so the download begins as soon as the view is created. The listener
 * callbacks then drive the bar. On completion they launch an install intent for the file, on error
 * they show a toast, and in both cases they dismiss the dialog. onActivityCreated sizes the window
 * to a share of the screen, and onDestroyView unbinds the downloader service.
 */
package com.valvalin.yfc.myapplication.base;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import com.valvalin.yfc.myapplication.R;
import com.valvalin.yfc.myapplication.myapp.Tools;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

public class DownLoaderDialog extends DialogFragment {

    private View view;
    /**
     * Written from the download listener's progress callback, so it must be assigned before
     * startDownLoader is called, as the order in onCreateView ensures.
     */
    private ProgressBar bar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        //去掉标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        //将背景设置为透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Inflated with no parent, so the root's own layout size attributes are not applied
        // against a container; the window size set in onActivityCreated decides how large the
        // dialog is.
        view = inflater.inflate(R.layout.downloaderdialog,null);
        bar = (ProgressBar) view.findViewById(R.id.downloader_progressbar);

        Tools.setLog("启动下载对话框");
        // Gives an empty string when no arguments bundle was set; a bundle that lacks the "url"
        // key yields null instead.
        String url = returnUrl();//获取传递过来的下载地址

        Tools.setLog("接收到的url:"+url);

        //初始化请求
        startDownLoader(url);

        Tools.setLog("启动文件下载");

        return view;
    }

    //获取传递过来的下载地址
    private String returnUrl() {
        String url = "";
        // getArguments() is null when the dialog was created without setArguments.
        if(getArguments()!=null){
            url = getArguments().getString("url");
        }
        return url;
    }

    //使用filedownloader框架下载
    private void startDownLoader(String url) {
        Tools.setLog("初始化okHttp");

        //创建并启动下载任务
        FileDownloader.getImpl().create(url).setPath(Tools.apkPath()).setForceReDownload(true).setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // The divisor below is totalBytes/100 in integer arithmetic, which is zero for any
                // total under 100, so those updates are skipped.
                if (task.getTotalBytes() < 100) {
                    return;//总大小未知或过小时无法计算进度
                }
                // Integer percentage: with a total of 1000 bytes the divisor is 10, so 250 bytes
                // received gives 25.
                int percent = soFarBytes/(task.getTotalBytes()/100);
                Tools.setLog("回调进度值参数:"+percent);
                bar.setProgress(percent);//设置进度值
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                Tools.setLog("获取到文件保存地址为" + task.getPath());//文件存放路径

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 如果从Activity以外的地方启动，需要添加Flag_activity_new_task
                // Builds a file URI from the path the task saved to and tags it with the Android
                // package archive MIME type, so the view intent is routed to a package installer.
                intent.setDataAndType(Uri.fromFile(new File(task.getPath())),
                        "application/vnd.android.package-archive");
                startActivity(intent);//打开软件进行更新
                Tools.showToast(getActivity(),"下载完成");
                // Runs after startActivity, so the installer has already been asked to open before
                // the dialog closes.
                dismiss();//关闭对话框
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                Tools.setLog("安装软件下载错误:"+e.getMessage());
                Tools.showToast(getActivity(),"下载失败");
                // The dialog closes on failure as well, so the user is never left looking at a
                // stalled bar.
                dismiss();//关闭对话框
            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }
        }).start();
    }

    //通过重新设置宽高重新设置对话框大小
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog() is null when the fragment is shown as an embedded view instead of a dialog,
        // and sizing is skipped then.
        if (getDialog() != null) {
            //获取屏幕宽高
            int width = getActivity().getResources().getDisplayMetrics().widthPixels;
            int height = getActivity().getResources().getDisplayMetrics().heightPixels;
            //整体布局的宽高
            int dialogWidth = (int) (width * 0.8);
            int dialogHeight = (int) (height * 0.4);
            //重新设置宽高
            getDialog().getWindow().setLayout(dialogWidth, dialogHeight );
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the downloader's service binding once the dialog's view is gone.
        if(FileDownloader.getImpl()!=null){
            //解绑服务
            FileDownloader.getImpl().unBindService();
        }
    }
}
