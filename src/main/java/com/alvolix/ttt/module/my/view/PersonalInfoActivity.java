/*
 * Shows the locally stored user's avatar and nickname and lets both be changed. A nickname tap
 * opens ChangeInfoActivity, and a ChangeInfoEvent with RESULT_OK reloads from local storage. An
 * avatar tap opens a picker with a crop config tagged REQUEST_CODE_SELECT_PIC. onActivityResult
 * copies the picked items into selectedList, and onSelectImageBack uploads them through mTask to
 * "/avatar/" with the local uid. When all uploads finish, saveResult hands the first uploaded path
 * to the presenter. With no stored user the screen closes and login opens.
 */
package com.alvolix.ttt.module.my.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvolix.ttt.R;
import com.alvolix.ttt.andybase.widget.ReloadListener;
import com.alvolix.ttt.base.TTTActivity;
import com.alvolix.ttt.common.TImageLoader;
import com.alvolix.ttt.common.upyun.UpYunTask;
import com.alvolix.ttt.common.utils.PhotoUtils;
import com.alvolix.ttt.common.utils.UserUtils;
import com.alvolix.ttt.common.utils.Utils;
import com.alvolix.ttt.common.views.AdditionalView;
import com.alvolix.ttt.module.login.view.LoginActivity;
import com.alvolix.ttt.module.my.PersonalInfo;
import com.alvolix.ttt.module.my.model.ChangeInfoEvent;
import com.alvolix.ttt.module.my.model.UserEntity;
import com.alvolix.ttt.module.my.presenter.PersonalInfoPresenter;
import com.sylerex.jlibrary.common.JLog;
import com.sylerex.jlibrary.common.JToast;
import com.sylerex.jlibrary.photo.select.ImageConfig;
import com.sylerex.jlibrary.photo.select.ImageItem;
import com.sylerex.jrxbus2.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息
 */
