/*
 * Shows five QR-type pages in a swipeable pager with a tab indicator, and shares the image whose
 * path is held in the static QRTypeFragment.imgPath. initView builds the five fragments first,
 * then MainAdapter copies them into its page list, so the fragment fields must be set before the
 * adapter is constructed. The back key first asks each fragment in turn to cancel a selection, and
 * normal back handling runs only if none does. Each page change repaints the tab backgrounds so
 * that only the selected tab is shaded.
 */
package com.landalia.editimage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.landalia.plugincommonbase.BaseActivity;
import com.landalia.pluginmain.ad.AdManager;
import com.yinglan.alphatabs.AlphaTabsIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FuctionQRcodeActivity extends BaseActivity {

    private static final String TAG = "FuctionQRcodeActivity";
    private LinearLayout btnBack;
    private LinearLayout btnShare;
    private Activity activity;
    private Context mContext;
    private ViewPager mViewPage;
    private AlphaTabsIndicator alphaTabsIndicator;
    private long currentTime;
    private QRTypeFragment qrTypeFragment0 = null;
    private QRTypeFragment qrTypeFragment1 = null;
    private QRTypeFragment qrTypeFragment2 = null;
    private QRTypeFragment qrTypeFragment3 = null;
    private QRTypeFragment qrTypeFragment4 = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuction_qr_code);
        activity = this;
        initView();
    }

    private void initView() {
        mContext = this;
        // These must be created before MainAdapter, because its constructor reads these fields;
        // reversing the order would fill the page list with nulls.
        qrTypeFragment0 = (QRTypeFragment) QRTypeFragment.newInstance(0);
        qrTypeFragment1 = (QRTypeFragment) QRTypeFragment.newInstance(1);
        qrTypeFragment2 = (QRTypeFragment) QRTypeFragment.newInstance(2);
        qrTypeFragment3 = (QRTypeFragment) QRTypeFragment.newInstance(3);
        qrTypeFragment4 = (QRTypeFragment) QRTypeFragment.newInstance(4);
        //绑定控件
        mViewPage = findViewById(R.id.mViewPager);
        //绑定适配器
        MainAdapter mainAdapter = new MainAdapter(getSupportFragmentManager());
        mViewPage.setAdapter(mainAdapter);
        // The adapter also acts as the page listener, so onPageSelected below recolours the tabs.
        mViewPage.addOnPageChangeListener(mainAdapter);
        // With five pages and a limit of 5, no page is ever destroyed while swiping, so each
        // fragment keeps its selection state.
        mViewPage.setOffscreenPageLimit(5);

        //返回键监听
        btnBack = findViewById(R.id.line_back);
        // Both buttons route to onClick below, which dispatches on the view id.
        btnBack.setOnClickListener(this);
        //分享按钮
        btnShare = findViewById(R.id.line_share);
        btnShare.setOnClickListener(this);
        alphaTabsIndicator = findViewById(R.id.alphaIndicator);

        alphaTabsIndicator.setViewPager(mViewPage);
        //显示banner广告
        AdManager.showBannerAd(activity, R.id.ad_relativeLayout);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.line_back:
                activity.finish();
                break;
            case R.id.line_share: {
                // imgPath is shared by all fragments, so this shares whichever image was last
                // stored there, not necessarily the one on the visible page.
                String filePath = QRTypeFragment.imgPath;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !TextUtils.isEmpty(filePath)) {
                    File file = new File(filePath);
                    Uri fileUri = FileProvider.getUriForFile(activity, "com.landalia.editimage.FileProvider", file);//通过FileProvider创建一个content类型的Uri
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    // Without this flag the receiving app could not read the content Uri.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//给目标应用一个临时授权
                    intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    startActivity(Intent.createChooser(intent, getTitle()));
                } else {
                    // This branch is reached both on pre-N devices and on any device with an empty
                    // path; this check separates the two. For example, on Android N with an empty
                    // path, the toast is shown.
                    if (!TextUtils.isEmpty(filePath)) {
                        File f = new File(filePath);
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        // On pre-N devices, if the path names no existing regular file, neither a
                        // chooser nor a toast appears.
                        if (f != null && f.exists() && f.isFile()) {
                            shareIntent.setType("image/*");
                            Uri u = Uri.fromFile(f);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, u);
                            startActivity(Intent.createChooser(shareIntent, getTitle()));
                        }
                    } else {
                        Toast.makeText(activity, getString(R.string.tost_2), Toast.LENGTH_SHORT).show();
                    }
                }
            }
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The || stops at the first fragment whose cancleSelect returns true, so later
            // fragments are not asked; returning true consumes the back press and keeps the
            // activity open.
            if ((qrTypeFragment0 instanceof QRTypeFragment && qrTypeFragment0.cancleSelect())
                    || (qrTypeFragment1 instanceof QRTypeFragment && qrTypeFragment1.cancleSelect())
                    || (qrTypeFragment2 instanceof QRTypeFragment && qrTypeFragment2.cancleSelect())
                    || (qrTypeFragment3 instanceof QRTypeFragment && qrTypeFragment3.cancleSelect())
                    || (qrTypeFragment4 instanceof QRTypeFragment && qrTypeFragment4.cancleSelect())) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private class MainAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
        private List<Fragment> fragments = new ArrayList<>();

        public MainAdapter(FragmentManager fm) {
            super(fm);
            fragments.add(qrTypeFragment0);
            fragments.add(qrTypeFragment1);
            fragments.add(qrTypeFragment2);
            fragments.add(qrTypeFragment3);
            fragments.add(qrTypeFragment4);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 4 map, in order, to the instances created in initView.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


        }

        @Override
        public void onPageSelected(int position) {
            Log.d(TAG, "onPageSelected: position is "+position);
            // This loops over the indicator's children: the selected tab gets a faint translucent
            // black (ARGB alpha 0x0F) and every other tab turns white. For position 2, tab 2 is
            // shaded and tabs 0, 1, 3 and 4 become white.
            for (int i = 0; i < alphaTabsIndicator.getChildCount(); i++) {
                if (position == i) {
                    alphaTabsIndicator.getTabView(position).setBackgroundColor(Color.parseColor("#0F000000"));
                } else {
                    alphaTabsIndicator.getTabView(i).setBackgroundColor(Color.WHITE);
                }
            }

        }
    }

}
