/*
 * Declares GoodsType, an empty interface with no methods or constants.
 */
package com.evnerel.saifurong.feature.goods;

public interface GoodsType {
}
