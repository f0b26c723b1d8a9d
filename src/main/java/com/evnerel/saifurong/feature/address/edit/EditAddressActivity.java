/*
 * Screen for creating or editing an address. It reads an id from the intent extra "address", where
 * a positive id means edit mode, and passes it to an EditAddressPresenter that can load the stored
 * address and call showAddress. The region text and the four region ids come either from that
 * loaded detail or from the bottom-sheet region picker. submit validates the fields in order and
 * hands everything to the presenter's saveAddress. On success, showSaveResult posts the result
 * bean on the default EventBus and closes the screen.
 */
package com.evnerel.saifurong.feature.address.edit;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.suke.widget.SwitchButton;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.base.models.toolbar.ActivityToolbar;
import com.evnerel.base.models.toolbar.TextItem;
import com.evnerel.base.models.toolbar.ToolbarBuilder;
import com.evnerel.saifurong.AppBaseActivity;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.entity.CityDataBean;
import com.evnerel.saifurong.data.entity.DetailAddressBean;
import com.evnerel.saifurong.data.entity.EditAddressSuccessBean;
import com.evnerel.saifurong.utils.CheckUtils;
import com.evnerel.saifurong.utils.SingleToast;

import org.greenrobot.eventbus.EventBus;

public class EditAddressActivity extends AppBaseActivity implements View.OnClickListener, EditAddressContract.View {

    private ActivityToolbar toolbar;

    /**
     * 0 when the extra is missing, which means a new address; a positive value is an existing
     * address to edit.
     */
    private int id;
    private EditAddressPresenter presenter;

    private EditAddressChooseDialog chooseDialog;

    private TextView districtView;

    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText detailEdit;

    private SwitchButton defaultSwitch;

    /**
     * Province, city, area and town ids in that order. submit reads them by index 0 to 3, and both
     * showAddress and the picker replace the whole array.
     */
    private int[] regionIds = new int[4];

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_address;
    }

    @Override
    protected void initViews(View root) {
        toolbar = ToolbarBuilder.with(this)
                .setItems(new TextItem(R.string.address_addAddress), ToolbarBuilder.backItem()
                        , new TextItem(R.string.save, this).setTextSize(14))
                .build();
        id = getIntent().getIntExtra("address", 0);
        presenter = new EditAddressPresenter(this, id);
        districtView = findViewById(R.id.tv_district);
        nameEdit = findViewById(R.id.name);
        phoneEdit = findViewById(R.id.phone);
        detailEdit = findViewById(R.id.et_detail);
        defaultSwitch = findViewById(R.id.is_default);
        Button button = findViewById(R.id.btn_save);
        // Edit mode swaps the title, relabels the button and hides the set-default row, so the
        // switch keeps whatever showAddress puts into it.
        if (id > 0) {
            toolbar.setTitle(R.string.address_edit);
            button.setText(R.string.save);
            findViewById(R.id.rl_set_default).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog keeps references to this activity and the listener and may have a request in
        // flight; destroy disposes that request and drops the references.
        if (chooseDialog != null) chooseDialog.destroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The toolbar's right-hand text item, which has this activity as its listener, and the
            // bottom button both lead to submit.
            case R.id.tv_title_bar_right:
            case R.id.btn_save:
                submit();
                break;
            // The picker is built on first use and reused after that.
            case R.id.lLayout_address_choose:
                showChooseDialog();
                break;
        }
    }

    /**
     * Checks stop at the first failing field and show one toast: empty name, name length, empty
     * phone, empty region text, region text length, empty detail. The phone format is not checked
     * here.
     */
    private void submit() {
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            SingleToast.showToast(R.string.address_please_input_name);
            return;
        }
        if (!CheckUtils.checkNameLength(name)) {
            SingleToast.showToast(R.string.address_name_length_error);
            return;
        }

        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            SingleToast.showToast(R.string.address_please_input_phone);
            return;
        }

        // The region line is read back from districtView, which showAddress or a completed picker
        // fill, so an empty value means no region has been set.
        String city = districtView.getText().toString().trim();
        if (TextUtils.isEmpty(city)) {
            SingleToast.showToast(R.string.address_please_input_city);
            return;
        }
        if (!CheckUtils.checkAddressLength(city)) {
            SingleToast.showToast(R.string.address_address_length_error);
            return;
        }

        String address = detailEdit.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            SingleToast.showToast(R.string.address_please_input_address);
            return;
        }

        // In edit mode the switch row is hidden, so this is the value loaded from the stored
        // address.
        boolean defaultIn = defaultSwitch.isChecked();

        presenter.saveAddress(id, name, phone, address
                , regionIds[0]
                , regionIds[1]
                , regionIds[2]
                , regionIds[3]
                , defaultIn
                , city);
    }

    @Override
    public void showSaveResult(EditAddressSuccessBean resultBean) {
        SingleToast.showToast("保存成功!");
        resultBean.getAddressId();
        // Subscribers receive the bean with its data already set by the presenter to an
        // AddressBean built from the submitted fields.
        EventBus.getDefault().post(resultBean);
        finish();
    }

    @Override
    public void showAddress(DetailAddressBean detail) {
        nameEdit.setText(detail.getName());
        phoneEdit.setText(detail.getMobile());
        detailEdit.setText(detail.getAddress());
        // Names are joined with no separator, the same way the picker builds its text, so both
        // sources produce the same format.
        districtView.setText(detail.getProvinceName()
                + detail.getCityName()
                + detail.getAreaName()
                + detail.getTownName());
        defaultSwitch.setChecked(detail.isDefault());

        regionIds = new int[]{
                detail.getProvinceId()
                , detail.getCityId()
                , detail.getAreaId()
                , detail.getTownId()};
    }

    private void showChooseDialog() {
        if (chooseDialog == null) {
            // The listener is attached once, when the dialog is first built. The dialog calls it
            // only after a town is picked, by which point earlier picks have filled indices 0 to 2
            // of the array.
            chooseDialog = new EditAddressChooseDialog(this, new OnItemClickListener<CityDataBean.RegionListBean[]>() {
                @Override
                public void onItemClick(CityDataBean.RegionListBean[] data, @Nullable String type) {
                    applyRegions(data, type);
                }

                public void applyRegions(CityDataBean.RegionListBean[] regions, @Nullable String type) {
                    regionIds = new int[]{
                            regions[0].getId()
                            , regions[1].getId()
                            , regions[2].getId()
                            , regions[3].getId()};
                    String selected = regions[0].getName()
                            + regions[1].getName()
                            + regions[2].getName()
                            + regions[3].getName();
                    districtView.setText(selected);
                }
            });
        }
        chooseDialog.show();
    }
}
