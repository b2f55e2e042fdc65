/*
 * Lets the user pick a meal type, attach up to six photos from the camera or the album, add a
 * note, and submit a diet record in two network steps. Taps on the image grid either open a
 * photo-source sheet (camera() or takePic()) or a full-screen browser, and onActivityResult feeds
 * chosen pictures through go2Image into the shared lists and imagePaths. A click on the tv_record
 * view runs doReport, then compressImgs, then uploadImg, then the presenter's upload.
 * uploadSuccess turns the server's photo list into the addDiet request, and addSuccess broadcasts
 * an event and closes the screen.
 */
package com.sydetia.project_android.health.app.diet;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.sydetia.project_android.health.R;
import com.sydetia.project_android.health.app.diet.entity.ImageDO;
import com.sydetia.project_android.health.app.diet.net.DietAddContract;
import com.sydetia.project_android.health.app.diet.net.DietAddModel;
import com.sydetia.project_android.health.app.diet.net.DietAddPresenter;
import com.sydetia.project_android.health.common.adapter.FullyGridLayoutManager;
import com.sydetia.project_android.health.common.adapter.ImageGridAdapter;
import com.sydetia.project_android.health.common.api.HeaderConfig;
import com.sydetia.project_android.health.common.base.BaseActivity;
import com.sydetia.project_android.health.common.base.BusEventSuccess;
import com.sydetia.project_android.health.common.utils.AppExtKt;
import com.sydetia.project_android.health.common.utils.GlideUtil;
import com.sydetia.project_android.health.common.utils.GsonUtil;
import com.sydetia.project_android.health.common.utils.Util;
import com.sydetia.project_android.health.common.utils.getPathUtil;
import com.sydetia.project_android.health.common.widget.CommonItemDecoration;
import com.sydetia.project_android.health.common.widget.TitleBar;
import com.example.liangmutian.mypicker.DataPickerDialog;
import com.google.gson.reflect.TypeToken;
import com.maning.imagebrowserlibrary.MNImageBrowser;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import dialog.GeneralDialog;
import dialog.LoadIngDialog;
import dialog.SheetDialog;

import io.reactivex.Flowable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;

