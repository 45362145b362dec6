/*
 * Builds an activity's view tree in one fixed sequence and then offers navigation bar and keyboard
 * helpers. attach picks the drawer or plain root layout and adds an optional navigation bar and
 * the content view to the root LinearLayout. It then installs the tree with setContentView and
 * calls the subclass hooks for setup, data and the ready view, in that order. The title and icon
 * setters forward to the bar only when it implements NavigateBarConfigurer.
 */
package com.dornenia.framework.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dornenia.framework.R;
import com.dornenia.framework.utils.LogUtil;
import com.dornenia.framework.view.QSTNavigateBar;
import com.dornenia.framework.view.NavigateBarConfigurer;

/**
 * Activity插拔行为处理接口类,将activity设置功能封装到调用delegate中的方法中.
 * 
 */
public abstract class ActivityDelegate {
	private FrameLayout contentFrame; // 内容区域
	private View navigateBar; // 自定义标题栏布局.
	public View contentView;
	private FrameLayout drawerFrame;
	private Activity activity;
	private boolean drawerEnabled;
	private LayoutInflater inflater;
	private View customView;
	/**
	 * drawerEnabled must be set before this runs, since it decides which root layout is inflated.
	 * The network type is refreshed first so the hooks called below see a current value.
	 */
	public void attach(Activity activity, Bundle savedInstanceState) {
		this.updateNetworkType();
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		int layoutId = this.getLayoutId();
		if (drawerEnabled) {
			contentView = inflater.inflate(R.layout.qst_draweractivity, null);
			drawerFrame = (FrameLayout) contentView.findViewById(R.id.drawerContent_View);
		} else {
			contentView = inflater.inflate(R.layout.qst_activity, null);
		}
		LinearLayout root = (LinearLayout) contentView.findViewById(R.id.qst_root_view);
		contentFrame = (FrameLayout) contentView.findViewById(R.id.qst_content_fl);
		// 标题栏初始化
		if (getNavbarLayoutId() != -1) {
			navigateBar = inflater.inflate(getNavbarLayoutId(), null);
			root.addView(navigateBar, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		customView = this.getCustomView();
		// A view from getCustomView takes priority. The layout id is inflated only when that
		// returns null, and an id of -1 means no content view at all.
		if (customView == null && layoutId != -1) {
			customView = inflater.inflate(layoutId, null);
		}
		if (customView != null) {
			root.addView(customView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		}
		activity.setContentView(contentView);
		// onSetupActivity comes after setContentView because the default implementation attaches a
		// sliding menu to the activity's already installed content.
		this.onSetupActivity();
		this.onInitData(savedInstanceState);
		this.onContentViewReady(contentView);
	}

	public void setDrawerEnabled(Boolean drawerEnabled) {
		this.drawerEnabled = drawerEnabled;
	}

	public final void hideNavigateBar() {
		LogUtil.debugClass(ActivityDelegate.class, "hideNavigateBar hasTitle :" + (navigateBar != null));
		if (navigateBar != null) {
			navigateBar.setVisibility(View.GONE);
		}
	}

	public void hideSoftKeyboard(View currentFocusView) {
		// A null view, or one with no window token, is ignored. This uses the activity stored by
		// attach, so it must only be called after attach.
		if (currentFocusView == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			IBinder token = currentFocusView.getWindowToken();
			if (token != null) {
				imm.hideSoftInputFromWindow(token, 0);
			}
		}
	}

	public void hideKeyboard() {
		// Like hideSoftKeyboard, but takes the view from the activity's current focus. Nothing
		// happens when no view has focus.
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {

			View currentFocusView = activity.getCurrentFocus();
			if (currentFocusView != null) {
				if (currentFocusView.getWindowToken() != null) {
					imm.hideSoftInputFromWindow(currentFocusView.getWindowToken(),
							0);
				}
			}
		}
	}

	/**
	 * 获取页面根布局对应的View对象.
	 * 
	 * @return 页面根布局
	 */
	public View getContentView() {
		return contentView;
	}

	public void setLeftTitle(String title, int color, int fontsize) {
		// Forwards to the bar's middle title. If no bar was inflated, navigateBar is null and the
		// instanceof test is false, so this setter and the ones below do nothing.
		if (navigateBar instanceof NavigateBarConfigurer) {
			((NavigateBarConfigurer) navigateBar).setMiddleTitle(title, color,
					fontsize);
		}
	}

	public void setLeftIcon(int resId) {
		if (navigateBar instanceof NavigateBarConfigurer) {
			((NavigateBarConfigurer) navigateBar).setLeftIcon(resId);
		}
	}

	public void setRightIcon(int resId) {
		if (navigateBar instanceof NavigateBarConfigurer) {
			((NavigateBarConfigurer) navigateBar).setRightIcon(resId);
		}
	}

	public void setRightTitle(String title, int color, int fontsize) {
		if (navigateBar instanceof NavigateBarConfigurer) {
			((NavigateBarConfigurer) navigateBar).setRightText(title, color, fontsize);
		}
	}

	/** 设置左侧点击事件监听 */
	public void setLeftAction(QSTNavigateBar.NavigateBarListener navbarListener) {
		if (navigateBar instanceof NavigateBarConfigurer) {
			((NavigateBarConfigurer) navigateBar).setListener(navbarListener);
		}
	}

	/** 设置右侧点击事件监听 */
	public void setRightAction(QSTNavigateBar.NavigateBarStyle navbarStyle) {
		if (navigateBar instanceof NavigateBarConfigurer) {
			((NavigateBarConfigurer) navigateBar).setStyle(navbarStyle);
		}
	}

	/**
	 * 注册必要的Activity信息,在setContentView之后执行.
	 * 
	 */
	protected abstract void onSetupActivity();

	/**
	 * 在{@link QSTBaseActivity#onCreate(Bundle)}方法中执行,获取单位所需的数据信息.
	 * 
	 * @param savedInstanceState
	 *            初始化参数
	 */
	protected abstract void onInitData(Bundle savedInstanceState);

	/**
	 * 在setContentView之后执行,初始化界面Views.
	 * 
	 * @param contentView
	 *            根布局
	 */
	protected abstract void onContentViewReady(View contentView);

	/**
	 * 获取标题栏布局文件id,在{@link #attach(Activity, Bundle)}方法中执行.
	 * 
	 * @return 标题栏布局文件的id
	 */
	public abstract int getNavbarLayoutId();

	protected abstract void updateNetworkType();

	/**
	 * 获取内容布局文件id,在{@link #attach(Activity, Bundle)}方法中执行.
	 * 
	 * @return 内容布局的id;<br>
	 *         仅当{@link #getCustomView()}返回null时使用该布局,为-1时不加载.
	 */
	protected abstract int getLayoutId();

	/**
	 * 自定义内容布局,具体见实现类{@link DefaultActivityDelegate#getCustomView()}.
	 * 
	 * @return 配置自定义布局对应的View对象
	 */
	protected abstract View getCustomView();
}
