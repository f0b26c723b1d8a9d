/*
 * Stand-in for SmartRefreshLayout 1.x's SpinnerStyle (com.scwang.smartrefresh.layout, 1.x not served by any
 * registry): how a header or footer moves while pulled. The stand-in layout moves them with the content.
 */
package com.scwang.smartrefresh.layout.constant;

/**
 * The library also has Scale, FixedBehind, FixedFront and MatchLayout.
 */
public enum SpinnerStyle {
    Translate
}
