/*
 * Callback given a FlowTagLayout and the list of selected positions.
 */
package com.altebex.tagtextview;

import java.util.List;

public interface OnTagSelectListener {
    void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}
