/*
 * Search screen with a flexbox list of keyword tags and a vertical list of hints for the typed
 * text. Typing asks SearchPresenter for hints, clearing the text empties them, and onResume
 * reloads the keywords each time the screen comes back. A tap on a tag or hint, or the keyboard
 * action, opens the search results for that text. The one exception is an item of type
 * "clearHistory", which asks the presenter to clear and reload instead. Touches outside the input
 * hide the keyboard only while no hints are listed.
 */
package com.evnerel.saifurong.feature.search;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.adapter.SearchHintAdapter;
import com.evnerel.saifurong.adapter.SearchKeywordAdapter;
import com.evnerel.saifurong.data.entity.SearchKeywordAll;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends AppBaseActivity implements View.OnClickListener, OnItemClickListener, SearchContract.View {
    private EditText searchInput;// 输入框
    private ImageView deleteButton;// 删除按钮
    private TextView cancelButton;// 取消按钮
    private RecyclerView keywordList;// 搜索标签列表
    private RecyclerView hintList;
    private SearchKeywordAdapter keywordAdapter;// 搜索关键字适配器
    private SearchHintAdapter hintAdapter;

    private SearchContract.Presenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void onItemClick(Object object, @Nullable String type) {
        // Both adapters use this listener and pass each item as a String.
        handleItemClick((String) object, type);
    }

    @Override
    protected void initViews(View mRootView) {
        initView();

        // The presenter is created after the views and adapters, before onResume can call
        // loadKeywords on it.
        presenter = new SearchPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.loadKeywords();
    }

    //点击空白位置 隐藏键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN can hide the keyboard. The touch is then dispatched as usual, so the
        // tapped view still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (shouldClearFocus(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);//隐藏键盘
                }
            }
            return super.dispatchTouchEvent(ev);
        }

        // Other actions go to the window first and fall back to onTouchEvent, the same order the
        // base dispatch uses.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_search_input_delete) {
            searchInput.setText("");
        } else if (id == R.id.tv_search_cancel) {
            onBackPressed();
        }
    }

    @Override
    public void showKeywords(SearchKeywordAll keywords) {
        keywordAdapter.setKeywords(keywords);
        // The input hint is replaced only when a default keyword exists and its text is non-empty;
        // otherwise the previous hint stays.
        if (!TextUtils.isEmpty(keywords.getDefaultKeyword() != null ? keywords.getDefaultKeyword().getKeyword() : "")) {
            searchInput.setHint(keywords.getDefaultKeyword().getKeyword());
        }
    }

    @Override
    public void showHints(@NonNull List<String> hints) {
        hintAdapter.setData(hints);
    }

    public void handleItemClick(String text, @Nullable String type) {
        // Any other type, including null, is treated as a search for the item's text.
        if ("clearHistory".equals(type)) {
            presenter.clearHistory();
        } else {
            Skip.startSearchResult(this, text);
        }
    }

    private void initView() {
        searchInput = ((EditText) findViewById(R.id.et_search_input));
        deleteButton = ((ImageView) findViewById(R.id.iv_search_input_delete));
        cancelButton = ((TextView) findViewById(R.id.tv_search_cancel));
        keywordList = ((RecyclerView) findViewById(R.id.rv_search_keyword_list));
        hintList = ((RecyclerView) findViewById(R.id.rv_search_hint_list));

        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);

        keywordList.setLayoutManager(flexboxLayoutManager);
        keywordAdapter = new SearchKeywordAdapter(new SearchKeywordAll());
        keywordAdapter.setOnItemClickListener(this);
        keywordList.setAdapter(keywordAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        hintList.setLayoutManager(layoutManager);
        // Both adapters start empty and are filled later through showKeywords and showHints.
        hintAdapter = new SearchHintAdapter(new ArrayList<>());
        hintAdapter.setOnItemClickListener(this);
        hintList.setAdapter(hintAdapter);

        bindListeners();
    }

    private void bindListeners() {
        deleteButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text shows the delete button and requests hints. Empty text hides the
                // button and clears the hint list locally, which lets a tap outside the input hide
                // the keyboard again.
                if (s.length() > 0) {
                    deleteButton.setVisibility(View.VISIBLE);
                    presenter.searchHints(s.toString());
                } else {
                    deleteButton.setVisibility(View.GONE);
                    showHints(new ArrayList<>());
                }
            }
        });
        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String keyword = v.getText().toString();
                // With no typed text the hint is searched, unless it is still the default hint
                // resource, in which case an empty keyword is sent. The listener returns true for
                // every action, so the event is always consumed.
                if (TextUtils.isEmpty(keyword)) {
                    keyword = v.getHint().toString().equals(getString(R.string.search_input_hint)) ?
                            "" : v.getHint().toString();
                }
                Skip.startSearchResult(SearchActivity.this, keyword);
                return true;
            }
        });
    }

    public boolean shouldClearFocus(View v, MotionEvent ev) {
        // While any hints are listed, the keyboard is kept up.
        if (hintAdapter.getItemCount() > 0) {
            return false;
        }
        // The touch is compared with the input's bounds in the window. Example: for an input at
        // (40, 100) that is 600 by 80 pixels, a touch at (300, 150) is inside and keeps focus,
        // while one at (300, 250) is outside and hides the keyboard. The comparisons are strict,
        // so a touch exactly on an edge counts as outside.
        if (v instanceof EditText) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // 获取焦点，点击区域在edit上面
            if (ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom) {
                return false;
            } else {
                // 当隐藏键盘才清空焦点
                v.setFocusable(false);
                v.setFocusableInTouchMode(true);
                return true;
            }
        }
        // A focused view that is not an EditText, or no focus at all, leaves the keyboard alone.
        return false;
    }
}
