/*
 * Fetches search keywords and hints through DataManager and passes each reply to the search view;
 * clearHistory reloads the keywords once its own request succeeds.
 */
package com.evnerel.saifurong.feature.search;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.BaseBean;
import com.evnerel.saifurong.data.entity.SearchKeywordAll;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;

import java.util.List;

public class SearchPresenter extends BasePresenter<SearchContract.View> implements SearchContract.Presenter {
    /**
     * Counts hint requests so that only the reply to the newest one is shown.
     */
    private int hintRequestId;

    SearchPresenter(LifeCycle lifeCycle) {
        super(lifeCycle);
    }

    @Override
    public void loadKeywords() {
        DataManager.getInstance().getSearchKeywords().subscribe(new RemoteDataObserver<SearchKeywordAll>(lifeCycle) {
            @Override
            public void onNext(SearchKeywordAll searchKeywordAll) {
                showKeywords(searchKeywordAll);
            }

            public void showKeywords(SearchKeywordAll keywords) {
                lifeCycle.showKeywords(keywords);
            }
        });
    }

    @Override
    public void searchHints(String content) {
        // Example: typing "a" sends request 1, then "ab" sends request 2. If the reply for "a"
        // arrives after that, 1 does not equal 2 and the reply is dropped, so stale hints never
        // overwrite newer ones.
        final int requestId = ++hintRequestId;
        DataManager.getInstance().getHotSearchWords(content).subscribe(new RemoteDataObserver<List<String>>(lifeCycle) {
            @Override
            public void onNext(List<String> stringList) {
                if (requestId != hintRequestId) {
                    return;
                }
                showHints(stringList);
            }

            public void showHints(List<String> hints) {
                lifeCycle.showHints(hints);
            }
        });
    }

    @Override
    public void clearHistory() {
        // Only onNext reloads the keywords, so the reload waits for the server's reply to this
        // request.
        DataManager.getInstance().triggerAction().subscribe(new RemoteDataObserver<BaseBean>(lifeCycle) {
            @Override
            public void onNext(BaseBean baseBean) {
                reloadKeywords(baseBean);
            }

            public void reloadKeywords(BaseBean baseBean) {
                loadKeywords();
            }
        });
    }
}
