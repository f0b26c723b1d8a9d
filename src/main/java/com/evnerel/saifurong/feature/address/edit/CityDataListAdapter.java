/*
 * Shows a list of region entries in a RecyclerView, one row per entry with its name and a select
 * icon that is visible only for the entry currently marked as selected. The list is held by
 * reference, so the owner can clear and refill it in place and then call notifyDataSetChanged.
 * setSelectedBean must be called before that notify for the icon to move, because rows compare
 * against the selection only when they are bound. A row click passes the entry last bound to that
 * row to the listener given at construction, with a null type.
 */
package com.evnerel.saifurong.feature.address.edit;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.entity.CityDataBean;

import java.util.List;

public class CityDataListAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, not copied, so changes the owner makes show up after a notify; a null
     * list yields zero items.
     */
    private List<CityDataBean.RegionListBean> data;
    /**
     * Matched by reference in bind, so an equal but distinct object does not light the icon.
     */
    private CityDataBean.RegionListBean selectedBean;
    private OnItemClickListener<CityDataBean.RegionListBean> itemClickListener;

    public CityDataListAdapter(List<CityDataBean.RegionListBean> data
            , OnItemClickListener<CityDataBean.RegionListBean> itemClickListener) {
        this.data = data;
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only ever produces CityDataHolder.
        bindHolder((CityDataHolder) holder, position);
    }

    @NonNull
    public CityDataHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_city_data, parent, false);
        CityDataHolder holder = new CityDataHolder(root);
        return holder;
    }

    public void bindHolder(@NonNull CityDataHolder holder, int position) {
        CityDataBean.RegionListBean bean = data.get(position);
        holder.bind(bean);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public void setSelectedBean(CityDataBean.RegionListBean selectedBean) {
        this.selectedBean = selectedBean;
    }

    public class CityDataHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        private final ImageView selectIcon;
        private final TextView nameView;

        /**
         * Reset on every bind so a recycled row reports the entry it now shows, not one from an
         * earlier position.
         */
        private CityDataBean.RegionListBean boundBean;

        private CityDataHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            selectIcon = itemView.findViewById(R.id.iv_select);
            nameView = itemView.findViewById(R.id.name);
        }

        @Override
        public void onClick(View view) {
            itemClickListener.onItemClick(boundBean, null);
        }

        void bind(CityDataBean.RegionListBean bean) {
            nameView.setText(bean.getName());
            this.boundBean = bean;
            // Reference comparison: only the exact object passed to setSelectedBean shows the
            // icon, and a null selection matches no row.
            if (bean == selectedBean) {
                selectIcon.setVisibility(View.VISIBLE);
            } else {
                selectIcon.setVisibility(View.GONE);
            }
        }
    }
}
