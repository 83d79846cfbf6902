/*
 * Callback that receives the clicked row view and its adapter position.
 */
package com.draradex.localmodelibrary.view;

import android.view.View;

/**
 * 列表条目点击
 */
public interface OnItemClickListener {
    void onItemClick(View v, int position);
}
