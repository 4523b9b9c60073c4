/*
 * Stand-in for the youth Banner library, which is not served: it shows the current picture
 * through its ImageLoader and the current title, moves on by itself after the delay when
 * auto-play is on, and reports a tap with the current position.
 */
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private final ImageView imageView;
    private final TextView titleView;
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private List<?> images = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private boolean isAutoPlay;
    private int delayTime = 2000;
    private int currentItem;
    private final Runnable playNext = () -> show(currentItem + 1);

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setBackgroundColor(0x88000000);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setOnClickListener(v -> {
            if (listener != null && !images.isEmpty()) {
                listener.OnBannerClick(currentItem);
            }
        });
    }

    /** This stand-in always shows the title over the picture. */
    public void setBannerStyle(int bannerStyle) {
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setImages(List<?> images) {
        this.images = images;
    }

    /** This stand-in changes pictures without an animation. */
    public void setBannerAnimation(int transformer) {
    }

    public void setBannerTitles(List<String> titles) {
        this.titles = titles;
    }

    public void isAutoPlay(boolean isAutoPlay) {
        this.isAutoPlay = isAutoPlay;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    /** This stand-in has no indicator. */
    public void setIndicatorGravity(int gravity) {
    }

    public void setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
    }

    public void start() {
        show(0);
    }

    public void update(List<?> images, List<String> titles) {
        this.images = images;
        this.titles = titles;
        start();
    }

    private void show(int position) {
        removeCallbacks(playNext);
        if (images.isEmpty()) {
            return;
        }
        currentItem = position % images.size();
        imageLoader.displayImage(getContext(), images.get(currentItem), imageView);
        titleView.setText(currentItem < titles.size() ? titles.get(currentItem) : "");
        if (isAutoPlay) {
            postDelayed(playNext, delayTime);
        }
    }
}
