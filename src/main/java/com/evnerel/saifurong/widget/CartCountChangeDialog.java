/*
 * Dialog for editing the quantity of one cart line in a text field. setCart fills the field from
 * the Cart. Minus and add rewrite the field from readCount, so an empty or bad entry is treated as
 * 1 first. Confirm writes the count back, refreshes the row and posts the Cart only when the count
 * has changed.
 */
package com.evnerel.saifurong.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.entity.Cart;
import com.evnerel.saifurong.feature.cart.CartAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * Lets the buyer type the count of one cart line. Minus never goes below 1. Confirming a new count
 * changes it on the Cart, rebinds the row with the "countChange" payload and posts the Cart on the
 * bus, as the row's own add and minus buttons do.
 */
public class CartCountChangeDialog extends Dialog implements View.OnClickListener {

    /**
     * Must be set before a changed count is confirmed, because notifyItemChanged is called on it
     * with no null check.
     */
    private CartAdapter adapter;
    private Cart cart;
    private int position;
    private final EditText countInput;

    public CartCountChangeDialog(@NonNull Context context) {
        super(context, R.style.DialogNoTitle);
        setContentView(R.layout.dialog_cart_count_change);
        countInput = findViewById(R.id.et_cart_count_input);
        findViewById(R.id.tv_cart_count_minus).setOnClickListener(this);
        findViewById(R.id.tv_cart_count_add).setOnClickListener(this);
        findViewById(R.id.tv_cart_count_cancel).setOnClickListener(this);
        findViewById(R.id.tv_cart_count_confirm).setOnClickListener(this);
    }

    public void setAdapter(CartAdapter adapter) {
        this.adapter = adapter;
    }

    public void setCart(Cart cart, int position) {
        this.cart = cart;
        this.position = position;
        countInput.setText(String.valueOf(cart.getNumber()));
        // Puts the cursor after the digits, so typing appends to the current count.
        countInput.setSelection(countInput.getText().length());
    }

    /**
     * The typed count; empty or unreadable text counts as 1.
     */
    private int readCount() {
        String text = countInput.getText().toString().trim();
        if (TextUtils.isEmpty(text)) return 1;
        try {
            // Zero and negative entries are raised to 1; for example, "-3" reads as 1.
            return Math.max(1, Integer.parseInt(text));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cart_count_minus) {
            // readCount already returns at least 1, so at 1 the field shows 1 again rather than 0.
            countInput.setText(String.valueOf(Math.max(1, readCount() - 1)));
        } else if (id == R.id.tv_cart_count_add) {
            countInput.setText(String.valueOf(readCount() + 1));
        } else if (id == R.id.tv_cart_count_cancel) {
            dismiss();
        } else if (id == R.id.tv_cart_count_confirm) {
            int count = readCount();
            if (cart != null && count != cart.getNumber()) {
                cart.setNumber(count);
                // The payload makes RecyclerView rebind the row with "countChange" instead of
                // doing a plain full rebind.
                adapter.notifyItemChanged(position, "countChange");
                EventBus.getDefault().post(cart);
            }
            dismiss();
        }
    }
}
