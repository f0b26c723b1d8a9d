/*
 * Fetches flash-sale data through DataManager and reports to the view, which is the activity
 * passed in as lifeCycle. loadTimes sorts the slots by parsed start time, earliest first, before
 * calling showTimes. loadGoods forwards one page of goods for a start time and page number. On
 * failure, both let the base observer handle the error first and then call showError.
 */
package com.evnerel.saifurong.feature.activity.seckill;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.ActivityGoods;
import com.evnerel.saifurong.data.entity.ActivityGoodsList;
import com.evnerel.saifurong.data.entity.SecKillTime;
import com.evnerel.saifurong.data.entity.SecKillTimeList;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class SecKillPresenter extends BasePresenter<SecKillContract.View> implements SecKillContract.Presenter {

    SecKillPresenter(LifeCycle lifeCycle) {
        super(lifeCycle);
    }

    @Override
    public void loadTimes() {
        DataManager.getInstance()
                .getSecKillTimes()
                .subscribe(new RemoteDataObserver(lifeCycle) {
                    @Override
                    public void onNext(Object o) {
                        handleTimes((SecKillTimeList) o);
                    }

                    public void handleTimes(SecKillTimeList secKillTimeList) {
                        // A null response returns without calling the view.
                        if (secKillTimeList == null) {
                            return;
                        }
                        // The pattern must match the server's start-time strings; a new formatter
                        // is made for each response.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                        Collections.sort(secKillTimeList.getSecKillTimeList(), new Comparator<SecKillTime>() {
                            @Override
                            public int compare(SecKillTime o1, SecKillTime o2) {
                                try {
                                    // Ascending by epoch millis, so a slot at 10:00:00 sorts
                                    // before one at 14:00:00 on the same day.
                                    return Long.compare(sdf.parse(o1.getStartTime()).getTime(), sdf.parse(o2.getStartTime()).getTime());
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // A pair that fails to parse compares as equal. Collections.sort
                                // is stable, so such slots keep their relative order.
                                return 0;
                            }
                        });
                        ((SecKillContract.View) lifeCycle).showTimes(secKillTimeList.getSecKillTimeList());
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The base observer's own error handling runs before the view is told to
                        // stop its spinners and roll back paging.
                        super.onError(t);
                        ((SecKillContract.View) lifeCycle).showError();
                    }
                });
    }

    @Override
    public void loadGoods(String selectedStartTime, int pageNo) {
        DataManager.getInstance()
                .getActivityGoodsByTime(selectedStartTime, pageNo)
                .subscribe(new RemoteDataObserver(lifeCycle) {
                    @Override
                    public void onNext(Object o) {
                        handleGoods((ActivityGoodsList) o);
                    }

                    public void handleGoods(ActivityGoodsList activityGoodsList) {
                        // The list may be null, and showGoods treats that as a final, empty page.
                        List<ActivityGoods> list = activityGoodsList.getActivityGoodsList();
                        ((SecKillContract.View) lifeCycle).showGoods(list);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        ((SecKillContract.View) lifeCycle).showError();
                    }
                });
    }
}
