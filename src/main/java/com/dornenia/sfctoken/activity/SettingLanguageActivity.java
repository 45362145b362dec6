/*
 * Lets the user pick an app language from rows in setLanguageContainer and save it.
 * createSlidingMenu reads the stored numeric language code, marks its row, and wires row clicks
 * that move the check mark and update selectedLanguage. The Save button stores that code and
 * applies it through LocaleUtil. It then closes every activity via AppManager, and restarts at
 * MainActivity when the intent's "tag" extra was 1, or at LoginActivity otherwise.
 */
package com.dornenia.sfctoken.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dornenia.framework.app.AppManager;
import com.dornenia.framework.utils.PrefsUtil;
import com.dornenia.framework.utils.locale.LocaleUtil;
import com.dornenia.framework.view.QSTNavigateBar;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.push.PushEvent;

import org.greenrobot.eventbus.EventBus;

public class SettingLanguageActivity extends MyBaseActivity {

    @Bind(R.id.set_language_container)
    LinearLayout setLanguageContainer;

    /**
     * Child index in setLanguageContainer of the currently marked row; it is always even, because
     * dividers sit between rows.
     */
    private int selectedIndex;
    private String selectedLanguage;

    /**
     * Copied from the "tag" extra (default 0); only the value 1 sends Save back to MainActivity.
     */
    private int source = 0;

    @Override
    public void handleContentView(View content) {
        super.handleContentView(content);
        ButterKnife.bind(this);
        setLeftTitle(getString(R.string.多语言), R.color.textColorBlack, 17);
        setLeftIcon(R.drawable.back);
        setRightTitle(getResources().getString(R.string.Save), R.color.textColorBlack, 17);

        source = getIntent().getIntExtra("tag",0);

        setLeftAction(new QSTNavigateBar.NavigateBarListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onMiddleClick() {

            }

            @Override
            public void onRightClick() {
                PrefsUtil.putString(getApplication(),"language",selectedLanguage);
                applyLanguage(selectedLanguage);
                if (source==1){
                    AppManager.finishAllActivities();
                    Intent intent = new Intent(SettingLanguageActivity.this, MainActivity.class);
                    startActivity(intent);
                    // Posted after MainActivity is started, so EventBus subscribers receive the
                    // language change.
                    EventBus.getDefault().post(new PushEvent("切换语言"));
                }else{
                    AppManager.finishAllActivities();
                    startActivity(new Intent(SettingLanguageActivity.this, LoginActivity.class));
                }
            }
        });
        createSlidingMenu();
    }

    private void applyLanguage(String selectedLanguage) {
        LocaleUtil.setLanguage(this, selectedLanguage);
        PrefsUtil.putString(this, "language", selectedLanguage);
    }

    private void createSlidingMenu() {

        // Defaults to "3" when nothing is stored; the value must parse as an integer of 1 or more
        // because it is turned into a row index below.
        String selectedLanguage = PrefsUtil.getStringOrDefault(getApplication(), "language", "3");

        this.selectedLanguage = selectedLanguage;

        System.out.println("语言切换:  "+selectedLanguage);

        // Every language row is followed by a divider, so rows sit at even indices
        selectedIndex = (Integer.parseInt(selectedLanguage) - 1) * 2;

        // Each row is a ViewGroup whose second child is the check ImageView; e.g. stored code "3"
        // gives index (3-1)*2 = 4, the third row.
        ViewGroup layoutItem = (ViewGroup) setLanguageContainer.getChildAt(selectedIndex);
        ((ImageView) layoutItem.getChildAt(1)).setVisibility(View.VISIBLE);
        final int count = setLanguageContainer.getChildCount();
        for (int i = 0; i < count; i+=2) {
            final int index = i;
            layoutItem = (ViewGroup) setLanguageContainer.getChildAt(index);
            layoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the already marked row skips the swap, but selectedLanguage is
                    // still recomputed below.
                    if (selectedIndex != index) {
                        ViewGroup layoutItem2 = (ViewGroup) setLanguageContainer.getChildAt(selectedIndex);
                        layoutItem2.getChildAt(1).setVisibility(View.GONE);
                        selectedIndex = index;
                        layoutItem2 = (ViewGroup) v;
                        layoutItem2.getChildAt(1).setVisibility(View.VISIBLE);
                    }
                    // Inverts the index formula: index 4 gives 4/2+1 = 3, so the saved code
                    // matches what createSlidingMenu reads back.
                    SettingLanguageActivity.this.selectedLanguage = (index / 2 + 1) + "";


                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_settinglanguage;
    }

}
