package com.evnerel.saifurong.data;

import com.evnerel.base.interfaces.NotifyT;
import com.evnerel.saifurong.data.entity.MessageAmountBean;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存未读消息数量并通知已注册的监听者
 */
public class CoreDataHelper {

    private static List<NotifyT<Integer>> amountListeners = new ArrayList<>();

    private static int unreadAmount;

    public static void loadMessageAmount() {
        DataManager.getInstance()
                .getMessageAmount()
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onMessageAmount((MessageAmountBean) o);
                    }

                    public void onMessageAmount(MessageAmountBean messageAmountBean) throws Exception {
                        unreadAmount = messageAmountBean.getBenefit() + messageAmountBean.getOrder() + messageAmountBean.getSystem();
                        for (NotifyT<Integer> t : amountListeners) {
                            t.notifyT(unreadAmount);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    public static void addAmountListener(NotifyT<Integer> t) {
        if (!amountListeners.contains(t)) {
            amountListeners.add(t);
        }
        if (unreadAmount > 0) {
            t.notifyT(unreadAmount);
        }
    }

    public static void clearAmountListeners() {
        for (NotifyT<Integer> t : amountListeners) {
            t.notifyT(0);
        }
        amountListeners.clear();
    }
}
