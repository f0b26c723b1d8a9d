/*
 * Runs the screen for applying for a refund or a refund with return, or for editing an existing
 * application. initViews reads the intent extras and fills the screen from either a new order item
 * or a saved application. It also chooses one of two picture adapters, and the adapter in the
 * RecyclerView then decides how pictures are collected and submitted. The user picks the goods
 * state, the reason and the unit count through dialogs; changing the count asks the server for a
 * new refund amount. On submit, the fields are validated, local pictures are uploaded on an IO
 * thread, and the resulting URLs are merged into one parameter map that is sent as a new or edited
 * application.
 */
package com.evnerel.saifurong.feature.salecenter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evnerel.base.adapter.BaseRecyclerAdapter;
import com.evnerel.base.interfaces.IConvert;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.base.utils.PermissionsUtils;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.BaseBean;
import com.evnerel.saifurong.data.entity.OrderGoodsItem;
import com.evnerel.saifurong.data.entity.OssUploadBean;
import com.evnerel.saifurong.data.entity.PicBean;
import com.evnerel.saifurong.data.entity.RefundEditBean;
import com.evnerel.saifurong.data.entity.RefundReturnsBean;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;
import com.evnerel.saifurong.utils.LoadingDialogUtils;
import com.evnerel.saifurong.utils.OssUpload;
import com.evnerel.saifurong.utils.PriceUtils;
import com.evnerel.saifurong.utils.SingleToast;
import com.evnerel.saifurong.widget.CommonSelectDialog;
import com.evnerel.saifurong.widget.CommonWheelSelectDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * onClick dispatches by view id among the goods-state row, the reason row, the count row and the
 * submit button; any other id is ignored.
 */
public class RefundApplyActivity extends AppBaseActivity implements View.OnClickListener {

    private TextView logisticsText, reasonText;
    private TextView remarksText, amountText, redPackageText;
    private TextView numberText;
    private RecyclerView picRecyclerView;

    private CommonSelectDialog selectDialog;
    private CommonWheelSelectDialog<Integer> numberDialog;
    /**
     * Units to refund: the full bought count for a new application, or the saved count when
     * editing; the count wheel sets it to a value from 1 to totalNum, and it is sent as "num".
     */
    private int num;
    /**
     * Bought quantity; it is the upper bound of the count wheel and decides whether the count
     * marker is shown.
     */
    private int totalNum;
    /**
     * Flow selector from the "type" extra, replaced by the saved type when editing; 1 makes the
     * reason required and allows the six-slot picture grid, while 0 can show the goods-state
     * picker.
     */
    private int type;
    /**
     * 以下信息用于提交申请
     */
    private OrderGoodsItem orderGoodsItem;

    // 修改申请时需要的
    private RefundEditBean editBean;

    /**
     * Starts from the "status" extra and is also set by enableLogisticsPick; while true, a goods
     * state must be chosen before the reason picker opens and before submit.
     */
    private boolean logisticsRequired = false;
    /**
     * The index of the chosen entry is what gets sent as goodsState, and a saved goodsState is
     * shown by indexing back into this list.
     */
    private List<String> goodsStates = Arrays.asList("未收到货", "已收到货");
    /**
     * Cached reasons from the server; null means they must be fetched again, which happens after
     * the goods state changes because the request depends on it.
     */
    private List<String> reasonList;
    /**
     * Tells the shared selectDialog callback what the pick is for: 0 for goods state, 1 for
     * reason; it must be set before each show.
     */
    private int dialogTarget;

