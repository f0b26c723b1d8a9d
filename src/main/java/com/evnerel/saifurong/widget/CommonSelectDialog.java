/*
 * Shows a bottom-anchored, full-width dialog that lists items of any type and puts a check mark on
 * one of them. Tapping a row only moves the single shared selectedItem and redraws the rows, and
 * each row's binding compares its item against that selection. The listener passed in is told only
 * when submit is pressed. The first list element starts selected, and setDataAndSelection can
 * replace both the list and the selection later.
 */
package com.evnerel.saifurong.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evnerel.base.adapter.BaseViewHolder;
import com.evnerel.base.adapter.ExampleRecyclerAdapter;
import com.evnerel.base.interfaces.IConvert;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.saifurong.R;

import java.util.List;

/**
 * 一般指列表形式的选择dialog
 */
public class CommonSelectDialog<T> extends Dialog implements DialogInterface.OnShowListener, View.OnClickListener {
    /**
     * Built once in the constructor; setDataAndSelection reuses it for new lists.
     */
    private final ExampleRecyclerAdapter<T> adapter;
    private OnItemClickListener<T> itemClickListener;
    private IConvert<T, String> converter;
    /**
     * Shared between the row binding and the click handlers; null when the dialog was built with
     * an empty list.
     */
    private T selectedItem;

    public CommonSelectDialog(@NonNull Context context, String title, List<T> data, OnItemClickListener<T> itemClickListener, IConvert<T, String> converter) {
        super(context, R.style.dialogAnimStyle);
        this.itemClickListener = itemClickListener;
        this.converter = converter;
        // Defaults the selection to the first entry, so a three-item list opens with item 0
        // checked; an empty list leaves nothing checked.
        if (data.size() >= 1) {
            selectedItem = data.get(0);
        } else {
            selectedItem = null;
        }

        // Must run before the findViewById calls below, which look up views inside this layout.
        setContentView(R.layout.common_dialog_select);

        setTitle(title);
        final RecyclerView rv = findViewById(R.id.rv_select_coupon);
        rv.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ExampleRecyclerAdapter<T>(data) {
            @Override
            protected BaseViewHolder createItemHolder(ViewGroup parent) {
                return createItemViewHolder(parent);

            }

            protected BaseViewHolder<T> createItemViewHolder(ViewGroup parent) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_select, parent, false);
                return new BaseViewHolder<T>(view) {
                    @Override
                    protected void onBind(final T item) {
                        // Strings are shown as they are; any other type goes through the
                        // converter, which therefore must be supplied for non-String data.
                        findTextView(R.id.tv_content).setText(item instanceof String ? ((String) item) : ((String) CommonSelectDialog.this.converter.convert(item)));
                        // Selection is matched with equals, so an equal but distinct object also
                        // shows as checked.
                        if (item.equals(selectedItem)) {
                            findImageView(R.id.iv_check).setImageResource(R.drawable.ic_select_checked);
                        } else {
                            findImageView(R.id.iv_check).setImageResource(R.drawable.ic_uncheck);
                        }
                    }
                };
            }
        };
        // A row tap only records the choice, and the callback fires later on submit. Refreshing
        // the whole list clears the old check mark and draws the new one.
        adapter.setOnItemClickListener((item, key) -> {
            if (selectedItem != item) {
                selectedItem = item;
                adapter.notifyDataSetChanged();
            }

        });
        rv.setAdapter(adapter);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Widen the window to the full screen width and pin it to the bottom edge.
        attributes.width = getContext().getResources().getDisplayMetrics().widthPixels;
        attributes.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(attributes);

    }


    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        // Keeps the layout's own title view in step with the window title.
        TextView tv = findViewById(R.id.tv_title);
        tv.setText(titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        TextView tv = findViewById(R.id.tv_title);
        tv.setText(title);
    }

    public void setDataAndSelection(List<T> dataList, T selectedItem) {
        // Stored before the adapter gets the list, so rows bound from the new data compare against
        // the new selection.
        this.selectedItem = selectedItem;
        adapter.setData(dataList);

    }

    @Override
    public void onShow(DialogInterface dialog) {
        final FrameLayout bottomSheet = ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            bottomSheet.post(() -> {
                BottomSheetBehavior from = BottomSheetBehavior.from(bottomSheet);
                from.setState(BottomSheetBehavior.STATE_EXPANDED);
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                if (itemClickListener != null) {
                    // Hands over the current selection, which may be null for an empty list; the
                    // key argument is always empty here.
                    itemClickListener.onItemClick(selectedItem, "");
                }
                // falls through: submitting also closes the dialog
            case R.id.iv_close:
                this.dismiss();

        }
    }


    public String convertItem(T item) {
        // Returns null instead of failing when no converter was given.
        return converter != null ? converter.convert(item) : null;
    }

    public T getSelectedItem() {
        return selectedItem;
    }
}
