/*
 * Base activity that builds its screen through a DefaultActivityDelegate. It adds a back-press
 * exit rule, a progress HUD, an optional sliding menu, network change handling and cancellation of
 * registered retrofit calls. onCreate configures the window, pushes the activity onto AppManager's
 * stack, then lets the delegate build the view tree. The delegate in turn calls getLayoutId,
 * getCustomView, setupSlidingMenu, onInitData and handleContentView. onDestroy undoes this: it
 * dismisses the HUD, cancels calls, unregisters the receiver and pops the activity.
 */
package com.dornenia.framework.common;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dornenia.framework.R;
import com.dornenia.framework.app.AppManager;
import com.dornenia.framework.app.QSTApplication;
import com.dornenia.framework.app.WeakRefHandler;
import com.dornenia.framework.receiver.NetworkReceiver;
import com.dornenia.framework.utils.LogUtil;
import com.dornenia.framework.utils.NetworkUtils;
import com.dornenia.framework.utils.StringUtils;
import com.dornenia.framework.utils.ToastUtil;
import com.dornenia.framework.view.QSTNavigateBar;
import com.dornenia.framework.view.qstprogresshud.QSTProgressHUD;
import com.dornenia.framework.view.qstprogresshud.listener.ProgressHudListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * <ul>
 * 定制的Activity基类.主要功能:
 * <li>维护一个DefaultActivityDelegate对象</li>
 * <li>实现包含自定义菜单的标题栏,默认以布局文件形式注入,提供相应的接口实现功能</li>
 * <li>侧滑菜单</li>
 * <li>进度提示框</li>
 * <li>网络状态变化监听</li>
 * </ul>
 * 
 */
public abstract class QSTBaseActivity extends AppCompatActivity {

	/**
	 * 用于管理activity的所有窗口行为的对象,在{@link QSTBaseActivity#onCreate(Bundle)}方法中进行绑定操作
	 */
	private ActivityDelegate delegate = new DefaultActivityDelegate(this);
	/**
	 * Uptime milliseconds of the last two back presses at the bottom of the stack, oldest first.
	 * Both start at 0.
	 */
	private long[] clickTimes = new long[2];
	SlidingMenu slidingMenu = null;
	/**
	 * One per activity. It holds the activity only weakly and passes each message to
	 * onNetworkMessage.
	 */
	public MessageHandler handler = new MessageHandler(this);

