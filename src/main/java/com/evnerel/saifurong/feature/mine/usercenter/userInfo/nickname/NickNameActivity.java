/*
 * Lets the user edit their nickname, cuts the field to 16 characters as they type and checks it
 * again before saving. Saving goes through NickNamePresenter, which calls back onUpdateSuccess.
 * Only then is the cached user info updated, a ChangeNickNameEvent posted and the screen closed.
 */
package com.evnerel.saifurong.feature.mine.usercenter.userInfo.nickname;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.CoreData;
import com.evnerel.saifurong.data.event.ChangeNickNameEvent;
import com.evnerel.saifurong.utils.CheckUtils;
import com.evnerel.saifurong.utils.SingleToast;

import org.greenrobot.eventbus.EventBus;

public class NickNameActivity extends AppBaseActivity implements View.OnClickListener, NickNameContract.View{

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nick_name;
    }

    private EditText nickNameEditText;
    private NickNameContract.Presenter presenter;
    /**
     * Holds the submitted text, so onUpdateSuccess stores exactly what was sent rather than
     * whatever the field shows when the reply arrives.
     */
    private String nickName;

    @Override
    protected void initViews(View v) {
        presenter = new NickNamePresenter(this);

        nickNameEditText = findViewById(R.id.et_nickName_nickName);
        String oldNickName =  CoreData.getUserInfoOrEmpty().getNickname();
        nickNameEditText.setText(oldNickName);
        nickNameEditText.setSelection(oldNickName.length());
        nickNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cuts over-long input back to its first 16 characters, so a pasted 20-character
                // name keeps characters 0 to 15; setText fires this method again, but the length
                // is then 16 and nothing more happens.
                if (s.length() > 16) {
                    SingleToast.showToast(R.string.nickName_length_error);
                    nickNameEditText.setText(s.toString().substring(0, 16));
                    nickNameEditText.setSelection(16);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back_nickName:
                onBackPressed();
                break;
            case R.id.tv_sure_nickName:
                nickName = nickNameEditText.getText().toString();
                if(CheckUtils.isValidNickName(nickName)) {
                    // Only the nickname is sent; the six other fields go as null.
                    presenter.updateUserInfo(nickName, null, null, null, null, null, null);
                }else{
                    SingleToast.showToast(R.string.nickName_length_error);
                }
                break;
        }
    }

    @Override
    public void onUpdateSuccess(String message) {
        SingleToast.showToast(R.string.userInfo_save_success);
        // The cache is changed before the event is posted, so anything that handles the event and
        // reads CoreData already sees the new name.
        CoreData.getUserInfo().setNickname(nickName);
        EventBus.getDefault().post(new ChangeNickNameEvent(nickName));
        onBackPressed();
    }
}
