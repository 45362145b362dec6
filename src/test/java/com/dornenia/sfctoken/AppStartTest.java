/*
 * Runs the app's launch path: launch builds QSTStartActivity, lets its delay pass on the main
 * looper and answers the intent it started, printing each screen on the way. The first-run test
 * follows that intent into the guide, pages to its last page and taps its button to reach login.
 * The later-run test writes isFirstRun false beforehand and expects login directly. Because launch
 * resets AppManager.sharedData and the DataStore singleton first, other tests call it repeatedly.
 */
package com.dornenia.sfctoken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.dornenia.framework.activities.QSTSplashActivity;
import com.dornenia.framework.activities.QSTStartActivity;
import com.dornenia.framework.app.AppManager;
import com.dornenia.framework.cache.DataStore;
import com.dornenia.framework.utils.PrefsUtil;
import com.dornenia.sfctoken.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The app's start from the manifest's launcher. Also the README's start command: it prints the
 * screens it passes.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Starts the launcher, lets its delay pass and answers the screen it opened. A launch is a new
     * process: what an earlier test left in static memory (the session's user, the DataStore bound
     * to that test's files dir) is dropped first.
     */
    public static Intent launch() {
        AppManager.sharedData.clear();
        try {
            // Clearing the private static field lets the next lookup bind a fresh store instead of
            // the one tied to an earlier test's files dir.
            Field store = DataStore.class.getDeclaredField("instance");
            store.setAccessible(true);
            store.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test as an assertion instead of a checked exception that
            // every caller would have to declare.
            throw new AssertionError(e);
        }
        Activity start = Robolectric.buildActivity(QSTStartActivity.class).setup().get();
        System.out.println("Screen: " + start.getClass().getSimpleName());
        // Idling for 1600 ms of looper time lets the launcher's delayed start run without waiting
        // in real time; if it has not fired by then, next is null and the print below throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Intent next = shadowOf(start).getNextStartedActivity();
        System.out.println("Screen: " + next.getComponent().getShortClassName());
        return next;
    }

    @Test
    public void firstRunGoesThroughTheGuideToLogin() {
        Intent next = launch();
        assertEquals(QSTSplashActivity.class.getName(), next.getComponent().getClassName());

        Activity guide = Robolectric.buildActivity(QSTSplashActivity.class, next).setup().get();
        // Opening the guide has already written isFirstRun false, so the next launch skips it.
        assertFalse(PrefsUtil.getBoolean(guide, "isFirstRun", true));
        ViewPager pager = findPager(guide.getWindow().getDecorView());
        assertEquals(3, pager.getAdapter().getCount());
        // The adapter has three pages, so item 2 is the last one.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the pager's last child is taken as the last page, and every ImageButton on
        // it is clicked.
        ViewGroup lastPage = (ViewGroup) pager.getChildAt(pager.getChildCount() - 1);
        for (int i = 0; i < lastPage.getChildCount(); i++) {
            if (lastPage.getChildAt(i) instanceof ImageButton) {
                lastPage.getChildAt(i).performClick();
            }
        }
        Intent login = shadowOf(guide).getNextStartedActivity();
        System.out.println("Screen: " + login.getComponent().getShortClassName());
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void laterRunSkipsTheGuide() {
        PrefsUtil.putBoolean(RuntimeEnvironment.getApplication(), "isFirstRun", false);
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
    }

    /**
     * Searches the view tree depth-first and answers the first ViewPager it meets, or null if
     * there is none.
     */
    private static ViewPager findPager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager found = findPager(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
