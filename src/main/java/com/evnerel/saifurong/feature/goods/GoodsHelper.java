/*
 * Static helpers for goods display: joining strings with single spaces and testing an
 * ActivityGoods for one activity id and user type pairing.
 */
package com.evnerel.saifurong.feature.goods;

import com.evnerel.saifurong.data.entity.ActivityGoods;

import java.util.List;

public class GoodsHelper {

    /**
     * Separators go only between entries, so ["a", "b"] gives "a b"; null or empty input returns
     * an empty string.
     */
    public static String join(List<String> stringList) {
        if (stringList == null || stringList.size() <= 0) return "";
        StringBuilder builder = new StringBuilder();
        for (String s : stringList) {
            if (builder.length() != 0) {
                builder.append(" ");
            }
            builder.append(s);
        }
        return builder.toString();
    }

    /**
     * 判断是否为活动 999 且用户类型为 1 的商品
     *
     * @param goods 商品
     * @return 活动 id 为 999 且用户类型为 1 时返回 true
     */
    public static boolean isSpecialGoods(ActivityGoods goods) {
        return goods.getActivityId() == 999 && goods.getUserType() == 1;
    }
}
