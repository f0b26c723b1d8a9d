/*
 * Shared view helpers for the refund screens. One maps an after-sales status code to a label and a
 * colour. The other fills an activity's goods summary block from plain values.
 */
package com.evnerel.saifurong.feature.salecenter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnerel.base.ActivityT;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.feature.order.OrderHelper;
import com.evnerel.saifurong.utils.GlideOptions;
import com.evnerel.saifurong.utils.PriceUtils;

import java.math.BigDecimal;
import java.util.List;

public class RefundHelper {
    /**
     * Colours are parsed once when the class loads. Red is used for codes 11, 7, 6, 0 and 1, and
     * gray for 8 and every other code.
     */
    static int colorRed = Color.parseColor("#FF0C15");
    static int colorGray = Color.parseColor("#666666");
    /**
     * 设置退款状态
     */
    public static void setRefundStatus(int act, TextView statusText) {
        switch (act){
            case 11:
                statusText.setTextColor(colorRed);
                statusText.setText(R.string.refund_returns_back);
                break;
            case 7:
                statusText.setTextColor(colorRed);
                statusText.setText(R.string.refund_returns_wait_receive);
                break;
            case 6:
                statusText.setTextColor(colorRed);
                statusText.setText(R.string.refund_returns_wait_back);
                break;
            case 0:
                statusText.setTextColor(colorRed);
                statusText.setText("待审核");
                break;
            case 1:
                statusText.setTextColor(colorRed);
                statusText.setText("正在退款");
                break;
            case 8:
                statusText.setTextColor(colorGray);
                statusText.setText("退款成功");
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 13:
            // Any code not listed above, including an unlisted value such as 9, falls through to
            // the gray closed label.
            default:
                statusText.setTextColor(colorGray);
                statusText.setText(R.string.refund_returns_close);
                break;
        }
    }

    /**
     * The activity's layout must contain all five view ids looked up here. The quantity shows with
     * an x prefix, so idNo 2 reads x2. Specification tags are joined through OrderHelper before
     * display.
     */
    public static void bindGoodsInfo(ActivityT app, String name, String url, List<String> tags, int idNo, BigDecimal price) {
        TextView goodsName = app.findViewById(R.id.tv_goods_name);
        goodsName.setText(name);

        TextView goodsNumber = app.findViewById(R.id.tv_goods_number);
        goodsNumber.setText("x"+idNo);

        TextView goodsDesc = app.findViewById(R.id.tv_goods_desc);
        goodsDesc.setText(OrderHelper.joinSpecifications(tags));

        TextView goodsPrice = app.findViewById(R.id.tv_goods_price);
        goodsPrice.setText(PriceUtils.formatPrice(price));

        Glide.with(app)
                .load(url)
                .apply(GlideOptions.goodsPicOptions)
                .into((ImageView) app.findViewById(R.id.iv_logo));
    }
}
