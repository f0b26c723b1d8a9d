/*
 * Drives the shopping cart screen: it binds the cart views, passes user actions (row checks, swipe
 * delete, edit and delete, spec changes) to a CartPresenter, and redraws when the presenter calls
 * back through the CartContract.View methods. bindViews must run first, because it builds every
 * widget, both adapters and the presenter that the other methods use. Active carts fill the swipe
 * list, and carts the server marks deleted fill a second list inside the list footer. The save
 * button's text also holds the mode: editText means checkout mode and any other text means delete
 * mode, and updatePayText, onClick and the total-price views all read it. Row check changes arrive
 * over EventBus, and suppressCheckEvent keeps the select-all box matched to the rows without
 * sending a second request.
 */
package com.evnerel.saifurong.feature.cart;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnerel.base.LifeCycleObserver;
import com.evnerel.base.LifeCycleState;
import com.evnerel.base.interfaces.IConvert;
import com.evnerel.base.interfaces.LifeCycle;
import com.evnerel.base.interfaces.Notify;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.base.utils.BindViewUtils;
import com.evnerel.saifurong.App;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.CoreData;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.ActivityGoods;
import com.evnerel.saifurong.data.entity.Cart;
import com.evnerel.saifurong.data.entity.GoodsDetail;
import com.evnerel.saifurong.data.entity.OnePriceCart;
import com.evnerel.saifurong.data.entity.Product;
import com.evnerel.saifurong.data.event.CartCheckedChangeEvent;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;
import com.evnerel.saifurong.feature.MainActivity;
import com.evnerel.saifurong.utils.ScreenUtils;
import com.evnerel.saifurong.utils.SingleToast;
import com.evnerel.saifurong.widget.SpecPickSheetDialog;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CartLogicModel implements View.OnClickListener, OnItemClickListener, CartContract.View {
    /**
     * Passed unchanged as the list type on every presenter request from this view; nothing here
     * changes it from 0.
     */
    private int listType = 0;
    private Context mContext;

    private LinearLayout emptyView;
    private SwipeRecyclerView cartListView;
    private View deletedAreaView;
    private TextView totalPriceLabel;
    private TextView totalPriceText;
    private ImageView backButton;
    private TextView saveButton;
    private TextView payButton;
    private CartAdapter cartAdapter;
    private DeletedCartAdapter deletedCartAdapter;
    private CheckBox selectAllCheckBox;
    private LifeCycle lifeCycle;
    /**
     * Presenter层
     */
    private CartContract.Presenter presenter;
    /**
     * 为false时，selectAllCheckBox的下一次选中状态变化不会执行全选/取消全选逻辑，用于代码中调用setChecked
     */
    private boolean suppressCheckEvent = true;
    /**
     * Cached string resources; comparing saveButton's text with editText is how the code tells
     * checkout mode from delete mode.
     */
    private String editText;
    private String completeText;

    @Override
    public void onItemClick(Object obj, @Nullable String tag) {
        // Rows of both adapters report here, and the tag chooses the action in handleCartAction;
        // obj is cast to Cart, so every listener source must pass a Cart.
        handleCartAction((Cart) obj, tag);
    }

    /**
     * A null viewProvider is allowed, because bindViews then builds one from the parent view it is
     * given.
     */
    CartLogicModel(LifeCycle lifeCycle, Context mContext, IConvert<Integer, View> viewProvider) {
        this.lifeCycle = lifeCycle;
        this.mContext = mContext;
        this.viewProvider = viewProvider;
        editText = mContext.getString(R.string.cart_edit);
        completeText = mContext.getString(R.string.complete);
    }

    /**
     * Maps a view id to its view; findViewById goes through this alone.
     */
    private IConvert<Integer, View> viewProvider;

    /**
     * 侧滑菜单创建器，在右侧添加删除按钮
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // Adds one red delete item on the right of each row, full height and 75 dp wide; its
            // click goes to swipeMenuClickListener.
            SwipeMenuItem deleteItem = new SwipeMenuItem(mContext)
                    .setBackgroundColor(mContext.getResources().getColor(R.color.red_FF))
                    .setText(mContext.getString(R.string.cart_delete))
                    .setTextColor(Color.WHITE)
                    .setTextSize(16)
                    .setWidth(ScreenUtils.dpToPx(75))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);
        }
    };

    public void bindViews(View parentView) {
        // Without a supplied provider, the views under parentView are collected once by id, so
        // later lookups are SparseArray reads.
        if (viewProvider == null) {
            final SparseArray<View> views = BindViewUtils.collectViewsById(parentView);
            viewProvider = new IConvert<Integer, View>() {
                @Override
                public View convert(Integer integer) {
                    return views.get(integer);
                }
            };
        }
        saveButton = findViewById(R.id.tv_save);
        backButton = findViewById(R.id.iv_back);
        // Back only works when the lifecycle owner is an Activity that can be finished; in any
        // other host the button is hidden.
        if (lifeCycle instanceof Activity) {
            backButton.setOnClickListener(this);
        } else {
            backButton.setVisibility(View.GONE);
        }
        emptyView = findViewById(R.id.ll_cart_empty_view);
        cartListView = findViewById(R.id.rv_cart_list);
        // The deleted-items area is inflated without being attached to the root and then added as
        // the list footer; it stays hidden until showCarts receives deleted carts.
        deletedAreaView = LayoutInflater.from(mContext).inflate(R.layout.layout_cart_deleted_area, (ViewGroup) findViewById(R.id.ll_cart_root), false);
        deletedAreaView.setVisibility(View.GONE);
        RecyclerView deletedListView = (RecyclerView) deletedAreaView.findViewById(R.id.rv_cart_deleted_list);
        selectAllCheckBox = findViewById(R.id.cb_cart_select_all);
        totalPriceLabel = findViewById(R.id.tv_cart_total_price_label);
        totalPriceText = findViewById(R.id.tv_cart_total_price);
        payButton = findViewById(R.id.tv_cart_pay);

        cartListView.addFooterView(deletedAreaView);
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every row except the first gets a top gap of one density unit, so rows show a
                // thin separator; for example, screenDensity 3.0 gives 3 px.
                int itemPosition = parent.getChildAdapterPosition(view);
                if (itemPosition != 0) { // 当index不等于0时
                    outRect.top = (int) (App.screenDensity * 1.0F);
                }
            }
        };
        cartListView.addItemDecoration(itemDecoration);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        cartListView.setLayoutManager(layoutManager);
        // 设置菜单创建器。
        cartListView.setSwipeMenuCreator(swipeMenuCreator);
        // 菜单点击监听。
        cartListView.setOnItemMenuClickListener(swipeMenuClickListener);
        // The main adapter starts empty, and showCartsWithOnePrice fills it after the first server
        // reply.
        cartAdapter = new CartAdapter(mContext, new ArrayList<>());
        cartAdapter.setOnItemClickListener2(this);
        cartListView.setAdapter(cartAdapter);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(mContext);
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        deletedListView.setLayoutManager(layoutManager2);
        deletedCartAdapter = new DeletedCartAdapter(mContext);
        deletedCartAdapter.setOnItemClickListener(this);
        deletedListView.setAdapter(deletedCartAdapter);

        // Until the first reply arrives, the total reads as zero and the pay text uses the current
        // checked count.
        showTotalPrice2(new BigDecimal(0));
        payButton.setText(String.format(mContext.getString(R.string.cart_pay), cartAdapter.getCheckedItems().size()));

        findViewById(R.id.tv_toMain).setOnClickListener(this);
        saveButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        deletedAreaView.findViewById(R.id.tv_cart_deleted_clear).setOnClickListener(this);
        // Runs for user clicks and for setChecked calls alike; a false suppressCheckEvent marks a
        // change made in code, which is ignored once and resets the flag to true.
        selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 只有手动触发的方式（用户点击）才会调用
                if (!suppressCheckEvent) {
                    suppressCheckEvent = true;
                    return;
                }
                // Checks or unchecks every row locally first, then sends each row's product id to
                // the server with the new state; the reply redraws the list.
                if (isChecked) {
                    cartAdapter.checkAll();
                    presenter.updateCartsChecked(cartAdapter.getData(), true, listType);
                } else {
                    cartAdapter.uncheckAll();
                    presenter.updateCartsChecked(cartAdapter.getData(), false, listType);
                }
                updatePayText(cartAdapter.getCheckedItems().size());
            }
        });

        // The presenter is created last, after all views and adapters exist, because its callbacks
        // render straight into them.
        presenter = new CartPresenter(lifeCycle, this);
        // Registered here and unregistered on DESTROY, so the EventBus handlers below only run
        // while the screen is alive.
        EventBus.getDefault().register(this);
        lifeCycle.register(LifeCycleState.RESUME, new Notify() {
            @Override
            public void run() {
                // On every resume the whole cart is fetched from the server and rendered, but only
                // for a logged-in user.
                if (CoreData.getUserInfo() != null) {
                    presenter.removeCart(listType);
                }
            }
        });
        lifeCycle.register(LifeCycleState.DESTROY, new Notify() {
            @Override
            public void run() {
                EventBus.getDefault().unregister(CartLogicModel.this);
                // These references are dropped on destroy, so nothing may use mContext, lifeCycle
                // or viewProvider after that.
                mContext = null;
                CartLogicModel.this.lifeCycle = null;
                viewProvider = null;
            }
        });
    }

    /**
     * Created lazily once and then reused; pendingGoodsId holds the cart id whose goods detail was
     * last bound into it.
     */
    private SpecPickSheetDialog specPickDialog;
    private long pendingGoodsId;

    /**
     * A "spec" tag opens the spec picker for that cart; any other tag, null included, opens the
     * goods detail page.
     */
    public void handleCartAction(final Cart cart, @Nullable String component) {
        if ("spec".equals(component)) {
            if (specPickDialog == null) {
                specPickDialog = new SpecPickSheetDialog(mContext, new SpecPickSheetDialog.CallBack() {

                    @Override
                    public void onAddToCart() {
                        Product selectedProduct = specPickDialog.getSelectedProduct();
                        // ruleId stays 0 unless an activity entry matches the chosen product id;
                        // in that case the first match's rule is sent.
                        long ruleId = 0;
                        List<ActivityGoods> activityProductList = specPickDialog.getActivityProductList();
                        if (activityProductList != null && activityProductList.size() > 0) {
                            for (ActivityGoods activityGoods : activityProductList) {
                                if (activityGoods.getProductId() == selectedProduct.getId()) {
                                    ruleId = activityGoods.getRuleId();
                                    break;
                                }
                            }
                        }
                        // Updates the cart row given by pendingGoodsId with the chosen product and
                        // count, and the presenter then reloads the cart.
                        presenter.updateCartItem(pendingGoodsId, selectedProduct.getGoodsId(), selectedProduct.getId(),
                                specPickDialog.getCount(), ruleId);
                    }

                    @Override
                    public void onProductChanged(Product product, boolean isAddAll) {
                    }

                    @Override
                    public void onBuyNow(boolean isAddAll) {
                    }
                });
            }
            // For the same cart as last time, the detail already bound is reused without a new
            // request; for any other cart the detail is fetched first and the dialog only opens in
            // onNext.
            if (pendingGoodsId == cart.getId()) {
                specPickDialog.showAddCartMode();
            } else {
                DataManager.getInstance().getGoodsDetail(cart.getGoodsId())
                        .subscribe(new RemoteDataObserver<GoodsDetail>(lifeCycle, true) {
                            @Override
                            public void onNext(GoodsDetail bean) {
                                specPickDialog.bindGoodsDetail(bean);
                                // This is set when the request answers, not when it is made.
                                pendingGoodsId = cart.getId();
                                specPickDialog.showAddCartMode();
                            }
                        });
            }
        } else {
            Skip.startGoodsDetail(mContext, cart.getGoodsId());
        }
    }

    @Override
    public void showCartsWithOnePrice(@NonNull List<Cart> carts, @Nullable List<OnePriceCart> onePrice) {
        cartAdapter.setOnePriceCartList(onePrice);
        cartAdapter.setData(carts);
        // An empty list blanks the save button. A non-empty list restores editText only when the
        // button is blank, so a running delete mode keeps completeText.
        if (carts.size() == 0) {
            saveButton.setText("");
        } else if (TextUtils.isEmpty(saveButton.getText())) {
            saveButton.setText(editText);
        }
        // This mirrors the rows on the box. The isChecked guards matter because setChecked with an
        // unchanged state fires no listener and would leave the flag false.
        if (cartAdapter.isAllChecked() && !selectAllCheckBox.isChecked()) {
            suppressCheckEvent = false;
            selectAllCheckBox.setChecked(true);
        } else if (!cartAdapter.isAllChecked() && selectAllCheckBox.isChecked()) {
            suppressCheckEvent = false;
            selectAllCheckBox.setChecked(false);
        }
        updatePayText(cartAdapter.getCheckedItems().size());
    }

    @Override
    public void showTotalPrice(BigDecimal totalPrice) {
        showTotalPrice2(totalPrice);
    }

    @Override
    public void showCarts(@NonNull List<Cart> carts) {
        // The carts here are the deleted items only: the footer shows only when there are some,
        // and the empty view only when both lists are empty. This relies on showCartsWithOnePrice
        // having refreshed cartAdapter earlier in the same render.
        if (carts.size() == 0) {
            deletedAreaView.setVisibility(View.GONE);
        } else {
            deletedAreaView.setVisibility(View.VISIBLE);
        }
        if (carts.size() == 0 && cartAdapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        if (cartAdapter.getItemCount() == 0) {
            saveButton.setText("");
        }
        deletedCartAdapter.setData(carts);
    }

    /**
     * 侧滑菜单点击事件监听
     */
    private OnItemMenuClickListener swipeMenuClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int position) {
            // The presenter first shows a confirm dialog before deleting this row's product. The
            // checks below run at once against the adapter as it stands, before any reply arrives.
            menuBridge.closeMenu(); // 关闭被点击的菜单。
            presenter.updateCartNumber(cartAdapter.getData().get(position), listType);
            updatePayText(cartAdapter.getCheckedItems().size());
            if (cartAdapter.getItemCount() == 0 && deletedCartAdapter.getItemCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            }
            if (cartAdapter.getItemCount() == 0) {
                saveButton.setText("");
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartCheckedChange(CartCheckedChangeEvent event) {
        // Fired when one row's check box changes: it updates the pay count, sends that single
        // row's new state, then matches the select-all box to the rows.
        updatePayText(cartAdapter.getCheckedItems().size());
        presenter.updateCartChecked(event.getCart(), event.isChecked(), listType);
        // All rows checked ticks the box, and an unchecked row clears it. This is done only while
        // suppressCheckEvent is true, and clearing the flag first makes the listener ignore the
        // setChecked call.
        if (event.isChecked()) {
            if (suppressCheckEvent && cartAdapter.isAllChecked()) {
                suppressCheckEvent = false;
                selectAllCheckBox.setChecked(true);
            }
        } else {
            if (suppressCheckEvent && selectAllCheckBox.isChecked()) {
                suppressCheckEvent = false;
                selectAllCheckBox.setChecked(false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartUpdate(Cart cart) {
        // A Cart posted on the bus is saved with its own id, goods, product, number and a rule id
        // of 0; the presenter then reloads the cart.
        presenter.updateCartItem(cart.getId(), cart.getGoodsId(), cart.getProduct().getId(), cart.getNumber(), 0);
        updatePayText(cartAdapter.getCheckedItems().size());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // finish is only called when the context is an Activity.
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
                break;
            // From the standalone cart activity this starts the main screen; inside MainActivity
            // it switches to tab 0.
            case R.id.tv_toMain:
                if (mContext instanceof CartActivity) {
                    Skip.startMainActivity((Activity) mContext);
                }else if(mContext instanceof MainActivity){
                    ((MainActivity) mContext).selectTab(0);
                }
                break;
            case R.id.tv_save:
                // Toggles between checkout mode (editText, totals visible) and delete mode
                // (completeText, totals hidden), and the pay button label follows the new mode.
                if (saveButton.getText().toString().equals(editText)) {
                    saveButton.setText(completeText);
                    totalPriceLabel.setVisibility(View.GONE);
                    totalPriceText.setVisibility(View.GONE);
                } else {
                    saveButton.setText(editText);
                    totalPriceLabel.setVisibility(View.VISIBLE);
                    totalPriceText.setVisibility(View.VISIBLE);
                }
                updatePayText(cartAdapter.getCheckedItems().size());
                break;
            case R.id.tv_cart_deleted_clear:
                // Deletes every cart in the deleted-items list once the user confirms the dialog.
                presenter.deleteCarts(deletedCartAdapter.getCartList(), listType);
                break;
            case R.id.tv_cart_pay:
                // In checkout mode the pay button starts order creation when any row is checked
                // and shows a toast otherwise; in delete mode it deletes the checked rows after a
                // confirm dialog.
                if (saveButton.getText().toString().equals(editText)) {
                    if (cartAdapter.getCheckedItems().size() > 0) {
                        Skip.startGenerateOrder(mContext, 0, 0, 4);
                    } else {
                        SingleToast.showToast(R.string.cart_empty);
                    }
                } else {
                    presenter.deleteCarts(cartAdapter.getCheckedItems(), listType);
                    if (cartAdapter.getItemCount() == 0 && deletedCartAdapter.getItemCount() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    if (cartAdapter.getItemCount() == 0) {
                        saveButton.setText("");
                    }
                }
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T findViewById(int id) {
        return (T) viewProvider.convert(id);
    }

    private void showTotalPrice2(BigDecimal totalPrice) {
        // Formats the amount into the currency string resource, for example 0 when the screen is
        // first built.
        totalPriceText.setText(String.format(mContext.getString(R.string.common_money_rmb), totalPrice));
    }

    private void updatePayText(int count) {
        // Checkout mode puts the checked count in the pay label, so 3 checked rows format cart_pay
        // with 3; any other save text shows the delete label.
        if (saveButton.getText().toString().equals(editText)) {
            payButton.setText(String.format(mContext.getString(R.string.cart_pay), count));
        } else {
            payButton.setText(mContext.getString(R.string.cart_delete));
        }
    }

    @Override
    public Context getContext() {
        // Returns null once DESTROY has run.
        return mContext;
    }

    /**
     * The lifecycle members of this view are empty: registering here does nothing, and getState
     * reports null.
     */
    @Override
    public void addObserver(LifeCycleObserver observer) {

    }

    @Override
    public void register(LifeCycleState state, Notify notify) {
    }

    @Override
    public void register(LifeCycleState state, Notify notify, boolean queued) {

    }

    @Override
    public void removeObserver(LifeCycleObserver observer) {

    }

    @Override
    public LifeCycleState getState() {
        return null;
    }

}
