/*
 * Shows one InBody record, passed in as a serialized InBodyDO extra: its test and upload dates,
 * plus its file, which is either a PDF or an image. initView reads the record, builds the remote
 * URL and picks a branch from the file type. A PDF goes through downLoadFile, which reuses a copy
 * already in the local "nutrition" folder or downloads one, then hands it to ReaderView. Any other
 * type is loaded by GlideUtil and opens in a full-screen browser on tap. The loading dialog is
 * shown on the PDF path and dismissed by the download callbacks, and onDestroy stops the reader.
 */
package com.sydetia.project_android.health.app.record;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydetia.project_android.health.R;
import com.sydetia.project_android.health.app.MyApplication;
import com.sydetia.project_android.health.app.record.entity.InBodyDO;
import com.sydetia.project_android.health.common.api.ApiConstants;
import com.sydetia.project_android.health.common.base.BaseActivity;
import com.sydetia.project_android.health.common.utils.FileUtils;
import com.sydetia.project_android.health.common.utils.GlideUtil;
import com.sydetia.project_android.health.common.utils.X5InitUtils;
import com.sydetia.project_android.health.common.utils.download.DownloadManager;
import com.sydetia.project_android.health.common.utils.download.FileDownLoadObserver;
import com.sydetia.project_android.health.common.views.ReaderView;
import com.sydetia.project_android.health.common.widget.TitleBar;
import com.example.liangmutian.mypicker.DateUtil;
import com.maning.imagebrowserlibrary.MNImageBrowser;

import dialog.LoadIngDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class InBodyDetailActivity extends BaseActivity {
    private String path;
    private String fileName;
    private String filePath;
    private String fileType;
    private View emptyView;
    private ImageView mImageView;
    private ReaderView mReaderView;
    private TextView tv_title,createTime,testTime;
    /**
     * Holds only the current file URL for the image browser; it is cleared before each add so that
     * repeated taps never grow it past one entry.
     */
    private ArrayList mImageList = new ArrayList();
    private InBodyDO inbodyDO;
    private LoadIngDialog loading;


    @Override
    public int getLayoutId() {
        return R.layout.activity_inbody_view;
    }

    @Override
    public void initView() {
        // Created up front because downLoadFile shows and dismisses this same dialog.
        loading = new LoadIngDialog(this).create();
        path = MyApplication.getFilePath(mContext,"nutrition");
        // The record extra must be present, since the next lines dereference it at once.
        inbodyDO  = (InBodyDO) getIntent().getSerializableExtra("inBodyDO");
        // The remote URL is the file host plus the record's relative path. The same string is
        // used for the image load and for the PDF download.
        filePath = ApiConstants.getHost(ApiConstants.FILE_HOST)+ inbodyDO.getPath();
        fileName = inbodyDO.getFileName();
        fileType = inbodyDO.getFileType();

        TitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.titleTV.setText("详情");
        emptyView = findViewById(R.id.empty_view);
        tv_title = emptyView.findViewById(R.id.tv_title);
        titleBar.addActionBarToLeft(v -> finish());

        mReaderView = findViewById(R.id.mReaderView);
        mImageView = findViewById(R.id.mImageView);
        testTime = findViewById(R.id.it_tv_testTime);
        createTime = findViewById(R.id.it_tv_createTime);
        testTime.setText("测试时间："+ DateUtil.formatDate(inbodyDO.getTestTime(),"yyyy-MM-dd"));
        createTime.setText("上传时间："+ DateUtil.formatDate(inbodyDO.getCreateTime(),"yyyy-MM-dd"));

        // A suffix match, so "pdf" and "application/pdf" both take the reader branch; every other
        // value, including other document types, is treated as an image.
        if (fileType.endsWith("pdf")){
            mReaderView.setVisibility(View.VISIBLE);
            // The error view is shown when the reader plugin is not ready, yet the download below
            // still runs.
            if (!X5InitUtils.initFinish()){
                tv_title.setText("插件加载失败，请稍后重试");
                emptyView.setVisibility(View.VISIBLE);
            }
            downLoadFile();
        }else {
            mImageView.setVisibility(View.VISIBLE);
            GlideUtil.loadImage(this,filePath,mImageView);
            mImageView.setOnClickListener(v -> {
                mImageList.clear();
                mImageList.add(filePath);
                MNImageBrowser.with(mContext)
                    .setCurrentPosition(0)
                    .setImageEngine((context, url, imageView, loadingView, failView) -> GlideUtil.loadImage(context,url,imageView))
                    .setImageList(mImageList)
                    .show();
            });
        }
    }



    /**
     * The local cache is keyed only by fileName inside path, so two records with the same file
     * name resolve to the same local file and the second skips the download.
     */
    public void downLoadFile(){
        loading.show();
        String destFileDir = path;
        if (FileUtils.isFileExist(destFileDir+File.separator+fileName)){
            loading.dismiss();
            mReaderView.displayFile(new File(destFileDir+File.separator+fileName));
        }else {
            try {
                // Overwrites the field in place, so any later read of filePath sees the decoded
                // form; for example "a%20b.pdf" becomes "a b.pdf".
                filePath = URLDecoder.decode(filePath, "UTF-8");
                // These callbacks close the loading dialog and either show the file or show the
                // empty view with a failure message; progress is only logged.
                DownloadManager.httpDownload(filePath, destFileDir, fileName, new FileDownLoadObserver<File>() {
                    @Override
                    public void onDownLoadSuccess(File file) {
                        loading.dismiss();
                        mReaderView.displayFile(file);
                        Log.d("downloadFile {", "file is download success!!");
                    }

                    @Override
                    public void onDownLoadFail(Throwable e) {
                        loading.dismiss();
                        tv_title.setText("文件下载失败，请稍后重试");
                        emptyView.setVisibility(View.VISIBLE);
                        showToast("文件下载失败，请稍后重试");
                        Log.d("downloadFile {", "file is download fail!!");
                    }

                    @Override
                    public void onProgress(int progress, long total) {
                        Log.d("downloadFile {", "progress" + progress + "---size" + total);
                    }
                });
            } catch (UnsupportedEncodingException e) {
                tv_title.setText("文件下载失败，请稍后重试");
                emptyView.setVisibility(View.VISIBLE);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initPresenter() {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against teardown before initView has assigned the reader.
        if (mReaderView!=null){
            mReaderView.onStopDisplay();
        }
    }
}
