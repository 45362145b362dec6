/*
 * Shows and edits the signed-in user's profile. After the base class inflates the layout,
 * handleContentView binds the views, sets up the navigation bar and fetches the profile, which
 * showUserInfo copies into the fields and keeps as user. Tapping the avatar opens a
 * camera-or-gallery picker whose cropped result is uploaded at once, leaving its server URL in
 * pictureUrl. Tapping save then fires three independent requests: one attaches that URL, one sends
 * the edited base fields and one sends the introduction. The profile fetch, logout and all save
 * callbacks check the destroyed flag, HTTP success, a non-null body and the resolved message
 * before changing state.
 */
package com.dornenia.sfctoken.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.dornenia.framework.utils.DisplayUtil;
import com.dornenia.framework.utils.StringUtils;
import com.dornenia.framework.utils.ToastUtil;
import com.dornenia.framework.view.QSTNavigateBar;
import com.dornenia.framework.view.dialog.ActionSheetDialog;
import com.dornenia.sfctoken.R;
import com.dornenia.sfctoken.beans.User;
import com.dornenia.sfctoken.net.ApiClient;
import com.dornenia.sfctoken.net.api.ContentApi;
import com.dornenia.sfctoken.net.api.ServiceApi;
import com.dornenia.sfctoken.net.service.MainService;
import com.dornenia.sfctoken.net.parambeans.BaseResBean;
import com.dornenia.sfctoken.session.UserSession;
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
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 个人信息
 */
public class InformationActivity extends MyBaseActivity implements GalleryFinal.OnHanlderResultCallback, ActionSheetDialog.ActionSheetListener {

    /**
     * These fields are assigned directly by the generated binder, so they must stay non-private.
     * Several et-prefixed fields are TextViews filled from the server or from pickers rather than
     * typed into.
     */
    @Bind(R.id.information_header) CircleImageView ciHeader;
    @Bind(R.id.information_realname) TextView etRealname;
    @Bind(R.id.information_uname) EditText etUname;
    @Bind(R.id.information_gender) TextView etGender;
    @Bind(R.id.information_telphone) EditText etPhone;
    @Bind(R.id.information_email) EditText etEmail;

    @Bind(R.id.information_hiddenSchool) ImageView ivSchoolHidden;
    @Bind(R.id.information_colleagueSchool) EditText etColleageSchool;
    @Bind(R.id.information_colleagueMajor) EditText etColleageMajor;
    @Bind(R.id.information_graduateSchool) TextView etGraduateSchool;
    @Bind(R.id.information_graduateMajor) TextView etGraduateMajor;
    @Bind(R.id.information_graduateSchool1) TextView etGraduateSchool1;
    @Bind(R.id.information_graduateMajor1) TextView etEtGraduateMajor1;
    @Bind(R.id.information_introduction) EditText etIntroduction;

    /**
     * Shared by the logout, gender and header sheets. Each opener dismisses a sheet that is still
     * showing before replacing it, and the item callbacks dismiss through this field, so it always
     * refers to the sheet created last.
     */
    private ActionSheetDialog actionSheet = null;
    /**
     * Stays empty until an avatar upload succeeds. uploadHeaderPicture sends nothing while it is
     * empty, so saving without picking a new avatar makes no photo change.
     */
    private String pictureUrl = "";
    private User user = null;
    /**
     * Each flag is reset to false when its save request is sent and set to true only when the
     * matching response carries the success message.
     */
    private boolean pictureUploaded = false, infoSaved = false, introductionSaved = false;

    @Override public int getLayoutId() {
        return R.layout.activity_information;
    }

