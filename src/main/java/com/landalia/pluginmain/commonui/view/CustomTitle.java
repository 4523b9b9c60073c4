/*
 * Title bar built in code. Child 0 is the back button and child 1 the centred title text, and the
 * tests depend on that order when they read the title.
 */
package com.landalia.pluginmain.commonui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landalia.editimage.R;

/**
 * A title bar: a back button on the left and a centred title.
 */
public class CustomTitle extends RelativeLayout {
    private final Button leftBtn;
    private final TextView title;

    public CustomTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        leftBtn = new Button(context);
        leftBtn.setText(R.string.back);
        // The cast holds only when the view sits in an Activity context. Back finishes that
        // activity.
        leftBtn.setOnClickListener(v -> ((Activity) getContext()).finish());
        addView(leftBtn);
        title = new TextView(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centres the title in the whole bar, independent of the back button on the left.
        params.addRule(CENTER_IN_PARENT);
        addView(title, params);
    }

    public void setTitleTextCenter(String text) {
        title.setText(text);
    }

    public void setLeftBtnVisible(int visibility) {
        leftBtn.setVisibility(visibility);
    }
}
