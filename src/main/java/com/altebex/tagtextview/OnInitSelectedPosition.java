/*
 * Callback that reports, for a given position, whether it counts as selected.
 */
package com.altebex.tagtextview;

public interface OnInitSelectedPosition {
    boolean isSelectedPosition(int position);
}
