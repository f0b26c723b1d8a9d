/*
 * Shows the shipments of one order, taking the order id from the launching intent. initViews sets
 * up a spaced vertical list backed by OrderLogisticsAdapter and a loading page whose callback runs
 * loadLogistics. loadLogistics fetches the order's logistics data and turns it into a list of
 * shipment groups. It then hands the groups to the adapter and hides the loading page, or shows an
 * empty-error page on failure. The subscription is kept so onDestroy can dispose it.
 */
package com.evnerel.saifurong.feature.order.logistics;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evnerel.base.interfaces.Notify;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.BaseBean;
import com.evnerel.saifurong.data.entity.OrderLogisticsBean;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;
import com.evnerel.saifurong.utils.LoadingPageUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Map;

/**
 * 物流列表
 */

public class OrderLogisticsActivity extends AppBaseActivity {
    private OrderLogisticsAdapter logisticsAdapter;
    private int orderId;
    private LoadingPageUtils.LoadingPage loadingPage;
    private Disposable disposable;

    @Override
    protected void initViews(View view) {
        ToolbarBuilder.with(this).setTitle(R.string.mine_order_logistics).build();
        // Falls back to 0 when the intent carries no order id.
        orderId = getIntent().getIntExtra("orderId", 0);
        RecyclerView logisticsView = findViewById(R.id.rv_logistics);
        logisticsView.setLayoutManager(new LinearLayoutManager(this));
        logisticsView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item, the first included, gets a top gap of the space_10 dimension.
                outRect.top = (int) getResources().getDimension(R.dimen.space_10);
            }
        });
        logisticsAdapter = new OrderLogisticsAdapter();
        logisticsView.setAdapter(logisticsAdapter);
        // Loading is started only through this callback.
        loadingPage = LoadingPageUtils.createLoadingPage(this, new Notify() {
            @Override
            public void run() {
                loadLogistics();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_check_logistics;
    }

    @Override
    protected void onDestroy() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        super.onDestroy();
    }

    /**
     * Each entry of the response's data object must hold a JSON array; its elements become one
     * group of OrderLogisticsBean. Groups follow the object's entry order.
     */
    private void loadLogistics() {
        DataManager.getInstance()
                .getOrderStatus(orderId)
                .map(new Function<BaseBean, ArrayList<ArrayList<OrderLogisticsBean>>>() {
                    @Override
                    public ArrayList<ArrayList<OrderLogisticsBean>> apply(BaseBean baseBean) throws Exception {
                        JsonObject logisticsJson = baseBean.getData();
                        ArrayList<ArrayList<OrderLogisticsBean>> logisticsBeans = new ArrayList<>();
                        for (Map.Entry<String, JsonElement> entry : logisticsJson.entrySet()) {
                            JsonArray array = entry.getValue().getAsJsonArray();
                            ArrayList<OrderLogisticsBean> itemBeans = new ArrayList<>();
                            for (JsonElement item : array) {
                                itemBeans.add(new Gson().fromJson(item, OrderLogisticsBean.class));
                            }
                            // Empty arrays are dropped, so every group handed to the adapter has
                            // at least one element; the adapter's onBind and copy handler read
                            // element 0. For example, {"a":[x,y],"b":[]} yields a single group
                            // [x,y].
                            if (itemBeans.size() != 0) {
                                logisticsBeans.add(itemBeans);
                            }
                        }
                        return logisticsBeans;
                    }
                })
                .subscribe(new RemoteDataObserver<ArrayList<ArrayList<OrderLogisticsBean>>>(this) {
                    @Override
                    public void onNext(ArrayList<ArrayList<OrderLogisticsBean>> logisticsBeans) {
                        // Data is set before the loading page is hidden, so the list is filled
                        // when it appears.
                        logisticsAdapter.setData(logisticsBeans);
                        loadingPage.hide();
                    }

                    // Keeps the subscription so onDestroy can dispose it if the request is still
                    // running.
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Runs the base observer's error handling first, then swaps in the
                        // empty-error page.
                        super.onError(e);
                        loadingPage.showEmptyError();
                    }
                });
    }

}
