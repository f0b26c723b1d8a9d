/*
 * Shows the root categories in a column and tracks one selected position: setData resets it to the
 * first item, a tap moves it, and each rebind marks the matching row. getSelectedCategory reads
 * the category at that position, and taps reach the listener with the tag rootCategory.
 */
package com.evnerel.saifurong.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.evnerel.base.adapter.BaseViewHolder;
import com.evnerel.base.adapter.ExampleRecyclerAdapter;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.entity.GoodsCategory;

import java.util.List;

/**
 * The left column of root categories. One of them is selected at a time: the first after each
 * setData, then whichever was tapped last.
 */
public class RootCategoryAdapter extends ExampleRecyclerAdapter<GoodsCategory> {

    /**
     * Index into the data list; starts at 0.
     */
    private int selectedPosition;

    public RootCategoryAdapter(List<GoodsCategory> categories) {
        super(categories);
    }

    @Override
    public void setData(List<GoodsCategory> data) {
        // Reset before the base class rebinds, so the new rows already show the first category as
        // selected.
        selectedPosition = 0;
        super.setData(data);
    }

    /**
     * Null while there are no categories.
     */
    public GoodsCategory getSelectedCategory() {
        // Covers a missing or too short list: with three categories and selectedPosition 2 it
        // returns the third, with an empty list it returns null.
        if (dataList == null || selectedPosition >= dataList.size()) return null;
        return dataList.get(selectedPosition);
    }

    /**
     * Tells the listener the tap came from the root list.
     */
    @Override
    public String getItemTag(int position) {
        return "rootCategory";
    }

    @Override
    public void onItemClick(int dataPosition) {
        // Runs before the listener, so the listener already sees the tapped category as selected.
        selectedPosition = dataPosition;
        // Rebinds every row so the old selection is cleared and the new one drawn.
        notifyDataSetChanged();
    }

    @Override
    protected BaseViewHolder createItemHolder(ViewGroup parent) {
        return new Holder(parent);
    }

    class Holder extends BaseViewHolder<GoodsCategory> {

        private TextView nameView;

        Holder(ViewGroup parent) {
            super(R.layout.item_category_root, parent);
            nameView = findTextView(R.id.tv_category_root_name);
        }

        @Override
        protected void onBind(GoodsCategory category) {
            // Each row compares its own adapter position with selectedPosition.
            boolean selected = getAdapterPosition() == selectedPosition;
            nameView.setText(category.getName());
            nameView.setSelected(selected);
            itemView.setSelected(selected);
            // INVISIBLE rather than GONE keeps the indicator's space, so names don't shift when
            // the selection moves.
            findView(R.id.v_category_root_indicator).setVisibility(selected ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
        }
    }
}
