/*
 * Drives the mine tab under Robolectric against the stub service: profile display, avatar change
 * by gallery or camera followed by a crop, and logout. openMine adds an account and hands off to
 * loginToMine, which logs in, moves the clock past the profile's refresh throttle, opens home,
 * switches to the mine tab and waits for the account name. Tests then pick dialog buttons with
 * choose, play device results back through receiveResult, and wait on the service or the views.
 * setUp clears FileProvider's process-wide root cache, because each test gets new app directories.
 */
package com.dornenia.sfctoken.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornenia.framework.utils.PrefsUtil;
import com.dornenia.sfctoken.AppStartTest;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.Stubs;
import com.dornenia.sfctoken.activity.LoginActivity;
import com.dornenia.sfctoken.activity.MainActivity;
import com.dornenia.sfctoken.activity.d_mine.util.ImageUtil;
import com.dornenia.sfctoken.net.ApiClient;
import com.dornenia.sfctoken.session.UserSession;
import com.dornenia.sfctoken.utils.Md5Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import javax.imageio.ImageIO;

/** The mine tab's own jobs (profile, avatar, log out) from login on, against the service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    @Before
    public void setUp() throws Exception {
        Stubs.start();
        // FileProvider keeps its roots for the process; each test has new app directories.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The cache is a static map, so it is read with a null receiver. It is cleared before the
        // test makes any FileProvider URI.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void tearDown() {
        Stubs.settle();
    }

    /** Adds the account (password "secret1"), logs it in from the app's start and opens the mine tab. */
    public static MainActivity openMine(String account) {
        // The account's password is stored as an MD5 hash; logIn is given the plain "secret1".
        Stubs.service.addUser(account, Md5Util.md5("secret1"));
        return loginToMine(account);
    }

    /** Logs the account (password "secret1") in from the app's start and opens the mine tab. */
    public static MainActivity loginToMine(String account) {
        LoginActivity login = Stubs.logIn(account, "secret1");
        // The home intent is recorded, not launched. It is taken out before the clock moves.
        Intent home = shadowOf(login).getNextStartedActivity();
        // A device has been up longer than the profile's 2 s refresh throttle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        MainActivity main = Stubs.open(MainActivity.class, home);
        // Home opens on another tab. The mine tab's name arrives only after an HTTP fetch, hence
        // the wait on the name text.
        Stubs.click(main, R.id.main_mine);
        TextView name = main.findViewById(R.id.fmine_uname);
        Stubs.await(() -> account.equals(name.getText().toString()));
        return main;
    }

    /** The last screen started, of the given class (earlier starts are passed over). */
    public static Intent started(Class<? extends Activity> type) {
        // Drains every recorded start from the application's queue and keeps the last one that
        // matches, so later calls find the queue empty. Returns null when nothing matched.
        Intent found = null;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (type.getName().equals(next.getComponent().getClassName())) {
                found = next;
            }
        }
        return found;
    }

    /** Opens the screen last started of the given class. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = started(type);
        // Fails with the class's simple name when no such start was recorded.
        assertNotNull(type.getSimpleName() + " was not started", intent);
        return Stubs.open(type, intent);
    }

    /** Lays the list out tall enough to show every row. */
    public static void layOut(RecyclerView list) {
        // An exact 1000 by 20000 pixel size lets a short list lay out every row, so each holder
        // can be found by position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
    }

    public static void clickRow(RecyclerView list, int position) {
        layOut(list);
        // The list is laid out first so the holder for the position exists; clicking its item view
        // fires the row's listener.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Clicks the button with the text in the dialog shown last (an alert or an action sheet). */
    public static void choose(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // For an alert, the positive button is checked before the negative one. Any other dialog,
        // or an alert where neither button matches, is searched depth first for a Button with the
        // text.
        if (dialog instanceof AlertDialog) {
            AlertDialog alert = (AlertDialog) dialog;
            for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
                if (text.contentEquals(alert.getButton(which).getText())) {
                    alert.getButton(which).performClick();
                    shadowOf(Looper.getMainLooper()).idle(); // the dialog hands the click on through its handler
                    return;
                }
            }
        }
        // When nothing matches, findButton returns null and this click throws, failing the test.
        findButton(dialog.getWindow().getDecorView(), text).performClick();
    }

    private static View findButton(View view, String text) {
        // Depth first: the view itself, then each child in order. The first match wins, and null
        // means nothing below this view matches.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static File picture(File file, int width, int height) throws Exception {
        // Writes a blank RGB PNG of the given size; the tests check pictures only by width and
        // bytes.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /**
     * Waits until the view shows a picture of the given width. Picasso batches its results on a
     * timer of its own thread, so the clock moves on while waiting.
     */
    public static void awaitShown(ImageView view, int width) {
        Stubs.await(() -> {
            // Each poll moves the clock 100 ms. Only a non-null bitmap of exactly this width
            // passes, so a picture of any other width keeps the wait going.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Drawable drawable = view.getDrawable();
            return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null
                    && ((BitmapDrawable) drawable).getBitmap().getWidth() == width;
        });
    }

    @Test
    public void profileOfAnAccountWithoutAPhoneNumberShowsAnEmptyPhone() {
        // The account is added with an empty string and a null as its two extra values. The phone
        // view is then expected to show empty text.
        Stubs.service.addUser("mina_nophone", Md5Util.md5("secret1"), "", (String) null);
        MainActivity main = loginToMine("mina_nophone");
        assertEquals("", ((TextView) main.findViewById(R.id.frag_mine_tv_phone)).getText().toString());
    }

    @Test
    public void profileShowsTheAccountFromTheService() {
        MainActivity main = openMine("mina89");
        // The masked phone is the fixed "82-******" followed by the stored number's last two
        // digits; a number ending in 45 shows as 82-******45.
        assertEquals("82-******" + UserSession.getUser().getTel().substring(UserSession.getUser().getTel().length() - 2),
                ((TextView) main.findViewById(R.id.frag_mine_tv_phone)).getText().toString());
        assertEquals("0", UserSession.getUser().getRole());
        assertTrue(UserSession.getUser().getQrCode().startsWith("service/qrcode/"));
    }

    @Test
    public void avatarFromTheGalleryIsCroppedUploadedAndShown() throws Exception {
        MainActivity main = openMine("avery89");
        // Clicking the avatar opens an action sheet. Choosing the gallery item starts a pick for
        // result, which the shadow only records.
        Stubs.click(main, R.id.fmine_header);
        choose(main.getString(R.string.相册));
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // The gallery (a device) hands back a picture; the crop screen writes its square to the
        // output it was given.
        File photo = picture(new File(main.getCacheDir(), "gallery.png"), 40, 40);
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(Uri.fromFile(photo), crop.intent.getData());
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("/cache/head_crop.jpg", output.getPath()); // the app's FileProvider: cache/ = getCacheDir()
        // The crop screen's work is played by writing a 30 by 30 file at the requested output. Its
        // bytes are kept to compare with what the service stores.
        byte[] square = Files.readAllBytes(picture(new File(main.getCacheDir(), "head_crop.jpg"), 30, 30).toPath());
        // The crop reply carries no data, so the app must read the file it named as the crop's
        // output.
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        // The upload is asynchronous. The session's avatar path must become non-empty first; then
        // the service must hold exactly the cropped bytes under that path and later record it as
        // the account's avatar.
        Stubs.await(() -> !UserSession.getUser().getAvatar().isEmpty());
        String avatar = UserSession.getUser().getAvatar();
        assertArrayEquals(square, Stubs.service.storedFile(avatar));
        Stubs.await(() -> avatar.equals(Stubs.service.avatarOf("avery89")));
        ImageView head = main.findViewById(R.id.fmine_header);
        // A width of 30 shows that the cropped file, not the 40-pixel original, is displayed.
        awaitShown(head, 30);
    }

    @Test
    public void cameraPhotoGoesToTheCropAndPathsResolveToFiles() throws Exception {
        MainActivity main = openMine("cami89");
        Stubs.click(main, R.id.fmine_header);
        choose(main.getString(R.string.拍照));
        ShadowActivity.IntentForResult shot = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The capture output is a content URI for head.jpg in external storage, and the file
        // already exists before the camera writes it.
        Uri photo = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = new File(Environment.getExternalStorageDirectory(), "head.jpg");
        assertEquals("content", photo.getScheme());
        assertTrue(file.exists());

        // The camera (a device) writes the photo where it was told.
        picture(file, 20, 20);
        // The camera returns no data intent, so the app must use the URI it passed, which becomes
        // the crop's input.
        shadowOf(main).receiveResult(shot.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(photo, crop.intent.getData());
        // The crop's output path is kept in preferences under "image_path" as head_crop.jpg in the
        // cache directory.
        assertEquals(new File(main.getCacheDir(), "head_crop.jpg").getAbsolutePath(),
                PrefsUtil.getString(main, "image_path"));

        // getRealPath must resolve a file URI, a bare path and the content URI to the same file;
        // the content URI is checked by comparing bytes.
        assertEquals(file.getAbsolutePath(), ImageUtil.getRealPath(Uri.fromFile(file).toString()));
        assertEquals(file.getAbsolutePath(), ImageUtil.getRealPath(file.getAbsolutePath()));
        assertArrayEquals(Files.readAllBytes(file.toPath()),
                Files.readAllBytes(new File(ImageUtil.getRealPath(photo.toString())).toPath()));
    }

    @Test
    public void logoutEndsTheSessionAndOpensLogin() {
        MainActivity main = openMine("lou89");
        // A wallet is stored and cookies are confirmed non-empty first, so the later null and
        // empty checks show that logout cleared them.
        PrefsUtil.putString(main, "Current_Wallet", "0x1111111111111111111111111111111111111111");
        assertFalse(ApiClient.cookieStore.getCookies().isEmpty());
        Stubs.click(main, R.id.fmine_logout);
        choose(main.getString(R.string.Sure));

        // Logout completes asynchronously; the main screen finishing shows it has run.
        Stubs.await(main::isFinishing);
        // started() drains the start queue and returns the last LoginActivity start, or null if
        // none was made.
        assertEquals(LoginActivity.class.getName(), started(LoginActivity.class).getComponent().getClassName());
        assertFalse(UserSession.isUserLogin());
        assertNull(PrefsUtil.getString(main, "Current_Wallet"));
        assertTrue(ApiClient.cookieStore.getCookies().isEmpty());
    }
}
