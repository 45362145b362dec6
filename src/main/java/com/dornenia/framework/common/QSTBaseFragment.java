/*
 * Base fragment that wraps its content in a shared layout with an error page and reuses the host
 * QSTBaseActivity's delegate to control the navigation bar. It tracks retrofit calls so they can
 * be cancelled when its view is destroyed. It also sets needsRefresh from how soon the fragment
 * becomes visible again.
 */
package com.dornenia.framework.common;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dornenia.framework.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Fragment基类.
 */
public abstract class QSTBaseFragment extends Fragment {

	/**
	 * 用于管理activity的所有窗口行为的对象,从所属的QSTBaseActivity获取
	 */
	private ActivityDelegate delegate;


	/**
	 * 当前关联的QSTBaseActivity
	 */
	public QSTBaseActivity activity;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		long lastTime = System.currentTimeMillis();
		// Every call, whether shown or hidden, stamps lastResumeTime, so the 6000 ms window counts
		// from the last visibility change. For example, hidden at 10000 and shown at 14000 gives
		// 4000 <= 6000, so needsRefresh is false. Shown at 17000 instead gives 7000, so it is
		// true. The initial -1 makes the first showing refresh.
		if (isVisibleToUser && lastTime - lastResumeTime <= 6000) {
			needsRefresh = false;
			lastResumeTime = lastTime;
			return;
		}
		lastResumeTime = lastTime;
		needsRefresh = true;
	}

	/**
	 * 切换显示时记录时间，默认每次进入需要刷新数据，相邻一定时间内再次显示则不需要刷新
	 **/
	protected long lastResumeTime = -1;
	protected boolean needsRefresh = true;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		FragmentActivity activity = getActivity();
		// activity stays null when the host is not a QSTBaseActivity. delegate is then never set,
		// so hideNavigateBar does nothing.
		if (activity instanceof QSTBaseActivity) {
			this.activity = (QSTBaseActivity) activity;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (activity != null) {
			// The fragment uses the activity's own delegate, so hiding the bar here hides the
			// activity's bar.
			delegate = activity.getActivityDelegate();
		}
	}

	private LinearLayout contentLayout;
	private LinearLayout errorLayout;
	private View errorView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
				  Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.qst_basefragment_layout, null);
		contentLayout = (LinearLayout) fragmentView.findViewById(R.id.qst_fragment_content);
		errorLayout = (LinearLayout) fragmentView.findViewById(R.id.qst_fragment_errorpage);
		// An error layout id of -1 leaves the error container empty; otherwise the error view
		// fills it. Subclass content goes into contentLayout through onInitView.
		if (-1 != getErrorLayoutId()) {
			errorView = inflater.inflate(getErrorLayoutId(), null);
			errorView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			errorLayout.addView(errorView);
		}

		onInitView(inflater, contentLayout);
		return fragmentView;
	}


	/**
	 * 初始化Fragment的内容布局.
	 * 
	 * @param inflater
	 *            布局填充器
	 * @param contentLayout
	 *            fragment内容所在的容器
	 */
	public abstract void onInitView(LayoutInflater inflater,
			LinearLayout contentLayout);

	protected int getErrorLayoutId() {
		return R.layout.qst_errorpage;
	}

	public final void hideNavigateBar() {
		if (delegate != null) {
			delegate.hideNavigateBar();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		delegate = null;
	}

	private List<Call> calls;

	public void addCall(Call call) {
		if (calls == null) {
			calls = new ArrayList<>();
		}
		calls.add(call);
	}

	private void cancelCalls() {
		if (calls != null && calls.size() > 0) {
			for (Call call : calls) {
				if (!call.isCanceled()) {
					call.cancel();
				}
			}
			calls.clear();
		}
	}

	public boolean viewDestroyed = false;

	@Override
	public void onDestroyView() {
		// Outstanding calls are cancelled and the host activity's progress HUD is dismissed when
		// this view goes away, even though the activity itself stays.
		viewDestroyed = true;
		cancelCalls();
		if (activity != null) {
			activity.dismissProgressHud();
		}
		super.onDestroyView();
	}

}
