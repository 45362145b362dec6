/*
 * Keeps process-wide state in static fields: the application context, an ordered list of live
 * QSTBaseActivity objects used as a stack, device and version details, the current network type
 * and a shared map. Activities add themselves when created and remove themselves on finish and on
 * destroy. As a result the list's last element is the newest activity and its first is the one at
 * the bottom.
 */
package com.dornenia.framework.app;

import android.content.Context;

import com.dornenia.framework.common.QSTBaseActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 该类用于维护所有的{@link QSTBaseActivity}对象的集合Activity栈.
 * 
 * <p>
 * 该类还维护着全局的context对象.
 * <p>
 * 在程序初始化的时候就应该执行{@link AppManager#setContext(Context)} ,一般在自定义{@link QSTApplication}类的{@link QSTApplication#onCreate()}方法中执行,给该管理类
 * 对象赋值全局的上下文.
 * <p>
 * 还维护着应用程序所共有的数据,见{@link AppManager#sharedData}
 * <p>
 * 
 */
public class AppManager
{
	private static Context APPContext;

	/**
	 * Insertion order is stack order: index 0 is the oldest pushed activity and index size-1 the
	 * newest. Duplicates are kept if the same activity is pushed twice.
	 */
	private static final List<QSTBaseActivity> activityStack = new LinkedList<>();
	private static final HashMap<String,Object> objectCache = new HashMap<>();
	// 获取手机信息
	public static String deviceId; // IMEI设备id
	public static String osVersion; // 系统版本
	public static String deviceModel; // 手机型号
	public static String versionName;// 版本号
	public static int versionCode;

	// 当前网络类型: wifi,wap,2g,3g,4g,disconnect,unknown
	public static String networkType = "unknown";

	// 应用程序所共有的数据
	public static HashMap<String, Object> sharedData = new HashMap<>();

	public static void setContext(Context context)
	{
		APPContext = context;
	}
	/**
	 * 压入Activity栈.
	 * 
	 * @param activity
	 *            压入activity
	 */
	public static void pushActivity(QSTBaseActivity activity)
	{
		synchronized (activityStack)
		{
			AppManager.activityStack.add(activity);
		}
	}

	/**
	 * 移除Activity栈
	 * 
	 * @param activity
	 *            自定义的需要移除栈的QSTBaseActivity
	 */
	public static void popActivity(QSTBaseActivity activity)
	{
		synchronized (activityStack)
		{
			// Removes the first matching entry. If the activity is absent, as when both finish and
			// onDestroy call this, the list is unchanged.
			AppManager.activityStack.remove(activity);
		}
	}

	/**
	 * 结束所有压入Activity栈的元素.（慎用）
	 * 
	 */

	public static void finishAllActivities()
	{
		synchronized (activityStack)
		{
			// 复制一份再遍历,防止ConcurrentModificationException
			List<QSTBaseActivity> activityCopy = new LinkedList<QSTBaseActivity>(
					AppManager.activityStack);

			for (QSTBaseActivity activity : activityCopy)
			{
				// QSTBaseActivity.finish pops itself from activityStack while this lock is held.
				// The same thread simply re-enters the lock, and the loop walks the copy, so those
				// removals do not disturb it.
				activity.finish();
			}
		}
	}

	/**
	 * 得到当前栈中放入的最顶层元素.
	 * 
	 * @return QSTBaseActivity,栈为空时返回null
	 */
	public static QSTBaseActivity getTopActivity()
	{
		// An empty stack yields null. With three entries, size 3 gives index 2, the most recently
		// pushed activity.
		int size = AppManager.activityStack.size();
		if (size > 0)
		{
			return AppManager.activityStack.get(size - 1);
		}
		else
		{
			return null;
		}
	}

	/**
	 * 得到当前栈中放入的最下面的元素.
	 * 
	 * @return QSTBaseActivity,栈为空时返回null
	 * @see #activityStack
	 * @see #getTopActivity()
	 */
	public static QSTBaseActivity getBottomActivity()
	{
		if (AppManager.activityStack.size() > 0)
		{
			return AppManager.activityStack.get(0);
		}
		else
		{
			return null;
		}

	}
}
