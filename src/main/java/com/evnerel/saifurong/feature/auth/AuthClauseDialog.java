/*
 * Consent dialog for the verification clauses. Four links open agreement pages, and a checkbox
 * enables the agree button. Cancel closes both the dialog and its host activity, while agree
 * refreshes the session through DataManager and dismisses only when the refresh emits a value. The
 * host activity is kept for opening pages, for the refresh observer and for finishing on cancel.
 */
package com.evnerel.saifurong.feature.auth;

import android.app.Dialog;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.evnerel.base.ActivityT;
import com.evnerel.base.utils.BindViewUtils;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.BaseBean;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;

public class AuthClauseDialog extends Dialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private final CheckBox checkBox;
    private final TextView submitButton;
    private ActivityT activity;

    AuthClauseDialog(@NonNull ActivityT context) {
        super(context);
        activity = context;
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_auth_clause, null);
        setContentView(view);

        // Views are collected once by id and then read from the sparse array.
        SparseArray<View> sparseArray = BindViewUtils.collectViewsById(view);
        checkBox = (CheckBox) sparseArray.get(R.id.iv_auth_clause_check);
        submitButton = (TextView) sparseArray.get(R.id.tv_submit);

        sparseArray.get(R.id.tv_auth_clause_tab1).setOnClickListener(this);
        sparseArray.get(R.id.tv_auth_clause_tab2).setOnClickListener(this);
        sparseArray.get(R.id.tv_auth_clause_tab3).setOnClickListener(this);
        sparseArray.get(R.id.tv_auth_clause_tab4).setOnClickListener(this);
        ((CheckBox) sparseArray.get(R.id.iv_auth_clause_check)).setOnCheckedChangeListener(this);
        sparseArray.get(R.id.tv_cancel).setOnClickListener(this);
        sparseArray.get(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_auth_clause_tab1: {
                // Each tab opens a fixed agreement page, with 0 as the second argument.
                Skip.openWebPage(activity, 0, "http://docs.example/protocol/html/app/%EF%BC%88%E4%B8%80%EF%BC%89%E7%99%BD%E6%9D%A1%E6%9C%8D%E5%8A%A1%E5%90%88%E5%90%8C.html\n");
                break;
            }
            case R.id.tv_auth_clause_tab2: {
                Skip.openWebPage(activity, 0, "http://docs.example/protocol/html/app/%EF%BC%88%E4%BA%8C%EF%BC%89%E5%BE%81%E4%BF%A1%E6%8E%88%E6%9D%83%E4%B9%A6.html");
                break;
            }
            case R.id.tv_auth_clause_tab3: {
                Skip.openWebPage(activity, 0, "http://docs.example/protocol/html/app/%EF%BC%88%E5%9B%9B%EF%BC%89%E6%8E%88%E6%9D%83%E6%89%A3%E6%AC%BE%E5%A7%94%E6%89%98%E4%B9%A6.html");
                break;
            }
            case R.id.tv_auth_clause_tab4: {
                Skip.openWebPage(activity, 0, "http://docs.example/protocol/html/app/%EF%BC%88%E4%B8%89%EF%BC%89%E6%B6%88%E8%B4%B9%E9%87%91%E8%9E%8D%E6%9C%8D%E5%8A%A1%E5%8D%8F%E8%AE%AE.html");
                break;
            }
            case R.id.tv_cancel:
                // Cancelling declines the clauses, so the host screen closes as well.
                dismiss();
                activity.finish();
                break;
            case R.id.tv_submit: {
                //同意 刷新
                DataManager.getInstance()
                        .refreshSession()
                        .subscribe(new RemoteDataObserver(activity, true) {
                            @Override
                            public void onNext(Object o) {
                                onSuccess((BaseBean) o);
                            }

                            public void onSuccess(BaseBean bean) {
                                dismiss();
                            }
                        });
                break;
            }

        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) { //checkbox状态变化
        // Checked gives an enabled button with white text; unchecked disables it with a gray text
        // color and another background, so the box must be ticked before agreeing.
        if (checkBox.isChecked()) {
            submitButton.setEnabled(true);
            submitButton.setTextColor(Color.WHITE);
            submitButton.setBackgroundResource(R.drawable.shape_rec_r20_grayd6);
        } else {
            submitButton.setEnabled(false);
            submitButton.setTextColor(getContext().getResources().getColor(R.color.black_26));
            submitButton.setBackgroundResource(R.drawable.shape_recir_browned);
        }
    }
}
