/*
 * Reads the display density, scaled density and screen width and height once into static finals
 * when the class loads, and converts between dp, sp and px with them. Because these values are
 * read at load time, QSTApplication must exist before any member is used, and a later rotation or
 * configuration change is not reflected. It also reads the status bar height through reflection
 * and checks whether the app's own process is ranked as background.
 */
package com.dornenia.framework.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;
import android.view.WindowManager;

import com.dornenia.framework.app.QSTApplication;

import java.util.List;

/**
 * 屏幕辅助类
 *
 */
public final class ScreenUtils {

	private static final float mDensity = QSTApplication.getInstance().getResources().getDisplayMetrics().density;
	private static final float mScaledDensity = QSTApplication.getInstance().getResources().getDisplayMetrics().scaledDensity;
	/**
	 * "window" is the window service name; width and height describe the orientation in effect
	 * when the class loaded.
	 */
	private static final int mWidth = ((WindowManager) QSTApplication.getInstance()
			.getSystemService("window")).getDefaultDisplay().getWidth();
	private static final int mHeight = ((WindowManager) QSTApplication.getInstance()
			.getSystemService("window")).getDefaultDisplay().getHeight();

	
	public static float getDensity() {
		return mDensity;
	}

	public static float getScaledDensity() {
		return mScaledDensity;
	}

	
	public static int getWidth() {
		return mWidth;
	}

	public static int getHeight() {
		return mHeight;
	}

	public static String getScreenPixel() {
		return mWidth + "*" + mHeight;
	}

	public static int Dp2Px(float dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel for positive values: at density
		// 2.75, 10dp gives 27.5 + 0.5, so 28.
		return (int) (dp * mDensity + 0.5f);
	}

	public static int Px2Dp(int px) {
		// At density 3, 100px gives 33.33 + 0.5, truncated to 33dp.
		return (int) (px / mDensity + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 sp 的单位 转成为 px(像素)
	 */
	public static int Sp2Px(float spValue) {
		// At scaled density 3, 14sp gives 42 + 0.5, truncated to 42px.
		return (int) (spValue * mScaledDensity + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 sp
	 */
	public static int Px2Sp(float pxValue) {
		return (int) (pxValue / mScaledDensity + 0.5f);
	}

	
	/**
	 * 获取当前界面的状态栏高度
	 */
	public static int getStatusHeight(Context context) {
		int statusHeight = -1;
		try {
			// Reads the resource id of the framework's internal status_bar_height dimension by
			// reflection; if any step throws, the result stays -1.
			Class<?> clazz = Class.forName("com.android.internal.R$dimen");
			Object object = clazz.newInstance();
			int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
			statusHeight = context.getResources().getDimensionPixelSize(height);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusHeight;
	}
	
	/**
	 * @description 判断当前应用程序处于前台还是后台
	 */
	public static boolean isBackground(Context context) {  
	    ActivityManager activityManager = (ActivityManager) context  
	            .getSystemService(Context.ACTIVITY_SERVICE);  
	    List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager 
	            .getRunningAppProcesses();  
	    // Only the entry named after this package decides the result, and only importance exactly
	    // equal to IMPORTANCE_BACKGROUND counts as background; with no matching entry the result
	    // is false.
	    for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {  
	        if (appProcess.processName.equals(context.getPackageName())) {  
	            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {  
	                Log.i("后台", appProcess.processName);  
	                return true;  
	            } else {  
	                Log.i("前台", appProcess.processName);  
	                return false;  
	            }  
	        }  
	    }  
	    return false;  
	}
}
