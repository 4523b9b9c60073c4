package com.landalia.plugincommonbase;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Base of the app's screens: each one handles its own clicks.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
}
