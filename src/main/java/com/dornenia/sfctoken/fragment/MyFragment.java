/*
 * Drives the user profile screen: it shows the account name, masked phone and avatar, opens the
 * menu screens, replaces the avatar and logs out after confirmation. Profile data is fetched from
 * the server on resume, skipping the fetch when the previous attempt was under 2 seconds earlier,
 * and copied into the shared UserSession. Avatar changes run as a chain of activity results:
 * gallery (code 1) or camera (code 2) leads to a crop (code 3). The crop result triggers an
 * upload, then a server update of the avatar path and a session save. Every network callback
 * returns early once the view is destroyed, before it touches any view.
 */
package com.dornenia.sfctoken.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dornenia.framework.utils.PrefsUtil;
import com.dornenia.framework.utils.StringUtils;
import com.dornenia.framework.utils.ToastUtil;
import com.dornenia.framework.view.dialog.ActionSheetDialog;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.activity.AboutActivity;
import com.dornenia.sfctoken.activity.AdvicesActivity;
import com.dornenia.sfctoken.activity.MainActivity;
import com.dornenia.sfctoken.activity.QrcodeActivity;
import com.dornenia.sfctoken.activity.SettingActivity;
import com.dornenia.sfctoken.activity.SystemActivity;
import com.dornenia.sfctoken.activity.d_mine.CommunityActivity;
import com.dornenia.sfctoken.activity.d_mine.GameActivity;
import com.dornenia.sfctoken.activity.d_mine.util.ImageUtil;
import com.dornenia.sfctoken.base.BaseFragment;
import com.dornenia.sfctoken.beans.FileUploadResponseBean;
import com.dornenia.sfctoken.beans.UserBean;
import com.dornenia.sfctoken.net.ApiClient;
import com.dornenia.sfctoken.net.BaseCallback;
import com.dornenia.sfctoken.net.api.ServiceApi;
import com.dornenia.sfctoken.net.parambeans.BaseResBean;
import com.dornenia.sfctoken.session.UserSession;
import com.dornenia.sfctoken.utils.DialogUtils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class MyFragment extends BaseFragment {

    /**
     * While false, each fetch calls the main activity's createSlidingMenu(). A result of 3 sets it
     * and stops further calls.
     */
    private boolean sessionChecked = false;

    @OnClick({
            R.id.fmine_qrcode,
            R.id.fmine_community,
            R.id.fmine_messagecenter,
            R.id.fmine_contactus,
            R.id.fmine_settings,
            R.id.fmine_aboutus,
            R.id.fmine_games,
            R.id.fmine_header,
            R.id.fmine_logout
    })
    @Override
    public void onClick(View view) {
        // Menu rows each open one activity, the avatar opens the picker and logout first asks for
        // confirmation. Ids not listed fall through with no action.
        switch (view.getId()) {
            case R.id.fmine_qrcode:
                startActivity(new Intent(getActivity(), QrcodeActivity.class));
                break;
            case R.id.fmine_community:
                startActivity(new Intent(getActivity(), CommunityActivity.class));
                break;
            case R.id.fmine_messagecenter:
                startActivity(new Intent(getActivity(), SystemActivity.class));
                break;
            case R.id.fmine_contactus:
                startActivity(new Intent(getActivity(), AdvicesActivity.class));
                break;
            case R.id.fmine_settings:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.fmine_aboutus:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.fmine_games:

                Intent intent = new Intent(activity, GameActivity.class);
                startActivity(intent);
                break;
            case R.id.fmine_header:
                showAvatarPicker();
                break;
            case R.id.fmine_logout:
                confirmLogout();
                break;
        }
    }

    public static MyFragment newInstance() {
        return new MyFragment();
    }

    @Bind(R.id.fmine_uname)
    TextView tvUname;
    @Bind(R.id.fmine_header)
    CircleImageView ivHead;
    @Bind(R.id.frag_mine_tv_phone)
    TextView fragMineTvPhone;


    private ActionSheetDialog actionSheet;
    /**
     * The camera output location is kept between the capture request and its result, so code 2 can
     * scan and crop the same file.
     */
    private Uri photoUri;

    private String avatarUrl;

    private static String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private static int REQUEST_CODE = 1;

    @Override
    public void onInitView(LayoutInflater inflater, LinearLayout parent) {
        View view = inflater.inflate(R.layout.fragment_mine, parent);
        ButterKnife.bind(this, view);
        hideNavigateBar();

        // The session user is read here, but the profile views are filled in only when
        // fetchUserInfo succeeds.
        user = UserSession.getUser();
    }

    /**
     * Holds the uptimeMillis times of the last two onLazyLoad calls, oldest first. Because they
     * start at 0, the first call fetches once uptime exceeds 2 s.
     */
    private long[] clickTimes = new long[2];

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes profile data each time the fragment resumes, subject to the throttle in
        // onLazyLoad.
        onLazyLoad();
    }

    @Override
    public void onLazyLoad() {
        // Remember the last two call times; refresh only if the older one is more than 2 s ago
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();

        // Example: calls at 10000 and 10800 ms leave [10000, 10800]. 10000 is not below 8800, so
        // the second call skips the fetch. A call at 13000 gives [10800, 13000], and since 10800
        // is below 11000 it fetches.
        if (clickTimes[0] < (SystemClock.uptimeMillis() - 2000L)) {
            fetchUserInfo();
        }
    }


    private UserBean user;

    private void fetchUserInfo() {

        ServiceApi api = ApiClient.getRetrofit().create(ServiceApi.class);
        Call<BaseResBean<UserBean>> call = api.getUserInfo();
        // Short-circuit: once sessionChecked is true, createSlidingMenu() is no longer called. The
        // cast requires the host activity to be MainActivity.
        if (!sessionChecked && ((MainActivity) activity).createSlidingMenu() == 3)
            sessionChecked = true;
        addCall(call);
        call.enqueue(new BaseCallback<BaseResBean<UserBean>>() {
            @Override
            public void onResponse(Call<BaseResBean<UserBean>> call, Response<BaseResBean<UserBean>> response) {
                // This is checked before touching any view, because the response can arrive after
                // onDestroyView.
                if (viewDestroyed)
                    return;
                activity.dismissProgressHud();
                super.onResponse(call, response);
                // isFailed() reflects the base callback's handling just above, so super.onResponse
                // must run first.
                if (isFailed())
                    return;

                BaseResBean<UserBean> responseBean = response.body();
                String msg = ApiClient.resolveMessage(responseBean);
                // Success is recognized by the resolved message text, and any other message is
                // shown as a toast.
                if ("请求成功".equals(msg)) {
                    UserBean user = responseBean.getOut_data();
                    // Fields are copied onto the stored session user instead of replacing it, so
                    // session fields that the response does not set are kept.
                    UserBean loggedUser = UserSession.getUser();
                    loggedUser.setAccount(user.getAccount());
                    loggedUser.setQrCode(user.getQrCode());
                    loggedUser.setRole(user.getRole());
                    loggedUser.setAvatar(user.getAvatar());
                    loggedUser.setTel(user.getTel());
                    UserSession.saveUser(loggedUser);
                    // The avatar value is a relative path joined to the file host (setting sfc.files.url).
                    String url = System.getProperty("sfc.files.url", "https://www.app-server.example/") + user.getAvatar();
                    if (ivHead != null)
                        Picasso.with(getActivity()).load(url).placeholder(R.drawable.lr_logo).into(ivHead);
                    tvUname.setText(user.getAccount());
                    String phone = user.getTel();
                    // Mask the phone number, keeping the first 3 and last 2 characters
                    String show_phone_number = phone.length() < 5 ? phone : phone.replace(phone.substring(3, phone.length() - 2), "******");
                    fragMineTvPhone.setText(show_phone_number);
                } else {
                    ToastUtil.showQuick(msg);
                }
            }

            @Override
            public void onFailure(Call<BaseResBean<UserBean>> call, Throwable t) {
                // Also returns when the fragment is detached, since getResources() below needs an
                // attached activity.
                if (viewDestroyed || getActivity() == null)
                    return;

                super.onFailure(call, t);
                // A cancelled call ends here without the busy toast.
                if (isCanceled())
                    return;

                ToastUtil.showQuick(getResources().getString(R.string.tip_server_busy));
                activity.dismissProgressHud();
            }
        });
    }

    private void showAvatarPicker() {
        // Index 0 is the album choice and index 1 the camera choice, matching the cases in
        // onItemClick.
        String[] ava = new String[2];
        ava[0] = getResources().getString(R.string.相册);
        ava[1] = getResources().getString(R.string.拍照);
        actionSheet = new ActionSheetDialog(getString(R.string.更换头像),
                null, getString(R.string.Cancel), null,
                ava,
                activity,
                ActionSheetDialog.ActionSheetStyle.ActionSheet,
                new ActionSheetDialog.ActionSheetListener() {
                    @Override
                    public void onItemClick(Object sender, int index) {
                        switch (index) {
                            case 0:
                                Intent intent = new Intent(Intent.ACTION_PICK, null);
                                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                // Request code 1 marks a gallery pick for onActivityResult.
                                MyFragment.this.startActivityForResult(intent, 1);
                                break;
                            case 1:
                                // The capture target is recreated empty on each camera choice. A
                                // failure to create it is only logged, and the camera is still
                                // launched.
                                File file = new File(Environment.getExternalStorageDirectory(), "head.jpg");
                                try {
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                    file.createNewFile();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                photoUri = Uri.fromFile(file);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    photoUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
                                } else {
                                    photoUri = Uri.fromFile(file);
                                }
                                Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                intent1.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                                MyFragment.this.startActivityForResult(intent1, 2);
                                break;
                        }
                        // The sheet is dismissed after either choice.
                        actionSheet.dismiss();
                    }
                });
        actionSheet.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // Gallery result: the picked image URI goes straight to the crop step as code
                    // 3.
                    Uri uri = data.getData();
                    startActivityForResult(ImageUtil.buildCropIntent(uri, activity), 3);
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    // Camera result: the media scanner is told about the new file before it is
                    // cropped, so it appears in the device gallery.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(photoUri);
                    activity.sendBroadcast(intent);
                    startActivityForResult(ImageUtil.buildCropIntent(photoUri, activity), 3);
                }
                break;
            case 3:
                // A crop result with data triggers the refresh and upload whatever the result
                // code. A missing data intent ends the chain.
                if (data != null) {
                    refreshAvatar();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void refreshAvatar() {
        // Redraws the avatar from the session path, then uploads the image whose path is stored
        // under the image_path preference. An empty path skips the upload.
        String url = System.getProperty("sfc.files.url", "https://www.app-server.example/") + UserSession.getUser().getAvatar();
        Picasso.with(activity).load(url).into(ivHead);

        String path = PrefsUtil.getStringOrDefault(activity, "image_path", "");
        if (StringUtils.isNotEmpty(path)) {
            uploadAvatar(path);
        }
    }

    private void uploadAvatar(String file_path) {
        file_path = ImageUtil.getRealPath(file_path);
        File file = new File(file_path);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The request carries two parts named file: a plain value "ssd.jpg" and the image itself,
        // named after the file on disk.
        builder.addFormDataPart("file", "ssd.jpg");
        RequestBody file_body = RequestBody.create(MediaType.parse("image/png"), file);
        builder.addFormDataPart("file", file.getName(), file_body);
        List<MultipartBody.Part> parts = builder.build().parts();

        ServiceApi api = ApiClient.getRetrofit().create(ServiceApi.class);
        Call<FileUploadResponseBean> call = api.uploadFile(parts);
        addCall(call);
        call.enqueue(new BaseCallback<FileUploadResponseBean>() {
            @Override
            public void onResponse(Call<FileUploadResponseBean> call, Response<FileUploadResponseBean> response) {
                if (viewDestroyed)
                    return;
                activity.dismissProgressHud();
                super.onResponse(call, response);

                // A failed call, or a body without upload data, stops here, so the session avatar
                // and the server record stay unchanged.
                if (isFailed() || response.body().getOut_data() == null)
                    return;
                // The returned path is joined to the file host for display, then sent to the
                // server by saveAvatarUrl and stored in the session.
                avatarUrl = response.body().getOut_data().getFileUrl();
                String url = System.getProperty("sfc.files.url", "https://www.app-server.example/") + response.body().getOut_data().getFileUrl();
                Picasso.with(activity).load(url).placeholder(R.drawable.lr_logo).into(ivHead);

                saveAvatarUrl(avatarUrl);

                UserBean user = UserSession.getUser();
                user.setAvatar(avatarUrl);

                UserSession.saveUser(user);

            }

            @Override
            public void onFailure(Call<FileUploadResponseBean> call, Throwable t) {
                if (viewDestroyed)
                    return;
                activity.dismissProgressHud();
                super.onFailure(call, t);
                if (isCanceled())
                    return;
            }
        });
    }

    private void saveAvatarUrl(String avatarUrl) {
        // Sends the uploaded path together with the saved language preference, which defaults to
        // "3" when none is stored.
        Map<String, String> params = new HashMap<>();

        params.put("avatar", avatarUrl);
        String lang = PrefsUtil.getStringOrDefault(activity, "language", "3");
        params.put("language", lang);

        ServiceApi api = ApiClient.getRetrofit().create(ServiceApi.class);

        Call<BaseResBean> call = api.updateAvatar(params);
        addCall(call);
        call.enqueue(new BaseCallback<BaseResBean>() {
            @Override
            public void onResponse(Call<BaseResBean> call, Response<BaseResBean> response) {
                if (viewDestroyed)
                    return;

                activity.dismissProgressHud();
                super.onResponse(call, response);
                if (isFailed())
                    return;

            }

            @Override
            public void onFailure(Call<BaseResBean> call, Throwable t) {
                if (viewDestroyed)
                    return;

                activity.dismissProgressHud();
                super.onFailure(call, t);
                if (isCanceled())
                    return;

            }
        });
    }

    private void logout() {
        ServiceApi api = ApiClient.getRetrofit().create(ServiceApi.class);
        Call<BaseResBean> call = api.logout(new HashMap<>());
        addCall(call);
        call.enqueue(new BaseCallback<BaseResBean>() {
            @Override
            public void onResponse(Call<BaseResBean> call, Response<BaseResBean> response) {
                if (viewDestroyed)
                    return;

                super.onResponse(call, response);
                // Failed, unsuccessful or empty responses return before any local cleanup, so the
                // local session and cookies are kept in those cases.
                if (isFailed())
                    return;

                if (!response.isSuccessful())
                    return;

                if (response.body() == null)
                    return;

                String message = ApiClient.resolveMessage(response.body());
                // Whatever message the server returns, the local session is cleared with the
                // Current_Wallet key and all cookies are removed.
                if ("请求成功".equals(message)) {
                    UserSession.logout(activity, "Current_Wallet");
                    ApiClient.cookieStore.removeAll();
                } else {
                    UserSession.logout(activity, "Current_Wallet");
                    ApiClient.cookieStore.removeAll();
                }
            }

            @Override
            public void onFailure(Call<BaseResBean> call, Throwable t) {
                if (viewDestroyed)
                    return;

                super.onFailure(call, t);
                if (isCanceled())
                    return;

                // A network failure that was not cancelled also clears the local session and
                // cookies.
                UserSession.logout(activity, "Current_Wallet");
                ApiClient.cookieStore.removeAll();
            }
        });
    }

    private DialogUtils dialogUtils;

    private void confirmLogout() {
        // A new dialog helper is made on each tap. logout() runs only from its confirm callback,
        // so Cancel leaves the session as it is.
        dialogUtils = new DialogUtils(activity);
        String title = null;
        String message = getResources().getString(R.string.是否退出登录);
        String cancelBtnText = getResources().getString(R.string.Cancel);
        String sureBtnText = getResources().getString(R.string.Sure);
        dialogUtils.setConfirmCallback(new DialogUtils.ConfirmCallback() {
            @Override
            public void onConfirm() {
                logout();
            }
        });
        dialogUtils.showDialog(activity, title, message, cancelBtnText, sureBtnText);
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls the avatar, name and phone fields after the view is gone. Pending
        // network callbacks check viewDestroyed first, before they reach these fields.
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


}
