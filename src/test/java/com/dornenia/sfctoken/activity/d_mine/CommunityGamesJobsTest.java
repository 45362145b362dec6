/*
 * Drives the community and games screens, opened from the mine tab, with accounts and content
 * served by Stubs.service. Each test seeds users or relies on served content, then reaches the
 * mine tab through the MineJobsTest helpers and clicks into the screen. Loading is asynchronous,
 * so each test polls with Stubs.await before it lays out a list and reads its rows. Stubs.start in
 * setUp and Stubs.settle in tearDown bracket every test.
 */
package com.dornenia.sfctoken.activity.d_mine;

import static com.dornenia.sfctoken.fragment.MineJobsTest.awaitShown;
import static com.dornenia.sfctoken.fragment.MineJobsTest.clickRow;
import static com.dornenia.sfctoken.fragment.MineJobsTest.layOut;
import static com.dornenia.sfctoken.fragment.MineJobsTest.loginToMine;
import static com.dornenia.sfctoken.fragment.MineJobsTest.next;
import static com.dornenia.sfctoken.fragment.MineJobsTest.openMine;
import static com.dornenia.sfctoken.fragment.MineJobsTest.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornenia.framework.utils.PrefsUtil;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.Stubs;
import com.dornenia.sfctoken.fragment.MineJobsTest;
import com.dornenia.sfctoken.activity.MainActivity;
import com.dornenia.sfctoken.utils.Md5Util;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Community and games, opened from the mine tab after login, against the service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommunityGamesJobsTest {

    /** The stand-in's pictures are QR codes of short texts, 148 pixels wide. */
    private static final int PICTURE_WIDTH = 148;

    @Before
    public void setUp() throws Exception {
        Stubs.start();
    }

    @After
    public void tearDown() {
        Stubs.settle();
    }

    /**
     * Reads the text of one TextView inside a list row; the id must name a TextView, or the cast
     * fails.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void communityShowsTheInviteesAndTheirTotals() {
        // Builds a two-level tree under cora89, where the fourth argument is the inviter: cora89-a
        // and cora89-b are direct invitees, and cora89-b1 hangs under cora89-b.
        Stubs.service.addUser("cora89", Md5Util.md5("secret1"));
        Stubs.service.addUser("cora89-a", Md5Util.md5("other1"), "82-1020000001", "cora89");
        Stubs.service.addUser("cora89-b", Md5Util.md5("other1"), "82-1020000002", "cora89");
        Stubs.service.addUser("cora89-b1", Md5Util.md5("other1"), "82-1020000003", "cora89-b");
        MainActivity main = loginToMine("cora89");
        Stubs.click(main, R.id.fmine_community);
        CommunityActivity community = next(CommunityActivity.class);

        TextView count = community.findViewById(R.id.ac_community_tv_three);
        // Only the two direct invitees count here; cora89-b1 is one level down and does not raise
        // the total.
        Stubs.await(() -> "2".equals(count.getText().toString()));
        assertEquals("0", ((TextView) community.findViewById(R.id.ac_community_tv_two)).getText().toString());
        XRecyclerView list = community.findViewById(R.id.ac_community_xrv);
        Stubs.await(() -> list.getAdapter().getItemCount() == 2);
        layOut(list);
        // Position 0 holds cora89-b, added after cora89-a, so rows run newest first; its second
        // column is 1 for its own invitee cora89-b1.
        View newest = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("cora89-b", text(newest, R.id.ac_community_item_zero));
        assertEquals("1", text(newest, R.id.ac_community_item_one));
        // With rows present, the empty-state image stays hidden.
        assertEquals(View.GONE, community.findViewById(R.id.ac_community_iv_empty).getVisibility());
    }

    @Test
    public void communityPagesOnAfterTheLastInvitee() {
        Stubs.service.addUser("dora89", Md5Util.md5("secret1"));
        // Twelve invitees whose phone numbers end in 11 through 22, since the suffix is 10 + i for
        // i from 1 to 12.
        for (int i = 1; i <= 12; i++) {
            Stubs.service.addUser("dora89-" + i, Md5Util.md5("other1"), "82-10300000" + (10 + i), "dora89");
        }
        MainActivity main = loginToMine("dora89");
        Stubs.click(main, R.id.fmine_community);
        CommunityActivity community = next(CommunityActivity.class);
        XRecyclerView list = community.findViewById(R.id.ac_community_xrv);
        // The first page stops at 10 of the 12 invitees.
        Stubs.await(() -> list.getAdapter().getItemCount() == 10);

        layOut(list);
        // Reporting an idle scroll after the layout shows the last row is what makes XRecyclerView
        // ask for the next page, which brings in the remaining 2.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        Stubs.await(() -> list.getAdapter().getItemCount() == 12);
        layOut(list);
        // With newest first, the first invitee added, dora89-1, ends up last at position 11.
        assertEquals("dora89-1", text(list.findViewHolderForAdapterPosition(11).itemView, R.id.ac_community_item_zero));
    }

    @Test
    public void gamesShowTheirPicturesAndRememberThePlayedOne() {
        MainActivity main = openMine("gil89");
        Stubs.click(main, R.id.fmine_games);
        GameActivity games = next(GameActivity.class);
        RecyclerView all = games.findViewById(R.id.acgame_xrv_two);
        // The null check covers the time before the screen has set an adapter on the list.
        Stubs.await(() -> all.getAdapter() != null && all.getAdapter().getItemCount() == 2);
        // Nothing has been played yet, so the recently-played title is hidden.
        assertEquals(View.GONE, games.findViewById(R.id.ac_game_tv_title).getVisibility());

        // pictures come from the service
        layOut(all);
        // Waits until the first row's picture has been fetched and decoded at the served width of
        // 148.
        awaitShown((ImageView) all.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ac_game_list_item_iv), PICTURE_WIDTH);
        // The banner's first child holds its pages, and page 0 shows the first picture.
        ViewGroup bannerPages = (ViewGroup) ((ViewGroup) games.findViewById(R.id.ac_game_banner)).getChildAt(0);
        awaitShown((ImageView) bannerPages.getChildAt(0), PICTURE_WIDTH);

        // Row 1 is the quiz game: clicking it starts WebShowActivity with the link and title
        // extras and stores the played game under games_save_recently.
        clickRow(all, 1);
        Intent page = started(WebShowActivity.class);
        assertEquals("https://games.example/quiz", page.getStringExtra("link"));
        assertEquals("Crypto Quiz", page.getStringExtra("title"));
        String played = PrefsUtil.getString(games, "games_save_recently");
        // Once a game is played, the recently-played title shows on the same screen.
        assertEquals(View.VISIBLE, games.findViewById(R.id.ac_game_tv_title).getVisibility());

        // the next visit lists it under recently played
        GameActivity again = Stubs.open(GameActivity.class, new Intent(main, GameActivity.class));
        RecyclerView recent = again.findViewById(R.id.acgame_xrv_one);
        Stubs.await(() -> recent.getAdapter() != null && recent.getAdapter().getItemCount() == 1);
        layOut(recent);
        assertEquals("Crypto Quiz", ((TextView) recent.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.ac_game_list_item_tv)).getText().toString());
        // Opening the screen again leaves the stored value as it was.
        assertEquals(played, PrefsUtil.getString(again, "games_save_recently"));
    }
}
