/*
 * Shows the user's community page: three summary values and the avatar from one request, and a
 * paged list of community entries that grows through load-more. The list is cursor-paged. Each
 * page is requested with the id of the last entry held, starting from "0", and is appended to
 * communityList, which the adapter shares. Tapping the avatar runs a chain across callbacks:
 * permissions, gallery or camera, crop, upload, then an avatar update on the server and in the
 * session. Request codes 1, 2 and 3 and the imageUri field carry state between those steps.
 */
package com.dornenia.sfctoken.activity.d_mine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dornenia.framework.utils.PrefsUtil;
import com.dornenia.framework.utils.StringUtils;
import com.dornenia.framework.utils.ToastUtil;
import com.dornenia.framework.view.QSTNavigateBar;
import com.dornenia.framework.view.dialog.ActionSheetDialog;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.activity.MyBaseActivity;
import com.dornenia.sfctoken.activity.d_mine.adapter.MineCommuitAdapter;
import com.dornenia.sfctoken.activity.d_mine.util.ImageUtil;
import com.dornenia.sfctoken.beans.CommunityBaseDataBean;
import com.dornenia.sfctoken.beans.CommunityListDataBean;
import com.dornenia.sfctoken.beans.FileUploadResponseBean;
import com.dornenia.sfctoken.beans.UserBean;
import com.dornenia.sfctoken.net.ApiClient;
import com.dornenia.sfctoken.net.BaseCallback;
import com.dornenia.sfctoken.net.api.ServiceApi;
import com.dornenia.sfctoken.net.parambeans.BaseResBean;
import com.dornenia.sfctoken.net.parambeans.BaseTwoBean;
import com.dornenia.sfctoken.session.UserSession;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommunityActivity extends MyBaseActivity {


    @Bind(R.id.ac_community_header)
    CircleImageView acCommunityHeader;
    @Bind(R.id.ac_community_tv_one)
    TextView acCommunityTvOne;
    @Bind(R.id.ac_community_tv_two)
    TextView acCommunityTvTwo;
    @Bind(R.id.ac_community_tv_three)
    TextView acCommunityTvThree;
    @Bind(R.id.ac_community_xrv)
    XRecyclerView acCommunityXrv;
    @Bind(R.id.ac_community_iv_empty)
    ImageView acCommunityIvEmpty;
    /**
     * The same list instance is handed to the adapter, so appending here and calling
     * notifyDataSetChanged is how new rows appear.
     */
    private ArrayList<CommunityListDataBean> communityList=new ArrayList<>();
    private ServiceApi apiService;
    private MineCommuitAdapter adapter;
    /**
     * The paging cursor: the id of the last loaded entry, or "0" before the first page arrives.
     */
    private String lastId="0";
    private static Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };



    @Override
    public int getLayoutId() {
        return R.layout.activity_community;
    }

    @Override
    public void handleContentView(View contentView) {
        super.handleContentView(contentView);
        // Binding has to come before the loads and createSlidingMenu, because their code touches
        // the bound views.
        ButterKnife.bind(this);
        // apiService has to be created before the two loads below, because both use it.
        apiService=ApiClient.getRetrofit().create(ServiceApi.class);
        loadBaseData();
        // "0" marks the first load. Only "2" (load-more) makes the callbacks close the list's
        // loading footer.
        loadCommunityList(lastId,"0");
        setLeftIcon(R.drawable.back);
        setLeftTitle(getString(R.string.社区), R.color.textColorBlack, 18);
        setLeftAction(new QSTNavigateBar.NavigateBarListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }

            @Override
            public void onMiddleClick() {

            }
        });
        // The requests above only enqueue. Their callbacks arrive after this method returns, so by
        // then this call has already set the adapter they notify.
        createSlidingMenu();
    }


    private void createSlidingMenu() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // The list can only grow through load-more, because pull-to-refresh is turned off below
        // and onRefresh is empty.
        acCommunityXrv.setLayoutManager(manager);
        adapter = new MineCommuitAdapter(this, communityList);
        acCommunityXrv.setAdapter(adapter);
        acCommunityXrv.setPullRefreshEnabled(false);
        acCommunityXrv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Sends the current cursor, so the server returns the entries after the last one
                // already shown.
                loadCommunityList(lastId,"2");
            }
        });
        // The avatar address is the "sfc.files.url" system property, or the fallback base when the
        // property is unset, followed by the user's stored avatar path.
        String read_path = System.getProperty("sfc.files.url", "https://www.app-server.example/")  + UserSession.getUser().getAvatar();
        Picasso.with(CommunityActivity.this).load(read_path).into(acCommunityHeader);
    }

    /**
     * The lastId parameter hides the field of the same name, which is why the callback writes the
     * new cursor through CommunityActivity.this.lastId.
     */
    private void loadCommunityList(String lastId,final String loadType) {

        Call<BaseTwoBean<CommunityListDataBean>> call = apiService.getCommunity(lastId);
        addCall(call);
        call.enqueue(new BaseCallback<BaseTwoBean<CommunityListDataBean>>() {
            @Override
            public void onResponse(Call<BaseTwoBean<CommunityListDataBean>> call, retrofit2.Response<BaseTwoBean<CommunityListDataBean>> response) {
                super.onResponse(call, response);
                // On a load-more, the footer is closed here for a failed, unsuccessful or empty
                // response. Without this, the early returns just below would leave it in its
                // loading state.
                if (!destroyed && "2".equals(loadType) && (isFailed() || !response.isSuccessful() || response.body() == null)) {
                    acCommunityXrv.loadMoreComplete();
                }
                if (isFailed()) return;
                if (destroyed) return;
                if (!response.isSuccessful()) return;
                if (response.body() == null) return;
                try {
                    // The new page is appended, never replacing what is there. If getData returns
                    // null, addAll throws, and the catch below closes the footer.
                    communityList.addAll(response.body().getData());
                    if(communityList.size()!=0){
                        // Moves the cursor to the last entry. For example, if the list now ends
                        // with an entry whose id is "57", the next onLoadMore requests
                        // getCommunity("57").
                        CommunityActivity.this.lastId=communityList.get(communityList.size()-1).getId();
                    }
                    adapter.notifyDataSetChanged();
                    if("2".equals(loadType)){
                        acCommunityXrv.loadMoreComplete();
                    }
                    // The empty image shows only when no entries have been loaded at all. A later
                    // empty page leaves earlier rows visible.
                    if(communityList.size()==0){
                        acCommunityIvEmpty.setVisibility(View.VISIBLE);
                    }else{
                        acCommunityIvEmpty.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if ("2".equals(loadType)) {
                        acCommunityXrv.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseTwoBean<CommunityListDataBean>> call, Throwable t) {
                super.onFailure(call, t);
                // A canceled call gets no further handling, including the footer close below.
                if (isCanceled()) return;
                if (!destroyed && "2".equals(loadType)) {
                    acCommunityXrv.loadMoreComplete();
                }
            }
        });
    }

    /**
     * Fetches the role, amount and count shown in the three text views, and reloads the avatar
     * with a fallback drawable when loading fails.
     */
    private void loadBaseData() {

        Call<BaseResBean<CommunityBaseDataBean>> call = apiService.getCommunityBase();
        addCall(call);
        call.enqueue(new BaseCallback<BaseResBean<CommunityBaseDataBean>>() {
            @Override
            public void onResponse(Call<BaseResBean<CommunityBaseDataBean>> call, retrofit2.Response<BaseResBean<CommunityBaseDataBean>> response) {
                // Unlike the list callback, this one returns before super.onResponse once the
                // activity is destroyed.
                if (destroyed) return;
                super.onResponse(call, response);
                if (isFailed()) return;
                if (!response.isSuccessful()) return;
                if (response.body() == null)return;
                try {
                    // A null getOut_data makes the setText calls throw, and the catch below only
                    // prints the exception.
                    CommunityBaseDataBean data = response.body().getOut_data();
                    acCommunityTvOne.setText(data.getRole());
                    acCommunityTvTwo.setText(data.getAmount());
                    acCommunityTvThree.setText(data.getCount());

                    String read_path = System.getProperty("sfc.files.url", "https://www.app-server.example/")  + UserSession.getUser().getAvatar();
                    Picasso.with(CommunityActivity.this).load(read_path).error(R.drawable.header).into(acCommunityHeader);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseResBean<CommunityBaseDataBean>> call, Throwable t) {
                super.onFailure(call, t);
                if (isCanceled()) return;

            }
        });
    }



    /***************************** 设置顶部头像解析 **************************************************/
    @OnClick(R.id.ac_community_header)
    public void onViewClicked() {
        // Starts the avatar change chain: permissions, then the picker, then crop in
        // onActivityResult, then upload.
        requestPermissions();
    }

    /**
     * The picker needs the camera and both external storage permissions, because the camera choice
     * writes to external storage.
     */
    private static String[] PERMISSIONS = {android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE};//权限组
    /**
     * This code is only compared in onRequestPermissionsResult, so it does not clash with the
     * activity-result code 1 used for the gallery.
     */
    private static int PERMISSION_REQUEST_CODE = 1;//权限判断的标识

    private void requestPermissions() {
        // Above LOLLIPOP the picker opens from onRequestPermissionsResult; on older levels it
        // opens directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_REQUEST_CODE);
        } else {
            showAvatarPicker();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // An empty result array, which happens when the request is interrupted, is ignored and
            // the picker does not open.
            if (grantResults.length == 0) return;
            // Every requested permission must be granted. One denial shows the toast and stops the
            // chain, so the picker opens only with all three granted.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.showQuick(getString(R.string.请授权));
                    return;
                }
            }
            showAvatarPicker();
        }
    }





    /**
     * Holds the camera's output target between launching the camera and its result, because case 2
     * of onActivityResult reads the photo from here, not from the returned intent.
     */
    private Uri imageUri;
    /**
     * The uploaded file's server path, which is then sent to the server as the new avatar and
     * saved in the session.
     */
    private String avatarUrl;
    /**
     * Kept in a field so the item listener can dismiss the sheet once a choice is made.
     */
    private ActionSheetDialog actionSheet;

    private void showAvatarPicker() {
        // 选择头像的方式：拍照，去相册
        String[] strings = new String[]{getResources().getString(R.string.相册), getResources().getString(R.string.拍照)};
        actionSheet = new ActionSheetDialog(getString(R.string.更换头像), null, getString(R.string.Cancel), null, strings, this, ActionSheetDialog.ActionSheetStyle.ActionSheet, new ActionSheetDialog.ActionSheetListener() {
            @Override
            public void onItemClick(Object obj, int position) {
                // Position 0 is the gallery (result code 1) and position 1 is the camera (result
                // code 2). Both results lead to the crop step.
                switch (position) {
                    case 0:
                        Intent picture = new Intent(Intent.ACTION_PICK, null);
                        picture.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(picture, 1);
                        break;
                    case 1:
                        // The photo goes to head.jpg in the external storage root. Any older file
                        // is deleted and recreated empty, and a failure there is only printed.
                        File file = new File(Environment.getExternalStorageDirectory(), "head.jpg");
                        try {
                            if (file.exists()) {
                                file.delete();
                            }
                            file.createNewFile();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        imageUri = Uri.fromFile(file);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            //第二个参数需要和manifest中定义的provider authorities名称保持一致
                            imageUri = FileProvider.getUriForFile(CommunityActivity.this,
                                    getPackageName()+".fileprovider",
                                    file);
                        } else {
                            imageUri = Uri.fromFile(file);
                        }
                        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        camera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(camera, 2);
                        break;
                }
                // Runs after either choice. Any other position only closes the sheet.
                actionSheet.dismiss();
            }
        });
        actionSheet.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Intent intentCrop;
        // Request codes: 1 is the gallery pick, 2 is the camera capture, and 3 is the crop started
        // from either one.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // The gallery result's data URI is the picked image to crop. A canceled pick
                    // returns before this, so the intent is not read.
                    intentCrop = ImageUtil.buildCropIntent(intent.getData(),this);
                    startActivityForResult(intentCrop, 3);
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    // Asks the media scanner to index the new photo before it is cropped.
                    intentCrop = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    intentCrop.setData(imageUri);
                    sendBroadcast(intentCrop);
                    intentCrop = ImageUtil.buildCropIntent(imageUri,this);
                    startActivityForResult(intentCrop, 3);
                }
                break;
            case 3:
                // The crop step checks only for a non-null result intent and ignores resultCode.
                if (intent != null) {
                    refreshAvatar();
                }
                break;
        }
        // The superclass call comes after the local handling for every request code.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * First reloads the avatar stored in the session. Then it uploads the image whose path is
     * saved under the "image_path" preference. A missing or empty preference skips the upload.
     */
    private void refreshAvatar() {
        String read_path = System.getProperty("sfc.files.url", "https://www.app-server.example/") + UserSession.getUser().getAvatar();
        Picasso.with(this).load(read_path).error(R.drawable.header).into(acCommunityHeader);
        String imagePath = PrefsUtil.getStringOrDefault(CommunityActivity.this, "image_path", "");
        if (StringUtils.isNotEmpty(imagePath)) {
            uploadAvatar(imagePath);
        }
    }

    private void uploadAvatar(String image_path) {

        String imagePath = ImageUtil.getRealPath(image_path);
        File file = new File(imagePath);
        // The form gets a "file" field with the text "ssd.jpg", and below it a second "file" part
        // holding the image bytes typed image/png. Both parts are sent.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", "ssd.jpg");
        RequestBody image_body = RequestBody.create(MediaType.parse("image/png"), file);
        builder.addFormDataPart("file", file.getName(), image_body);
        // Only the parts are passed on, because uploadFile takes a list of parts, not the built
        // body.
        List<MultipartBody.Part> parts = builder.build().parts();

        ApiClient.getRetrofit().create(ServiceApi.class)
                .uploadFile(parts)
                .enqueue(new Callback<FileUploadResponseBean>() {
                    @Override
                    public void onResponse(Call<FileUploadResponseBean> call, retrofit2.Response<FileUploadResponseBean> response) {
                        // The progress display is dismissed on every outcome, before the destroyed
                        // and response checks.
                        dismissProgressHud();
                        if (destroyed) return;
                        if (!response.isSuccessful()) return;
                        if (response.body() == null) return;
                        if (response.body().getOut_data() == null) return;
                        // After a successful upload, the returned path is shown at once. It is
                        // then sent to the server as the avatar and written into the saved session
                        // user, so later reads of the session see it.
                        avatarUrl = response.body().getOut_data().getFileUrl();
                        String read_path = System.getProperty("sfc.files.url", "https://www.app-server.example/") + response.body().getOut_data().getFileUrl();
                        Picasso.with(CommunityActivity.this).load(read_path).placeholder(R.drawable.header).into(acCommunityHeader);
                        updateAvatarOnServer(avatarUrl);
                        UserBean user = UserSession.getUser();
                        user.setAvatar(avatarUrl);
                        UserSession.saveUser(user);
                    }

                    @Override
                    public void onFailure(Call<FileUploadResponseBean> call, Throwable t) {
                        dismissProgressHud();
                    }
                });
    }

    /**
     * Sends the new avatar path along with the stored "language" preference, which defaults to "3"
     * when it is unset.
     */
    private void updateAvatarOnServer(String avatarUrl) {
        Map<String, String> params = new HashMap<>();
        params.put("avatar", avatarUrl);
        params.put("language", PrefsUtil.getStringOrDefault(this, "language", "3"));
        Call<BaseResBean> call = ApiClient.getRetrofit().create(ServiceApi.class)
                .updateAvatar(params);
        addCall(call);
        call.enqueue(new BaseCallback<BaseResBean>() {
            @Override
            public void onResponse(Call<BaseResBean> call, retrofit2.Response<BaseResBean> response) {
                if (destroyed) return;
                if (!response.isSuccessful()) return;
                if (response.body() == null) return;
                // Prints the response body as JSON. Nothing else is done with the server's answer.
                System.out.println("----   " + new Gson().toJson(response.body()));
            }

            @Override
            public void onFailure(Call<BaseResBean> call, Throwable t) {
                // On failure the progress display is dismissed before the superclass handling, and
                // a canceled call then returns.
                dismissProgressHud();
                super.onFailure(call, t);
                if (isCanceled()) return;
            }
        });
    }


}
