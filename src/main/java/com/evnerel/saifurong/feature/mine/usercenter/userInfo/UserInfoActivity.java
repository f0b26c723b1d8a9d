/*
 * Profile screen that shows the stored user's avatar, masked phone number and nickname, lets the
 * user replace the avatar by camera or gallery, and saves the profile through UserInfoPresenter.
 * Activity results are passed to ImageReceiveUtil. It crops and compresses images to 375x375 and
 * hands the bytes to presenter.uploadAvatar, and the uploaded URL comes back in onAvatarUploaded.
 * Saving sends the stored nickname and avatar together with this activity's email, profession,
 * unit and income, and onSaveSuccess copies those four into the stored UserInfo. Nickname changes
 * made on another screen arrive as EventBus events while the activity is registered, from
 * initViews until onDestroy.
 */
package com.evnerel.saifurong.feature.mine.usercenter.userInfo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.photopicker.PhotoPicker;
import com.evnerel.base.models.toolbar.TextItem;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.base.utils.PermissionsUtils;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.CoreData;
import com.evnerel.saifurong.data.entity.OssUploadBean;
import com.evnerel.saifurong.data.entity.UserInfo;
import com.evnerel.saifurong.data.event.ChangeNickNameEvent;
import com.evnerel.saifurong.utils.SingleToast;
import com.evnerel.saifurong.utils.image.ImageReceiveUtil;
import com.evnerel.saifurong.view.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfoActivity extends AppBaseActivity implements View.OnClickListener, UserInfoContract.View {
    private CircleImageView avatarView;
    private TextView nickNameView;
    private TextView phoneNumView;
    private ImageReceiveUtil imageReceiver;
    private View rootView2;
    /**
     * These start as empty strings and are not reassigned in this class, so each save sends them
     * as they are.
     */
    private String email = "";
    private String profession = "";
    /**
     * income stays null until the picker's select callback sets it; unit is not assigned in this
     * class, so it is sent as null.
     */
    private String income;
    private String unit;
    private UserInfoContract.Presenter presenter;
    /**
     * Replaced on each avatar-row tap; the take-photo, pick-photo and cancel branches dismiss it,
     * so they rely on that tap having created it.
     */
    private PopupWindow popupWindow;
    private OptionsPickerView pickerView;
    private List<String> incomeOptionList;
    /**
     * Labels shown by the income picker; the chosen label string itself is what gets saved as
     * income.
     */
    private String[] incomeRanges = {"2000元以下", "2000-4000元", "4000-6000元", "6000-10000元", "10000-15000元", "15000-20000元", "20000元以上"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initViews(View view) {
        // The toolbar's Save item calls the same saveUserInfo as the btn_save_userInfo tap.
        ToolbarBuilder.with(this).setItems(
                new TextItem(R.string.userCenter_user_info),
                ToolbarBuilder.spacer(),
                new TextItem(R.string.save, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        saveUserInfo();
                    }
                }).setTextSize(14)
        ).build();
        // 输入法弹出时平移窗口，避免遮挡输入框
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Paired with unregister in onDestroy; without that pair EventBus would keep a reference
        // to the destroyed activity.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        initView();
        // Built after initView; the image listener set up there reads presenter only when an image
        // arrives, and by then it is set.
        presenter = new UserInfoPresenter(this);
    }

    @SuppressLint("InflateParams")
    private void initView() {
        // A separate, detached copy of the layout.
        rootView2 = LayoutInflater.from(this).inflate(R.layout.activity_user_info, null);

        avatarView = (CircleImageView) findViewById(R.id.circleImg_userInfo);
        nickNameView = findViewById(R.id.tv_nickName);
        phoneNumView = findViewById(R.id.tv_phoneNum);
        nickNameView.setFocusable(true);
        nickNameView.setFocusableInTouchMode(true);
        nickNameView.requestFocus();

        // This runs before imageReceiver is built, so on the first call the null check skips the
        // local-image branch and the stored avatar URL is used.
        refreshUserInfo();

        imageReceiver = new ImageReceiveUtil()
                .setOutputWidth(375)
                .setOutputHeight(375)
                .setAspectX(1)
                .setAspectY(1)
                .setCropEnabled(true)
                .setCompressEnabled(true)
                .setListener(new ImageReceiveUtil.onImageReceiveListener() {
                    @Override
                    public void onImageReceived(int requestCode, List<byte[]> picDataList) {
                        // An empty result is ignored, and only the first image is uploaded.
                        if (picDataList.size() == 0) return;
                        presenter.uploadAvatar(picDataList.get(0));
                    }

                    @Override
                    public void onImageReceiveCancel() {
                    }
                });
        initIncomePicker();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning from the nickname or phone screens reloads from CoreData; if the receiver
        // already holds a local image path, that image is shown instead of the stored URL.
        refreshUserInfo();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A single denied permission returns without action, so a partial grant opens nothing.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        //相册
        if (requestCode == 4) {
            PhotoPicker.builder()
                    .setShowCamera(false)    //是否显示拍照
                    .setPreviewEnabled(true)      //是否可预览
                    .setPhotoCount(1)             //最多选择照片数量
                    .setSingleMode(false)     //是否以单选模式进行图片选择
                    .start(this);
        }
        //相机
        else if (requestCode == 1
                || requestCode == 3) {
            // After the grant the camera is opened directly.
            takePhoto();
        }
    }

    private void refreshUserInfo() {
        UserInfo userInfo =  CoreData.getUserInfo();
        if (userInfo != null) {
            if (imageReceiver != null && imageReceiver.getPathList().size() > 0) {
                Glide.with(this).load(imageReceiver.getPathList().get(0)).into(avatarView);
            } else {
                String path = userInfo.getAvatarUrl();
                if(path!=null&&!path.equals("")){
                    Glide.with(this).load(path).into(avatarView);
                }
            }
            String hideMobile = userInfo.getMobile();
            // Masks the middle four digits of an 11-digit run: "12345678901" becomes
            // "123****8901". A string without such a run is shown unchanged.
            hideMobile = hideMobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            phoneNumView.setText(hideMobile);
            // When the nickname is still the raw mobile number, the masked form is shown instead,
            // so the full number does not appear as the nickname.
            if (userInfo.getNickname().equals(userInfo.getMobile()))//默认昵称是手机号，这里单独处理一下
            {
                nickNameView.setText(hideMobile);
            } else {
                nickNameView.setText(userInfo.getNickname());
            }
        }
    }

    private void initIncomePicker() {
        //选项选择器
        incomeOptionList = new ArrayList<>();
        incomeOptionList.addAll(Arrays.asList(incomeRanges));

        //条件选择器
        pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Only the first column's index is used; it indexes incomeOptionList, whose order
                // matches incomeRanges, so index 2 gives "4000-6000元".
                income = incomeOptionList.get(options1);
            }
        }).setTitleText("")
                .setTitleBgColor(Color.WHITE)
                .setBgColor(Color.WHITE)
                .setTitleColor(0xff000000)
                .setContentTextSize(20)
                .setSubmitColor(Color.BLACK)
                .setCancelColor(Color.BLACK)
                .build();

        // Loads the seven income labels as a single column.
        pickerView.setPicker(incomeOptionList);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save_userInfo: //保存用户基本信息
                saveUserInfo();
                break;
            case R.id.relayout_headPortrait: //上传头像
                //自定义头像弹出框
                View window1 = LayoutInflater.from(this).inflate(R.layout.layout_pick_photo, null, false);
                popupWindow = new PopupWindow(window1,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        true);
                // Shown at the bottom of the decor view; the focusable flag passed above lets the
                // popup take touches and close on back.
                popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                // The dismiss listener installed by dimWindow undoes the dimming, so every dismiss
                // path restores full opacity.
                dimWindow(popupWindow);
                break;
            case R.id.relayout_nickName: //昵称
                Skip.startNickName(this);
                break;
            case R.id.relayout_phoneNumber_userInfo: //手机号码
                Skip.startChangeBoundPhone(this);
                break;
            case R.id.tv_takePhoto: //拍照
                // Dismissing first also restores the window alpha through the listener, before the
                // camera opens.
                popupWindow.dismiss();
                takePhoto();
                break;
            case R.id.tv_pickPhoto: //从相册中选取
                popupWindow.dismiss();
                pickPhoto();
                break;
            case R.id.tv_cancel: //取消
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 更新个人信息
     */
    private void saveUserInfo() {
        // Nickname and avatar come from stored CoreData, not from the views, and the presenter
        // swaps in a freshly uploaded avatar URL if there is one. Mobile is sent as an empty
        // string.
        presenter.updateUserInfo(
                CoreData.getUserInfoOrEmpty().getNickname(),
                CoreData.getUserInfoOrEmpty().getAvatarUrl(),
                "",
                email,
                profession,
                unit,
                income);

    }

    private void dimWindow(PopupWindow window) {
        // Halving the window alpha darkens the activity behind the popup.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        //弹窗关闭时恢复窗口透明度
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    @Override
    public void onSaveSuccess(String message) {
        // Only the four fields this activity holds are written back; the presenter has already
        // stored any new avatar URL before calling this.
        SingleToast.showToast(R.string.userInfo_save_success);
        CoreData.getUserInfo().setEmail(email);
        CoreData.getUserInfo().setProfession(profession);
        CoreData.getUserInfo().setCompany(unit);
        CoreData.getUserInfo().setIncome(income);
    }
    @Override
    public void onAvatarUploaded(OssUploadBean bean) {
        // Shows the uploaded image at once; the stored profile keeps its old avatar until a save
        // succeeds and the presenter writes the new URL.
        if (avatarView != null) {
            Glide.with(this).load(bean.getData().getUrl()).into(avatarView);
        }
    }

    //修改昵称
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeNickNameEvent(ChangeNickNameEvent bean) {
        // Runs on the main thread, so the view can be updated directly from the event.
        nickNameView.setText(bean.getNickName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    private void takePhoto() {
        // The capture result comes back through onActivityResult into imageReceiver.
        imageReceiver.openCamera(this);
    }

    private void pickPhoto() {
        // When the check fails, this method opens nothing; the picker can still open from
        // onRequestPermissionsResult once request code 4 is fully granted.
        if (PermissionsUtils.checkStoragePermission(this)) {
            PhotoPicker.builder()
                    .setShowCamera(false)    //是否显示拍照
                    .setPreviewEnabled(true)      //是否可预览
                    .setPhotoCount(1)             //最多选择照片数量
                    .setSingleMode(false)     //是否以单选模式进行图片选择
                    .start(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result, whatever its request code, goes to imageReceiver before the
        // superclass sees it.
        imageReceiver.onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
