/*
 * Fills the credit section of the home header from views looked up in the header's holder, and
 * refreshes it from the current user info both on construction and on each refreshCredit call. A
 * click on the section layout opens the auth page when user info exists and the login page
 * otherwise.
 */
package com.evnerel.saifurong.feature.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnerel.base.adapter.BaseViewHolder;
import com.evnerel.saifurong.App;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.CoreData;
import com.evnerel.saifurong.data.entity.UserInfo;

public class HomeCreditHolder {
    private final TextView tvTitle;
    private final TextView tvCreditNum;
    private final TextView tvCreditContent;
    private final TextView tvSubmit;
    private final ImageView ivCredit;

    HomeCreditHolder(BaseViewHolder baseViewHolder) {
        ivCredit = baseViewHolder.findImageView(R.id.iv_home_credit);
        tvTitle = baseViewHolder.findTextView(R.id.tv_credit_title);
        tvCreditNum = baseViewHolder.findTextView(R.id.tv_credit_num);
        tvCreditContent = baseViewHolder.findTextView(R.id.tv_credit_content);
        tvSubmit = baseViewHolder.findTextView(R.id.tv_home_credit_submit);
        baseViewHolder.findView(R.id.layout_home_credit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // User info is read at click time, so a login after construction changes the
                // target without rebuilding the holder.
                if (CoreData.getUserInfo() != null) {
                    Skip.openAuth(App.getInstance().getTopActivity());
                } else {
                    Skip.startLogin(App.getInstance().getTopActivity());
                }
            }
        });
        refreshCredit();
    }

    protected void refreshCredit() {
        UserInfo msg = CoreData.getUserInfo();
        // Only a present user whose credit flag is set sees the remaining and total lines; a
        // missing user, or one without credit, gets the fixed default texts and labels.
        if (msg != null && msg.isCredit()) {
            tvTitle.setText(R.string.home_credit_title);
            tvCreditNum.setText(App.getInstance().getString(R.string.common_money_rmb, msg.getRestLine()));
            tvSubmit.setText("已开通");
            tvCreditContent.setText(App.getInstance().getString(R.string.home_credit_most_line, msg.getCreditLine()));
        } else {
            tvCreditNum.setText(R.string.home_credit_max_num);
            tvTitle.setText(R.string.home_credit_limit);
            tvSubmit.setText("免费认证");
            tvCreditContent.setText(R.string.home_credit_open);
        }
    }
}
