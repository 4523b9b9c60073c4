/*
 * A fragment whose click handler does nothing; it creates no view of its own.
 */
package com.landalia.editimage.fragments;

import android.support.v4.app.Fragment;
import android.view.View;

public class MeFragment extends Fragment implements View.OnClickListener{

    @Override
    public void onClick(View v) {

    }
}
