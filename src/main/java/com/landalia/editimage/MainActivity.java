/*
 * Adds the home fragment under android.R.id.content on first creation, asks for the ad
 * configuration on every creation, and passes activity and permission results on to whatever
 * fragment sits in that container.
 */
package com.landalia.editimage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.landalia.editimage.fragments.MainFragment;
import com.landalia.pluginmain.ad.AdManager;

/**
 * The launcher: hosts the home screen. MainFragment starts the album and asks for permissions
 * through this activity, so their results are handed on to it.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on re-creation, because the fragment manager restores the fragment itself and
        // adding again would stack a second copy in the container.
        if (savedInstanceState == null) {
            // commitNow attaches the fragment before onCreate returns, so mainFragment() finds it
            // when the first result arrives.
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new MainFragment()).commitNow();
        }
        AdManager.queryAdConfig(this);
    }

    private Fragment mainFragment() {
        return getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Looks the fragment up in the container instead of keeping a field, so a restored
        // instance still gets the results.
        mainFragment().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mainFragment().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
