/*
 * Callback given the FlowTagLayout, clicked view and position of a tag.
 */
package com.altebex.tagtextview;

import android.view.View;

public interface OnTagClickListener {
    void onItemClick(FlowTagLayout parent, View view, int position);
}
