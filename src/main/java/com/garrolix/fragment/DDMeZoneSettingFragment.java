/*
 * Drives the account settings screen: it fills the cache-size, unread-mail and phone labels, and
 * each row's handler opens another fragment via DDBaseActivity.addCommonFragment or shows a
 * dialog. Avatar and banner changes launch the camera or gallery with request codes 500/501 and
 * 504/503. onActivityResult routes avatar pictures through the system crop (502) and sends banner
 * pictures straight to upload. Uploads start on TaskExecutor, post the HTTP request from the UI
 * thread, and hand the returned key to PhotoApi. cameraImagePath links startCamera to
 * onActivityResult and is kept in saved state, while Counter and Tag events refresh the mail and
 * phone rows.
 */
package com.garrolix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrolix.net2.LoginApi;
import com.garrolix.net2.PhotoApi;
import com.garrolix.net2.ShareApi;
import com.callback.ActionCallback;
import com.garrolix.androiddaydow.DDBaseActivity;
import com.garrolix.androiddaydow.R;
import com.garrolix.api.ApiUrls;
import com.garrolix.event.Counter;
import com.garrolix.event.Tag;
import com.garrolix.network.HttpManager;
import com.garrolix.upload.TaskExecutor;
import com.garrolix.util.CryptoUtil;
import com.garrolix.util.FileUtils;
import com.garrolix.util.FormUtils;
import com.garrolix.util.ImageUtil;
import com.garrolix.util.JsonUtil;
import com.garrolix.util.LevelDbStore;
import com.garrolix.util.Logger;
import com.garrolix.view.ChangePasswordDialog;
import com.garrolix.view.ChoiceDialog2;
import com.garrolix.view.ConfirmDialog;
import com.garrolix.net.Callback;
import config.StorageConfig;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Marked ValidFragment because of the constructor that takes a listener. When Android recreates a
 * fragment it uses the public no-arg constructor, so a recreated instance has listener set to
 * null.
 */
@SuppressLint("ValidFragment") public class DDMeZoneSettingFragment extends Fragment implements ActionCallback {

    @Bind(R.id.dd_me_zone_profile_setting_text)
    TextView        mDdMeZoneProfileSettingText;
    @Bind(R.id.icon_layout)
    RelativeLayout  mIconLayout;
    @Bind(R.id.profile)
    RelativeLayout  mProfile;
    @Bind(R.id.password)
    RelativeLayout  mPassword;
    @Bind(R.id.change_phone)
    RelativeLayout  mChangePhone;
    /**
     * Set to true at the start of uploadBanner and uploadAvatar. It goes back to false when the
     * upload aborts before sending, or when the server answers either way.
     */
    boolean         uploading  = false;
    @Bind(R.id.dd_me_zone_profile_setting_layout)
    LinearLayout    mDdMeZoneProfileSettingLayout;
    @Bind(R.id.dd_me_zone_general_setting_text)
    TextView        mDdMeZoneGeneralSettingText;
    @Bind(R.id.cache_siez_label)
    TextView        cacheSiezLabel;
    @Bind(R.id.dd_me_zone_cache_icon)
    ImageView       mDdMeZoneCacheIcon;
    @Bind(R.id.clean_cache)
    RelativeLayout  mCleanCache;
    @Bind(R.id.dd_me_zone_general_setting_layout)
    LinearLayout    mDdMeZoneGeneralSettingLayout;
    @Bind(R.id.dd_me_zone_about_text)
    TextView        mDdMeZoneAboutText;
    @Bind(R.id.about_us)
    RelativeLayout  mAboutUs;
    @Bind(R.id.contract_us)
    RelativeLayout  mContractUs;
    @Bind(R.id.dd_me_zone_about_layout)
    LinearLayout    mDdMeZoneAboutLayout;
    @Bind(R.id.logout_layout)
    RelativeLayout  mLogoutLayout;
    @Bind(R.id.dd_me_email_text)
    TextView mDdMeEmailText;
    @Bind(R.id.dd_me_email_layout)
    RelativeLayout mDdMeEmailLayout;
    @Bind(R.id.dd_new_help)
    RelativeLayout                  mDdNewHelp;
    @Bind(R.id.dd_me_zone_general_config_layout)
    RelativeLayout mDdMeZoneGeneralConfigLayout;
    @Bind(R.id.dd_me_set_phone_number)
    TextView mDdMeSetPhoneNumber;
    @Bind(R.id.dd_me_set_phone_title)
    TextView mDDMeSetPhoneTitle;
    @Bind(R.id.dd_user_note_layout)
    RelativeLayout mDdUserNoteLayout;
    @Bind(R.id.dd_me_set_banner)
    RelativeLayout mDdMeSetBanner;

