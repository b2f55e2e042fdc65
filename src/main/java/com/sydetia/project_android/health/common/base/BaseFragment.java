/*
 * Fragment base that inflates the layout once and keeps it in rootView across view re-creations.
 * Each onCreateView makes a fresh presenter and model from the type arguments and hands the
 * presenter the host activity. onDestroy ends the presenter's subscriptions.
 */
package com.sydetia.project_android.health.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.hjq.toast.ToastUtils;

/**
 * Tab or page base: inflates getLayoutResource into rootView, creates the presenter and model
 * named by the type arguments, then calls initPresenter and initView.
 */
public abstract class BaseFragment<P extends BasePresenter, M extends BaseModel> extends Fragment {
    protected View rootView;
    public P mPresenter;
    public M mModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A kept rootView is returned again, so its views and their state survive the fragment's
        // view being rebuilt.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutResource(), container, false);
        }
        // This runs on every onCreateView, even when rootView was reused, replacing the earlier
        // presenter and model.
        mPresenter = TUtil.getT(this, 0);
        mModel = TUtil.getT(this, 1);
        if (mPresenter != null) {
            // getActivity() is null if the fragment is not attached.
            mPresenter.mContext = getActivity();
        }
        initPresenter();
        initView();
        return rootView;
    }

    protected abstract int getLayoutResource();

    public abstract void initPresenter();

    protected abstract void initView();

    public void showToast(String text) {
        ToastUtils.show(text);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
