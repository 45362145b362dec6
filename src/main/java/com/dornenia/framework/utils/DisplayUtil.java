/*
 * Screen values are read once, in the static initializer, from the application instance's display
 * metrics and window manager. The application must therefore exist before this class is first
 * touched, and later changes such as rotation are not reflected.
 */
package com.dornenia.framework.utils;

import android.content.Context;
import android.view.WindowManager;

import com.dornenia.framework.app.QSTApplication;

/**
 * Display screen related utility class
 */
public final class DisplayUtil {

    private static final float density;
    private static final float scaledDensity;

    private static final int screenWidth;
    private static final int screenHeight;


    static {
        density = QSTApplication.getInstance().getResources().getDisplayMetrics().density;
        scaledDensity = QSTApplication.getInstance().getResources().getDisplayMetrics().scaledDensity;

        screenWidth = ((WindowManager) QSTApplication.getInstance()
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

        screenHeight = ((WindowManager) QSTApplication.getInstance()
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
    }

    /**
     * Get screen width
     */
    public static int getScreenWidth(){
        return screenWidth;
    }

    /**
     * DP into pixel
     *
     * @param dpValue
     * @return The value after the conversion pixel
     */
    public static int dpToPx(float dpValue) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 1.7 dp at
        // density 1.5 gives 2.55 + 0.5 = 3.05, which becomes 3.
        return (int) (dpValue * density + 0.5f);
    }

}
