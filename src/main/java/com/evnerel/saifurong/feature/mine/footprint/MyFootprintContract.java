/*
 * Defines the two-way contract for the footprint screen: the presenter loads pages and deletes
 * entries, and the view receives a first page, later pages, a delete message or a load error.
 */
package com.evnerel.saifurong.feature.mine.footprint;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.saifurong.data.entity.FootprintBean;

import java.util.List;

public interface MyFootprintContract {

    interface View extends LifeCycle {

        void showFootprints(List<FootprintBean.FootprintListBean> list, boolean no_more);

        void showMoreFootprints(List<FootprintBean.FootprintListBean> list, boolean no_more);

        void onDeleteResult(String msg);

        void onDataError();
    }

    interface Presenter extends IBasePresenter<View> {

        void loadFootprints(int pageNum, int pageSize);

        void deleteFootprint(int footprint_id);
    }

}
