/*
 * Hosts the home screen: a title bar, a row of feature buttons that open other screens, and a
 * rotating banner of linked articles. The banner is filled first from rows cached in a local
 * LitePal table, then from a Bmob query whose answer replaces both the in-memory lists and the
 * cache before a handler message redraws it. Taking a photo or picking one from the gallery goes
 * through runtime permission checks. onActivityResult then hands the chosen file path to the image
 * editor, and the editor's output is decoded in the background into a downsampled bitmap held by
 * the fragment.
 */
package com.landalia.editimage.fragments;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobConfig;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.landalia.editimage.AweSomeQRcodeActivity;
import com.landalia.editimage.FileUtils;
import com.landalia.editimage.FuctionQRcodeActivity;
import com.landalia.editimage.R;
import com.landalia.editimage.bean.MainBannerBmobBean;
import com.landalia.editimage.bean.MainBannerDBBmobBean;
import com.landalia.editimage.imagetohtml.MakeTushuoActivity;
import com.landalia.editimage.view.GlideImageLoader;
import com.landalia.pluginbasedb.bmobdb.utils.BmobUtils;
import com.landalia.plugincommonbase.config.APPManager;
import com.landalia.plugincommonbase.config.Config;
import com.landalia.pluginmain.about.AboutActivity;
import com.landalia.pluginmain.ad.AdManager;
import com.landalia.pluginmain.commonui.WebViewActivity;
import com.landalia.pluginmain.commonui.view.CustomTitle;
import com.xinlan.imageeditlibrary.editimage.utils.BitmapUtils;
import com.xinlan.imageeditlibrary.picchooser.SelectPictureActivity;
import com.xinlan.imageeditlibrary.ployfun.View.Ployfun_MainActivity;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Also the click listener for the feature buttons; each view is routed by its id in onClick.
 */
public class MainFragment extends Fragment implements View.OnClickListener{
    private static final String TAG = "HideImageMainActivity";

    private Context context;
    private Activity activity;

    /**
     * Permission request codes; results for 1 and 2 are handled in onRequestPermissionsResult, 3
     * is passed to Ployfun_MainActivity.start as its request code, and 4 tags the startup request
     * for all permissions.
     */
    public static final int REQUEST_PERMISSON_SORAGE = 1;
    public static final int REQUEST_PERMISSON_CAMERA = 2;
    public static final int REQUEST_PERMISSON_PLOYFUN = 3;
    public static final int REQUEST_PERMISSON_NEED_ALL = 4;


