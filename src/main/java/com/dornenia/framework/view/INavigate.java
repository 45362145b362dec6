package com.dornenia.framework.view;

/**
 * A navigate bar that QSTUIController can set up: its title, left and right buttons, click
 * listener and style.
 */
public interface INavigate {

    void setNavigateTitle(String navigateTitle, int textColor, int textSize);

    void setNavigateTitle(int navigateTitleRes);

    String getNavigateTitle();

    void setNavLeftBtnDrawable(int resId);

    void setNavLeftBtn(String text, int textColor, int textSize);

    void setNavRightBtnDrawable(int resId);

    void setNavRightBtn(String text, int textColor, int textSize);

    void setNavigateBarClickListener(QSTNavigateBar.NavigateBarListener listener);

    void setNavigateStyle(QSTNavigateBar.NavigateBarStyle style);
}
