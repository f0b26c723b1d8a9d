/*
 * Stacks one commodity section per config entry inside a vertical LinearLayout that it creates
 * from the given activity. Before each rebind it removes the old views and calls destroy on every
 * old section holder, so their pending loads are disposed. A null or empty entry list leaves the
 * previous sections in place.
 */
package com.evnerel.saifurong.feature.home.adapter;

import android.widget.LinearLayout;

import com.evnerel.base.ActivityT;
import com.evnerel.base.adapter.MultiTypeHolder;
import com.evnerel.saifurong.data.entity.OperationHomeItem;
import com.evnerel.saifurong.data.entity.OperationItem;

import java.util.ArrayList;
import java.util.List;

public class HomeCommodityHolder extends MultiTypeHolder {

    private List<HomeCommodityItemHolder> itemHolders = new ArrayList<>();

    private ActivityT activity;

    @Override
    protected void onBind(Object item) {
        OperationItem homeItem = (OperationItem) item;
        bindOperation(homeItem);
    }

    public HomeCommodityHolder(ActivityT activity) {
        // The layout id 0 goes with a view that is built here rather than inflated.
        super(new LinearLayout(activity), 0);
        this.activity = activity;
        ((LinearLayout) itemView).setOrientation(LinearLayout.VERTICAL);
    }

    protected void bindOperation(OperationItem item) {
        List<OperationHomeItem> list = item.getOpConfigList();
        if (list != null && list.size() > 0) {
            LinearLayout parentLayout = (LinearLayout) itemView;
            parentLayout.removeAllViews();
            if (itemHolders.size() > 0) {
                for (HomeCommodityItemHolder itemHolder : itemHolders) {
                    itemHolder.destroy();
                }
                itemHolders.clear();
            }
            for (OperationHomeItem oItem : list) {
                // Each item holder inflates its own section, adds it to parentLayout and starts
                // loading its goods, so keeping the holder is enough to destroy it later.
                HomeCommodityItemHolder itemHolder = new HomeCommodityItemHolder(parentLayout, oItem);
                itemHolders.add(itemHolder);
            }
        }
    }
}