    private boolean reasonRequired = false;
    /**
     * Only the position of a reason in this list matters here: indices 0 to 2 switch a type 1
     * application to the six-slot picture grid and are passed to it as its type, and any other
     * reason uses the general picture list.
     */
    private final List<String> refundReasons = Arrays.asList(
            "商品质量/破损/包装瑕疵/描述不符",
            "错发",
            "少发/漏发",
            "到货延迟/未收到货/报关失败",
            "退运费",
            "其他");

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refund_apply;
    }

    /**
     * False only when the screen was opened with an editBean and no orderGoodsItem.
     */
    private boolean isNewApply = true;

    /**
     * orderGoodsItem takes precedence when both extras are present, so editBean is only used to
     * fill the screen when there is no order item.
     */
    @Override
    protected void initViews(View view) {
        type = getIntent().getIntExtra("type", 0);
        num = 1;
        logisticsRequired = getIntent().getBooleanExtra("status", false);
        orderGoodsItem = getIntent().getParcelableExtra("content");
        editBean = getIntent().getParcelableExtra("extraList");

        logisticsText = findViewById(R.id.tv_refund_goods_logistic);
        reasonText = findViewById(R.id.tv_refund_reason_txt);
        remarksText = findViewById(R.id.et_refund_remarks);
        amountText = findViewById(R.id.tv_refund_amount);
        redPackageText = findViewById(R.id.tv_refund_redpackage);
        numberText = findViewById(R.id.tv_refund_number_txt);

        picRecyclerView = findViewById(R.id.rv_refund_image);
        picRecyclerView.setNestedScrollingEnabled(false);

        // A new application defaults to refunding every unit; for example, 3 units bought shows
        // "x3" and the amount is requested for 3.
        if (orderGoodsItem != null) {
            totalNum = orderGoodsItem.getNumber();
            num = totalNum;
            // The activity price is shown when present; otherwise the normal price is shown.
            RefundHelper.bindGoodsInfo(this,
                    orderGoodsItem.getGoodsName(),
                    orderGoodsItem.getPicUrl(),
                    orderGoodsItem.getSpecifications(),
                    totalNum,
                    orderGoodsItem.getActivityPrice() != null ? orderGoodsItem.getActivityPrice() : orderGoodsItem.getPrice());
        } else if (editBean != null) {
            // 修改已有的申请
            isNewApply = false;
            totalNum = editBean.getBuyNumber();
            num = editBean.getNum();
            // The saved type overrides the extra so that the edit keeps the same flow.
            type = editBean.getType();
            RefundHelper.bindGoodsInfo(this,
                    editBean.getGoodsName(),
                    editBean.getGoodsPicUrl(),
                    editBean.getGoodsSpecification(),
                    totalNum,
                    editBean.getPrice());
        }

        // The count marker appears only when there is more than one unit to choose from.
        if (totalNum > 1) {
            findViewById(R.id.tv_refund_number_point).setVisibility(View.VISIBLE);
        }

        if (type == 1) {
            reasonRequired = true;
            findViewById(R.id.tv_refund_reason_point).setVisibility(View.VISIBLE);
        }

        // New applications start with the general picture list; the goods-state row appears only
        // for type 0 with the "status" extra set.
        if (isNewApply) {
            setupPicAdapter(true);
            if (type == 0) {
                if (logisticsRequired) {
                    enableLogisticsPick();
                }
                ToolbarBuilder.with(this).setTitle(R.string.refund_apply).build();
            } else {
                ToolbarBuilder.with(this).setTitle(R.string.refund_apply_returns).build();
            }
            // Edits skip this request and show the saved amounts until the count is changed.
            requestRefundAmount(num);
        } else {
            ToolbarBuilder.with(this).setTitle(R.string.refund_apply_edit).build();
            String reasonStr = editBean.getRefundReason();
            if (!TextUtils.isEmpty(reasonStr)) {
                reasonText.setText(reasonStr);
            }

            String remarksStr = editBean.getRefundInstruction();
            if (!TextUtils.isEmpty(remarksStr)) {
                remarksText.setText(remarksStr);
            }

            // For type 1 the saved goods state is ignored, so return edits never require a goods
            // state.
            Integer state = editBean.getGoodsState();
            if (state != null && type != 1) {
                enableLogisticsPick();
                logisticsText.setText(goodsStates.get(state));
            }

            amountText.setText(PriceUtils.formatPrice(editBean.getRefundAmount()));
            // The second amount shown is the balance part plus the red-package part added
            // together.
            redPackageText.setText(PriceUtils.formatPrice(editBean.getRefundBalanceAmount().add(editBean.getRefundRedAmount())));

            // An empty first return slot means the application used general pictures, so they are
            // loaded into the list; otherwise the six return slots are restored into the grid.
            if (TextUtils.isEmpty(editBean.getExpressPackageCourierReceiptPic())) {
                setupPicAdapter(true);
                List<String> photoList = editBean.getOrdinaryCredential();
                ((RefundPicAdapter) picRecyclerView.getAdapter()).addPhotos((ArrayList<String>) photoList);
            } else {
                setupPicAdapter(false);
                List<String> pics = new ArrayList<>();
                String s1 = editBean.getExpressPackageCourierReceiptPic();
                String s2 = editBean.getGoodsInExpressBoxPic();
                String s3 = editBean.getGoodsTroublePic();
                String s4 = editBean.getGoodsCourierReceiptPic();
                String s5 = editBean.getGoodsBatchCourierReceiptPic();
                String s6 = editBean.getSourceTracingQrcodePic();

                // Nulls become "" so the grid always gets six entries in slot order; on submit,
                // empty entries are skipped but still count toward the 1-based slot positions.
                pics.add(s1 == null ? "" : s1);
                pics.add(s2 == null ? "" : s2);
                pics.add(s3 == null ? "" : s3);
                pics.add(s4 == null ? "" : s4);
                pics.add(s5 == null ? "" : s5);
                pics.add(s6 == null ? "" : s6);

                // When the saved reason is one of the fixed reasons, its index sets the grid's
                // slot type.
                int idx = refundReasons.indexOf(reasonStr);
                RefundPicReturnAdapter adapter = (RefundPicReturnAdapter) picRecyclerView.getAdapter();
                if (idx >= 0) {
                    adapter.setType(idx);
                }
                adapter.setData(pics);
            }
        }

        numberText.setText("x" + num);

        // selectDialog is created here, so it already exists when any pick row is clicked.
        createReasonDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 233 returns the picked photo paths under "SELECTED_PHOTOS"; resultCode is not
        // checked, and a null or empty result changes nothing.
        if (requestCode == 233 && data != null) {
            ArrayList<String> imgs = data.getStringArrayListExtra("SELECTED_PHOTOS");

            if (imgs != null && imgs.size() > 0) {
                // The list appends the new photos, and the grid hands them to updatePic.
                if (picRecyclerView.getAdapter() instanceof RefundPicAdapter) {
                    ((RefundPicAdapter) picRecyclerView.getAdapter()).addPhotos(imgs);
                } else if (picRecyclerView.getAdapter() instanceof RefundPicReturnAdapter) {
                    ((RefundPicReturnAdapter) picRecyclerView.getAdapter()).updatePic(imgs);
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_refund_logistics_pick:
                // Setting the target before showing makes the shared callback treat the choice as
                // a goods state; the current text is preselected.
                dialogTarget = 0;
                selectDialog.setTitle("货物状态");
                selectDialog.setDataAndSelection(goodsStates, logisticsText.getText().toString());
                selectDialog.show();
                break;
            case R.id.ll_refund_reason_pick:
                showReasonPicker();
                break;
            case R.id.ll_refund_number_pick:
                // The wheel is built once with the values 1 to totalNum, since totalNum is fixed
                // after initViews.
                if (numberDialog == null) {
                    final List<Integer> tmpList = new ArrayList<>();
                    for (int i = 1; i <= totalNum; i++) {
                        tmpList.add(i);
                    }
                    numberDialog = new CommonWheelSelectDialog<>(RefundApplyActivity.this, "退款件数", tmpList, new OnItemClickListener<Integer>() {
                        @Override
                        public void onItemClick(Integer o, @Nullable String source) {
                            // Picking a count updates num and its label, then fetches the refund
                            // amount for that many units.
                            num = o;
                            numberText.setText("x" + num);
                            requestRefundAmount(num);
                        }
                    }, new IConvert<Integer, String>() {
                        @Override
                        public String convert(Integer data) {
                            return String.valueOf(data);
                        }
                    });
                }
                // Wheel positions are 0-based and hold the values 1 to totalNum, so num 2 selects
                // position 1.
                numberDialog.setCurrentPosition(num - 1);
                numberDialog.show();
                break;
            case R.id.tv_submit:
                submitApplication();
                break;
            default:
                break;
        }
    }

    /**
     * One dialog serves both goods state and reason; it starts with an empty list because the data
     * and selection are set before each show.
     */
    private void createReasonDialog() {
        selectDialog = new CommonSelectDialog<>(RefundApplyActivity.this, getString(R.string.refund_reason), new ArrayList<>(), new OnItemClickListener<String>() {
            @Override
            public void onItemClick(String item, @Nullable String source) {
                if (dialogTarget == 1) {
                    // A type 1 reason cannot be empty, and its index chooses the picture layout
                    // before the text is stored.
                    if (type == 1) {
                        if (TextUtils.isEmpty(item)) {
                            SingleToast.showToast("请选择退货退款原因！");
                            return;
                        }
                        int idx = refundReasons.indexOf(item);
                        // Switching between adapters goes through setupPicAdapter, which creates a
                        // new adapter, so pictures chosen in the replaced adapter are dropped;
                        // staying in the grid only changes its type.
                        if (picRecyclerView.getAdapter() instanceof RefundPicAdapter) {
                            if (idx >= 0 && idx < 3) {
                                setupPicAdapter(false);
                                RefundPicReturnAdapter adapter = (RefundPicReturnAdapter) picRecyclerView.getAdapter();
                                adapter.setType(idx);
                            }
                        } else {
                            if (idx < 0 || idx >= 3) {
                                setupPicAdapter(true);
                            } else {
                                RefundPicReturnAdapter adapter = (RefundPicReturnAdapter) picRecyclerView.getAdapter();
                                adapter.setType(idx);
                            }
                        }
                    }
                    reasonText.setText(item);
                } else {
                    // 货物状态变了，退款原因需要重新加载
                    if (reasonList != null) {
                        reasonList.clear();
                        reasonList = null;
                    }
                    logisticsText.setText(item);
                }
            }
        }, null);
    }

    /**
     * The refund amount and the balance-plus-red amount for n units of this order goods come from
     * the server and replace the shown amounts; the id comes from orderGoodsItem, or from editBean
     * when there is no order item.
     */
    private void requestRefundAmount(int n) {
        DataManager.getInstance().requestRefundReturns(orderGoodsItem != null ? orderGoodsItem.getId() : editBean.getOrderGoodId(), n)
                .subscribe(new RemoteDataObserver<RefundReturnsBean>(RefundApplyActivity.this) {
                    @Override
                    public void onNext(RefundReturnsBean data) {
                        showRefundAmount(data);
                    }

                    public void showRefundAmount(RefundReturnsBean data) {
                        amountText.setText(PriceUtils.formatPrice(data.getRefundAmount()));
                        redPackageText.setText(PriceUtils.formatPrice(data.getRefundBalance().add(data.getRefundRed())));
                    }
                });
    }

    /**
     * Runs in two passes: when the cache is empty it fetches the reasons and calls itself again
     * from onNext, and the second pass finds reasonList set and shows the dialog.
     */
    private void showReasonPicker() {
        final String logistic = logisticsText.getText().toString().trim();

        if (logisticsRequired && TextUtils.isEmpty(logistic)) {
            SingleToast.showToast("请先选择货物到达状态！");
            return;
        }

        if (reasonList == null) {
            // 区分未收到货还是已收到货
            int refundState;
            // The refundState value is chosen by order: type 1 gives 4, no goods state needed
            // gives 3, otherwise the first goods state gives 1 and the second gives 2. For
            // example, type 0 with the received state selected gives 2.
            if (type == 1) {
                refundState = 4;
            } else if (!logisticsRequired) {
                refundState = 3;
            } else {
                refundState = goodsStates.get(0).equals(logistic) ? 1 : 2;
            }
            DataManager.getInstance().requestReasons(refundState).subscribe(new RemoteDataObserver<List<String>>(RefundApplyActivity.this, true) {

                @Override
                public void onNext(List<String> data) {
                    onReasonsLoaded(data);
                }

                public void onReasonsLoaded(List<String> data) {
                    reasonList = data;
                    showReasonPicker();
                }
            });
        } else {
            dialogTarget = 1;
            selectDialog.setTitle(R.string.refund_reason);
            selectDialog.setDataAndSelection(reasonList, reasonText.getText().toString());
            selectDialog.show();
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast: goods state, reason, count,
     * then a full grid. Only after all pass is the loading dialog shown and the upload started.
     */
    protected void submitApplication() {
        final HashMap<String, Object> params = new HashMap<>();

        if (logisticsRequired) {
            final String goodsState = logisticsText.getText().toString().trim();
            if (TextUtils.isEmpty(goodsState)) {
                SingleToast.showToast("请选择货物到达状态！");
                return;
            }
            // Sent as 0 for the first goods state and 1 for the other.
            params.put("goodsState", goodsStates.get(0).equals(goodsState) ? 0 : 1);
        }

        final String reason = reasonText.getText().toString().trim();
        if (reasonRequired && TextUtils.isEmpty(reason)) {
            SingleToast.showToast("请选择退款原因！");
            return;
        }

        if (num <= 0) {
            SingleToast.showToast("请选择退款件数！");
            return;
        }

        // The grid requires every slot filled; the general list allows no pictures at all.
        if (picRecyclerView.getAdapter() instanceof RefundPicReturnAdapter) {
            RefundPicReturnAdapter adapter = (RefundPicReturnAdapter) picRecyclerView.getAdapter();
            if (!adapter.isAllFilled()) {
                SingleToast.showToast("请上传完整凭证！");
                return;
            }
        }
        /**
         * 把图片资源上传到Oss，再把得到的URL替换原来资源，只提交URL
         */
        LoadingDialogUtils.show(this);

        BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) picRecyclerView.getAdapter();
        final List<String> paths = adapter.getData();
        final List<PicBean> picBeans = new ArrayList<>();
        // The position counts every slot, including empty ones, so grid slots stay aligned; for
        // example, paths ["a", "", "c"] give PicBean(a, 1) and PicBean(c, 3).
        if (paths != null) {
            int idx = 1;
            for (String path : paths) {
                if (!TextUtils.isEmpty(path)) {
                    picBeans.add(new PicBean(path, idx));
                }
                idx++;
            }
        }

        // Each id comes from orderGoodsItem when present, otherwise from editBean.
        params.put("orderId", orderGoodsItem != null ? orderGoodsItem.getOrderId() : editBean.getOrderId());
        params.put("orderGoodId", orderGoodsItem != null ? orderGoodsItem.getId() : editBean.getOrderGoodId());
        params.put("productId", orderGoodsItem != null ? orderGoodsItem.getProductId() : editBean.getProductId());
        params.put("num", num);
        params.put("type", type);
        params.put("goodsId", orderGoodsItem != null ? orderGoodsItem.getGoodsId() : editBean.getGoodsId());
        params.put("refundReason", reason);
        params.put("refundInstruction", remarksText.getText().toString().trim());

        // 图片上传到OSS，在子线程执行，已是OSS地址的不再上传
        PermissionsUtils.checkPermissions(this);
        // The map runs on the IO scheduler because uploadFile is awaited with blockingFirst.
        // toList waits for every picture, so a single failed upload reaches the error consumer and
        // nothing is submitted.
        RemoteDataObserver.create(this, Observable.fromIterable(picBeans).map(new Function<PicBean, OssUploadBean>() {
            @Override
            public OssUploadBean apply(PicBean bean) {
                String path = bean.getPath();
                // Paths already hosted on the upload domain, as restored when editing, are wrapped
                // with their position instead of being uploaded again.
                if (!TextUtils.isEmpty(path) && path.contains("aliyuncs.com")) {
                    OssUploadBean uploadBean = new OssUploadBean();
                    OssUploadBean.DataBean data = new OssUploadBean.DataBean();
                    data.setId(bean.getPosition());
                    data.setUrl(path);
                    uploadBean.setData(data);
                    return uploadBean;
                }
                return OssUpload.uploadFile(
                        path,
                        bean.getPosition(),
                        5242880L).blockingFirst();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).toList().subscribe(new Consumer<List<OssUploadBean>>() {
            @Override
            public void accept(List<OssUploadBean> list) {

                // The general list sends all URLs as one list in upload order; the grid puts each
                // URL under the key for its slot position, 1 to 6.
                if (picRecyclerView.getAdapter() instanceof RefundPicAdapter) {
                    List<String> credence = new ArrayList<>();
                    for (OssUploadBean uploadBean : list) {
                        if (uploadBean == null) {
                            continue;
                        }
                        OssUploadBean.DataBean data = uploadBean.getData();
                        if (data != null) {
                            credence.add(data.getUrl());
                        }
                    }
                    params.put("ordinaryCredential", credence);
                } else if (picRecyclerView.getAdapter() instanceof RefundPicReturnAdapter) {
                    for (OssUploadBean uploadBean : list) {
                        if (uploadBean == null) {
                            continue;
                        }
                        OssUploadBean.DataBean data = uploadBean.getData();
                        if (data != null) {
                            int position = data.getId();
                            String url = data.getUrl();
                            if (position == 1) {
                                params.put("expressPackageCourierReceiptPic", url);
                            } else if (position == 2) {
                                params.put("goodsInExpressBoxPic", url);
                            } else if (position == 3) {
                                params.put("goodsTroublePic", url);
                            } else if (position == 4) {
                                params.put("goodsCourierReceiptPic", url);
                            } else if (position == 5) {
                                params.put("goodsBatchCourierReceiptPic", url);
                            } else if (position == 6) {
                                params.put("sourceTracingQrcodePic", url);
                            }
                        }
                    }
                }
                // Called only after all uploads finish and the picture keys are in params.
                submitRequest(params);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LoadingDialogUtils.dismiss();
                SingleToast.showToast("提交申请失败");
            }
        }));
    }

    /**
     * An existing application is updated through submitEdit with its id added; otherwise submitNew
     * sends the map along with type. Both paths dismiss the loading dialog on success or error.
     */
    private void submitRequest(HashMap<String, Object> params) {
        if (editBean != null) { // 修改申请信息
            params.put("id", editBean.getId());

            DataManager.getInstance().submitEdit(params).subscribe(new RemoteDataObserver<BaseBean>(RefundApplyActivity.this) {
                @Override
                public void onNext(BaseBean data) {
                    onSubmitSuccess(data);
                }

                public void onSubmitSuccess(BaseBean data) {
                    LoadingDialogUtils.dismiss();
                    // On success, 200 is set as the result before closing.
                    RefundApplyActivity.this.setResult(200);
                    RefundApplyActivity.this.finish();
                    SingleToast.showToast("成功修改了申请！");
                }

                @Override
                public void onError(Throwable throwable) {
                    LoadingDialogUtils.dismiss();
                    super.onError(throwable);
                    SingleToast.showToast("修改申请失败！");
                }
            });
        } else {
            DataManager.getInstance().submitNew(params, type)
                    .subscribe(new RemoteDataObserver<BaseBean>(RefundApplyActivity.this) {
                        @Override
                        public void onNext(BaseBean data) {
                            onSubmitSuccess(data);
                        }

                        public void onSubmitSuccess(BaseBean data) {
                            LoadingDialogUtils.dismiss();
                            // The new application's id is read from the response data to open its
                            // detail screen before this one finishes.
                            Skip.toRefundDetail(RefundApplyActivity.this, data.getData().get("id").getAsInt());
                            RefundApplyActivity.this.setResult(200);
                            RefundApplyActivity.this.finish();
                            SingleToast.showToast("成功提交了申请！");
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            LoadingDialogUtils.dismiss();
                            super.onError(throwable);
                            SingleToast.showToast("提交申请失败！");
                        }
                    });
        }
    }

    /**
     * Sets the flag as well as showing the row, so the goods-state checks in showReasonPicker and
     * submitApplication apply from then on.
     */
    private void enableLogisticsPick() {
        logisticsRequired = true;
        findViewById(R.id.ll_refund_logistics_pick).setVisibility(View.VISIBLE);
    }

    /**
     * true gives a horizontal RefundPicAdapter list, and false gives a two-column
     * RefundPicReturnAdapter grid. Each call installs a new adapter, and other methods read the
     * current mode back through instanceof on getAdapter.
     */
    private void setupPicAdapter(boolean general) {
        if (general) {
            picRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            picRecyclerView.setAdapter(new RefundPicAdapter());
        } else {
            picRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            picRecyclerView.setAdapter(new RefundPicReturnAdapter());
        }
    }
}
