/*
 * onCreateView returns whatever initView builds and ignores the inflater and container. Each
 * fragment owns at most one waiting dialog.
 */
package com.star.kxhgr.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Each screen builds its view in initView. The waiting dialog is shown while a request runs.
 */
public abstract class BaseFragment extends Fragment {
    private ProgressDialog mWaitingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView();
    }

    public abstract View initView();

    /**
     * Empty hook that nothing in this class calls.
     */
    public void initListener() {
    }

    public void showWaitingDialog(String message) {
        // Closes any dialog still open first, so overlapping requests cannot leave one that
        // hideWaitingDialog can no longer reach.
        hideWaitingDialog();
        mWaitingDialog = ProgressDialog.show(getActivity(), null, message);
    }

    public void hideWaitingDialog() {
        if (mWaitingDialog != null) {
            mWaitingDialog.dismiss();
            mWaitingDialog = null;
        }
    }
}
