/*
 * Shows a document inside ReaderView, taken from the local "nutrition" folder if already there and
 * downloaded into it otherwise. The intent supplies filePath, a URL-encoded download address, and
 * fileName, the name to save and look up. A loading dialog covers the lookup or download, and on
 * failure the empty view shows a retry message.
 */
package com.sydetia.project_android.health.app;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.sydetia.project_android.health.R;
import com.sydetia.project_android.health.common.base.BaseActivity;
import com.sydetia.project_android.health.common.utils.FileUtils;
import com.sydetia.project_android.health.common.utils.X5InitUtils;
import com.sydetia.project_android.health.common.utils.download.DownloadManager;
import com.sydetia.project_android.health.common.utils.download.FileDownLoadObserver;
import com.sydetia.project_android.health.common.views.ReaderView;
import com.sydetia.project_android.health.common.widget.TitleBar;

import dialog.LoadIngDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件阅读
 */
public class ReaderViewActivity extends BaseActivity {
    private String fileName;
    private List<String> LastImgPaths = new ArrayList<>();
    private ReaderView mReaderView;
    //保存文件路径
    private String filePath;
    /**
     * Local folder the file is cached in, from MyApplication.getFilePath with the "nutrition"
     * subfolder.
     */
    private String path;
    private LoadIngDialog loading;
    private View emptyView;
    private TextView tv_title;

    @Override
    public int getLayoutId() {
        return R.layout.activity_reader_view;
    }

    @Override
    public void initView() {
        loading = new LoadIngDialog(this).create();
        path = MyApplication.getFilePath(mContext, "nutrition");

        filePath = getIntent().getStringExtra("filePath");
        fileName = getIntent().getStringExtra("fileName");

        TitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.titleTV.setText("文件预览");

        emptyView = findViewById(R.id.emptyView);
        tv_title = emptyView.findViewById(R.id.tv_title);
        titleBar.addActionBarToLeft(view -> finish());
        mReaderView = findViewById(R.id.mReaderView);
        // If the X5 plugin is not ready, the message is shown but the download below still runs.
        if (!X5InitUtils.initFinish()) {
            tv_title.setText("插件加载失败，请稍后重试");
            emptyView.setVisibility(View.VISIBLE);
        }
        downLoadFile();
    }

    @Override
    public void initPresenter() {

    }

    public void downLoadFile() {
        //开始读取中动画
        loading.show();

        // The cache is looked up by fileName only, so a file of that name already in the folder is
        // shown without downloading.
        if (FileUtils.isFileExist(path + File.separator + fileName)) {
            loading.dismiss();
            mReaderView.displayFile(new File(path + File.separator + fileName));
        } else {
            try {
                // Decodes the address before download, e.g. "a%20b.pdf" becomes "a b.pdf";
                // URLDecoder also turns a '+' into a space.
                filePath = URLDecoder.decode(filePath, "UTF-8");
                // Saves into path under fileName, so the next open of the same name takes the
                // cached branch above.
                DownloadManager.httpDownload(filePath, path, fileName, new FileDownLoadObserver<File>() {
                    @Override
                    public void onDownLoadSuccess(File file) {
                        loading.dismiss();
                        mReaderView.displayFile(file);
                        Log.d("downloadFile {", "file is download success!!");
                    }

                    @Override
                    public void onDownLoadFail(Throwable e) {
                        // Dismisses the dialog first, then shows both the empty-view message and a
                        // toast.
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
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because the view may not have been found if the activity is destroyed early;
        // stopping display releases the reader with the screen.
        if (mReaderView != null) {
            mReaderView.onStopDisplay();
        }
    }
}