public class DietReportActy extends BaseActivity<DietAddPresenter, DietAddModel>
        implements DietAddContract.View, View.OnClickListener {

    private TitleBar titleBar;
    private RecyclerView aer_gridview;
    /**
     * Meal-type labels for the picker, filled once from the diet_list string array by initData.
     */
    private List<String> dietList = new ArrayList<>();
    /**
     * One ImageDO per attached picture; it is the same list object handed to ImageGridAdapter, so
     * adding or removing here and calling notifyDataSetChanged updates the grid, and it is also
     * the upload source.
     */
    private List<ImageDO> lists = new ArrayList<>();
    /**
     * File paths kept in step with lists, in the same order, so the image browser can open at the
     * grid position that was tapped.
     */
    private List<String> imagePaths = new ArrayList<>();
    /**
     * Cap on attached pictures; the album picker is only allowed to select the slots still free.
     */
    private final int maxPicCount = 6;
    private ImageGridAdapter adapter;
    /**
     * Default mode when the intent has no "action" extra; ACTION_ADD instead takes the meal type
     * from the intent and hides the time-interval row.
     */
    public static final int ACTION_REPORT = 1;
    public static final int ACTION_ADD = 2;

    private TextView wayTV;
    private EditText explainET;
    private DataPickerDialog dialog;
    private static final int ALBUM_CODE_CHOOSE = 0x0017;
    private static final int TAKE_REQUEST_CODE = 0x0042;
    /**
     * Set by camera() just before launching the camera, and read back in onActivityResult for
     * TAKE_REQUEST_CODE.
     */
    private Uri photoUri;
    private File photoFile;
    private String path = Environment.getExternalStorageDirectory() + File.separator
            + Environment.DIRECTORY_PICTURES + File.separator;
    private RxPermissions rxPermissions;
    /**
     * Value sent as "type" in the addDiet request; setType replaces it with Breakfast, Lunch or
     * Dinner.
     */
    private String type = "Breakfast";
    /**
     * Shown once an upload is handed to the presenter, and dismissed by stopLoading or
     * showErrorTip.
     */
    private LoadIngDialog loading;

    @Override
    public int getLayoutId() {
        return R.layout.acty_diet_report;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        loading = new LoadIngDialog(this).create();
        rxPermissions = new RxPermissions(this);
        RelativeLayout rlTimeInterval = findViewById(R.id.rl_time_interval);
        int action = getIntent().getIntExtra("action", ACTION_REPORT);
        String part = getIntent().getStringExtra("part");
        if (action == ACTION_ADD) {
            // In add mode the type comes from the intent as given, but setType(part) below runs
            // afterwards, so a recognised part label overrides it.
            type = getIntent().getStringExtra("type");
            rlTimeInterval.setVisibility(View.GONE);
        }
        aer_gridview = findViewById(R.id.aer_gridview);
        wayTV = findViewById(R.id.tv_way);
        explainET = findViewById(R.id.it_et_explain);
        titleBar = findViewById(R.id.title_bar);
        titleBar.titleTV.setText("饮食上传");
        titleBar.addActionBarToLeft(v -> finish());
        wayTV.setOnClickListener(this);
        // Must come after wayTV is looked up, because setType writes the label into it; a null or
        // unknown part leaves the defaults.
        setType(part);

        initData();
        initDragView();
        addBottomLayoutChangeListener(findViewById(R.id.scroll_diet), findViewById(R.id.ll_bottom));
        adapter = new ImageGridAdapter(true, this, lists);
        aer_gridview.setLayoutManager(new FullyGridLayoutManager(this, 3));
        aer_gridview.addItemDecoration(
                new CommonItemDecoration(Util.dp2px(mContext, 15), Util.dp2px(mContext, 15), Util.dp2px(mContext, 15)));
        aer_gridview.setAdapter(adapter);

        adapter.setOnLabelClickListener((position, v) -> {
            // A position equal to the adapter's list size is the extra add cell and opens the
            // photo-source sheet; any other position opens the browser at that index over
            // imagePaths.
            if (position == adapter.getListSize()) {
                showDialog();
            } else {
                MNImageBrowser.with(mContext)
                        .setCurrentPosition(position)
                        .setImageEngine((context, url, imageView, progressView, errorView) -> GlideUtil.loadImage(context, url, imageView))
                        .setImageList((ArrayList<String>) imagePaths)
                        .show();
            }
        });

        // Long-pressing a picture asks before removing it from both lists.
        adapter.setOnLabelLongClickListener(this::showConfirmDialog);
    }

    private void initData() {
        String[] words = getResources().getStringArray(R.array.diet_list);
        Collections.addAll(dietList, words);
    }

    private void showConfirmDialog(final int index) {
        new GeneralDialog(this).create()
                .setTitle("提示").
                setContent("是否删除这张图片？")
                .setGradientRadius(20)
                .setPositive(dialog -> {
                    dialog.dismiss();
                    // The path is removed before the ImageDO, because lists.get(index) must still
                    // return the tapped item; with duplicate paths, the first equal entry goes
                    // from each list.
                    imagePaths.remove(lists.get(index).getFilePath());
                    lists.remove(lists.get(index));
                    adapter.notifyDataSetChanged();

                }).setNegative(dialog -> {
            dialog.dismiss();
        }).show();

    }

    private void initDragView() {


    }

    /**
     * 点击上传
     */
    private void doReport() {
        // Nothing is compressed or sent without at least one picture.
        if (lists.isEmpty()) {
            showToast("请至少上传一张饮食图片");
            return;
        }
        compressImgs(lists);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_way:
                showChooseDialog(dietList, wayTV);
                break;
            case R.id.tv_record:
                // Taps on tv_record within 1000 ms of the last one are ignored, so a double tap
                // does not start two uploads.
                if (!AppExtKt.isFastDoubleClick(R.id.tv_record, 1000L)) {
                    doReport();
                }
                break;
        }
    }

    @Override
    public void showLoading(String mess) {

    }

    @Override
    public void showErrorTip(String msg) {
        // Also used when compression fails, so the loading dialog is dismissed whichever step
        // failed.
        loading.dismiss();
        showToast(msg);
    }

    @Override
    public void stopLoading() {
        loading.dismiss();
    }

    /**
     * 打开相册选择图片-使用RxPermission申请权限
     */
    private void takePic() {
        // Only album picking asks for storage read permission; the cap is checked after the grant,
        // unlike camera().
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            if (lists.size() >= maxPicCount) {
                                showToast("最多添加6张图片");
                            } else {
                                // Picker limit is the free slots; for example, with 4 pictures
                                // attached, maxSelectable is 6 - 4 = 2.
                                int size = maxPicCount - lists.size();
                                Matisse.from(DietReportActy.this)
                                        .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                                        .theme(R.style.Matisse_Zhihu)
                                        .countable(true)
                                        .capture(false)
                                        .captureStrategy(new CaptureStrategy(true, getApplicationContext().getPackageName() + ".fileProvider"))
                                        .maxSelectable(size)
                                        .imageEngine(new GlideEngine())
                                        .forResult(ALBUM_CODE_CHOOSE);
                            }
                        } else {
                            showToast("权限被拒绝,需要相应的权限");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<String> paths = new ArrayList<>();
        if (requestCode == ALBUM_CODE_CHOOSE && resultCode == RESULT_OK) {
            // Each returned content URI is turned into a file path, because ImageDO and the
            // compressor work with paths.
            for (Uri uri : Matisse.obtainResult(data)) {
                String path = getPathUtil.getRealPathFromURI(this, uri);
                paths.add(path);
            }
            go2Image(Matisse.obtainResult(data), paths, false);
        }
        if (requestCode == TAKE_REQUEST_CODE && resultCode == RESULT_OK) {
            List<Uri> uriList = new ArrayList<>();
            uriList.add(photoUri);
            // The photo was written to photoFile through EXTRA_OUTPUT, so its path is used rather
            // than any data in the result intent.
            if (photoFile.getAbsolutePath() != null) {
                go2Image(uriList, Arrays.asList(photoFile.getAbsolutePath()), false);
            }
        }
    }

    private void go2Image(List<Uri> uriList, List<String> realPathList, boolean added) {
        // Nothing is appended when no URI came back, or when added is true; both call sites pass
        // false.
        if (uriList.size() > 0 && !added) {
            for (String realPath : realPathList) {
                // The ImageDO and the path are appended together, keeping lists and imagePaths
                // aligned index for index.
                lists.add(new ImageDO(realPath, "", ""));
                imagePaths.add(realPath);
            }
            aer_gridview.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * 字符串转file对象并压缩
     *
     * @param list
     */
    private void compressImgs(final List<ImageDO> list) {
        // Each attached path becomes a File; doReport has already ensured the list is not empty.
        List<File> files = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                File file = new File(list.get(i).getFilePath());
                files.add(file);
            }
        }
        // Compression runs on the io scheduler and the upload is started on the main thread.
        // toList waits for every file, so the compressed list keeps the order of the source list.
        // A failed compression shows a tip.
        Flowable.fromIterable(files)
                .map(file -> Luban.with(mContext).load(file).get())
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(compressed -> uploadImg(compressed, list), e -> showErrorTip("图片上传失败，请稍后重试"));
    }

    /**
     * 上传图片
     *
     * @param compressed
     * @param list
     */
    public void uploadImg(List<File> compressed, List<ImageDO> list) {
        if (compressed != null && compressed.size() > 0) {
            List<MultipartBody.Part> partList = new ArrayList<>();
            for (int i = 0; i < compressed.size(); i++) {
                // Parts are named by index (file0, file1, …) in the order of the compressed list,
                // each carrying the compressed file's name and its content as a form body.
                MultipartBody.Part part = MultipartBody.Part.createFormData("file" + i, compressed.get(i).getName(), RequestBody.create(MultipartBody.FORM, compressed.get(i)));
                partList.add(part);
            }
            mPresenter.uploadFiles(partList, list);
            // The dialog is shown only when there are parts; it is closed through stopLoading or
            // showErrorTip.
            loading.show();
        }
    }

    @Override
    public void uploadSuccess(String result) {
        // The upload response is read as a JSON array of ImageDO, which becomes the mealPhotos
        // field of the record.
        List<ImageDO> imageDOS = GsonUtil.getInstance().fromJson(result, new TypeToken<List<ImageDO>>() {
        }.getType());
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("type", type);
        // The note is sent as typed, so an empty field sends an empty string.
        requestMap.put("content", explainET.getText().toString());
        requestMap.put("nutritionSolutionId", HeaderConfig.nutritionSolutionId);
        requestMap.put("mealPhotos", imageDOS);

        // Second request; its success arrives in addSuccess.
        mPresenter.addDiet(requestMap);
    }

    @Override
    public void addSuccess(String result) {
        showToast("操作成功");
        // Event code 10005 tells EventBus subscribers that a diet record was added, before this
        // screen closes.
        EventBus.getDefault().post(new BusEventSuccess(10005));
        finish();
    }

    /*餐类型选项选择器*/
    private void showChooseDialog(List<String> mPopupData, final TextView mTextView) {
        // The picker always opens at the first item, and the chosen label goes through setType,
        // which updates wayTV and type together.
        dialog = new DataPickerDialog.Builder(this).setData(mPopupData).setSelection(0).setTitle("取消").setOnDataSelectedListener(new DataPickerDialog.OnDataSelectedListener() {
            @Override
            public void onDataSelected(String item, int position) {
               setType(item);
            }

            @Override
            public void onCancel() {
            }
        }).create();
        dialog.show();


    }

    private void setType(String item) {
        // Guards against a missing "part" extra coming from initView.
        if (item == null) return;
        // Maps a display label to the API value, for example 午餐 gives "Lunch"; any other string
        // changes neither the text nor the type.
        switch (item) {
            case "早餐":
                wayTV.setText(item);
                type = "Breakfast";
                break;
            case "午餐":
                wayTV.setText(item);
                type = "Lunch";
                break;
            case "晚餐":
                wayTV.setText(item);
                type = "Dinner";
                break;
        }
    }

    private void camera() {
        // The cap is checked before asking for camera permission, so a full grid never shows the
        // permission prompt.
        if (lists.size() >= maxPicCount) {
            showToast("最多添加6张图片");
        } else {
            rxPermissions.request(Manifest.permission.CAMERA)
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            if (aBoolean) {
                                // Without mounted external storage, nothing is launched and no
                                // message is shown.
                                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                    File dir = new File(path);
                                    if (!dir.exists()) {
                                        // mkdir creates only the last directory level of path.
                                        dir.mkdir();
                                    }
                                    String fileName = getPhotoFileName()+".jpg";
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    photoFile = new File(fileName);
                                    // The authority must match a FileProvider declared for this
                                    // package, or getUriForFile throws.
                                    photoUri = FileProvider.getUriForFile(DietReportActy.this, getApplicationContext().getPackageName()+".fileProvider", photoFile);
                                    // The camera app gets read access to the URI, and EXTRA_OUTPUT
                                    // makes it write the full image into photoFile.
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                                    startActivityForResult(intent, TAKE_REQUEST_CODE);
                                }
                            } else {
                                showToast("权限被拒绝,需要相应的权限");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // Names have one-second resolution ("IMG_" plus yyyyMMdd_HHmmss), so two shots in the same
        // second get the same file name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        return  path + "/" +"IMG_"+ dateFormat.format(date);
    }

    private void showDialog() {
        // Offers the two photo sources: 拍照 runs camera() and 相册 runs takePic().
        new SheetDialog(this).create()
                .setTitle("请选择")
                .showLine(false)
                .addSheetItem("拍照", new dialog.OnSheetItemClickListener() { public void onSheetItemClick() {
                   camera();
                }})
                .addSheetItem("相册", new dialog.OnSheetItemClickListener() { public void onSheetItemClick() {
                    takePic();
                }})
                .setCancelTvMsg("取消")
                .show();
    }
}