public class PersonalInfoActivity extends TTTActivity<PersonalInfo.Presenter> implements
        PersonalInfo.View<PersonalInfo.Presenter>, ReloadListener {

    private final String TAG = "PersonalInfoActivity";
    private View top_title;
    private Button top_title_back, top_title_btn2;
    private TextView top_title_name;
    private View topDivider;

    private LinearLayout llyAvatar;
    private ImageView ivAvatar;
    private LinearLayout llyNickName;
    private TextView tvNickName;

    private PersonalInfo.Presenter mPresenter;

    public static void start(Context context) {
        Intent it = new Intent(context, PersonalInfoActivity.class);
        context.startActivity(it);
    }

    @Override
    protected int createView() {
        return R.layout.personal_info_main;
    }

    @Override
    protected void bindPresenter() {
        mPresenter = new PersonalInfoPresenter(mActivity, this);
        bindPresenter(mPresenter);
    }

    @Override
    protected void initViews() {
        mAdditionalView = (AdditionalView) findViewById(R.id.additionalView);
        mAdditionalView.setReloadListener(this);
        showNormalView();

        top_title = findViewById(R.id.top_title);
        top_title_back = (Button) findViewById(R.id.top_title_back);
        top_title_btn2 = (Button) findViewById(R.id.top_title_btn2);
        top_title_name = (TextView) findViewById(R.id.top_title_name);
        topDivider = findViewById(R.id.divider);

        top_title_name.setText(getStringById(R.string.personal_info));
        top_title_btn2.setText(getStringById(R.string.finish));
        top_title_btn2.setVisibility(View.INVISIBLE);

        top_title_back.setOnClickListener(mOnSingleClickListener);
        top_title_btn2.setOnClickListener(mOnSingleClickListener);

        llyAvatar = (LinearLayout) findViewById(R.id.llyAvatar);
        ivAvatar = (ImageView) findViewById(R.id.ivAvatar);
        llyNickName = (LinearLayout) findViewById(R.id.llyNickName);
        tvNickName = (TextView) findViewById(R.id.tvNickName);

        llyAvatar.setOnClickListener(mOnSingleClickListener);
        llyNickName.setOnClickListener(mOnSingleClickListener);
    }

    @Override
    protected void initVariables() {
        // The list and upload task are created once and reused for every avatar pick.
        selectedList = new ArrayList<ImageItem>();
        mTask = new UpYunTask();
    }

    private UpYunTask mTask;

    @Override
    protected void initData() {
        // Reads only stored user data, so no loading view is shown.
        loadLocalUserInfo();
    }

    @Override
    public void reload() {
        loadLocalUserInfo();
    }

    private void loadLocalUserInfo() {
        UserEntity userInfo = UserUtils.getLocalUserInfo(mActivity);
        // Null means no stored user: the screen finishes with RESULT_CANCELED and the login screen
        // starts.
        if (userInfo == null) {
            finish(RESULT_CANCELED);
            LoginActivity.start(mActivity, null);
        } else {
            TImageLoader.getInstance().displayImage(mActivity, userInfo.getHeadimg(), ivAvatar);
            tvNickName.setText(userInfo.getNickname());
        }
    }

    /**
     * The same value is set on the picker config and checked in onActivityResult, which routes the
     * pick back here.
     */
    private final int REQUEST_CODE_SELECT_PIC = 8;
    private List<ImageItem> selectedList;

    /**
     * Called with the selectedList field after onActivityResult has filled it.
     */
    public void onSelectImageBack(List<ImageItem> selected) {
        // The dialog opens first; the empty and upload-error paths close it here.
        showDialog("正在保存...", false);
        if (selected.size() == 0) {
            dismissAllDialog();
            showToast("选择图片出错");
            return;
        }
        // Only the all-complete and error callbacks act; progress and per-image completion are
        // ignored.
        UpYunTask.OnImageUpLoadListener listener = new UpYunTask.OnImageUpLoadListener() {
            @Override
            public void onUploading(int position, long sum, long total) {

            }

            @Override
            public void onUploadComplete(List<ImageItem> imageList, int position) {
            }

            @Override
            public void onAllUploadComplete(List<ImageItem> imageList) {
                saveResult(imageList);
            }

            // On failure the dialog closes and a centered toast asks the user to retry; nothing is
            // saved.
            @Override
            public void onUploadError(List<ImageItem> imageList, int position, String
                    errorMsg) {
                JLog.e(TAG, "upload error, position:" + position + ", errorMsg:" + errorMsg);
                dismissAllDialog();
                JToast.makeTextCenter(mActivity, "上传图片失败，请重试");
            }
        };

        // Uploads under the "/avatar/" path keyed by the local uid; the listener above decides
        // what happens next.
        mTask.uploadImage(selectedList, "/avatar/", UserUtils.getLocalUid(mActivity), listener);
    }

    private void saveResult(List<ImageItem> imageList) {
        // Only the first uploaded path is saved as the avatar; a null or empty list saves nothing.
        if (imageList != null && imageList.size() > 0) {
            mPresenter.saveAvatar(imageList.get(0).getPath());
        }
    }

    @Subscribe
    public void onChangeInfoEvent(ChangeInfoEvent event) {
        if (event.getResultCode() == RESULT_OK) {
            reload();
        }
    }

    @Override
    protected void onSingleClick(View v) {
        super.onSingleClick(v);
        switch (v.getId()) {
            case R.id.llyNickName:
                ChangeInfoActivity.start(mActivity, "nickName");
                break;
            case R.id.llyAvatar:
                ImageConfig.Builder builder = Utils.getCropImageConfigBuilder(mActivity);
                // Tagging the config with the request code makes the pick return through
                // onActivityResult.
                builder.setRequestCode(REQUEST_CODE_SELECT_PIC);
                PhotoUtils.showChoosePop(mActivity, llyAvatar, builder.build(), null);

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_SELECT_PIC) {
            // A cancel only toasts; no upload starts.
            if (resultCode == RESULT_CANCELED) {
                toastMessage("你取消了选择图片");
            } else if (resultCode == RESULT_OK) {
                if (data == null) {
                    toastMessage("选择图片出错");
                    return;
                }
                // Read as a Serializable under "selected_list".
                List<ImageItem> selectedList = (List<ImageItem>) data.getExtras().getSerializable
                        ("selected_list");
                if (selectedList != null) {
                    // The field is cleared and refilled in place, so the list object created in
                    // initVariables is kept.
                    this.selectedList.clear();
                    this.selectedList.addAll(selectedList);
                }
                onSelectImageBack(PersonalInfoActivity.this.selectedList);
            }
        }
        // Passed to super for every request code, so results meant for the base class still reach
        // it.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
