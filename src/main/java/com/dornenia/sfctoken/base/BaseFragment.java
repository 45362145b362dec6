/*
 * Gives fragments lifecycle logging, two visibility hooks and the same one-second debounced click
 * path as BaseActivity. onVisibleToUser fires from onResume when the user-visible hint is set, and
 * from setUserVisibleHint(true) once a view exists. onLazyLoad fires through dispatchVisibility
 * when the fragment is un-hidden and either has a view or is resumed. The resumed flag, set at the
 * end of onResume and cleared in onPause, links the lifecycle to dispatchVisibility.
 */
package com.dornenia.sfctoken.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dornenia.framework.common.QSTBaseFragment;
import com.dornenia.sfctoken.R;
import com.dornenia.framework.utils.LogUtil;
import com.dornenia.framework.utils.NetworkUtils;

import java.util.Calendar;

//请继承该类
public abstract class BaseFragment extends QSTBaseFragment implements View.OnClickListener {

    /**
     * Not final, so a subclass can replace it; every log tag in this class is built from
     * getFragmentTag.
     */
    public String tag = getClass().getSimpleName();
    public final String logPrefix = "lifecycle ";
    public String getFragmentTag() {
        return tag;
    }
    public String getLifecycleTag(){
        return logPrefix + tag;
    }
    /**
     * Mirrors the last hint passed to setUserVisibleHint.
     */
    public boolean userVisible =false;
    /**
     * True until the first onResume that finds a view.
     */
    public boolean firstResume = true;
    protected Context context;
    private boolean resumed = false;
    private boolean shown = false;


    // 防止重复点击
    private long lastClickTime = 0L;
    private static final long DELAY_TIME = 1000L;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtil.debugTag(logPrefix + getFragmentTag(), "onAttach");
        // Held until onDestroy clears it, so subclasses see null afterward.
        this.context = context;
        if (null == this.context) {
            Log.e(logPrefix + getFragmentTag(), "onAttach  mContext == null");
        }
        LogUtil.debugTag(logPrefix + getFragmentTag()," onAttach  mContext " + this.context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.debugTag(logPrefix + getFragmentTag(), "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.debugTag(logPrefix + getFragmentTag(), "onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.debugTag(logPrefix + getFragmentTag(), "onActivityCreated");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.debugTag(logPrefix + getFragmentTag(), "onViewCreated");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.debugTag(logPrefix + getFragmentTag(), "onActivityResult");
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.debugTag(logPrefix + getFragmentTag(), "onStart");
    }

    @Override
    public void onResume() {
        // With no view, returns before anything else, leaving firstResume, resumed and
        // onVisibleToUser untouched.
        if(getView() == null) {
            LogUtil.debugTag(logPrefix + getFragmentTag(), "onResume getView() == null ");
            return;
        }
        super.onResume();

        LogUtil.debugTag(logPrefix + getFragmentTag(), "onResume" );
        firstResume = false;
        if(getUserVisibleHint() ) {
            onVisibleToUser();
        }
        // Set after onVisibleToUser, so on the first resume that hook still sees resumed as false.
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.debugTag(logPrefix + getFragmentTag(), "onPause");
        resumed = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.debugTag(logPrefix + getFragmentTag(), "onStop");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.debugTag(logPrefix + getFragmentTag(), "onDestroyView");
    }

    @Override
    public void onDestroy() {
        // Nulled before super.onDestroy, so subclass code that runs after its own super call sees
        // null.
        context=null;
        LogUtil.debugTag(logPrefix + getFragmentTag(), "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.debugTag(logPrefix + getFragmentTag(), "onDetach");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.debugTag(logPrefix + getFragmentTag(), "setUserVisibleHint " + isVisibleToUser);
        this.userVisible =isVisibleToUser;
        // A hint that arrives before the view exists is left to onResume, which checks
        // getUserVisibleHint again.
        if(isVisibleToUser && getView() != null) {
            onVisibleToUser();
        }
    }

    /**
     * Only logs by default; subclasses override it for work on becoming visible.
     */
    public void onVisibleToUser() {
        LogUtil.debugTag(logPrefix + getFragmentTag(), "onMyVisible");
    }


    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Same debounce as BaseActivity: drops clicks within 1000 ms of the last accepted one, and
        // the network check and toast use the host activity.
        if (currentTime - lastClickTime > DELAY_TIME) {
            lastClickTime = currentTime;
            normalOnClick(v);
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                Toast.makeText(getActivity(), getString(R.string.网络失败请检查网络设置), Toast.LENGTH_SHORT).show();
            } else {
                checkNetWorkOnClick(v);
            }
        }
    }

    protected void checkNetWorkOnClick(View v) {

    }

    protected void normalOnClick (View v) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.debugTag(logPrefix + getFragmentTag(), "onHiddenChanged "+hidden);
        shown = !hidden;
        // Only becoming shown triggers a load; hiding just records shown.
        if(!hidden) {
            dispatchVisibility();
        }
    }

    public void dispatchVisibility() {

        // 视图还没创建且还没 resume 时不执行 onLazyLoad()
        if(getView() == null && !resumed) {
            return;
        }
        onLazyLoad();
    }

    /**
     * Empty by default; override it to load data when the fragment becomes shown.
     */
    protected void onLazyLoad() {
    }

}
