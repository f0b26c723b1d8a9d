/*
 * Binds each address into a row with name, masked phone, detailed address and a tick.
 * setSelectedAddress stores an address id and rebinds all rows; each row ticks itself when its
 * address id matches, so the tick follows the id rather than a position.
 */
package com.evnerel.saifurong.adapter;

import android.view.ViewGroup;

import com.evnerel.base.adapter.BaseViewHolder;
import com.evnerel.base.adapter.ExampleRecyclerAdapter;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.entity.AddressBean;
import com.evnerel.saifurong.utils.ProguardUtils;

import java.util.List;

/**
 * Addresses to pick from; the one whose id was last set as selected carries the tick. A tap hands
 * the address to the listener.
 */
public class SelectAddressAdapter extends ExampleRecyclerAdapter<AddressBean> {

    /**
     * Starts at 0, so until an id is set only an address with id 0 would be ticked.
     */
    private int selectedAddressId;

    public SelectAddressAdapter(List<AddressBean> addresses) {
        super(addresses);
    }

    public void setSelectedAddress(int addressId) {
        selectedAddressId = addressId;
        // Full rebind, since neither the old nor the new ticked row is tracked by position.
        notifyDataSetChanged();
    }

    @Override
    protected BaseViewHolder createItemHolder(ViewGroup parent) {
        return new Holder(parent);
    }

    class Holder extends BaseViewHolder<AddressBean> {

        Holder(ViewGroup parent) {
            super(R.layout.item_select_address, parent);
        }

        @Override
        protected void onBind(AddressBean address) {
            findTextView(R.id.tv_select_address_name).setText(address.getName());
            // The phone number is shown masked, never raw.
            findTextView(R.id.tv_select_address_phone).setText(ProguardUtils.maskPhone(address.getMobile()));
            findTextView(R.id.tv_select_address_detail).setText(address.getDetailedAddress());
            // The selected state marks the one row whose id matches.
            findView(R.id.iv_select_address_check).setSelected(address.getId() == selectedAddressId);
        }
    }
}
