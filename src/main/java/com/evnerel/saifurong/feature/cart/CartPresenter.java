/*
 * Calls the cart endpoints through DataManager and pushes each CartAll reply into the view through
 * renderCart. The view is stored with setLifeCycle, so the lifeCycle field used here is the
 * CartContract.View. Loads, check changes and confirmed deletions all end in renderCart, while
 * item updates reload the full cart. Deletions go through confirmDelete, which sends nothing until
 * the user confirms the dialog.
 */
package com.evnerel.saifurong.feature.cart;

import android.view.View;

import com.evnerel.base.BasePresenter;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.BaseBean;
import com.evnerel.saifurong.data.entity.Cart;
import com.evnerel.saifurong.data.entity.CartAll;
import com.evnerel.saifurong.data.entity.OnePriceCart;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;
import com.evnerel.saifurong.utils.SingleToast;
import com.evnerel.saifurong.widget.CommonDialog;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CartPresenter extends BasePresenter<CartContract.View> implements CartContract.Presenter {
    private DataManager dataManager;

    CartPresenter(LifeCycle cycle, CartContract.View view) {
        super(cycle);
        setLifeCycle(view);
        dataManager = DataManager.getInstance();
    }

    @Override
    public void removeCart(int listType) {
        dataManager.getCartAll(listType)
                .subscribe(new RemoteDataObserver<CartAll>(lifeCycle) {
                    @Override
                    public void onNext(CartAll bean) {
                        renderCart(bean);
                    }
                });
    }

    @Override
    public void updateCartItem(long id, long goodsId, long productId, int buyNumber, long ruleId) {
        // ruleId is sent as text. Success and failure both reload cart list 0, so either way the
        // view returns to the server's state.
        dataManager.updateCartItem(id, goodsId, productId, buyNumber, String.valueOf(ruleId))
                .subscribe(new RemoteDataObserver<BaseBean>(lifeCycle) {
                    @Override
                    public void onNext(BaseBean bean) {
                        removeCart(0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        removeCart(0);
                    }
                });
    }

    @Override
    public void updateCartNumber(Cart cart, int listType) {
        // A null cart is ignored; otherwise that cart's product id goes to the delete
        // confirmation.
        if (cart != null) {
            List<Long> productIds = new LinkedList<>();
            productIds.add(cart.getProduct().getId());
            confirmDelete(productIds, listType);
        }
    }

    @Override
    public void deleteCarts(List<Cart> carts, int listType) {
        // A null or empty list shows the cart_empty toast and opens no dialog.
        if (carts != null && carts.size() > 0) {
            List<Long> productIds = new LinkedList<>();
            for (int i = 0; i < carts.size(); i++) {
                productIds.add(carts.get(i).getProduct().getId());
            }
            confirmDelete(productIds, listType);
        } else {
            SingleToast.showToast(R.string.cart_empty);
        }
    }

    @Override
    public void updateCartChecked(Cart cart, boolean checked, int listType) {
        if (cart != null) {
            List<Cart> carts = new LinkedList<>();
            carts.add(cart);
            updateCartsChecked(carts, checked, listType);
        }
    }

    @Override
    public void updateCartsChecked(List<Cart> carts, boolean checked, int listType) {
        // A null or empty list sends no request.
        if (carts == null || carts.size() == 0) return;
        List<Long> productIds = new LinkedList<>();
        for (Cart cart : carts) {
            productIds.add(cart.getProduct().getId());
        }
        dataManager.checkCartItems(productIds, checked, listType)
                .subscribe(new RemoteDataObserver<CartAll>(lifeCycle) {
                    @Override
                    public void onNext(CartAll bean) {
                        renderCart(bean);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Overrides onSubscribe without calling super and hands the subscription
                        // to bindDisposable.
                        bindDisposable(d);
                    }
                });
    }

    private void renderCart(CartAll cartData) {
        List<Cart> carts = new ArrayList<>();
        List<Cart> deletedCarts = new ArrayList<>();
        // One-price groups are converted and their carts appended to the list returned by
        // getCartList, then every cart is split by isDeleted. For example, 2 regular carts plus
        // one group of 2 carts with one deleted give 3 active carts and 1 deleted.
        List<Cart> carts2 = cartData.getCartList();
        if (cartData.getOnePriceCartList() != null && cartData.getOnePriceCartList().size() > 0) {
            for (OnePriceCart onePriceCart : cartData.getOnePriceCartList()) {
                onePriceCart.convert();
                carts2.addAll(onePriceCart.getCartList());
            }
        }
        for (Cart cart : carts2) {
            if (!cart.isDeleted()) {
                carts.add(cart);
            } else {
                deletedCarts.add(cart);
            }
        }
        // The order matters: showCarts checks the main adapter's count, which
        // showCartsWithOnePrice has just set.
        if (lifeCycle != null) {
            lifeCycle.showCartsWithOnePrice(carts, cartData.getOnePriceCartList());
            lifeCycle.showTotalPrice(cartData.getCartTotalInfo().getCheckedGoodsAmount());
            lifeCycle.showCarts(deletedCarts);
        }
    }

    /**
     * 弹出删除对话框，并请求服务器进行删除
     */
    private void confirmDelete(final List<Long> productIds, final int listType) {
        // The left button has no listener, so cancelling only closes the dialog.
        new CommonDialog.Builder(lifeCycle.getContext())
                .setContentResId(R.string.cart_delete_confirm)
                .setRightButton(R.string.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The product ids are sent only on confirm, and the reply is rendered like
                        // any other cart update.
                        dataManager.getCartByProducts(productIds, listType)
                                .subscribe(new RemoteDataObserver<CartAll>(lifeCycle) {

                                    @Override
                                    public void onNext(CartAll bean) {
                                        renderCart(bean);
                                    }

                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        bindDisposable(d);
                                    }
                                });
                    }
                })
                .setLeftButton(R.string.cart_delete_pass, null)
                .setCancelable(true)
                .show();
    }
}
