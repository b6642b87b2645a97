/*
 * BOTH is the layout's default; onRefresh only ever receives TOP or BOTTOM.
 */
package com.zallaren.view.swipy_refresh_layout;

/**
 * Which edges of a SwipyRefreshLayout may be pulled: TOP refreshes, BOTTOM loads more.
 */
public enum SwipyRefreshLayoutDirection {
    TOP, BOTTOM, BOTH
}