    private static final String TAG = DDMeZoneSettingFragment.class.getName();
    // 缓存大小, 单位 MB
    final float   cacheSize  = FileUtils.getCacheSize() / 1048576F;
    /**
     * Counts taps on the general-setting header over the whole life of this instance and is never
     * reset, so the server settings screen opens on tap 10, 20, 30 and so on.
     */
    private int clickCount = 0;
    /**
     * Holds the most recent ChoiceDialog2. The option listeners call dismiss on this field at
     * click time, so it must still be the dialog that is showing. toChangePhone, toSetBanner and
     * toChangeAvatar each replace it.
     */
    ChoiceDialog2 dialog;
    /**
     * The file the camera app writes into: startCamera sets it, results 500 and 504 read it, and
     * result 502 deletes it. It is kept in the saved-state bundle because the activity can be
     * destroyed while the camera app is in front, and the path would otherwise be null on return.
     */
    String cameraImagePath;
    /**
     * Null when the no-arg constructor is used. The 502 result and applyBanner skip it when it is
     * null.
     */
    BannerPhotoListener listener;

    /**
     * Used when Android recreates the fragment; listener stays null, so the photo and banner
     * callbacks are skipped.
     */
    public DDMeZoneSettingFragment() {

    }

    /**
     * Only this constructor supplies a BannerPhotoListener, which receives the cropped avatar
     * bitmap and the new banner key.
     */
    public DDMeZoneSettingFragment(BannerPhotoListener listener) {
        this.listener = listener;
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A first creation has no bundle; after recreation this restores the path that
        // onSaveInstanceState stored under the same key.
        if (savedInstanceState != null) {
            cameraImagePath = savedInstanceState.getString("cameraImagePath");
        }
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraImagePath", cameraImagePath);
    }