	/**
	 * 网络状态监听.
	 * 
	 * @see NetworkReceiver
	 */
	private NetworkReceiver networkReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before delegate.attach calls setContentView, so the
		// steps below keep this order.
		super.onCreate(savedInstanceState);
		// 关闭标题栏
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// 取消半透明状态栏和导航栏,由应用绘制系统栏背景
		Window window = this.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
				| WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		if (this.getSupportActionBar() != null) {
			this.getSupportActionBar().hide();
		}
		// 压入Activity栈
		AppManager.pushActivity(this);
		// 是否使用DrawerLayout布局
		delegate.setDrawerEnabled(usesSlidingMenu());
		// 执行ActivityDelegate的相应配置,主要用于处理界面的回调监听
		delegate.attach(this, savedInstanceState);
		// register network listener.
		registerNetworkReceiver();
	}

	public void setupSlidingMenu() {
		this.createSlidingMenu();
	}

	private void createSlidingMenu() {
		View leftMenu = this.getSlidingMenuView();
		if (leftMenu != null) {

			// If a menu view is supplied while usesSlidingMenu is true, a toast is shown and no
			// SlidingMenu is built, because the drawer layout is already in use.
			if (this.usesSlidingMenu()) {
				ToastUtil.showQuick("只可以用DrawLayout和SlidingMenu只能使用一个，不能同时使用");
				return;
			}

			slidingMenu = new SlidingMenu(this);
			slidingMenu.setMode(SlidingMenu.LEFT);
			slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			slidingMenu.setBackgroundColor(this.getResources().getColor(R.color.text_dary_grey));
			slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
			slidingMenu.setShadowDrawable(R.drawable.qst_shadow);
			slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
			slidingMenu.setFadeDegree(0.35f);
			slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
			slidingMenu.setMenu(leftMenu);
		}
	}

	/**
	 * Returning true makes the delegate inflate the drawer root layout and also blocks the
	 * SlidingMenu built from getSlidingMenuView.
	 */
	public boolean usesSlidingMenu() {
		return false;
	}

	public View getSlidingMenuView() {
		return null;
	}

	/**
	 * 实例化相应的布局资源文件
	 * 
	 * @return activity资源布局文件
	 */
	public abstract int getLayoutId();


	/** 返回自定义导航栏布局 **/
	public int getNavbarLayoutId() {
		return R.layout.qst_navbar_layout;
	}

	/**
	 * 用于加载后台数据以及初始化UI,该方法在{@link #onCreate(Bundle)}方法中调用
	 * 
	 * @param savedInstanceState
	 *            如果activity被切换或者得到重建的时候,可以在该参数中携带相应的传递数据用于还原<br>
	 *            <strong>注意:</strong>该参数在可能为null ,所以执行该参数的操作时,需要判断参数是否为空指针异常
	 */
	public void onInitData(Bundle savedInstanceState) {
	}

	/**
	 * 在setContentView之后回调,传入根布局View.
	 */
	public void handleContentView(View contentView) {
	}

	/**
	 * 设置自定义布局.供子类重写.
	 * 
	 * @return 自定义的布局文件对应的的View对象
	 */
	public View getCustomView() {
		return null;
	}


	/**
	 * <p>
	 * 应用程序退出回调,供子类重写.
	 * <p>
	 * 在点击两次退出应用程序的时候,清除所有的Activity栈之后、Kill掉进程之前回调本方法.
	 */
	public void onAppExit() {
	}

	public void updateNetworkType() {
		String network = NetworkUtils.getNetworkType(this);
		// Empty results are ignored, so a failed lookup keeps the previous value. The shared field
		// is written, and logged, only when the type differs.
		if (StringUtils.isNotEmpty(network) && !network.equals(AppManager.networkType)) {
			AppManager.networkType = network;
			LogUtil.debugTag("QstFrameWork", network);
		}
	}

	/**
	 * register network receiver (only need invoke once.)
	 */
	public void registerNetworkReceiver() {
		// Only activities implementing NetworkChangeListener get a receiver. For all others
		// networkReceiver stays null, which onDestroy checks before unregistering.
		if (!(this instanceof NetworkUtils.NetworkChangeListener))
			return;
		networkReceiver = new NetworkReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		this.registerReceiver(networkReceiver, filter);
	}


	/**
	 * 防止handler持有外部类引用导致内存泄漏.
	 */
	public static class MessageHandler extends WeakRefHandler<QSTBaseActivity> {

		public MessageHandler(QSTBaseActivity r) {
			super(r);
		}

		@Override
		protected void onMessage(QSTBaseActivity r, Message msg) {
			r.onNetworkMessage(msg);
		}
	}

	public void onNetworkMessage(Message msg) {
		// Only messages whose what is 1000 are handled, and only for listener activities. The
		// branch follows AppManager.networkType. "unknown" or "disconnect" reports a
		// disconnection. "wap", "2g", "3g", "4g" and "wifi" report the new type and then start the
		// app's launch activity. Any other value is ignored.
		if (msg == null || msg.what != 1000 || !(this instanceof NetworkUtils.NetworkChangeListener)) {
			return;
		}
		switch (AppManager.networkType) {
			case "unknown":
			case "disconnect":
				((NetworkUtils.NetworkChangeListener) this).onNetworkDisconnected();
				break;
			case "wap":
			case "2g":
			case "3g":
			case "4g":{
				((NetworkUtils.NetworkChangeListener) this).onNetworkChanged(AppManager.networkType);
				Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());
				// With CLEAR_TOP, if the launch activity already runs in the task, the activities
				// above it are finished instead of a new copy being stacked on top.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				break;
			}
			case "wifi":
				((NetworkUtils.NetworkChangeListener) this).onNetworkChanged(AppManager.networkType);
				Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
				launch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(launch);
				break;
			default:
				break;
		}
	}

	public final void hideNavigateBar() {
		delegate.hideNavigateBar();
	}

	/**
	 * 通过传入View的windowToken关闭软键盘.
	 */
	public void hideSoftKeyboard(View currentFocusView) {
		delegate.hideSoftKeyboard(currentFocusView);
	}

	/**
	 * 以当前获得焦点的View为参考关闭软键盘.
	 */
	public void hideKeyboard() {
		delegate.hideKeyboard();
	}

	/**
	 * 返回根View(qst_activity或qst_draweractivity布局).
	 * 
	 * @return 页面内容对应的View
	 */
	public View getContentView() {
		return delegate.getContentView();
	}

	public QSTBaseActivity setLeftTitle(String title, int color,
										int fontsize) {
		delegate.setLeftTitle(title, color, fontsize);
		return this;
	}

	public QSTBaseActivity setLeftIcon(int resId) {
		delegate.setLeftIcon(resId);
		return this;
	}

	public QSTBaseActivity setRightIcon(int resId) {
		delegate.setRightIcon(resId);
		return this;
	}

	/**
	 * 设置右侧title,包括字体颜色.注:(字体颜色不要和背景颜色同色,除非需要看不见)
	 * 
	 * @param title
	 *            title信息
	 * @param color
	 *            字体颜色
	 */
	public QSTBaseActivity setRightTitle(String title, int color,
										 int fontsize) {
		delegate.setRightTitle(title, color, fontsize);
		return this;
	}

	/** 设置左侧点击事件监听 */
	public QSTBaseActivity setLeftAction(QSTNavigateBar.NavigateBarListener navbarListener) {
		delegate.setLeftAction(navbarListener);
		return this;
	}

	/** 设置右侧点击事件监听 */
	public QSTBaseActivity setRightAction(QSTNavigateBar.NavigateBarStyle navbarStyle) {
		delegate.setRightAction(navbarStyle);
		return this;
	}

	public ActivityDelegate getActivityDelegate() {
		return delegate;
	}
	private List<Call> calls;

	/**
	 * 进度提示框.
	 */
	public QSTProgressHUD progressHud;

	/**
	 * 提供给子类设置自定义加载框样式，需要实现ProgressHudListener接口.
	 */
	private ProgressHudListener hudStyle;

	@Override
	public void onDestroy() {
		dismissProgressHud(); // 一定要关闭，否则有内存泄露
		// Set before calls are cancelled, so the flag is already true while cancellation runs. The
		// HUD is dismissed first so no dialog outlives the window.
		destroyed = true;
		cancelCalls();
		super.onDestroy();
		if (null != networkReceiver)
			unregisterReceiver(networkReceiver); // 解除绑定
		// finish also pops this activity, so this second removal usually finds nothing and changes
		// nothing.
		AppManager.popActivity(this);
	}


	@Override
	public void finish() {
		super.finish();
		// Popping here takes the activity off the stack as soon as it is finishing, so
		// getBottomActivity and getTopActivity stop returning it before onDestroy.
		AppManager.popActivity(this);
	}

	/**
	 * 显示进度框,设置了自定义样式时使用该样式.
	 */
	public void showProgressHud(String message) {
		// Any HUD still showing is dismissed before a new one is created and tracked.
		dismissProgressHud();
		progressHud = new QSTProgressHUD(this);
		if (null != hudStyle) { // 没有提供样式，则使用默认样式
			progressHud.setListener(hudStyle);
		}

		if (!progressHud.isShowing()) {
			progressHud.show(message);
		}
	}

	/**
	 * 手动关闭加载框. <br>
	 * (有些特殊情况得需要自己关闭进度框)
	 * 
	 */
	public void dismissProgressHud() {
		// Does nothing when no HUD exists or it is already hidden, so onDestroy and onBackPressed
		// can call it without checks.
		if (progressHud != null && progressHud.isShowing()) {
			progressHud.dismiss();
		}
	}

	@Override
	public void onBackPressed() {
		//1）加载框显示时,Back键先关闭加载框.
		if (progressHud != null && progressHud.isShowing()) {
			dismissProgressHud();
			return;
		}

		//2）栈底Activity在1秒内点击两次则退出应用.
		QSTBaseActivity activity = AppManager.getBottomActivity(); // 得到栈底的Activity
		// Only the bottom activity of AppManager's stack applies the double-press exit. Any other
		// activity falls through to the normal back handling.
		if (this == activity) { // 和栈底Activity做对比
			// Shifts the older time out and records now in the last slot. For example, presses at
			// uptime 5000 and 5600 leave {5000, 5600}; since 5000 >= 5600 - 1000 = 4600, the app
			// exits. Presses at 5000 and 6200 give 5000 < 5200, so only the toast is shown.
			System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
			clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
			if (clickTimes[0] >= SystemClock.uptimeMillis() - 1000) { // 当点击两次的时间在1秒内则执行退出程序
				AppManager.finishAllActivities(); // 退出所有Activity
				onAppExit(); // 退出回调
				Process.killProcess(Process.myPid()); // 退出进程
			} else {
				// Reads the app name through the global application instance, which is set in
				// QSTApplication.onCreate. An empty name is replaced by a generic phrase.
				String appname = QSTApplication.getInstance().getResources().getString(R.string.app_name);
				ToastUtil.showQuick("再按一次退出" + (StringUtils.isEmpty(appname) ? "当前应用" : appname));
			}
			return;
		}
		// 其他情况正常走系统的Back处理逻辑
		super.onBackPressed(); // 处理系统的Back事件
	}

	public boolean destroyed = false;

	public void addCall(Call call) {
		// The list is created on the first call. The same call may be added twice, and cancelCalls
		// skips any call already cancelled.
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

}
