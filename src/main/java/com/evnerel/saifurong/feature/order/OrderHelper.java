/*
 * Static helpers that turn order data into display values. They join a spec list into one string,
 * map a numeric order status to a message, an icon resource and a text colour, and style a
 * group-buy banner on a TextView. Each method stands alone and keeps no state, so callers may use
 * them in any order. The three status methods share the same integer codes.
 */
package com.evnerel.saifurong.feature.order;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.evnerel.saifurong.R;

import java.util.List;

public class OrderHelper {

    /**
     * Puts "; " between items, and null or an empty list gives "". The separator is added only
     * once the builder already holds text, so ["red", "XL"] gives "red; XL" while ["", "XL"] gives
     * just "XL".
     */
    public static String joinSpecifications(List<String> specs) {
        if (specs == null || specs.size() <= 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String s : specs) {
            if (builder.length() != 0) {
                builder.append("; ");
            }
            builder.append(s);
        }
        return builder.toString();
    }

    /**
     * 将订单状态转字符串
     */
    public static String getStatusText(int status) {
        // Any code not listed falls to default and returns an empty string rather than failing.
        switch (status) {
            case 101:
                return "订单生成，未支付";
            case 102:
                return "下单后未支付，已取消";
            case 103:
                return "下单后支付超时，系统取消";
            case 201:
                return "订单已处理，我们将尽快安排发货";
            case 202:
                return "已申请退款";
            case 301:
                return "快递将快马加鞭送入您手中";
            case 401:
                return "评价晒单，分享好货";
            case 402:
                return "感谢您在示例商城购物，欢迎您再次光临";
            case 104:
                return "发货失败";
            default:
                return "";
        }
    }

    /**
     * 不同的显示图标
     */
    public static int getStatusIcon(int status) {
        int res;
        // 401 and 402 each get their own icon, and 102, 103, 104 and 202 share the detail icon.
        // 101, 201, 301 and any unlisted code reach the wait icon through default.
        switch (status) {
            case 401:
                res = R.drawable.ic_order_evaluate;
                break;
            case 402:
                res = R.drawable.ic_order_complete;
                break;
            case 101:
            case 201:
            case 301:
            default:
                res = R.drawable.ic_order_wait;
                break;
            case 102:
            case 103:
            case 104:
            case 202:
                res = R.drawable.ic_order_detail;
                break;
        }
        return res;
    }

    public static void applyStatusColor(Context context, TextView orderStatus, int status) {
        // Codes 101, 104, 201, 301, 401 and 402 get red_FF, and every other code, including
        // unknown ones, gets black_66.
        switch (status) {
            case 201:
            case 301:
            case 401:
            case 402:
            case 104:
            case 101:
                orderStatus.setTextColor(context.getResources().getColor(R.color.red_FF));
                break;
            default:
                orderStatus.setTextColor(context.getResources().getColor(R.color.black_66));
                break;
        }
    }

    /**
     * 处理成团状态
     */
    public static void applyGroupStatus(Context context, int groupStatus, int status, TextView orderTop) {
        // 0 and 4 clear the banner, 1 shows a fixed pending message, and 2 and 3 show success only
        // when status is 201 or 301. Any other combination leaves the TextView's earlier text and
        // colour as they were.
        switch (groupStatus) {
            case 0:
            case 4:
                orderTop.setText("");
                break;
            case 1:
                orderTop.setTextColor(context.getResources().getColor(R.color.black_66));
                SpannableString nValue = new SpannableString("拼团中，还差1人成团");
                // Indices 6 to 8 of the 10-character text cover only the count "1人", so those two
                // characters turn red_FF while the rest stays black_66.
                nValue.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red_FF)), 6, 8, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                orderTop.setText(nValue);
                break;
            case 2:
            case 3:
                if (status == 201 || status == 301) {
                    orderTop.setTextColor(context.getResources().getColor(R.color.red_FF));
                    orderTop.setText("拼团成功");
                }
                break;
        }
    }
}
