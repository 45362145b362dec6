/*
 * Base Application that, when the process starts, records itself as the global instance, creates
 * storage directories, hands itself to AppManager as the context and registers a receiver for
 * connectivity changes. Subclasses supply the start and main activity classes, splash images, and
 * indicator and navigation bar settings through the abstract methods. initDeviceInfo fills
 * AppManager's device and version fields when it is called.
 */
package com.dornenia.framework.app;

import android.app.Application;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.widget.RelativeLayout;

import com.dornenia.framework.activities.QSTStartActivity;
import com.dornenia.framework.common.QSTBaseActivity;
import com.dornenia.framework.receiver.NetworkReceiver;
import com.dornenia.framework.utils.LogUtil;
import com.dornenia.framework.utils.StorageUtil;
import com.dornenia.framework.utils.StringUtils;
import com.dornenia.framework.view.circleindicator.IndicatorConfig2;

/**
 * 自定义Application的基类
 * 
 */
public abstract class QSTApplication extends Application
{
	private static QSTApplication instance;

	/**
	 * 返回全局的QSTApplication实例
	 * 
	 * @return QSTApplication
	 */
	public static QSTApplication getInstance()
	{
		// Before onCreate has run the instance is still null. This only logs a warning and returns
		// null, so callers must handle that case.
		if (null == instance)
		{
			LogUtil.warn("[QSTApplication] instance is null.");
		}
		return instance;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Set before the other steps so that anything reached from them through getInstance
		// already finds this object.
		instance = this;
		StorageUtil.createDirs();
		AppManager.setContext(this);
		// AppManager.networkType follows the connection from now on (a receiver registered here
		// hears every change; one in the manifest no longer does).
		registerReceiver(new NetworkReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/**
	 * 初始化手机信息：IMEI,手机系统版本，手机型号，应用版本号等（可以选择重写）
	 */
	protected void initDeviceInfo()
	{
		System.out.println("这是初始化信息:   + ");
		PackageManager pm = getPackageManager();
		PackageInfo pi;
		try
		{
			// If the package lookup throws, the device id, OS version and model below are skipped
			// as well, because they are assigned inside the same try block after it.
			pi = pm.getPackageInfo(this.getPackageName(), 0);
			AppManager.deviceId = getDeviceImei();
			AppManager.osVersion = android.os.Build.VERSION.RELEASE;
			AppManager.deviceModel = android.os.Build.MODEL;
			if (pi != null)
			{
				AppManager.versionName = pi.versionName;
				AppManager.versionCode = pi.versionCode;
			}
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
	}

	private String getDeviceImei()
	{
		TelephonyManager telephonyManager = (TelephonyManager) this
				.getSystemService(TELEPHONY_SERVICE);
		// Falls back to the fixed zero string both when the telephony service is unavailable and
		// when it reports an empty id.
		String _imei = "000000000000000";
		if (telephonyManager != null)
		{
			_imei = telephonyManager.getDeviceId();
		}
		return StringUtils.isEmpty(_imei) ? "000000000000000" : _imei;
	}

	public static boolean isMarshmallowOrLater() {
		// True on API level 23 and above.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}
	
	/**
	 * 启动页对应的Class对象.
	 * 
	 * @return Class对象
	 */
	public abstract Class getStartActivityClass();

	/**
	 * App key.
	 * 
	 * @return 应用key
	 */
	public abstract String getAppKey();

	/**
	 * 设置主Activity.
	 * 
	 * @return 主Activity
	 */
	public abstract Class getMainActivityClass();

	/**
	 * 是否开启Log,默认返回false.
	 */
	public boolean isLogEnabled()
	{
		return false;
	}


	/**
	 * StartActivity配置处理.
	 * 
	 * @return StartupHandler
	 */
	public abstract QSTStartActivity.StartupHandler getStartConfig();

	/**
	 * 引导页指示器配置信息对象.
	 * 
	 * @return IndicatorConfig2
	 */
	public abstract IndicatorConfig2 getIndicatorConfig();

	/**
	 * 启动页背景图片资源对应的resId数组.
	 * 
	 * @return 背景资源的id
	 */
	public abstract int[] getSplashImages();

	/**
	 * 导航栏布局对应的LayoutParams.
	 * 
	 * @return 导航栏布局对应的LayoutParams
	 */
	public abstract RelativeLayout.LayoutParams getNavbarLayoutParams();

	/**
	 * 导航栏高度.
	 * 
	 * @return 导航栏高度
	 */
	public abstract int getNavbarHeight();

	/**
	 * 资源布局文件对应的ID
	 * 
	 * @return 资源布局文件的id
	 */
	public abstract int getLayoutResId();

	public void onActivityAttached(QSTBaseActivity activity){
		
	}
}