    /**
     * Binding comes first because the bar setup and the later profile response both write into the
     * bound views. The right title opens the logout sheet.
     */
    @Override public void handleContentView(View contentView) {
        super.handleContentView(contentView);
        ButterKnife.bind(this);
        setRightAction(new QSTNavigateBar.NavigateBarStyle(R.color.color2A97FF, 50, 20, 20));
        setLeftTitle("个人信息",R.color.colorFFFFFF,17);
        setRightTitle("▪▪▪",R.color.colorFFFFFF,15);
        setLeftIcon(R.drawable.back_w);
        setLeftAction(new QSTNavigateBar.NavigateBarListener() {
            @Override public void onLeftClick() {
                finish();
            }

            @Override public void onRightClick() {
                if (actionSheet != null && actionSheet.isShowing()) {
                    actionSheet.dismiss();
                }
                // The activity itself is the listener, so the sheet's single item, index 0,
                // reaches onItemClick below and triggers logout.
                actionSheet = new ActionSheetDialog(InformationActivity.this.getString(R.string.退出), null, "取消", null,
                    new String[]{"退出"}, InformationActivity.this, ActionSheetDialog.ActionSheetStyle.ActionSheet,
                    InformationActivity.this);
                actionSheet.show();
            }

            @Override public void onMiddleClick() {
            }
        });
        // Starts the profile fetch. The fields keep their layout defaults until the response
        // arrives.
        createSlidingMenu();
    }

    /**
     * Requests the current user's profile behind a progress HUD. A non-success message is shown as
     * a toast; a non-2xx response or an empty body is dropped silently once the HUD is closed.
     */
    private void createSlidingMenu() {
        ContentApi api = ApiClient.getRetrofit().create(ContentApi.class);
        Call<BaseResBean<User>> call = api.getUserInformation();
        showProgressHud("");
        call.enqueue(new Callback<BaseResBean<User>>() {
            @Override
            public void onResponse(Call<BaseResBean<User>> call, Response<BaseResBean<User>> response) {
                dismissProgressHud();
                // The HUD is dismissed before the destroyed check so it closes even when the
                // activity is gone. After that check, no view is touched.
                if (destroyed) {
                    return;
                }
                if (!response.isSuccessful()) {
                    return;
                }
                if (response.body() == null) {
                    return;
                }
                BaseResBean<User> resBean = response.body();
                String message = ApiClient.resolveMessage(resBean);
                // Success is recognised only by the exact text that ApiClient.resolveMessage
                // returns for it. Any other text, including a server error, is shown to the user.
                if ("请求成功".equals(message)) {
                    User user = resBean.getOut_data();
                    showUserInfo(user);
                } else {
                    ToastUtil.showQuick(message);
                }

            }

            @Override
            public void onFailure(Call<BaseResBean<User>> call, Throwable t) {
                dismissProgressHud();
                ToastUtil.showQuick(getResources().getString(R.string.tip_server_busy));
            }
        });
    }

    /**
     * Fills every field from the profile and keeps it in user so that later saves can update it in
     * place. A null profile leaves both the screen and user unchanged.
     */
    private void showUserInfo(User user){
        if(null == user){
            return;
        }
        this.user = user;
        // Any teacher value other than the exact string "false", null included, counts as a
        // teacher. For a teacher, the real-name row and the graduate block are shown.
        boolean isTeacher = !"false".equals(this.user.getTeacher());
        ((View) etRealname.getParent()).setVisibility(isTeacher ? View.VISIBLE : View.GONE);
        etRealname.setText(this.user.getRealName());
        // A null nickname leaves the field empty.
        etUname.setText(this.user.getNickName());
        // The nickname can be typed only while it is empty; once one is set, the field is
        // read-only.
        etUname.setEnabled(StringUtils.isEmpty(this.user.getNickName()));
        if (StringUtils.isNotEmpty(this.user.getMale())) {
            // Male code "0" shows "男", and any other non-empty code shows "女". saveBaseInfo maps
            // the labels back to "0" and "1", so for example a stored "2" would be saved as "1".
            etGender.setText("0".equals(this.user.getMale()) ? "男" : "女");
        } else {
            etGender.setText("");
        }
        etPhone.setText(""+this.user.getPhone());
        etEmail.setText(""+this.user.getMail());
        // When hide is exactly "false", the toggle is selected and the bachelor school block, two
        // parents above its field, is gone. Any other value, null included, leaves the toggle
        // unselected and the block visible.
        boolean notHidden = "false".equals(this.user.getHide());
        ivSchoolHidden.setSelected(notHidden);
        ((View) etColleageSchool.getParent().getParent()).setVisibility(notHidden ? View.GONE : View.VISIBLE);
        etColleageSchool.setText(this.user.getBachelorSchoolName());
        etColleageMajor.setText(this.user.getBachelorMajorName());
        ((View) etGraduateSchool.getParent().getParent()).setVisibility(isTeacher ? View.VISIBLE : View.GONE);
        // The graduate rows show the master school name, the bachelor major name and two scores.
        // getMasterSchool and getBachelorMajor must return non-null objects here.
        etGraduateSchool.setText(""+this.user.getMasterSchool().getName());
        etGraduateMajor.setText(""+this.user.getBachelorMajor().getName());
        etGraduateSchool1.setText(""+this.user.getPreScore());
        etEtGraduateMajor1.setText(""+this.user.getReScore());
        // The avatar is loaded only for a non-empty URL, with the default header drawable while
        // loading and on error. Otherwise the layout's image stays.
        if (StringUtils.isNotEmpty(this.user.getPictureUrl())) {
            Picasso.with(this).load(this.user.getPictureUrl()).placeholder(R.drawable.header).error(R.drawable.header).into(ciHeader);
        }
    }

