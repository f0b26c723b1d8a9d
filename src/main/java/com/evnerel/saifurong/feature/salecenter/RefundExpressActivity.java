/*
 * Lets the user record the return shipment for an after-sales order by choosing a courier and
 * entering a tracking number, a contact phone, a remark and proof photos, then submitting them.
 * initViews fills the goods summary from intent extras and sets up the photo strip.
 * onActivityResult feeds back picked photos and the chosen courier. submit validates the fields,
 * uploads every photo through OssUpload, and only after that hands the assembled parameter map to
 * submitRefund. When the server accepts it, the screen closes with result code 200.
 */
package com.evnerel.saifurong.feature.salecenter;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.Skip;
import com.evnerel.saifurong.data.DataManager;
import com.evnerel.saifurong.data.entity.BaseBean;
import com.evnerel.saifurong.data.entity.CourierBean;
import com.evnerel.saifurong.data.entity.OssUploadBean;
import com.evnerel.saifurong.data.remote.RemoteDataObserver;
import com.evnerel.saifurong.utils.CheckUtils;
import com.evnerel.saifurong.utils.LoadingDialogUtils;
import com.evnerel.saifurong.utils.OssUpload;
import com.evnerel.saifurong.utils.SingleToast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RefundExpressActivity extends AppBaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refund_express;
    }

    private EditText mobileEdit;
    private EditText logisticsOrderEdit;
    private EditText remarksEdit;
    private TextView logisticsText;
    private RefundPicAdapter picAdapter;

    /**
     * Courier picked on the courier list screen. It stays null until that result arrives, and
     * submit refuses to go on while it is null.
     */
    private CourierBean courier;

    @Override
    protected void initViews(View view) {
        ToolbarBuilder.with(this).setTitle("\u586b\u5199\u9000\u8d27").build();

        // These extras only describe the goods line shown at the top. The order record id extra
        // "id" is read separately at submit time and defaults to 0 when absent.
        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        String url = intent.getStringExtra("Url");
        List<String> tags = (List<String>) intent.getSerializableExtra("content");
        int idNo = intent.getIntExtra("idNo",0);
        BigDecimal price = (BigDecimal) intent.getSerializableExtra("bill_order");

        RefundHelper.bindGoodsInfo(this,name,url,tags,idNo,price);

        logisticsText = findViewById(R.id.tv_refund_logistics);
        logisticsOrderEdit = findViewById(R.id.et_refund_logistics_order);
        mobileEdit = findViewById(R.id.et_refund_mobile);
        remarksEdit = findViewById(R.id.et_refund_remarks);

        RecyclerView recyclerView = findViewById(R.id.rv_refund_image);
        // Horizontal strip of photo tiles. RefundPicAdapter always reports at least one tile, the
        // empty add tile.
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        picAdapter = new RefundPicAdapter();
        recyclerView.setAdapter(picAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 233: photo picker result, 108: courier selection result
        if (requestCode == 233) {
            // A cancelled pick can return null data or an empty list, and then the strip is left
            // unchanged.
            if (data != null) {
                ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                if (photos != null && photos.size() > 0) {
                    picAdapter.addPhotos(photos);
                }
            }
        } else if (requestCode == 108 && resultCode == 200) {
            // The courier is taken only when the list screen reports result code 200, and its name
            // replaces the label text.
            courier = data.getParcelableExtra("content");
            logisticsText.setText(courier.getName());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_refund_logistics_pick:
                // Request code 108 matches the branch in onActivityResult that reads the chosen
                // courier.
                Skip.toCourierList(this,108);
                break;
            case R.id.tv_submit:
                submit();
                break;
        }
    }

    /**
     * Checks run in the order courier, tracking number, phone present, phone format. The first
     * failure shows its toast and returns, so nothing is uploaded or sent.
     */
    private void submit() {
        if (courier == null) {
            SingleToast.showToast(R.string.refund_express_logistics);
            return;
        }
        String number = logisticsOrderEdit.getText().toString().trim();
        if (!CheckUtils.isExpressNumber(number)) {
            SingleToast.showToast(R.string.refund_express_number);
            return;
        }
        String phone = mobileEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            SingleToast.showToast(R.string.refund_express_phone);
            return;
        }
        if (!CheckUtils.isPhoneNumber(phone)) {
            SingleToast.showToast(R.string.error_phone_format);
            return;
        }
        // Parameter map for the server request. credentialPics is added only after every upload
        // has finished.
        final HashMap<String, Object> p = new HashMap<>();
        p.put("asOrderRecordId",getIntent().getIntExtra("id",0));
        p.put("courierId",courier.getId());
        p.put("shipSn",number);
        p.put("consignorPhone",phone);
        p.put("remark",remarksEdit.getText().toString().trim());

        // Each map call blocks on its own upload, so on the io thread the photos upload one after
        // another and toList keeps them in the adapter's order. With no photos the list is empty,
        // and the request still goes out with an empty credentialPics.
        Observable.fromIterable(picAdapter.getData())
                .map(new Function<String, OssUploadBean>() {
                    @Override
                    public OssUploadBean apply(String itemPath) {
                        return (OssUploadBean) OssUpload.uploadImage(itemPath,0).blockingFirst();
                    }
                }).toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<OssUploadBean>>() {
                    @Override
                    public void accept(List<OssUploadBean> beans){
                        List<String> credentialPics = new ArrayList<>();
                        for(OssUploadBean b : beans){
                            // Results without a bean or without data are skipped, so
                            // credentialPics can hold fewer URLs than there were photos.
                            if(b == null)continue;
                            OssUploadBean.DataBean data = b.getData();
                            if(data == null)continue;
                            credentialPics.add(data.getUrl());
                        }
                        p.put("credentialPics", credentialPics);
                        submitRefund(p);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // Any failed upload ends the whole chain here, so the refund request is
                        // never sent.
                        LoadingDialogUtils.dismiss();
                        SingleToast.showToast("填写物流失败");
                    }
                });
    }

    private void submitRefund(HashMap<String, Object> p) {
        DataManager.getInstance().submitRefundExpress(p)
                .subscribe(new RemoteDataObserver<BaseBean>(this) {
                    @Override
                    public void onNext(BaseBean data) {
                        SingleToast.showToast("填写物流成功！");
                        // Result code 200 tells the calling screen that the shipment was recorded
                        // before this screen closes.
                        setResult(200);
                        finish();
                    }

                    @Override
                    public void onError(Throwable t) {
                        // RemoteDataObserver runs its own error handling first, and then the
                        // failure toast is shown.
                        super.onError(t);
                        SingleToast.showToast("填写物流失败");
                    }
                });
    }
}
