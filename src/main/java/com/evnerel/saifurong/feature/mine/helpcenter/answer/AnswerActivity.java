/*
 * Shows one help-center answer as HTML in a WebView. The HTML comes from the "answer" intent extra
 * set by the help-center list, and the screen uses the same toolbar title as that list.
 */
package com.evnerel.saifurong.feature.mine.helpcenter.answer;

import android.view.View;
import android.webkit.WebView;

import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;

/**
 * 帮助中心回答详情页
 */
public class AnswerActivity extends AppBaseActivity {

    @Override
    protected void initViews(View view) {
        ToolbarBuilder.with(this).setTitle(R.string.help_center).build();
        String answer = getIntent().getStringExtra("answer");
        WebView webView = findViewById(R.id.webView_answer);
        webView.loadDataWithBaseURL("",answer,"text/html", "UTF-8",  "about:blank");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_answer;
    }

}
