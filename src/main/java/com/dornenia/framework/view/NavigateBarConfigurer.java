/*
 * Fluent contract for setting up a navigation bar: every setter returns the configurer so that
 * calls can be chained, and QSTNavigateBar implements it.
 */
package com.dornenia.framework.view;

public interface NavigateBarConfigurer {
    NavigateBarConfigurer setMiddleTitle(String title, int titleColor,int textSize);
    NavigateBarConfigurer setStyle(QSTNavigateBar.NavigateBarStyle style);
    NavigateBarConfigurer setListener(QSTNavigateBar.NavigateBarListener listener);
    NavigateBarConfigurer setLeftIcon(int drawableResId);
    NavigateBarConfigurer setRightText(String rightText,int textColor,int textSize);
    NavigateBarConfigurer setRightIcon(int drawableResId);
}
