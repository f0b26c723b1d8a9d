/*
 * Binds a list of AddressBean into item_address rows and remembers which bean is the default. Each
 * row's set-default, delete and edit areas report back through OnItemClickListener. A set-default
 * click first moves the default flag between beans in memory. It then refreshes all rows with a
 * payload, so only their checkboxes are rebound, and finally hands the click to the listener.
 */
package com.evnerel.saifurong.feature.address;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.entity.AddressBean;
import com.evnerel.saifurong.utils.ProguardUtils;

import java.util.List;

public class AddressRecyclerAdapter extends RecyclerView.Adapter {
    private List<AddressBean> list;
    private Context mContext;
    private OnItemClickListener itemClickListener;
    /**
     * Points to the bean in the list that is currently marked default. setData and the set-default
     * click keep it up to date.
     */
    private AddressBean defaultAddress;

    AddressRecyclerAdapter(Context context) {
        mContext = context;
    }

    /**
     * The given list is kept by reference, not copied. The first bean marked default becomes
     * defaultAddress, and if none is marked, the field keeps whatever it held before.
     */
    public void setData(List<AddressBean> list) {
        this.list = list;
        //获取默认地址
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isIsDefault()) {
                defaultAddress = list.get(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createAddressViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((AddressViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // Every bind comes through here and is sent on to refreshSelectedState, which decides
        // between a partial and a full bind.
        refreshSelectedState((AddressViewHolder) holder, position, payloads);
    }

    @NonNull
    public AddressViewHolder createAddressViewHolder(@NonNull ViewGroup parent, int viewType) {
        //inflate an item view
        View mView = LayoutInflater.from(mContext).inflate(R.layout.item_address, parent, false);
        return new AddressViewHolder(mView);
    }

    /**
     * A non-empty payload, such as the one sent by the set-default click, only updates the
     * checkbox. With no payload, the base adapter's three-argument bind calls the two-argument
     * bind, which runs bindItem.
     */
    public void refreshSelectedState(@NonNull AddressViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.size() > 0) {
            //如果是局部刷新checkbox状态
            holder.checkBox.setSelected(list.get(position).isIsDefault());
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    public void bindItem(@NonNull AddressViewHolder holder, int position) {
        AddressBean addressBean = list.get(position);
        holder.nameView.setText(addressBean.getName());
        // The phone number is shown in masked form, not as stored.
        holder.phoneView.setText(ProguardUtils.maskPhone(addressBean.getMobile()));
        holder.addressView.setText(addressBean.getDetailedAddress());

        // 选中状态和是否默认同步
        holder.checkBox.setSelected(addressBean.isIsDefault());
    }

    @Override
    public int getItemCount() {
        // Reports 0 before any setData call, when list is still null.
        return list == null ? 0 : list.size();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    interface OnItemClickListener {
        /**
         * 编辑item中控件的回调
         *
         * @param addressBean addressBean
         */
        void onEditClick(AddressBean addressBean);

        /**
         * 删除item中控件的回调
         *
         * @param addressBean addressBean
         */
        void onDeleteClick(AddressBean addressBean);

        /**
         * 设为默认地址
         *
         * @param addressBean addressBean
         */
        void onSetDefaultClick(AddressBean addressBean);
    }

    /**
     * Caches the row's views and handles its three clickable areas. Being an inner class, it reads
     * the adapter's list, defaultAddress and listener directly.
     */
    class AddressViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView nameView;
        private TextView phoneView;
        private TextView addressView;
        private View checkBox;
        private LinearLayout setDefaultLayout;
        private LinearLayout deleteLayout;
        private LinearLayout editLayout;

        AddressViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_addressName_item);
            phoneView = itemView.findViewById(R.id.tv_addressPhone_item);
            addressView = itemView.findViewById(R.id.address_item);
            checkBox = itemView.findViewById(R.id.checkbox);
            setDefaultLayout = itemView.findViewById(R.id.lLayout_setDefault_item);
            deleteLayout = itemView.findViewById(R.id.lLayout_deleteAddress_item);
            editLayout = itemView.findViewById(R.id.lLayout_editAddress_item);
            deleteLayout.setOnClickListener(this);
            editLayout.setOnClickListener(this);
            setDefaultLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Without a listener every click is ignored, including the local change of default.
            if (itemClickListener != null) {
                // The position is read when the click happens, so it follows any changes to the
                // list since the row was bound.
                int position = getAdapterPosition();
                switch (v.getId()) {
                    case R.id.lLayout_setDefault_item:
                        //改变默认地址
                        if (defaultAddress != null) {
                            defaultAddress.setIsDefault(false);
                        }
                        defaultAddress = list.get(position);
                        defaultAddress.setIsDefault(true);
                        //局部刷新
                        notifyItemRangeChanged(0, getItemCount(), "refreshSelectedState");
                        // The listener is told after the rows already show the new default, so the
                        // screen changes before the server request is sent.
                        itemClickListener.onSetDefaultClick(list.get(position));
                        break;
                    case R.id.lLayout_deleteAddress_item:
                        itemClickListener.onDeleteClick(list.get(position));
                        break;
                    case R.id.lLayout_editAddress_item:
                        itemClickListener.onEditClick(list.get(position));
                        break;
                }
            }
        }
    }
}
