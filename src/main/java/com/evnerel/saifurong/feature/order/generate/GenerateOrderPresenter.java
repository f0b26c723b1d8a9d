/*
 * Drives the order-confirmation screen: it loads a cart checkout, asks the server which activity
 * rules each cart item may use, picks a default rule per item and submits the order. loadCart
 * fills cartParams and cartRules from the checked carts. loadActivityRules sends cartParams to
 * getCartRules and merges the returned rule lists into cartRules for the view. Choosing a rule
 * through setActivityRule rewrites the matching param and reloads the rules so the total is
 * recalculated. Submitting first applies cartParams on the server, then places the order and opens
 * the payment sheet; every result reaches the view by casting lifeCycle to
 * GenerateOrderContract.View.
 */
package com.evnerel.saifurong.feature.order.generate;

import android.util.ArrayMap;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.saifurong.App;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.CoreData;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.ActivityRule;
import com.evnerel.saifurong.data.entity.ActivityRuleReqParam;
import com.evnerel.saifurong.data.entity.BaseBean;
import com.evnerel.saifurong.data.entity.CartCheckout;
import com.evnerel.saifurong.data.entity.CartRule;
import com.evnerel.saifurong.data.entity.CartRuleList;
import com.evnerel.saifurong.data.entity.CheckedCart;
import com.evnerel.saifurong.data.entity.GetUserInfoResp;
import com.evnerel.saifurong.data.entity.SubmitOrderResp;
import com.evnerel.saifurong.data.entity.UserAccount;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;
import com.evnerel.saifurong.data.remote.converter.ApiException;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class GenerateOrderPresenter extends BasePresenter<GenerateOrderContract.View> implements GenerateOrderContract.Presenter {

    private DataManager dataManager;
    /**
     * One request entry per checked cart, holding its cart id, chosen rule id and selected flag;
     * the same list is sent to getCartRules and applyCartRules.
     */
    private List<ActivityRuleReqParam> cartParams;
    /**
     * The list handed to the view: one CartRule per checked cart, in checkout order, whose rule
     * lists are filled in by mergeRuleLists.
     */
    private List<CartRule> cartRules;
    /**
     * Chosen rule per cart id; it stays null until the first rules response reaches
     * bindActivityRules, which is what makes that binding run only once.
     */
    private ArrayMap<Long, ActivityRule> activityRuleMap;
    private BigDecimal orderTotalPrice;
    /**
     * Computed from the first rules response only, as the order total minus that response's total
     * amount, and used as the base for every later total shown.
     */
    private BigDecimal payableAmount;
    /**
     * Selects which rule bindActivityRules picks by default for each cart item.
     */
    private int scene;

    GenerateOrderPresenter(LifeCycle lifeCycle, int scene) {
        super(lifeCycle);
        this.scene = scene;
        dataManager = DataManager.getInstance();
        // activityRuleMap is deliberately left null here; see bindActivityRules.
        cartParams = new ArrayList<>();
        cartRules = new ArrayList<>();

    }

    @Override
    public void loadCart(long cartId) {
        dataManager.getCartCheckout(cartId, 0)
                .subscribe(new RemoteDataObserver<CartCheckout>(lifeCycle) {
                    @Override
                    public void onNext(CartCheckout cartCheckout) {
                        // This starts the rules request, whose response subtracts from
                        // orderTotalPrice, so that field must be set before the response arrives.
                        buildCartParams(cartCheckout.getCheckedCartList());
                        orderTotalPrice = cartCheckout.getOrderTotalPrice();
                        if (cartCheckout.isClearGate()) {
                            ((GenerateOrderContract.View) lifeCycle).showIdAuth();
                        }
                        ((GenerateOrderContract.View) lifeCycle).showAddress(cartCheckout.getCheckedAddress());
                        // Sorts the coupon list in place by its natural order before the dialog
                        // receives it.
                        Collections.sort(cartCheckout.getCouponList());
                        ((GenerateOrderContract.View) lifeCycle).showCouponDialog(cartCheckout.getCouponList());
                        ((GenerateOrderContract.View) lifeCycle).showCarts(buildCartRules(cartCheckout.getCheckedCartList()));
                        ((GenerateOrderContract.View) lifeCycle).setTotalPrice(cartCheckout.getOrderTotalPrice());
                        // The badge shows the total quantity, not the number of lines: two carts
                        // with numbers 2 and 3 give 5.
                        int count = 0;
                        for (CheckedCart cartProductRsp : cartCheckout.getCheckedCartList()) {
                            count += cartProductRsp.getNumber();
                        }
                        ((GenerateOrderContract.View) lifeCycle).setCartCount(count);
                        ((GenerateOrderContract.View) lifeCycle).refreshCreditLine();
                        // The balance is fetched only after a checkout has loaded successfully.
                        loadBalance();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Error code 4001 also closes the top activity before the normal error
                        // handling runs.
                        if ((e instanceof ApiException) && ((ApiException) e).getErrorCode() == 4001) {
                            App.getInstance().finishTopActivities(1);
                        }
                        super.onError(e);
                    }
                });
    }

    @Override
    public void submitOrder(long addressId, long cartId, int payPassType, String customerRemark, Integer couponId) {
        // Rule choices are applied on the server before the order is placed; the order call is
        // made only from this onNext, so it does not run if applying the rules fails.
        DataManager.getInstance()
                .applyCartRules(cartParams)
                .subscribe(new RemoteDataObserver<BaseBean>(lifeCycle) {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        dataManager.submitOrder(addressId, cartId, 0, 0, payPassType, customerRemark, couponId)
                                .subscribe(new RemoteDataObserver<SubmitOrderResp>(lifeCycle) {
                                    @Override
                                    public void onNext(SubmitOrderResp submitOrderResp) {
                                        ((GenerateOrderContract.View) lifeCycle).showMixPaySheet(submitOrderResp.getOrderInfo().getOrderSn(), submitOrderResp.getOrderInfo().getId(), couponId != null ? 1 : 0);
                                    }
                                });
                    }
                });
    }

    @Override
    public void submitOrderWithIdNo(long addressId, long cartId, int payPassType, String customerRemark, String idNo, Integer couponId) {
        // zip emits only once both calls have emitted, so the order is placed only after both the
        // rules and the id number were sent; an error from either one goes to onError instead.
        Observable.zip(
                DataManager.getInstance()
                        .applyCartRules(cartParams),
                DataManager.getInstance().submitFeedback(cartId, idNo),
                new BiFunction<BaseBean, BaseBean, BaseBean>() {
                    @Override
                    public BaseBean apply(BaseBean baseBean, BaseBean baseBean2) throws Exception {
                        // Both responses are discarded; a fresh bean with code 0 only signals that
                        // both calls finished.
                        BaseBean bean = new BaseBean();
                        bean.setCode(0);
                        return bean;
                    }
                }
        ).subscribe(new RemoteDataObserver<BaseBean>(lifeCycle) {
            @Override
            public void onNext(BaseBean baseBean) {
                dataManager.submitOrder(addressId, cartId, 0, 0, payPassType, customerRemark, couponId)
                        .subscribe(new RemoteDataObserver<SubmitOrderResp>(lifeCycle) {
                            @Override
                            public void onNext(SubmitOrderResp submitOrderResp) {
                                ((GenerateOrderContract.View) lifeCycle).showMixPaySheet(submitOrderResp.getOrderInfo().getOrderSn(), submitOrderResp.getOrderInfo().getId(), couponId != null ? 1 : 0);
                            }
                        });
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    @Override
    public void loadOrderInfo() {
        DataManager.getInstance()
                .getUserInfo()
                .subscribe(new RemoteDataObserver<GetUserInfoResp>(lifeCycle) {
                    @Override
                    public void onNext(GetUserInfoResp getUserInfoResp) {
                        // Stores the user info in the shared CoreData before the view rereads the
                        // credit line from it.
                        CoreData.getInstance().applyUserInfoResp(getUserInfoResp);
                        ((GenerateOrderContract.View) lifeCycle).refreshCreditLine();
                    }
                });
    }

    public void loadBalance() {
        DataManager.getInstance()
                .getUserAccount()
                .subscribe(new RemoteDataObserver<UserAccount>(lifeCycle) {
                    @Override
                    public void onNext(UserAccount userAccount) {
                        ((GenerateOrderContract.View) lifeCycle).showRedPackage(userAccount.getBalance());
                    }
                });
    }

    /**
     * The parameter hides the field of the same name, and every caller in this class passes that
     * field.
     */
    public void loadActivityRules(List<ActivityRuleReqParam> cartParams) {
        DataManager.getInstance()
                .getCartRules(cartParams)
                .subscribe(new RemoteDataObserver<CartRuleList>(lifeCycle) {
                    @Override
                    public void onNext(CartRuleList cartRuleList) {
                        if (payableAmount == null) {
                            // Example: an order total of 100 and a first total amount of 20 give
                            // 80; a later response with a total amount of 15 then shows 80 + 15 =
                            // 95.
                            payableAmount = orderTotalPrice.subtract(cartRuleList.getTotalAmount());
                        }

                        // Runs before the "no use" entries are appended below, so a default is
                        // always chosen from real rules.
                        bindActivityRules(cartRuleList.getCartRuleList());

                        for (CartRule cartRule : cartRuleList.getCartRuleList()) {
                            // A rule with a null id stands for using no benefit; choosing it makes
                            // setActivityRule mark the cart's param as not selected.
                            ActivityRule activityRule = new ActivityRule();
                            activityRule.setId(null);
                            activityRule.setName(App.getInstance().getString(R.string.generate_order_benefit_no_use));
                            if (cartRule.getRuleList() == null) {
                                cartRule.setRuleList(new ArrayList<>());
                            }
                            cartRule.getRuleList().add(activityRule);
                        }

                        // With an empty rule list the cart list and the total on screen are left
                        // unchanged.
                        if (cartRuleList.getCartRuleList() != null && cartRuleList.getCartRuleList().size() > 0) {
                            ((GenerateOrderContract.View) lifeCycle).showCarts(mergeRuleLists(cartRuleList.getCartRuleList()));
                            ((GenerateOrderContract.View) lifeCycle).setTotalPrice(payableAmount.add(cartRuleList.getTotalAmount()));
                        }
                    }
                });
    }

    @Override
    public void setActivityRule(long cartId, ActivityRule activityRule) {
        // activityRuleMap must already exist here; it is created in bindActivityRules.
        activityRuleMap.put(cartId, activityRule);

        for (ActivityRuleReqParam param : cartParams) {
            if (param.getCartId() == cartId) {
                param.setCartId(cartId);
                param.setRuleId(activityRule.getId());
                // The cart stays selected only when a real rule was chosen; the "no use" entry has
                // a null id and so clears the flag.
                param.setSelected(activityRule.getId() != null);
            }
        }

        // Every param, not only the changed one, is sent again so that the server returns totals
        // for the whole order.
        loadActivityRules(cartParams);
    }

    @Override
    public ActivityRule getActivityRule(long cartId) {
        // Returns null until the first rules response has been bound.
        return activityRuleMap == null ? null : activityRuleMap.get(cartId);
    }

    private void buildCartParams(List<CheckedCart> cartProductRspList) {
        // Cleared so that a repeated checkout does not keep params for carts from an earlier load.
        cartParams.clear();
        for (CheckedCart cartProductRsp : cartProductRspList) {
            ActivityRuleReqParam param = new ActivityRuleReqParam();
            param.setCartId(cartProductRsp.getId());
            param.setRuleId(cartProductRsp.getActivityRuleId());
            // Each cart starts selected with the rule id reported in the checkout.
            param.setSelected(true);
            cartParams.add(param);
        }
        loadActivityRules(cartParams);
    }

    // Picks the default activity rule of each cart item once, depending on the order scene
    private void bindActivityRules(List<CartRule> cartRuleList) {
        if (activityRuleMap == null) {
            activityRuleMap = new ArrayMap<>();
            // Carts with a null or empty rule list get no map entry and no default.
            for (CartRule cartRule : cartRuleList) {
                long cartId = cartRule.getCart().getId();
                ActivityRule defaultActivityRule = null;
                if (cartRule.getRuleList() != null && cartRule.getRuleList().size() > 0) {
                    if (scene == 10) {
                        // Rules with activity id 1000 are removed in place from this response's
                        // list, so the view never shows them; a cart left with no rules is
                        // skipped.
                        Iterator<ActivityRule> iterator = cartRule.getRuleList().iterator();
                        while (iterator.hasNext()) {
                            if (iterator.next().getActivityId() == 1000) {
                                iterator.remove();
                            }
                        }
                        if (cartRule.getRuleList().size() == 0) {
                            continue;
                        }
                    } else if (scene == 1) {
                        // Scenes 1, 2 and 5 prefer the first rule whose activity id is 1000, 1 or
                        // 1001; for example, in scene 2 with rules of activity ids 1000 and 1, the
                        // second one is chosen.
                        for (ActivityRule temp : cartRule.getRuleList()) {
                            if (temp.getActivityId() == 1000) {
                                defaultActivityRule = temp;
                                break;
                            }
                        }
                    } else if (scene == 2) {
                        for (ActivityRule temp : cartRule.getRuleList()) {
                            if (temp.getActivityId() == 1) {
                                defaultActivityRule = temp;
                                break;
                            }
                        }
                    } else if (scene == 5) {
                        for (ActivityRule temp : cartRule.getRuleList()) {
                            if (temp.getActivityId() == 1001) {
                                defaultActivityRule = temp;
                                break;
                            }
                        }
                    } else if (scene == 3) {
                        for (ActivityRule temp : cartRule.getRuleList()) {
                            // Scenes 3 and 4 need activity id 999 together with user type 3 or 1
                            // respectively.
                            if (temp.getActivityId() == 999 && temp.getUserType() == 3) {
                                defaultActivityRule = temp;
                                break;
                            }
                        }
                    } else if (scene == 4) {
                        for (ActivityRule temp : cartRule.getRuleList()) {
                            if (temp.getActivityId() == 999 && temp.getUserType() == 1) {
                                defaultActivityRule = temp;
                                break;
                            }
                        }
                    } else {
                        // Any other scene filters exactly as scene 10 does.
                        Iterator<ActivityRule> iterator = cartRule.getRuleList().iterator();
                        while (iterator.hasNext()) {
                            if (iterator.next().getActivityId() == 1000) {
                                iterator.remove();
                            }
                        }
                        if (cartRule.getRuleList().size() == 0) {
                            continue;
                        }
                    }
                    if (defaultActivityRule == null) {
                        // Falls back to the first rule left in the list when no preferred rule is
                        // found.
                        defaultActivityRule = cartRule.getRuleList().get(0);
                    }
                    activityRuleMap.put(cartId, defaultActivityRule);
                    // Each call also sends a new rules request; those later responses skip this
                    // binding because the map now exists.
                    setActivityRule(cartId, defaultActivityRule);
                }
            }

        }
    }

    private List<CartRule> buildCartRules(List<CheckedCart> checkedCartList) {
        for (CheckedCart cartProductRsp : checkedCartList) {
            // Each wrapper starts without a rule list; mergeRuleLists fills it in later.
            CartRule cartRule = new CartRule();
            cartRule.setCart(cartProductRsp);
            cartRules.add(cartRule);
        }
        // The field itself is returned, so later merges change the same list the view already
        // holds.
        return cartRules;
    }

    /**
     * The parameter hides the field; this.cartRules below is the list kept for the view.
     */
    private List<CartRule> mergeRuleLists(List<CartRule> cartRules) {
        for (CartRule target : cartRules) {
            for (CartRule temp : this.cartRules) {
                if (target.getCart().getId() == temp.getCart().getId()) {
                    // The response's rule list object is shared, not copied, so the "no use" entry
                    // added earlier stays visible; carts missing from the response keep their
                    // previous list.
                    temp.setRuleList(target.getRuleList());
                }
            }
        }
        return this.cartRules;
    }

}
