/*
 * Bottom-anchored, full-width dialog with one text field. A non-blank submit passes the trimmed
 * text to the listener, and the dialog stays open until the caller dismisses it.
 */
package com.evnerel.saifurong.feature.comment.replay;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.evnerel.base.interfaces.NotifyT;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.utils.SingleToast;

public class CommentReplayInput extends Dialog {

    private final EditText contentEdit;

    /**
     * 输入回调
     */
    NotifyT<String> listener;

    public CommentReplayInput(@NonNull Context context, NotifyT<String> action) {
        super(context);
        listener = action;
        setContentView(R.layout.layout_comment_replay_input);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        // Asks for the soft keyboard to show along with the dialog.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        contentEdit = (EditText) findViewById(R.id.et_content);

        ((TextView) findViewById(R.id.tv_submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = contentEdit.getText().toString().trim();
                // Blank or whitespace-only input shows a toast and sends nothing.
                if (TextUtils.isEmpty(content)) {
                    SingleToast.showToast("请输入内容！");
                    return;
                }
                if (listener != null) {
                    listener.notifyT(content);
                }
            }
        });
    }

    @Override
    public void show() {
        // Each showing starts with an empty field and no hint, so text left over from an earlier
        // reply is dropped.
        if (!TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
            contentEdit.setText("");
        }
        contentEdit.setHint("");
        super.show();
    }

    public void showWithHint(String nickName) {
        // The hint is set after show because show clears it; an empty name leaves the hint blank.
        show();
        if (!TextUtils.isEmpty(nickName)) {
            contentEdit.setHint("回复 " + nickName + ":");
        }
    }
}