    /**
     * Called from the TaskExecutor thread when an upload stops before any request is sent. The
     * flag is cleared at once, but hiding the loading indicator is posted to the UI thread because
     * it touches views.
     */
    private void finishUpload(Activity activity) {
        uploading = false;
        activity.runOnUiThread(new Runnable() {
            @Override public void run() {
                FormUtils.hideLoading();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View      rootView      = inflater.inflate(R.layout.fragment_dd_me_zone_setting, container, false);
        // Fills every @Bind field from rootView; it must run before onActivityCreated or any click
        // handler reads those fields.
        ButterKnife.bind(this, rootView);
        // Registered here and unregistered in onDestroyView, so events reach the view only while
        // it exists. A second register without the unregister would make greenrobot EventBus
        // throw.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Two fixed decimals: a cacheSize of 5.0 shows 5.00M and 0.5 shows 0.50M.
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");

        // cacheSize is computed once when the instance is constructed, as bytes divided by 1048576
        // (5242880 bytes gives 5.0). This label and the toCleanCache check both use that value,
        // not a fresh reading.
        if(cacheSize > 0){
            cacheSiezLabel.setText(decimalFormat.format(cacheSize) + "M");
        }else{
            cacheSiezLabel.setText("0M");
        }
        // The unread count stored under emailnumber: is shown until a Counter event replaces it;
        // zero or less hides the badge.
        showEmailCount(LevelDbStore.getInt("emailnumber:"));
        showPhoneNumber(LevelDbStore.getString("userPhone"));
        // The title switches between register and change depending on whether a phone number is
        // stored; onEventMainThread repeats this check when a Tag event arrives.
        if (TextUtils.isEmpty(LevelDbStore.getString("userPhone"))) {
            mDDMeSetPhoneTitle.setText(getResources().getString(R.string.phone_register));
        } else {
            mDDMeSetPhoneTitle.setText(getResources().getString(R.string.phone_change));
        }
    }

    @OnClick(R.id.dd_me_zone_general_setting_text)
    public void toDebug() {
        clickCount++;

        // Taps 1 to 9 only increase the counter. Tap 10 opens ServerSettingFragment, and the count
        // carries on, so tap 20 opens it again.
        if (clickCount % 10 == 0) {
            ServerSettingFragment fragment = new ServerSettingFragment();
            ((DDBaseActivity) getActivity()).addCommonFragment(fragment);
        }
    }

    @OnClick(R.id.change_phone)
    public void toChangePhone() {
        // With no stored phone number the register screen opens directly. Otherwise a two-option
        // dialog leads to PhoneBindFragment (first option) or NewPhoneFragment (second option).
        if (TextUtils.isEmpty(LevelDbStore.getString("userPhone"))) {
            ((DDBaseActivity) getActivity()).addCommonFragment(PhoneRegisterFragment.newInstance());
        } else {
            dialog = new ChoiceDialog2(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    PhoneBindFragment fragment = PhoneBindFragment.newInstance();
                    ((DDBaseActivity) getActivity()).addCommonFragment(fragment);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    NewPhoneFragment fragment = new NewPhoneFragment();
                    ((DDBaseActivity) getActivity()).addCommonFragment(fragment);
                }
            });
            // Clearing FLAG_NOT_FOCUSABLE and FLAG_ALT_FOCUSABLE_IM lets the dialog window take
            // focus and bring up the soft keyboard; the other dialogs in this class do the same.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialog.setTitle("修改手机号码");
            dialog.setOption1Text("取消绑定手机号码");
            dialog.setOption2Text("修改手机号码");
            dialog.show();
        }
    }

    @OnClick(R.id.contract_us)
    public void toContactUs() {
        ContactFragment fragment = new ContactFragment();
        ((DDBaseActivity) getActivity()).addCommonFragment(fragment);
    }

    @OnClick(R.id.dd_user_note_layout)
    public void toUserNote() {
        GuideFragment fragment = new GuideFragment(((DDBaseActivity) getActivity()).getBlurBackground(), false);
        ((DDBaseActivity) getActivity()).addCommonFragment(fragment);
    }

    @OnClick(R.id.dd_me_email_layout)
    public void toEmailList() {
        DDEmailFragment fragment = DDEmailFragment.newInstance();
        ((DDBaseActivity) getActivity()).addCommonFragment(fragment);
    }

    @OnClick(R.id.dd_me_set_banner)
    public void toSetBanner() {
        // Banner choices use 504 (camera) and 503 (gallery), so onActivityResult can tell them
        // from the avatar codes 500/501 and upload without cropping.
        dialog = new ChoiceDialog2(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startCamera records cameraImagePath before the dialog is dismissed. If external
                // storage is not mounted it starts nothing and the dialog just closes.
                startCamera(504);
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGallery(503);
                dialog.dismiss();
            }
        });
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setTitle("修改背景");
        dialog.show();
    }

    @OnClick(R.id.dd_new_help)
    public void toNewHelp() {
        DDUserGuideFragment fragment = DDUserGuideFragment.newInstance();
        ((DDBaseActivity) getActivity()).addCommonFragment(fragment);
    }

    @OnClick(R.id.about_us)
    public void toAbout() {
        AboutFragment fragment = new AboutFragment();
        ((DDBaseActivity) getActivity()).addCommonFragment(fragment);
    }

    @OnClick(R.id.clean_cache)
    public void toCleanCache() {
        // The buttons are wired crosswise: the cancel slot carries the confirming text and deletes
        // the cache, while the confirm slot carries the cancelling text and only closes the
        // dialog.
        final ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setTitle(getResources().getString(R.string.warning));
        dialog.setContent("确定清理缓存?");
        dialog.setCancelText("确定");
        dialog.setConfirmText("取消");
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Empties StorageConfig.cacheDir, which is the same directory that startCamera,
                // the 502 result and both upload methods write to.
                FileUtils.deleteDirContents(StorageConfig.cacheDir);
                cacheSiezLabel.setText("0M");
                ((DDBaseActivity) getActivity()).showToast("清除成功");
            }
        });
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Whether the dialog appears depends on cacheSize read at construction; clearing resets
        // only the label text, not this value.
        if(cacheSize > 0){
            dialog.show();
        }else{
            ((DDBaseActivity) getActivity()).showToast("不需要清除缓存");
        }
    }

    @OnClick(R.id.icon_layout)
    public void toChangeAvatar() {

        // Avatar choices go through cameraListener (500) and galleryListener (501), and
        // onActivityResult sends both results to the crop screen.
        dialog = new ChoiceDialog2(getActivity(), cameraListener, galleryListener);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setTitle("修改头像");
        dialog.show();
    }

    @OnClick(R.id.profile)
    public void toDetail() {
        // The detail screen is given a ShareInfo with empty cover, title and content and with
        // author set to 男.
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setCover("");
        shareInfo.setAuthor("男");
        shareInfo.setTitle("");
        shareInfo.setContent("");
        DDMeDetailFragment detailFragment = new DDMeDetailFragment(shareInfo);
        ((DDBaseActivity) getActivity()).addCommonFragment(detailFragment);
    }

    @OnClick(R.id.password)
    public void toChangePassword() {

        final ChangePasswordDialog dialog = new ChangePasswordDialog(getActivity());
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setTitle("修改密码");
        dialog.setConfirmText("确定");
        dialog.setCancelText("取消");
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Rejects an empty old or confirm password, a confirm that differs from the new
                // one, and a new password equal to the old. An empty new password is caught too,
                // since it can only match an empty confirm. Example: old a1, new b2, confirm b2
                // passes; confirm b3 fails.
                if (TextUtils.isEmpty(dialog.getOldPassword()) || TextUtils.isEmpty(dialog.getConfirmPassword()) || TextUtils
                        .isEmpty(dialog.getConfirmPassword()) || (!dialog.getNewPassword().equals(dialog.getConfirmPassword())) || (dialog
                        .getOldPassword().equals(dialog.getNewPassword()))) {
                    ((DDBaseActivity) getActivity()).showToast("输入不合法,请重新输入");
                    return;
                }
                // The typed old password is encrypted with the same key and compared with the
                // stored userpassword value, so that stored value must be in this encrypted form.
                if (!CryptoUtil.encrypt(dialog.getOldPassword(), "ENCRYPT_KEY_PLACEHOLDER").equals(LevelDbStore.getString("userpassword"))) {
                    ((DDBaseActivity) getActivity()).showToast("输入不合法,旧密码错误");
                    return;
                }
                // The dialog closes only after both checks pass; after a failed check it stays
                // open with the toast so the input can be corrected.
                changePassword(dialog.getOldPassword(), dialog.getNewPassword());
                dialog.dismiss();
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @OnClick(R.id.logout_layout)
    public void toLogout() {
        final ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setTitle(getResources().getString(R.string.warning));
        dialog.setContent("确定注销?");
        // Same crosswise wiring as toCleanCache: the cancel slot shows the confirming text and
        // logs out.
        dialog.setCancelText("确定");
        dialog.setConfirmText("取消");
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // ShareApi receives this fragment as its ActionCallback, whose execute replaces
                // all common fragments with the login screen.
                ShareApi shareApi = new ShareApi(DDMeZoneSettingFragment.this);
                shareApi.logout(getActivity());

            }
        });
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @OnClick(R.id.dd_me_zone_general_config_layout)
    public void toConfig() {

        DDShowModeFragment fragment = new DDShowModeFragment();
        ((DDBaseActivity) getActivity()).addCommonFragment(fragment);
    }

    /**
     * Field initializers run at construction, but the dialog field is read only at click time, by
     * which point toChangeAvatar has set it.
     */
    private View.OnClickListener cameraListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startCamera(500);
            dialog.dismiss();
        }
    };

    private View.OnClickListener galleryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startGallery(501);
            dialog.dismiss();
        }
    };

    protected void startCamera(int requestCode) {
        // Without mounted external storage nothing happens and no result ever arrives.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String path = StorageConfig.cacheDir;
            File parent = new File(path);
            if (!parent.exists()) {
                parent.mkdirs();
            }
            // The path is the cache directory string with a millisecond timestamp and .jpg
            // appended directly, so cacheDir must end with a separator. For example, a cacheDir of
            // /x/cache/ and a time of 1234567890123 give /x/cache/1234567890123.jpg.
            cameraImagePath = path + System.currentTimeMillis() + ".jpg";
            // With EXTRA_OUTPUT the camera writes the full picture to this file and the result
            // intent need not carry data, which is why the 500 and 504 branches read
            // cameraImagePath instead of data.
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraImagePath)));
            captureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(captureIntent, requestCode);
        }
    }

    public void startGallery(int requestCode) {
        // ACTION_PICK on the external image store returns the chosen picture as a content URI in
        // the result's data, which the 501 and 503 branches turn into a file path.
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
    }

    /**
     * resultCode is never checked. A cancelled camera still reaches the 500 or 504 branch but
     * stops at the file-exists test because nothing was written. A cancelled gallery pick arrives
     * with null data and matches no branch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        ((DDBaseActivity) getActivity()).setIsNeedToLogin(false);
        if (requestCode == 501 && data != null) { // 相册选择图片
            Uri uri = data.getData();
            String path = FileUtils.getPathFromUri(getActivity().getApplicationContext(), uri);
            // The resolved path is checked on disk, so a URI whose file was deleted shows an alert
            // and stops here.
            File file = new File(path);
            if (!file.exists()) {
                ((DDBaseActivity) getActivity()).showAlertDialog("您选择的图片已经被删除或者是图片不存在");
                return;
            }
            cropImage(file);

        } else if (requestCode == 500) { // 相机拍照
            // Avatar camera shots go to the crop screen only if the camera actually wrote the
            // file.
            File file = new File(cameraImagePath);
            if (file.exists()) {
                cropImage(file);
            }
        } else if (requestCode == 504) { // 背景拍照
            File file = new File(cameraImagePath);
            if(file.exists()){

                // Banner shots skip cropping. The loading indicator is shown on the UI thread,
                // then uploadBanner runs on TaskExecutor because it decodes and rewrites the image
                // file.
                FormUtils.showLoading(getActivity());
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override public void run() {
                        uploadBanner(getActivity(), cameraImagePath);
                    }
                });
            }
        } else if (requestCode == 503 && data != null) { // 背景相册选择图片
            Uri uri = data.getData();
            // final so the Runnable can capture it. uploadBanner deletes the file at this path
            // after decoding it, including a picture chosen from the gallery.
            final String path = FileUtils.getPathFromUri(getActivity().getApplicationContext(), uri);
            File file = new File(path);
            if (!file.exists()) {
                ((DDBaseActivity) getActivity()).showAlertDialog("您选择的图片已经被删除或者是图片不存在");
                return;
            }

            FormUtils.showLoading(getActivity());
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override public void run() {
                    uploadBanner(getActivity(), path);
                }
            });
        } else if (requestCode == 502) { // 获取截图数据

            Bitmap bitmap = null;
            try {
                // cropImage asked for return-data, so the cropped bitmap comes back as the data
                // extra. Any failure reading it leaves bitmap null, and the branch then does
                // nothing.
                bitmap = data.getParcelableExtra("data");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap != null) {

                // The camera original is no longer needed once the crop exists; for a gallery crop
                // this targets whatever cameraImagePath last held.
                FileUtils.deleteFile(cameraImagePath);

                // The crop is saved as PNG under cacheDir with a timestamp name and no extension.
                // uploadAvatar decodes it, deletes it and saves a new copy.
                final String path = "" + System.currentTimeMillis();
                ImageUtil.saveBitmap(bitmap, StorageConfig.cacheDir + path, Bitmap.CompressFormat.PNG, true);

                if (listener != null) {
                    // The listener gets the bitmap right away, before the upload has started or
                    // succeeded.
                    listener.onChoosePhoto(bitmap);
                }

                FormUtils.showLoading(getActivity());
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override public void run() {
                        uploadAvatar(getActivity(), StorageConfig.cacheDir + path);
                    }
                });
            }
        }
    }

    public void cropImage(File file) {
        // 图片剪切
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(file), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);

        startActivityForResult(intent, 502);
    }



    /**
     * Sends the old and new passwords through LoginApi. Both callbacks post their toast through
     * runOnUiThread, so it runs on the UI thread whichever thread the callback uses.
     */
    private void changePassword(String oldPassword, String newPassword) {
        LoginApi loginApi = new LoginApi();
        loginApi.changePassword(oldPassword, newPassword, new Callback() {
            @Override
            public void onSuccess(Object response) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((DDBaseActivity) getActivity()).showToast("修改成功~");
                    }
                });
            }

            @Override
            public void onFailure(Object error) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((DDBaseActivity) getActivity()).showToast("修改失败~");
                    }
                });
            }
        });
    }

    /**
     * Runs on a TaskExecutor thread. It builds the request, re-encodes the image to a fresh PNG in
     * the cache directory, then posts the HTTP request from the UI thread; on success the returned
     * key goes to applyBanner.
     */
    public void uploadBanner(final Activity activity, String path) {
        uploading = true;
        final RequestParams params = new RequestParams();
        JSONObject object = new JSONObject();
        try {
            // sc is a constant prefix followed by the current time in whole seconds, encrypted by
            // CryptoUtil; 1234567890123 ms gives the suffix 1234567890.
            object.put("sc", CryptoUtil.encrypt("YOUR_API_KEY" + System.currentTimeMillis() / 1000L, "YOUR_SECRET_KEY"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("json", object);
        params.put("token", LevelDbStore.getString("userToken"));

        try {
            File file = new File(path);
            if (!file.exists()) {
                finishUpload(activity);
                ((DDBaseActivity) getActivity()).showToast("图片文件不存在~");
                return;
            }
            // The source is decoded scaled and then deleted, so only the new copy, named by a
            // millisecond timestamp, remains. If saving or the existence check fails, finishUpload
            // ends the attempt without a request.
            Bitmap bitmap = ImageUtil.decodeScaledFromFile(getActivity(), path);
            final String name = String.valueOf(System.currentTimeMillis());
            file.delete();
            if (!ImageUtil.saveBitmap(bitmap, StorageConfig.cacheDir + name, Bitmap.CompressFormat.PNG, false)) {
                finishUpload(activity);
                return;
            }
            File savedFile = new File(StorageConfig.cacheDir + name);
            if (!savedFile.exists()) {
                finishUpload(activity);
                return;
            }
            // RequestParams.put with a File throws FileNotFoundException for a missing file. The
            // catch only prints it, and the request then goes out without a file part.
            params.put("file", savedFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // The request is posted from the UI thread, so the AsyncHttpResponseHandler created here
        // uses that thread's Looper. Its onSuccess and onFailure therefore run on the UI thread,
        // where they can hide the loading view and show toasts.
        activity.runOnUiThread(new Runnable() {

            @Override public void run() {

                HttpManager.getInstance(activity.getApplicationContext()).post(ApiUrls.uploaderPutUrl, params, new AsyncHttpResponseHandler() {

                    @Override public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        uploading = false;
                        FormUtils.hideLoading();
                        String str = null;
                        try {
                            str = new String(response, "GB2312");
                            JSONObject object = new JSONObject(str);
                            int status = JsonUtil.getInt(object, "Status");
                            // Only Status 1 is handled; any other status hides the loading view
                            // and shows no toast.
                            if (status == 1) {
                                JSONObject result = object.getJSONObject("Result");
                                String key = JsonUtil.getString(result, "key");
                                String server = JsonUtil.getString(result, "server");
                                // An empty key or server counts as failure. server is only
                                // checked, and only key is passed to applyBanner.
                                if ("".equals(key) || "".equals(server)) {
                                    ((DDBaseActivity) getActivity()).showToast("修改背景失败~");
                                    return;
                                } else {

                                    applyBanner(key);
                                }
                            }
                        } catch (UnsupportedEncodingException e) {
                            ((DDBaseActivity) getActivity()).showToast("修改背景失败~");
                            e.printStackTrace();
                        } catch (JSONException e) {
                            ((DDBaseActivity) getActivity()).showToast("修改背景失败~");
                            e.printStackTrace();
                        }
                        Logger.debug("upload", "status" + statusCode + "body: " + str);
                    }

                    @Override public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                        uploading = false;
                        FormUtils.hideLoading();
                        ((DDBaseActivity) getActivity()).showToast("修改背景失败~");
                        String str = null;

                        try {
                            // response can be null on a network failure; the String constructor
                            // then throws, and the catch leaves str null for the log line.
                            str = new String(response, "GB2312");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Logger.debug("upload", "status" + statusCode + "body: " + str);
                    }
                });
            }
        });
    }

    /**
     * Used for the cropped avatar from 502. Same request flow as uploadBanner, but success goes to
     * applyAvatar.
     */
    public void uploadAvatar(final Activity activity, String path) {


        uploading = true;
        final RequestParams params = new RequestParams();
        JSONObject object = new JSONObject();
        try {
            object.put("sc", CryptoUtil.encrypt("YOUR_API_KEY" + System.currentTimeMillis() / 1000L, "YOUR_SECRET_KEY"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("json", object);
        params.put("token", LevelDbStore.getString("userToken"));

        try {
            File file = new File(path);
            if (!file.exists()) {
                finishUpload(activity);
                ((DDBaseActivity) getActivity()).showToast("图片文件不存在~");
                return;
            }
            Bitmap bitmap = ImageUtil.decodeScaledFromFile(getActivity(), path);
            final String name = String.valueOf(System.currentTimeMillis());
            // Here the deleted source is the cropped PNG saved by the 502 branch, so afterwards
            // only the re-encoded copy exists in the cache directory.
            file.delete();
            if (!ImageUtil.saveBitmap(bitmap, StorageConfig.cacheDir + name, Bitmap.CompressFormat.PNG, false)) {
                finishUpload(activity);
                return;
            }
            File savedFile = new File(StorageConfig.cacheDir + name);
            if (!savedFile.exists()) {
                finishUpload(activity);
                return;
            }
            params.put("file", savedFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        activity.runOnUiThread(new Runnable() {

            @Override public void run() {

                HttpManager.getInstance(activity.getApplicationContext()).post(ApiUrls.uploaderPutUrl, params, new AsyncHttpResponseHandler() {

                    @Override public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        uploading = false;
                        FormUtils.hideLoading();
                        String str = null;
                        try {
                            str = new String(response, "GB2312");
                            JSONObject object = new JSONObject(str);
                            int status = JsonUtil.getInt(object, "Status");
                            if (status == 1) {
                                JSONObject result = object.getJSONObject("Result");
                                String key = JsonUtil.getString(result, "key");
                                String server = JsonUtil.getString(result, "server");
                                // As in uploadBanner, an empty key or server is a failure, and a
                                // Status other than 1 ends silently.
                                if ("".equals(key) || "".equals(server)) {
                                    ((DDBaseActivity) getActivity()).showToast("修改头像失败~");
                                    return;
                                } else {

                                    applyAvatar(key);
                                }
                            }
                        } catch (UnsupportedEncodingException e) {
                            ((DDBaseActivity) getActivity()).showToast("修改头像失败~");
                            e.printStackTrace();
                        } catch (JSONException e) {
                            ((DDBaseActivity) getActivity()).showToast("修改头像失败~");
                            e.printStackTrace();
                        }
                        Logger.debug("upload", "status" + statusCode + "body: " + str);
                    }

                    @Override public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                        uploading = false;
                        FormUtils.hideLoading();
                        ((DDBaseActivity) getActivity()).showToast("修改头像失败~");
                        String str = null;

                        try {
                            str = new String(response, "GB2312");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Logger.debug("upload", "status" + statusCode + "body: " + str);
                    }
                });
            }
        });
    }

    /**
     * Under greenrobot EventBus naming, onEvent runs on the posting thread, so a Counter posted
     * from a background thread updates the badge view on that thread. The total replaces the count
     * first read from storage.
     */
    public void onEvent(Counter counter) {
        showEmailCount(counter.getTotal());
    }


    /**
     * onEventMainThread is delivered on the UI thread. The Tag's content is not read: any Tag
     * simply rereads userPhone and refreshes the title and number.
     */
    public void onEventMainThread(Tag tag) {
        if (TextUtils.isEmpty(LevelDbStore.getString("userPhone"))) {
            mDDMeSetPhoneTitle.setText(getResources().getString(R.string.phone_register));
        } else {
            mDDMeSetPhoneTitle.setText(getResources().getString(R.string.phone_change));
        }
        showPhoneNumber(LevelDbStore.getString("userPhone"));
    }

    private void showEmailCount(int total) {
        // Zero or a negative count hides the badge with INVISIBLE, which keeps its layout space; a
        // count of 3 shows "3".
        if (total <= 0) {
            mDdMeEmailText.setVisibility(View.INVISIBLE);
        } else {
            mDdMeEmailText.setText("" + total);
            mDdMeEmailText.setVisibility(View.VISIBLE);
        }
    }
    private void showPhoneNumber(String number){
        // A null or empty number clears the label.
        if(TextUtils.isEmpty(number)){
            mDdMeSetPhoneNumber.setText("");
        }else{
            mDdMeSetPhoneNumber.setText("" + number);
        }
    }

    /**
     * Calls updateAvatar with the uploaded key and reports the result as an avatar-change toast on
     * the UI thread.
     */
    private void applyAvatar(String key) {
        PhotoApi photoApi = new PhotoApi();
        photoApi.updateAvatar(key, new Callback() {
            @Override
            public void onSuccess(Object response) {
                // Toasts go through runOnUiThread so they run on the UI thread whichever thread
                // invokes the callback.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((DDBaseActivity) getActivity()).showToast("修改头像成功~");
                    }
                });
            }

            @Override
            public void onFailure(Object error) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((DDBaseActivity) getActivity()).showToast("修改头像失败~");
                    }
                });
            }
        });
    }

    /**
     * Calls updateBanner with the uploaded key. Only on success does the listener receive the key
     * through onChangeBanner.
     */
    private void applyBanner(final String key) {
        PhotoApi photoApi = new PhotoApi();
        photoApi.updateBanner(key, new Callback() {
            @Override
            public void onSuccess(Object response) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((DDBaseActivity) getActivity()).showToast("修改背景成功~");
                        if (listener != null) {
                            listener.onChangeBanner(key);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Object error) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((DDBaseActivity) getActivity()).showToast("修改背景失败~");
                    }
                });
            }
        });
    }

    /**
     * The ActionCallback hook that toLogout hands to ShareApi. It clears every common fragment,
     * then shows DDLoginFragment built with getBlurBackground().
     */
    @Override public void execute() {
        ((DDBaseActivity) getActivity()).removeAllCommonFragment();
        DDLoginFragment fragment = new DDLoginFragment(((DDBaseActivity) getActivity()).getBlurBackground());
        ((DDBaseActivity) getActivity()).addCommonFragment(fragment);

    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Pairs with bind and register in onCreateView, so a recreated view binds and registers
        // again without a duplicate subscription.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }
}
