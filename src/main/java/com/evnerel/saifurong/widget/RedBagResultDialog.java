/*
 * Shows a centered dialog with the amount given at construction; the amount is kept until
 * onCreate, then shown as text, and tapping the layout's root view, tapping outside or pressing
 * back closes it.
 */
package com.evnerel.saifurong.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.evnerel.saifurong.R;

import java.math.BigDecimal;

public class RedBagResultDialog extends AlertDialog {

    private BigDecimal money;

    public RedBagResultDialog(Context context, BigDecimal money) {
        super(context);
        this.money = money;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_red_bag_result);

        // A transparent window background leaves only the layout's own drawing visible.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        getWindow().setGravity(Gravity.CENTER);

        findViewById(R.id.rl_redBagResult).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView moneyText = findViewById(R.id.tv_count_redBag);
        // Money must be non-null here; going through float means 12.50 displays as "12.5".
        moneyText.setText(String.valueOf(money.floatValue()));

        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }
}
