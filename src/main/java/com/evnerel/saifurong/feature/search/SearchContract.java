/*
 * Contract between the search screen and its presenter: the presenter loads keywords, fetches
 * hints for typed text and clears history, and the view shows the results.
 */
package com.evnerel.saifurong.feature.search;

import android.support.annotation.NonNull;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.saifurong.data.entity.SearchKeywordAll;

import java.util.List;

public interface SearchContract {

    interface Presenter extends IBasePresenter<View> {
        void searchHints(String content);

        void loadKeywords();

        void clearHistory();
    }

    interface View extends LifeCycle {
        void showHints(@NonNull List<String> hints);

        void showKeywords(SearchKeywordAll keywords);
    }
}
