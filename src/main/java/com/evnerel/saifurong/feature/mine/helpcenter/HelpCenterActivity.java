/*
 * Lists help-center questions and opens the answer to a tapped question. initViews sets the
 * toolbar title, starts the question request through a local presenter, then binds the
 * RecyclerView and the adapter. The presenter later calls showQuestions, which hands the list to
 * the adapter. A tap casts the item to QsBean.ListBean and passes its answer text to the answer
 * screen under the extra key "answer".
 */
package com.evnerel.saifurong.feature.mine.helpcenter;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.entity.QsBean;

import java.util.List;

/**
 * 帮助中心页面
 */
public class HelpCenterActivity extends AppBaseActivity implements HelpCenterContract.View {

    private RecyclerView recyclerView;
    private HelpCenterAdapter adapter;

    @Override
    protected void initViews(View view) {
        ToolbarBuilder.with(this).setTitle(R.string.help_center).build();
        // The presenter is held only in this local variable; the activity keeps no field for it.
        HelpCenterPresenter presenter = new HelpCenterPresenter(this);
        presenter.loadQuestions();
        recyclerView = findViewById(R.id.recyclerView_helpCenter);
        setupAdapter();
    }

    private void setupAdapter() {
        adapter = new HelpCenterAdapter(this);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object data, @Nullable String action) {
                // The adapter reports items as Object, so this cast relies on the adapter being
                // filled only through showQuestions, which supplies QsBean.ListBean items.
                openAnswer((QsBean.ListBean) data, action);
            }

            public void openAnswer(QsBean.ListBean data, @Nullable String action) {
                Skip.startAnswer(HelpCenterActivity.this, data.getAnswer(), "answer");
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_center;
    }

    @Override
    public void showQuestions(List<QsBean.ListBean> qs) {
        adapter.setData(qs);
    }

}