    /**
     * One handler serves the four click-bound views, dispatched by id. The binder wires exactly
     * these ids to it.
     */
    @OnClick({ R.id.information_header, R.id.information_gender, R.id.information_hiddenSchool, R.id.information_save })
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.information_header:
                showHeaderPicker();
                break;
            case R.id.information_gender:
                showGenderPicker();
                break;
            case R.id.information_hiddenSchool:
                // Flips the toggle's selection, hiding the graduate block when selected and
                // showing it when not. This state stays on screen only and is not among the values
                // saveBaseInfo sends.
                v.setSelected(!v.isSelected());
                ((View) etGraduateSchool.getParent().getParent()).setVisibility(v.isSelected() ? View.GONE : View.VISIBLE);
                break;
            case R.id.information_save:
                // The three requests run without waiting for each other, so their callbacks can
                // finish in any order. The photo step does nothing until an avatar upload has
                // succeeded, and the introduction step does nothing when the text is empty.
                uploadHeaderPicture();
                saveBaseInfo();
                saveIntroduction();
                break;
        }
    }

    /**
     * Index 0 writes "男" and index 1 writes "女", the labels saveBaseInfo later turns into "0" and
     * "1". Only the text changes; nothing is sent until save.
     */
    private void showGenderPicker() {
        if (actionSheet != null && actionSheet.isShowing()) {
            actionSheet.dismiss();
        }
        actionSheet = new ActionSheetDialog("性别", null, "取消", null, new String[]{ "男", "女" }, this,
            ActionSheetDialog.ActionSheetStyle.ActionSheet, new ActionSheetDialog.ActionSheetListener() {
            @Override public void onItemClick(Object sender, int which) {
                actionSheet.dismiss();
                switch (which) {
                    case 0:
                        etGender.setText("男");
                        break;
                    case 1:
                        etGender.setText("女");
                        break;
                }
            }
        });
        actionSheet.show();
    }

    /**
     * Both choices clear GalleryFinal's cache and share one config that forces a square crop sized
     * to the screen width, with preview and rotation off. Index 0 opens the camera with request
     * code 8192 and index 1 the single-image gallery with 8193. Results return to onHanlderSuccess
     * or onHanlderFailure on this activity.
     */
    private void showHeaderPicker() {
        if (actionSheet != null && actionSheet.isShowing()) {
            actionSheet.dismiss();
        }
        actionSheet = new ActionSheetDialog(getString(R.string.选择照片), null, "取消", null, new String[]{
            getString(R.string.拍照), getString(R.string.相册) }, this, ActionSheetDialog.ActionSheetStyle.ActionSheet,
            new ActionSheetDialog.ActionSheetListener() {
                @Override public void onItemClick(Object sender, int which) {
                    actionSheet.dismiss();
                    GalleryFinal.cleanCacheFile();
                    FunctionConfig config = new FunctionConfig.Builder().setEnablePreview(false)
                        .setEnableCrop(true)
                        .setEnableEdit(true)
                        .setCropSquare(true)
                        .setCropHeight(DisplayUtil.getScreenWidth())
                        .setCropWidth(DisplayUtil.getScreenWidth())
                        .setForceCrop(true)
                        .setEnableRotate(false)
                        .build();
                    switch (which) {
                        case 0:
                            GalleryFinal.openCamera(8192, config, InformationActivity.this);
                            break;
                        case 1:
                            GalleryFinal.openGallerySingle(8193, config, InformationActivity.this);
                            break;
                    }
                }
            });
        actionSheet.show();
    }

    /**
     * Handles only the logout sheet from onRightClick, because the gender and header sheets carry
     * their own listeners. That sheet's single item has index 0.
     */
    @Override public void onItemClick(Object sender, int which) {
        actionSheet.dismiss();
        if (which == 0) {// 退出
            logout();
        }
    }

    /**
     * Sends logout with an empty parameter map and clears the local session through UserSession
     * only after the server reports success. A failed or rejected request leaves the user signed
     * in.
     */
    private void logout() {
        ServiceApi api = ApiClient.getRetrofit().create(ServiceApi.class);
        Call<BaseResBean> call = api.logout(new HashMap());
        showProgressHud("");
        call.enqueue(new Callback<BaseResBean>() {
            @Override
            public void onResponse(Call<BaseResBean> call, Response<BaseResBean> response) {
                dismissProgressHud();
                if (destroyed) {
                    return;
                }
                if (!response.isSuccessful()) {
                    return;
                }
                if (response.body() == null) {
                    return;
                }
                BaseResBean resBean = response.body();
                String message = ApiClient.resolveMessage(resBean);
                if ("请求成功".equals(message)) {
                    UserSession.logout(InformationActivity.this, "");
                } else {
                    ToastUtil.showQuick(message);
                }
            }

            @Override
            public void onFailure(Call<BaseResBean> call, Throwable t) {
                dismissProgressHud();
                ToastUtil.showQuick(getResources().getString(R.string.tip_server_busy));
            }
        });
    }

    @Override public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
        // Accepts only the camera and gallery request codes from showHeaderPicker. It takes the
        // first photo of a non-empty list and uploads it only when the file exists; any other case
        // is ignored without a message.
        if (requestCode == 8192 || requestCode == 8193) {
            if (StringUtils.isNotEmpty(resultList)) {
                PhotoInfo photoInfo = resultList.get(0);
                String path = photoInfo.getPhotoPath();
                File file = new File(path);
                if (file.exists()) {
                    onHeaderPicked(path);
                }
            }
        }
    }

    @Override public void onHanlderFailure(int requestCode, String errorMsg) {
        ToastUtil.showQuick("图片选择失败");
    }

    /**
     * Shows the picked file in the avatar straight away, then uploads it as multipart part "file"
     * with a "header" text part. The local preview stays even if the upload fails.
     */
    private void onHeaderPicked(String path) {
        File file = new File(path);
        Picasso.with(this).load(file).placeholder(R.drawable.header).error(R.drawable.header).into(ciHeader);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
        Call<BaseResBean<String>> call = ApiClient.getRetrofit().create(MainService.class)
            .uploadImage(part, RequestBody.create(MediaType.parse("text/plain"), "header"));
        showProgressHud("");
        call.enqueue(new Callback<BaseResBean<String>>() {
            @Override
            public void onResponse(Call<BaseResBean<String>> call, Response<BaseResBean<String>> response) {
                dismissProgressHud();
                if (destroyed) {
                    return;
                }
                if (!response.isSuccessful()) {
                    return;
                }
                if (response.body() == null) {
                    return;
                }
                BaseResBean<String> resBean = response.body();
                String message = ApiClient.resolveMessage(resBean);
                if ("请求成功".equals(message)) {
                    // Sent again with the information on save (uploadHeaderPicture).
                    pictureUrl = resBean.getOut_data();
                } else {
                    ToastUtil.showQuick(message);
                }
            }

            @Override
            public void onFailure(Call<BaseResBean<String>> call, Throwable t) {
                dismissProgressHud();
                ToastUtil.showQuick("头像上传失败");
            }
        });
    }

    // 上传头像
    private void uploadHeaderPicture() {
        // Runs only after onHeaderPicked has stored a URL, and attaches that already-uploaded
        // image to the profile. On success it copies the URL into user.
        if (!StringUtils.isNotEmpty(this.pictureUrl)) {
            return;
        }
        ContentApi api = ApiClient.getRetrofit().create(ContentApi.class);
        Map paramsMap = new HashMap<>();
        paramsMap.put("picture_url",pictureUrl);
        Call<BaseResBean<String>> call = api.modifyPhoto(paramsMap);
        this.pictureUploaded = false;
        call.enqueue(new Callback<BaseResBean<String>>() {
            @Override
            public void onResponse(Call<BaseResBean<String>> call, Response<BaseResBean<String>> response) {
                dismissProgressHud();
                if (destroyed) {
                    return;
                }
                if (!response.isSuccessful()) {
                    return;
                }
                if (response.body() == null) {
                    return;
                }
                BaseResBean<String> resBean = response.body();
                String message = ApiClient.resolveMessage(resBean);
                if ("请求成功".equals(message)) {
                    pictureUploaded = true;
                    if (user != null) {
                        user.setPictureUrl(pictureUrl);
                    }
                } else {
                    ToastUtil.showQuick(message);
                }
            }

            @Override
            public void onFailure(Call<BaseResBean<String>> call, Throwable t) {
                dismissProgressHud();
                ToastUtil.showQuick("头像上传失败");
            }
        });
    }

    // 保存基本信息
    private void saveBaseInfo() {
        // Sends nickname, mail, bachelor major and school, and the gender code, each read from its
        // view as text. Concatenating with "" yields a String for the map.
        ContentApi api = ApiClient.getRetrofit().create(ContentApi.class);
        // Final so the callback can copy these same values into user on success, keeping the local
        // profile equal to what the server accepted.
        final Map params = new HashMap<>();
        params.put("name", "" + etUname.getText());
        params.put("mail", "" + etEmail.getText());
        params.put("bachelorMajorName", "" + etColleageMajor.getText());
        params.put("bachelorSchoolName", "" + etColleageSchool.getText());
        // For example, text "男" sends "0", "女" sends "1", and an empty field sends an empty code.
        if (StringUtils.isNotEmpty("" + etGender.getText())) {
            params.put("male", "男".equals("" + etGender.getText()) ? "0" : "1");
        } else {
            params.put("male", "");
        }
        Call<BaseResBean> call = api.modifyUser(params);
        showProgressHud("");
        infoSaved = false;
        call.enqueue(new Callback<BaseResBean>() {
            @Override
            public void onResponse(Call<BaseResBean> call, Response<BaseResBean> response) {
                dismissProgressHud();
                if (destroyed) {
                    return;
                }
                if (!response.isSuccessful()) {
                    return;
                }
                if (response.body() == null) {
                    return;
                }
                BaseResBean resBean = response.body();
                String message = ApiClient.resolveMessage(resBean);
                if ("请求成功".equals(message)) {
                    infoSaved = true;
                    if (user != null) {
                        user.setName((String)params.get("name"));
                        user.setMail((String)params.get("mail"));
                        user.setBachelorMajorName((String)params.get("bachelorMajorName"));
                        user.setBachelorSchoolName((String)params.get("bachelorSchoolName"));
                        user.setMale((String)params.get("male"));
                    }
                } else {
                    ToastUtil.showQuick(message);
                }
            }

            @Override
            public void onFailure(Call<BaseResBean> call, Throwable t) {
                dismissProgressHud();
                ToastUtil.showQuick("信息保存失败");
            }
        });
    }

    private void saveIntroduction() {
        // Read once into a final local. An empty text sends no request; otherwise it goes out as
        // the single introduction parameter. This request shows no HUD, and its callbacks do not
        // dismiss one.
        final String introduction = ""+etIntroduction.getText();
        if (!StringUtils.isNotEmpty(introduction)) {
            return;
        }
        ContentApi api = ApiClient.getRetrofit().create(ContentApi.class);
        Map paramsMap = new HashMap<>();
        paramsMap.put("introduction",introduction);
        Call<BaseResBean> call = api.modifyTeacher(paramsMap);
        introductionSaved = false;
        call.enqueue(new Callback<BaseResBean>() {
            @Override
            public void onResponse(Call<BaseResBean> call, Response<BaseResBean> response) {
                if (destroyed) {
                    return;
                }
                if (!response.isSuccessful()) {
                    return;
                }
                if (response.body() == null) {
                    return;
                }
                BaseResBean resBean = response.body();
                String message = ApiClient.resolveMessage(resBean);
                if ("请求成功".equals(message)) {
                    // Success only sets the flag; user is not updated with the introduction.
                    introductionSaved = true;
                } else {
                    ToastUtil.showQuick(message);
                }
            }

            @Override
            public void onFailure(Call<BaseResBean> call, Throwable t) {
                ToastUtil.showQuick("个人简介保存失败");
            }
        });
    }

}
