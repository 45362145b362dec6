/*
 * Shows a swipeable guide of full-screen images with a dot indicator, then leaves for an activity
 * configured in the application. handleContentView reads the guide images, indicator settings and
 * destination classes from the QSTApplication. It builds a ViewPager fed by GuidePagerAdapter,
 * wraps it in an IndicatorViewPager and adds that to the layout root. The adapter's enter button
 * on the last page calls back here to pick the next activity.
 */
package com.dornenia.framework.activities;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dornenia.framework.R;
import com.dornenia.framework.adapter.GuidePagerAdapter;
import com.dornenia.framework.app.QSTApplication;
import com.dornenia.framework.common.QSTBaseActivity;
import com.dornenia.framework.utils.DisplayUtil;
import com.dornenia.framework.utils.PrefsUtil;
import com.dornenia.framework.view.circleindicator.IndicatorConfig2;
import com.dornenia.framework.view.circleindicator.IndicatorViewPager;

public class QSTSplashActivity extends QSTBaseActivity {

    private ViewPager viewPager;             //引导页

    /**
     * Set only when the application object is a QSTApplication; every later step reads it.
     */
    private QSTApplication app = null;

    @Override
    public int getLayoutId() {
        return R.layout.qst_splash_activity;
    }

    @Override
    public void handleContentView(View view) {
        Application application = getApplication();
        if (application instanceof QSTApplication) {
            app = (QSTApplication) application;
        }

        //隐藏虚拟键
        hideNavigateBar();

        // Cleared as soon as the guide is shown, so on later launches QSTStartActivity's
        // createSlidingMenu no longer posts the first-run message 1001.
        PrefsUtil.putBoolean(QSTSplashActivity.this, "isFirstRun", false);

        //引导页Dots
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        // An indicator config from the application wins. The defaults below apply only when it
        // returns null: 10 dp dots spaced 6 dp apart at the bottom, with the normal color being
        // the selected color at 0x80 alpha.
        IndicatorConfig2 indicatorConfig = app.getIndicatorConfig();

        if (indicatorConfig == null) {
            //Dots布局设置
            indicatorConfig = new IndicatorConfig2();
            indicatorConfig.setShowIndicator(true);
            indicatorConfig.setIndicatorSize(DisplayUtil.dpToPx(10.0F));
            indicatorConfig.setIndicatorSpacing(DisplayUtil.dpToPx(6.0F));
            indicatorConfig.setPosition("bottom");
            indicatorConfig.setNormalColor(Color.parseColor("#80e1e1e1"));
            indicatorConfig.setSelectedColor(Color.parseColor("#e1e1e1"));
        }
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(this, indicatorConfig);
        indicatorViewPager.setLayoutParams(params);

        viewPager = new ViewPager(this);
        GuidePagerAdapter pagerAdapter = new GuidePagerAdapter(app);
        // A null or empty array leaves the adapter's built-in single-image list in place, so the
        // guide always has at least one page, and that page also carries the enter button.
        int[] images = app.getSplashImages();
        if (images != null && images.length > 0) {
            pagerAdapter.setImages(images);
        }
        //添加滑动到尽头开始按钮的点击回调
        pagerAdapter.setEnterListener(new GuidePagerAdapter.EnterListener() {
            @Override
            public void onEnterClick() {
                Class<?> startActivity = app.getStartActivityClass();
                Class<?> mainActivity = app.getMainActivityClass();
                // The start activity class is used when no main class is set or when isLogEnabled
                // is true and a start class is set, and the main class otherwise. Both branches
                // finish, so Back does not return to the guide.
                if (mainActivity == null || (app.isLogEnabled() && startActivity != null)) {
                    startActivity(new Intent(QSTSplashActivity.this, startActivity));
                    finish();
                } else {
                    startActivity(new Intent(QSTSplashActivity.this, mainActivity));
                    finish();
                }
            }
        });
        viewPager.setAdapter(pagerAdapter);
        // The root view must be a ViewGroup for the cast below; the indicator, which holds the
        // pager, fills it through the MATCH_PARENT params.
        indicatorViewPager.setViewPager(viewPager);
        ((ViewGroup) view).addView(indicatorViewPager);

    }
}
