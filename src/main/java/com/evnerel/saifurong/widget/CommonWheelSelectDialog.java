/*
 * Shows a bottom-anchored, full-width dialog with a non-cyclic wheel picker over a list of items.
 * The wheel reads its labels lazily from the list through the converter. On submit, the item at
 * the wheel's current index is passed to the listener and the dialog closes; the close button only
 * dismisses.
 */
package com.evnerel.saifurong.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;
import com.evnerel.base.interfaces.IConvert;
import com.evnerel.base.interfaces.OnItemClickListener;
import com.evnerel.saifurong.R;

import java.util.List;

public class CommonWheelSelectDialog<T> extends Dialog implements View.OnClickListener {

    private List<T> data;
    private WheelView wheelView;
    private IConvert<T, String> converter;
    private OnItemClickListener<T> itemClickListener;

    public CommonWheelSelectDialog(@NonNull Context context, String title, List<T> data, OnItemClickListener<T> itemClickListener, IConvert<T, String> converter) {
        super(context, R.style.dialogAnimStyle);
        this.data = data;
        this.converter = converter;
        this.itemClickListener = itemClickListener;
        // initView inflates the layout and creates wheelView, which setCurrentPosition and onClick
        // both rely on.
        initView(context, title);
    }

    private void initView(Context context, String title) {

        setContentView(R.layout.common_dialog_select_wheel);
        TextView titleTxt = findViewById(R.id.tv_title);
        titleTxt.setText(title);
        wheelView = (WheelView) findViewById(R.id.wheel_dialog_select);
        wheelView.setAdapter(new WheelAdapter() {
            @Override
            public int getItemsCount() {
                return data.size();

            }

            @Override
            public Object getItem(int index) {
                // Each label is computed on demand from the live list, so the converter is
                // required; the wheel shows the converted string, not the item itself.
                return converter.convert(data.get(index));
            }

        });
        int colorC = context.getResources().getColor(R.color.black_33);
        int colorDivider = context.getResources().getColor(R.color.gray_F3);
        wheelView.setTextColorCenter(colorC);
        wheelView.setDividerColor(colorDivider);
        // Non-cyclic, so scrolling stops at the first and last entries instead of wrapping around.
        wheelView.setCyclic(false);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = getContext().getResources().getDisplayMetrics().widthPixels;
        attributes.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(attributes);

    }

    /**
     * The position is an index into the data list given to the constructor.
     */
    public void setCurrentPosition(int position) {
        wheelView.setCurrentItem(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                if (itemClickListener != null) {
                    // The wheel index maps straight back into data; with an empty list this get
                    // throws IndexOutOfBoundsException.
                    itemClickListener.onItemClick(this.data.get(wheelView.getCurrentItem()), "");
                }
                // falls through: submitting also closes the dialog
            case R.id.iv_close:
                this.dismiss();

        }
    }
}
