/*
 * Collects a name, an ID number and three photos for identity verification, and hands them to
 * AuthIdentityPresenter. Each image view sets type to its slot before opening the photo picker,
 * and onActivityResult stores the picked path for that slot and shows it with Glide. Submit goes
 * ahead only when all five values are present, and onIdentitySubmitted closes the screen with
 * result 200.
 */
package com.evnerel.saifurong.feature.auth.identity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.photopicker.PhotoPicker;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.utils.SingleToast;

import java.util.ArrayList;

/**
 * 实名认证界面
 */
public class AuthIdentityActivity extends AppBaseActivity implements View.OnClickListener, AuthIdentityContract.View {

    private EditText etName;
    private EditText etIdNo;
    private ImageView ivForeground;
    private ImageView ivBackground;
    private ImageView ivHand;
    /**
     * Which photo slot the next picker result fills. It is reset to 0 after a result is used, so a
     * later result without a fresh tap is ignored.
     */
    private int type; //0-点击无效，1-正面，2-反面，3-手持
    private String frontPicPath;
    private String backPicPath;
    private String handPicPath;
    private AuthIdentityContract.Presenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth_identity;
    }

    @Override
    protected void initViews(View rootView) {
        ToolbarBuilder.with(this)
                .setTitle(R.string.auth_identity)
                .build();
        presenter = new AuthIdentityPresenter(this);
        etName = findViewById(R.id.et_name);
        etIdNo = findViewById(R.id.et_idNo_authentication);
        ivForeground = findViewById(R.id.iv_auth_foreground);
        ivBackground = findViewById(R.id.iv_auth_background);
        ivHand = findViewById(R.id.iv_auth_hand);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 233 results with data are read, and only the first selected path is
        // used; for example, type 2 stores it as backPicPath and loads it into ivBackground.
        if (requestCode == 233 && data != null) {
            ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            if (photos != null && photos.size() > 0 && type > 0) {
                String path = photos.get(0);
                if (type == 1) {
                    frontPicPath = path;
                    Glide.with(this).load(path).into(ivForeground);
                } else if (type == 2) {
                    backPicPath = path;
                    Glide.with(this).load(path).into(ivBackground);
                } else if (type == 3) {
                    handPicPath = path;
                    Glide.with(this).load(path).into(ivHand);
                }
                type = 0;
            }
        }
        // The base class still sees every result, including ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_auth_foreground:
                type = 1;
                openPhotoPicker();
                break;
            case R.id.iv_auth_background:
                type = 2;
                openPhotoPicker();
                break;
            case R.id.iv_auth_hand:
                type = 3;
                openPhotoPicker();
                break;
            case R.id.tv_authorization:
                String url = "http://docs.example/protocol/html/privacy.html";
                Skip.openWebPage(this, 0, url);
                break;
            case R.id.tv_submit:
                String name = etName.getText().toString().trim();
                String idNo = etIdNo.getText().toString().trim();
                // All three photos are required even when both text fields are filled; a missing
                // photo shows the same incomplete-info toast.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idNo)
                        || TextUtils.isEmpty(frontPicPath) || TextUtils.isEmpty(backPicPath) || TextUtils.isEmpty(handPicPath)) {
                    SingleToast.showToast(R.string.common_input_complete_info);
                    return;
                }
                presenter.submitIdentity(name, idNo, frontPicPath, backPicPath, handPicPath);
                break;
        }
    }

    @Override
    public void onIdentitySubmitted() {
        //资料已经提交上去
        setResult(200);
        finish();
    }

    private void openPhotoPicker() {
        // The picker is limited to one photo, with camera and preview on, which matches
        // onActivityResult taking only the first path.
        PhotoPicker.builder().setPreviewEnabled(true).setShowCamera(true).setPhotoCount(1).setSingleMode(false).start(this);
    }
}
