/*
 * Couples the flash-sale screen with its loader: the presenter fetches time slots and pages of
 * goods by start time, and answers through showTimes, showGoods or showError.
 */
package com.evnerel.saifurong.feature.activity.seckill;

import android.support.annotation.Nullable;

import com.evnerel.base.interfaces.IBasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.saifurong.data.entity.ActivityGoods;
import com.evnerel.saifurong.data.entity.SecKillTime;

import java.util.List;

public interface SecKillContract {

    interface View extends LifeCycle {

        void showTimes(List<SecKillTime> times);

        void showGoods(@Nullable List<ActivityGoods> goods);

        void showError();

    }

    interface Presenter extends IBasePresenter<View> {

        void loadTimes();

        void loadGoods(String selectedStartTime, int pageNo);
    }
}