    /**
     * Activity request codes matched in onActivityResult to tell the gallery, camera and editor
     * results apart.
     */
    public static final int SELECT_GALLERY_IMAGE_CODE = 7;
    public static final int TAKE_PHOTO_CODE = 8;
    public static final int ACTION_REQUEST_EDITIMAGE = 9;
    public static final int ACTION_STICKERS_IMAGE = 10;
    /**
     * Where the camera writes its picture: a file URI below Android N, otherwise a MediaStore
     * content URI made in doTakePhoto.
     */
    private Uri photoURI = null;
    /**
     * Order is WRITE, READ, CAMERA; the whole array is requested at startup and before the camera,
     * and all three must be granted under code 2 before a photo is taken.
     */
    private String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };


    /**
     * Last bitmap decoded by LoadImageTask; the previous one is recycled before being replaced.
     */
    private Bitmap mainBitmap;
    /**
     * Source image path handed to the editor; set from the gallery extra or from photoFile in
     * onActivityResult.
     */
    private String path;

    /**
     * Screen size in pixels, read in initView; LoadImageTask decodes toward a quarter of each,
     * e.g. 1080x1920 gives a 270x480 target.
     */
    private int imageWidth, imageHeight;//生成文件加载图片、压缩图片

    private long currentTime = System.currentTimeMillis();
    /**
     * Time of the last accepted banner click; it starts at fragment creation, so clicks in the
     * first 2 s are ignored too.
     */
    private long clickTime = System.currentTimeMillis();

    private CustomTitle customTitle;
    private View openAblum,btnBackStory,btnPloyFun,mTakenPhoto, btnAwe,btnFunctionQR, btnShop, btnImg2Html;
    private Banner banner;
    /**
     * Parallel lists: index i of images, titles and articUrls describes the same banner slide,
     * because each fill loop adds to all three together.
     */
    private List<String> images,titles,articUrls;
    private List<MainBannerDBBmobBean> mainBannerDBBmobBeanList;

    /**
     * Message that redraws the banner from images and titles.
     */
    private static final int MSG_UPATA_BANNER = 0x2711;
    private static final String ANALY_KEY_1001 = "1001";
    private static final String ANALY_KEY_1002 = "1002";
    private static final String ANALY_KEY_1003 = "1003";
    private static final String ANALY_KEY_1004 = "1004";
    private static final String ANALY_KEY_1005 = "1005";
    private static final String ANALY_KEY_1006 = "1006";
    private static final String ANALY_KEY_1007 = "1007";
    private static final String ANALY_KEY_1008 = "1008";
    private static final String ANALY_KEY_1009 = "1009";
    private static final String ANALY_KEY_1010 = "1010";

    /**
     * Built with no Looper argument, so it handles messages on the thread that creates the
     * fragment; banner redraws from refreshData and from the Bmob callback both go through it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPATA_BANNER:
                    // The banner gets copies, so later clear() calls on images and titles don't
                    // change what it shows until the next message.
                    List<String> listImages = new ArrayList<>();
                    List<String> listTitles = new ArrayList<>();
                    listImages.addAll(images);
                    listTitles.addAll(titles);
                    banner.update(listImages,listTitles);
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_main_new_ui, container, false);
        activity = getActivity();
        // initView must run before refreshData: it creates the lists that refreshData fills.
        initView(rootView);
        // The banner's Bmob query needs Bmob set up first.
        initData();
        refreshData();
        return rootView;
    }

    private void initView(View rootView){
        // context and activity are both the host activity; later methods use activity for intents,
        // permission checks and dialogs.
        context = getActivity();
        activity = getActivity();
        customTitle = rootView.findViewById(R.id.custom_title);
        customTitle.setTitleTextCenter(getString(R.string.app_name));
        customTitle.setLeftBtnVisible(View.GONE);

        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        imageWidth = metrics.widthPixels;
        imageHeight = metrics.heightPixels;


        openAblum = rootView.findViewById(R.id.select_ablum);
        btnBackStory = rootView.findViewById(R.id.back_story);
        openAblum.setOnClickListener(this);
        btnBackStory.setOnClickListener(this);

        btnPloyFun = rootView.findViewById(R.id.ployfun_image);
        btnPloyFun.setOnClickListener(this);

        mTakenPhoto = rootView.findViewById(R.id.take_photo);
        mTakenPhoto.setOnClickListener(this);

        btnAwe = rootView.findViewById(R.id.btn_aweqr);
        btnAwe.setOnClickListener(this);

        btnShop = rootView.findViewById(R.id.btn_shop);
        btnShop.setOnClickListener(this);

        btnFunctionQR = rootView.findViewById(R.id.back_function_qr);
        btnFunctionQR.setOnClickListener(this);

        btnImg2Html = rootView.findViewById(R.id.btn_img2html);
        btnImg2Html.setOnClickListener(this);

        images = new ArrayList<>();
        titles = new ArrayList<>();
        articUrls = new ArrayList<>();
        // The banner starts with the empty lists; slides appear only when a MSG_UPATA_BANNER
        // message is handled.
        banner = rootView.findViewById(R.id.banner);
        //设置banner样式
        banner.setBannerStyle(4);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(images);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.DepthPage);
        banner.setBannerTitles(titles);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(8000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
        //banner设置方法全部调用完毕时最后调用
        banner.start();

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Accepts a click only if more than 2000 ms have passed since the last accepted
                // one, so a double tap opens one WebViewActivity.
                if ((System.currentTimeMillis() - clickTime) > 2000) {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    // position indexes articUrls, which stays in step with the slides shown.
                    intent.putExtra(WebViewActivity.EXTRAS_URL, articUrls.get(position));
                    startActivity(intent);
                    clickTime = System.currentTimeMillis();
                }
            }
        });

        // Asked on every view creation, before any button is pressed.
        requestNeedPermissions();

        // The shop button is hidden if either check fails; the image-to-HTML button only on the ad
        // check.
        if (!AdManager.isOpenAdByCompareDate(activity)) {
            btnImg2Html.setVisibility(View.GONE);
            btnShop.setVisibility(View.GONE);
        }

        if (!isOpenTaoBaoByCompareDate()) {
            btnShop.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only once the current time is past a fixed moment parsed from day1 with a
     * 12-hour pattern; if parsing throws, the error is logged and false is returned.
     */
    public static boolean isOpenTaoBaoByCompareDate (){
        boolean isOpen = false;
        String day1 = "2018-6-18 8:23";
        Date date=new Date(System.currentTimeMillis());
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm");
        try {
            Date date1 = df.parse(day1);
            if (date1.getTime() < date.getTime()) {
                isOpen = true;
            }
        } catch (Exception e) {
            Log.e("err", e.toString());
        }
        return isOpen;
    }

    /**
     * Bmob is initialized with the app id from APPManager before any query, including the two
     * below and queryBannerData; the connect timeout is set to 3.
     */
    private void initData() {
        BmobConfig config =new BmobConfig.Builder(activity)
                .setApplicationId(APPManager.getBmobKey(activity))
                .setConnectTimeout(3)
                .build();
        Bmob.initialize(config);

        //查询所有开关
        BmobUtils.quarySwicthFuction(activity);
        //查询开屏文案
        BmobUtils.querySplashStatements(activity);

    }

    /**
     * Shows cached banner rows at once, if there are any, then always starts the network query
     * that may replace them. With an empty cache the lists are emptied and no redraw is sent.
     */
    private void refreshData() {
        mainBannerDBBmobBeanList = DataSupport.findAll(MainBannerDBBmobBean.class);
        if (mainBannerDBBmobBeanList != null && mainBannerDBBmobBeanList.size() > 0) {
            images.clear();
            titles.clear();
            articUrls.clear();
            for (MainBannerDBBmobBean mainBannerDBBmobBean : mainBannerDBBmobBeanList) {
                images.add(mainBannerDBBmobBean.getImageFileUrl());
                titles.add(mainBannerDBBmobBean.getTitle());
                articUrls.add(mainBannerDBBmobBean.getArticUrl());
            }
            mHandler.sendEmptyMessage(MSG_UPATA_BANNER);
        } else {
            images.clear();
            titles.clear();
            articUrls.clear();
        }

        queryBannerData();

    }

    /**
     * Asks Bmob for at most five banners with isOpen true. Only a successful, non-empty answer
     * changes anything: the lists and the local table are rebuilt from it and a redraw is sent; an
     * error or empty result leaves the cached slides showing.
     */
    private void queryBannerData() {
        BmobQuery<MainBannerBmobBean> query = new BmobQuery<MainBannerBmobBean>();
        //最多返回5条数据
        query.setLimit(5);
        query.addWhereEqualTo("isOpen", true);
        query.findObjects(new FindListener<MainBannerBmobBean>() {
            @Override
            public void done(List<MainBannerBmobBean> list, BmobException e) {
                if (e == null) {
                    Log.i(TAG, "query HomeTitleBeans success. List : " + list.toString());
                    if (list != null && list.size() > 0) {
                        images.clear();
                        titles.clear();
                        articUrls.clear();
                        // The whole cache is dropped before saving, so the table holds exactly
                        // this answer's rows and the next start shows them.
                        DataSupport.deleteAll(MainBannerDBBmobBean.class);
                        for (MainBannerBmobBean mainBannerBmobBean : list) {
                            images.add(mainBannerBmobBean.getImageFile().getFileUrl());
                            titles.add(mainBannerBmobBean.getTitle());
                            articUrls.add(mainBannerBmobBean.getArticUrl());

                            MainBannerDBBmobBean mainBannerDBBmobBean = new MainBannerDBBmobBean();
                            mainBannerDBBmobBean.setArticUrl(mainBannerBmobBean.getArticUrl());
                            mainBannerDBBmobBean.setImageFileUrl(mainBannerBmobBean.getImageFile().getFileUrl());
                            mainBannerDBBmobBean.setTitle(mainBannerBmobBean.getTitle());
                            mainBannerDBBmobBean.save();
                        }
                        mHandler.sendEmptyMessage(MSG_UPATA_BANNER);
                    }

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_ablum:
                selectFromAblum();
                break;

            case R.id.take_photo:
                takePhotoClick();
                break;

            case R.id.back_function_qr:
                Intent intent = new Intent(activity, FuctionQRcodeActivity.class);
                startActivity(intent);
                break;

            case R.id.btn_aweqr:
                Intent intent2 = new Intent(activity, AweSomeQRcodeActivity.class);
                startActivity(intent2);
                break;

            case R.id.ployfun_image:
                Ployfun_MainActivity.start(activity, REQUEST_PERMISSON_PLOYFUN);
                break;

            case R.id.btn_img2html:
                Intent intentT = new Intent(activity, MakeTushuoActivity.class);
                startActivity(intentT);
                break;

            case R.id.btn_shop:
                Intent intentS = new Intent(activity, WebViewActivity.class);
                intentS.putExtra(WebViewActivity.EXTRAS_URL, Config.APP_SHOP_URL);
                startActivity(intentS);
                break;

            case R.id.back_story:
                Intent intent3 = new Intent(activity, AboutActivity.class);
                startActivity(intent3);
                break;

            default:
                break;
        }
    }

    private File photoFile = null;

    /**
     * Below Android M permissions are granted at install, so the camera starts at once.
     */
    protected void takePhotoClick() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestTakePhotoPermissions();
        } else {
            doTakePhoto();
        }
    }

    /**
     * Requests all three permissions together as soon as any one is missing; the loop stops after
     * that first request. The answer comes back with code 4, which matches no branch in
     * onRequestPermissionsResult.
     */
    private void requestNeedPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    // 权限未授予，请求权限
                    ActivityCompat.requestPermissions(activity, permissions,
                            REQUEST_PERMISSON_NEED_ALL);
                    break;
                }
            }
        }
    }

    /**
     * On M and above the photo is taken now only if everything is already granted; otherwise it
     * waits for the code 2 result.
     */
    private void requestTakePhotoPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkRequiredPermission(activity)) {
                doTakePhoto();
            }

        } else {
            doTakePhoto();
        }
    }

    /**
     * Returns true only when all three permissions are granted; at the first missing one it
     * requests the whole array under code 2 and returns false.
     */
    private boolean checkRequiredPermission(Activity activity) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // 权限未授予，请求权限，系统回弹出文件读写权限申请dialog，
                // 用户选择"同意"或"拒绝"后的操作将在onRequestPermissionsResult方法中返回
                ActivityCompat.requestPermissions(activity, permissions,
                        REQUEST_PERMISSON_CAMERA);
                return false;
            }
        }
        return true;
    }

    private void doTakePhoto() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Does nothing if no app can handle the capture intent or the output file can't be made.
        if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
            // Create the File where the photo should go
            photoFile = FileUtils.genEditFile();

            // Continue only if the File was successfully created
            if (photoFile != null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    photoURI = Uri.fromFile(photoFile);
                } else {
                    ContentValues contentValues = new ContentValues(1);
                    contentValues.put(MediaStore.Images.Media.DATA, photoFile.getAbsolutePath());
                    photoURI = activity.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                }
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult, where photoFile gives the path.
                startActivityForResult(takePictureIntent, TAKE_PHOTO_CODE);
            }
        }
    }

    /**
     * start photo editor
     */
    private void editImageClick() {
        // path must already be set. If there is no output file or the editor class cannot be
        // loaded, nothing starts.
        File outputFile = FileUtils.genEditFile();
        if (outputFile == null) {
            return;
        }

        Class clazz = null;
        try {
            clazz = Class.forName("com.xinlan.imageeditlibrary.editimage.EditImageActivity");
            Intent intent = new Intent(activity,clazz);
            // The editor reads the source from "path" and writes to "outputfile"; its result
            // returns under ACTION_REQUEST_EDITIMAGE.
            intent.putExtra("path", path);
            intent.putExtra("outputfile", outputFile.getAbsoluteFile().toString());
            startActivityForResult(intent, ACTION_REQUEST_EDITIMAGE);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * select image from gallery
     */
    private void selectFromAblum() {
        // Below M the storage permission was granted at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            openAblumWithPermissionsCheck();
        } else {
            openAblum();
        }
    }

    private void openAblum() {
        Intent intent = new Intent(activity, SelectPictureActivity.class);
        // Started on the activity, not the fragment, so SELECT_GALLERY_IMAGE_CODE reaches
        // onActivityResult here only if the activity passes the result on.
        activity.startActivityForResult(intent, SELECT_GALLERY_IMAGE_CODE);
    }

    /**
     * Only READ is requested, but the dialog check on its denial also looks at WRITE.
     */
    private void openAblumWithPermissionsCheck() {
        if (ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // 权限未授予，请求权限，系统回弹出文件读写权限申请dialog，
            // 用户选择"同意"或"拒绝"后的操作将在onRequestPermissionsResult方法中返回
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_PERMISSON_SORAGE);
        } else {
            // 权限已授予，操作数据卡读文件
            openAblum();
        }
    }

    /**
     * Code 1 asks for READ_EXTERNAL_STORAGE alone; the camera needs all three of code 2. On a
     * denial the settings dialog shows only when no rationale is due for the permissions asked,
     * which after an answer means "don't ask again". Requests above are issued on the activity, so
     * they only arrive here if the activity forwards them.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Only grantResults[0] is checked, since code 1 asks for a single permission.
        if (requestCode == REQUEST_PERMISSON_SORAGE
                && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openAblum();
        } else if (requestCode == REQUEST_PERMISSON_CAMERA
                && isAllGranted(grantResults)) {
            doTakePhoto();
        } else if (requestCode == REQUEST_PERMISSON_SORAGE) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) && !ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                showDialog();
            }
        } else if (requestCode == REQUEST_PERMISSON_CAMERA) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) && !ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.READ_EXTERNAL_STORAGE) && !ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.CAMERA)) {
                showDialog();
            }
        }
    }

    /**
     * An empty array, as when the request is interrupted, counts as not granted.
     */
    private static boolean isAllGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return grantResults.length > 0;
    }

    /**
     * Only tells the user to enable the permissions in settings; the OK button just closes it.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(getString(R.string.notice));
        builder.setMessage(getString(R.string.open_storage_and_camera_setting_permission));
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, so path and photoFile keep their last values.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_GALLERY_IMAGE_CODE:
                    // The picker returns the chosen file's path in the "imgPath" extra.
                    path = data.getStringExtra("imgPath");
                    editImageClick();
                    break;

                case TAKE_PHOTO_CODE:
                    // photoFile still holds the file made in doTakePhoto, which the camera wrote
                    // through photoURI.
                    path = photoFile.getAbsolutePath();
                    editImageClick();
                    break;

                case ACTION_REQUEST_EDITIMAGE:

                    handleEditorImage(data);
                    break;

                default:
                    break;
            }
        }
    }

    private void handleTakePhoto(Intent data) {
        if (photoURI != null) {
            path = photoURI.getPath();
            startLoadTask();
        }
    }

    /**
     * 处理编辑后的图片
     */
    private void handleEditorImage(Intent data) {
        // The editor reports its saved file and whether anything changed; the toast shows only for
        // edits, but the file is loaded either way.
        String newFilePath = data.getStringExtra("save_file_path");
        boolean isImageEdit = data.getBooleanExtra("image_is_edit", false);
        if (isImageEdit) {
            Toast.makeText(activity, getString(R.string.save_path) + newFilePath, Toast.LENGTH_LONG).show();
        }
        Log.d("image is edit", isImageEdit + "");
        LoadImageTask loadTask = new LoadImageTask();
        loadTask.execute(newFilePath);
    }

    private void handleSelectFromAblum(Intent data) {
        path = data.getStringExtra("imgPath");
        startLoadTask();
    }

    // 图片的异步加载
    private void startLoadTask() {
        LoadImageTask task = new LoadImageTask();
        task.execute(path);
        editImageClick();
    }

    /**
     * load image from a file`s path(FilePathString)
     */
    private final class LoadImageTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return BitmapUtils.getSampledBitmap(params[0],
                    imageWidth / 4, imageHeight / 4);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        protected void onCancelled(Bitmap result) {
            super.onCancelled(result);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // The previous bitmap is recycled before the reference is replaced, so its pixel
            // memory is freed rather than held by two fields' worth of history.
            if (mainBitmap != null) {
                mainBitmap.recycle();
                mainBitmap = null;
                System.gc();
            }

            mainBitmap = result;

        }
    }

}
