/*
 * Base for the app's fragments. It wraps each subclass layout in a shared container that also
 * holds an error view, then runs initView and initData in that order and marks the fragment
 * loaded. showError and restoreContent switch between that error view and the content. A loaded
 * fragment that is the current, visible tab of a HomeActivity registers itself as the activity's
 * fragmentCallback, from onCreateView or from setUserVisibleHint, whichever happens later. The
 * other callbacks are empty hooks for subclasses, and response checks go to the hosting
 * BaseActivity.
 */
package com.cyderix.tao.activity.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyderix.tao.R;
import com.cyderix.tao.activity.HomeActivity;
import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.widget.ErrorLayoutView;
import com.cyderix.tao.widget.TitleBarView;

public abstract class BaseFragment extends Fragment implements BaseActivity.FragmentCallback, TitleBarView.OnLeftClickListener,
        ErrorLayoutView.OnErrorClickListener {

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    public abstract void initData();

    private FrameLayout contentLayout;
    private ErrorLayoutView errorLayout;
    /**
     * Becomes true only after onCreateView has run with a non-zero layout id; refreshData and tab
     * registration both wait for it.
     */
    public boolean loaded;
    /**
     * Not written by this class; refreshData and registration read it to tell whether this
     * fragment is the selected tab.
     */
    public boolean isCurrentTab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView;
        View containerView = inflater.inflate(R.layout.activity_base_fragment, container, false);
        errorLayout = (ErrorLayoutView) findView(containerView, R.id.layout_error);
        contentLayout = (FrameLayout) findView(containerView, R.id.base_layout_content);

        int layoutId = getLayoutId();
        if (0 != layoutId) {
            contentView = inflater.inflate(layoutId, container, false);
            contentView.setLayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            contentLayout.addView(contentView);
            // initView gets the outer container, not contentView, so subclass lookups search the
            // whole tree; initData runs only once the views exist.
            initView(containerView);
            initData();
            loaded = true;
            // 首页当前Tab加载完成即登记，使标题栏点击交给它
            if (isCurrentTab && getUserVisibleHint() && getBaseActivity() instanceof HomeActivity) {
                getBaseActivity().fragmentCallback = this;
            }
        } else {
            // A layout id of 0 falls back to the Fragment default and skips initView, initData and
            // the loaded flag, so refreshData and tab registration never act for this fragment.
            containerView = super.onCreateView(inflater, container, savedInstanceState);
        }
        return containerView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void showContent() {
        contentLayout.setVisibility(View.VISIBLE);
    }

    public void restoreContent() {
        errorLayout.hideError();
        contentLayout.setVisibility(View.VISIBLE);
    }

    public void showError(String msg, int type) {
        errorLayout.showError(msg, type);
        contentLayout.setVisibility(View.GONE);
    }

    /**
     * The result type is inferred from the caller's assignment, so call sites need no explicit
     * cast; a ClassCastException caught here is logged and rethrown.
     */
    public final <E extends View> E findView(View view, int id) {
        try {
            return (E) view.findViewById(id);
        } catch (ClassCastException ex) {
            Log.e("View", "Could not cast View to concrete class.", ex);
            throw ex;
        }
    }

    public String getPageTitle() {
        return "";
    }

    @Override
    public void onLeftClick() {

    }

    @Override
    public void onCenterClick() {

    }

    @Override
    public void onLeftBtnClick(View view) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Registers this fragment as the activity's callback only after it has loaded, is visible,
        // and is the current tab of a HomeActivity (nested pager fragments never register).
        if (loaded && isCurrentTab && getBaseActivity() instanceof HomeActivity && getUserVisibleHint()) {
            getBaseActivity().fragmentCallback = this;
        }
    }

    @Override
    public void onErrorRetry() {

    }


    @Override
    public boolean isLoadingEnabled() {
        return false;
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    public void onVisibleLoad() {

    }

    /**
     * 首页刷新：只刷新当前Tab
     */
    public void refreshData() {
        // Example: a loaded fragment that is not the current tab ignores the call, so only the
        // visible tab reloads through onVisibleLoad, which does nothing unless overridden.
        if (loaded && isCurrentTab) {
            onVisibleLoad();
        }
    }

    public void onPause2() {
    }

    public void onResume2() {
    }

    public void onStop2() {
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public boolean isValid(EntityBase resp) {
        return !isInvalid(resp);
    }

    /**
     * With no attached activity the response counts as invalid; otherwise the result of
     * handleFailure is returned unchanged, and isValid is its negation.
     */
    public boolean isInvalid(EntityBase resp) {
        BaseActivity baseActivity = getBaseActivity();
        if (baseActivity != null) {
            return baseActivity.handleFailure(resp);
        }
        return true;
    }
}
