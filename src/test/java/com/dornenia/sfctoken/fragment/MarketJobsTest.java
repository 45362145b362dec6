/*
 * Drives the market tab of a logged-in main screen under Robolectric against the stub service over
 * HTTP. Each test seeds Stubs.service with prices, news or users, logs a new account in through
 * openMain, taps into the tab and waits for lists filled by asynchronous fetches. The helpers bind
 * rows by scrolling and idling the main looper, and read the news list's end state by reflection.
 * Every test runs between Stubs.start in setUp and Stubs.settle in tearDown, and each uses its own
 * account name.
 */
package com.dornenia.sfctoken.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dornenia.framework.utils.PrefsUtil;
import com.dornenia.sfctoken.AppStartTest;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.Stubs;
import com.dornenia.sfctoken.activity.LoginActivity;
import com.dornenia.sfctoken.activity.MainActivity;
import com.dornenia.sfctoken.activity.MarketnewsDetailActivity;
import com.dornenia.sfctoken.net.ApiClient;
import com.dornenia.sfctoken.session.UserSession;
import com.dornenia.sfctoken.utils.Md5Util;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The market tab's jobs against the token service stand-in over real HTTP. */
@RunWith(RobolectricTestRunner.class)
public class MarketJobsTest {

    /** A language no seeded news item has (other tests may add some: lists are read newest first). */
    private static final String LANGUAGE = "4";

    @Before
    public void setUp() throws Exception {
        Stubs.start();
    }

    @After
    public void tearDown() {
        Stubs.settle();
    }

    @Test
    public void pricesListEachCoinWithPriceAndChange() {
        // The price is set before login so the first price fetch already carries it. The row is
        // expected to show this value with " USD" appended, and the same value is checked in
        // preferences at the end.
        Stubs.service.setPrice("TRX", "0.125");
        MainActivity main = openMain("market-prices");
        tap(main, R.id.main_market);
        RecyclerView list = (RecyclerView) child(main, "MarketMarketFragment").findViewById(R.id.mRecyclerView);
        // The adapter fills only after the HTTP reply, so the loop below must wait until at least
        // one row exists.
        Stubs.await(() -> list.getAdapter().getItemCount() > 0);

        List<String> names = new ArrayList<>();
        // Walks every adapter position. row() scrolls each one into view first, since the list has
        // no view holder for an off-screen position.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            String name = text(row, R.id.adapter_fmarketlist_name);
            names.add(name);
            TextView rate = (TextView) row.findViewById(R.id.adapter_fmarketlist_rate);
            // Only TRX and SCF have their rate checked. A positive change such as 2.3% is expected
            // in textColorBlue3 and a negative one such as -0.8% in textColorRed; this test does
            // not set either change.
            if (name.equals("TRX")) {
                assertEquals("0.125 USD", text(row, R.id.adapter_fmarketlist_priceUsdt));
                assertEquals("2.3%", rate.getText().toString());
                assertEquals(main.getResources().getColor(R.color.textColorBlue3), rate.getCurrentTextColor());
            } else if (name.equals("SCF")) {
                assertEquals("-0.8%", rate.getText().toString());
                assertEquals(main.getResources().getColor(R.color.textColorRed), rate.getCurrentTextColor());
            }
        }
        // Exactly five coins are expected, in the service's order rather than alphabetical order.
        assertEquals(Arrays.asList("ETH", "SCF", "BTC", "EOS", "TRX"), names);
        // The prices screen is expected to save each coin's price under the coin's name, so the
        // value set above reads back as "0.125".
        assertEquals("0.125", PrefsUtil.getString(main, "TRX"));
    }

    @Test
    public void newsTabPagesTheNewsOfTheLanguage() {
        // Twelve items are added oldest first, so titles.get(11) is the newest. The list reads
        // newest first, ten to a page.
        List<String> titles = addNews("page", 12);
        MainActivity main = openMain("market-news");
        View news = openNewsTab(main);
        XRecyclerView list = (XRecyclerView) news.findViewById(R.id.mRecyclerView);
        Stubs.await(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(titles.get(11), text(row(list, 0), R.id.adapter_fmarketnews_name));

        // Reaching the end loads the second page. Position 11, the twelfth row, then holds this
        // batch's oldest title, titles.get(0).
        scrollToEnd(list);
        Stubs.await(() -> list.getAdapter().getItemCount() > 10);
        assertEquals(titles.get(0), text(row(list, 11), R.id.adapter_fmarketnews_name));

        // Refresh reloads from the first page, so the list drops back from twelve or more rows to
        // ten.
        list.refresh();
        Stubs.await(() -> list.getAdapter().getItemCount() == 10);
        // While the news tab is selected the prices child is hidden; tapping the markets tab swaps
        // the two visibilities.
        assertEquals(View.GONE, child(main, "MarketMarketFragment").getVisibility());
        tap(main, R.id.fmarket_tabMarkets);
        assertEquals(View.VISIBLE, child(main, "MarketMarketFragment").getVisibility());
        assertEquals(View.GONE, news.getVisibility());
    }

    @Test
    public void newsTabHoldsTheArticlesOfTheUsersLanguage() {
        MainActivity main = openMain("market-languages");
        // The language is written after login but before the tab opens, so the first news fetch
        // already uses it.
        PrefsUtil.putString(main, "language", "1"); // English
        tap(main, R.id.main_market);
        tap(main, R.id.fmarket_tabNews);
        XRecyclerView list = (XRecyclerView) child(main, "MarketNewsFragment").findViewById(R.id.mRecyclerView);
        Stubs.await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Market weekly", text(row(list, 0), R.id.adapter_fmarketnews_name));

        // Changing the preference alone does not reload; refresh() makes the next fetch use the
        // new language, which has two seeded items.
        PrefsUtil.putString(main, "language", "2"); // Chinese
        list.refresh();
        Stubs.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("SCF 上线新交易对", text(row(list, 0), R.id.adapter_fmarketnews_name));
    }

    @Test
    public void newsItemShowsItsContent() {
        // The id is kept to check that clicking the row passes it to the detail screen as the
        // string extra "id".
        long id = Stubs.service.addNews("With picture", "<p>Body text</p><img src=\"a.png\">", LANGUAGE);
        MainActivity main = openMain("market-detail");
        XRecyclerView list = (XRecyclerView) openNewsTab(main).findViewById(R.id.mRecyclerView);
        Stubs.await(() -> list.getAdapter().getItemCount() > 0);
        // The newest row is the item just added. The click only records the detail start, so the
        // test opens the detail screen itself from the same intent.
        row(list, 0).performClick();

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(String.valueOf(id), intent.getStringExtra("id"));
        MarketnewsDetailActivity detail = Stubs.open(MarketnewsDetailActivity.class, intent);
        WebView web = (WebView) detail.findViewById(R.id.ac_market_news_detail);
        // The body comes from an HTTP fetch and is shown through loadDataWithBaseURL, so the test
        // waits until any such load is recorded.
        Stubs.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<p>Body text</p>"));
        // The paragraph is expected unchanged, while the img tag gains width 100% and height auto.
        assertTrue(html, html.contains("<img src=\"a.png\" width=\"100%\" height=\"auto\">"));
    }

    @Test
    public void anEmptyNewsPageEndsLoadingForAWhile() throws Exception {
        // Three items make sure at least one page exists. Earlier tests may add more items in this
        // language, so the row count is read rather than fixed.
        addNews("end", 3);
        MainActivity main = openMain("market-news-end");
        XRecyclerView list = (XRecyclerView) openNewsTab(main).findViewById(R.id.mRecyclerView);
        Stubs.await(() -> list.getAdapter().getItemCount() >= 3);

        int shown;
        // Scrolls to the end repeatedly until the list reports no more. Each round waits for
        // either more rows or the no-more flag, so the loop ends once a fetch returns an empty
        // page.
        do {
            shown = list.getAdapter().getItemCount();
            final int before = shown;
            scrollToEnd(list);
            Stubs.await(() -> noMore(list) || list.getAdapter().getItemCount() > before);
        } while (!noMore(list));
        // The empty page added no rows, so the count still equals the count taken before the last
        // scroll.
        assertEquals(shown, list.getAdapter().getItemCount());
        // After one second on the main looper the no-more state is expected to clear again, so a
        // later scroll can load once more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(noMore(list));
    }

    @Test
    public void newsDetailErrorsCloseTheScreen() {
        openMain("market-detail-errors");
        // The toast count is taken first so awaitToast only considers toasts shown after this
        // point.
        int before = Stubs.toasts();
        // An id the service does not know should show the ErrorCode_2018 string as a toast and
        // finish the screen.
        MarketnewsDetailActivity detail = Stubs.open(MarketnewsDetailActivity.class,
                new Intent().putExtra("id", "999999"));
        assertEquals(detail.getString(R.string.ErrorCode_2018), Stubs.awaitToast(before));
        assertTrue(detail.isFinishing());

        before = Stubs.toasts();
        // With no id extra at all, a fixed message is shown instead, and the screen still
        // finishes.
        detail = Stubs.open(MarketnewsDetailActivity.class, new Intent());
        assertEquals("资讯详情获取失败", Stubs.awaitToast(before));
        assertTrue(detail.isFinishing());
    }

    /** Adds news items in LANGUAGE, oldest first, and answers their titles. */
    private static List<String> addNews(String prefix, int count) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // System.nanoTime() keeps titles unique among tests that share LANGUAGE, so a title
            // assertion cannot match another test's item.
            String title = prefix + " " + i + " " + System.nanoTime();
            Stubs.service.addNews(title, "<p>" + title + "</p>", LANGUAGE);
            titles.add(title);
        }
        return titles;
    }

    private static View openNewsTab(MainActivity main) {
        // The language is set before the tab opens so the first fetch uses it. The news child must
        // be visible before it is returned.
        PrefsUtil.putString(main, "language", LANGUAGE);
        tap(main, R.id.main_market);
        tap(main, R.id.fmarket_tabNews);
        View news = child(main, "MarketNewsFragment");
        assertEquals(View.VISIBLE, news.getVisibility());
        return news;
    }

    /** Scrolls to the last row and lets the list come to rest, as a fling to the end does. */
    private static void scrollToEnd(RecyclerView list) {
        // row() scrolls to the last position and binds it. Reporting the idle scroll state then
        // lets the list's scroll handling see the end and ask for the next page.
        row(list, list.getAdapter().getItemCount() - 1);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /** The stand-in's no-more state, which only setNoMore changes. */
    private static boolean noMore(XRecyclerView list) {
        try {
            // Reads the private field by reflection. A missing or renamed field becomes an
            // AssertionError, so the test fails instead of erroring.
            Field field = XRecyclerView.class.getDeclaredField("noMore");
            field.setAccessible(true);
            return field.getBoolean(list);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static View child(MainActivity main, String tag) {
        // The market tab is the main screen's fragment tagged "fragment2". Its prices and news
        // screens are child fragments found by their own tags.
        Fragment market = main.getSupportFragmentManager().findFragmentByTag("fragment2");
        return market.getChildFragmentManager().findFragmentByTag(tag).getView();
    }

    /** A click, then the main looper runs: ButterKnife takes no second click before that. */
    public static void tap(Activity activity, int id) {
        Stubs.click(activity, id);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View row(RecyclerView list, int position) {
        // Scrolling and then idling the main looper lets layout bind the position. Without that,
        // findViewHolderForAdapterPosition returns null and reading itemView throws.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Logs a new account in from the app's start and opens the screen the login opens. */
    static MainActivity openMain(String account) {
        // The account is stored with the MD5 of "pass123", which matches the plain password logIn
        // sends.
        Stubs.service.addUser(account, Md5Util.md5("pass123"));
        return login(account);
    }

    /** Logs the account (password "pass123") in from the app's start and opens the home screen. */
    static MainActivity login(String account) {
        LoginActivity login = logIn(account);
        // The login screen only records the home intent, so MainActivity is opened from that
        // recorded intent.
        return Stubs.open(MainActivity.class, shadowOf(login).getNextStartedActivity());
    }

    /** Logs the account in from the app's start: the login screen ends, having started home. */
    static LoginActivity logIn(String account) {
        return Stubs.logIn(account, "pass123");
    }
}
