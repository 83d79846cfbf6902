/*
 * Lists Item rows for a RecyclerView. Each row is built in code with a title, a small progress bar
 * and a right-aligned value. Rows are re-bound when the fragments call setDatas or
 * notifyItemChanged. Clicks report the row position to an OnItemClickListener, which looks the
 * item up through getDatas.
 */
package com.draradex.localmode.csi_b204.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draradex.localmode.csi_b204.entity.Item;
import com.draradex.localmodelibrary.view.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能项列表：一行显示名称与界面值，读值中显示进度
 */
public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ViewHolder> {
    /**
     * Never null: setDatas swaps a null argument for an empty list.
     */
    private List<Item> mDatas = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public void setDatas(List<Item> datas) {
        // The list passed in is kept as is, and getDatas returns this same list.
        mDatas = datas == null ? new ArrayList<>() : datas;
        notifyDataSetChanged();
    }

    public List<Item> getDatas() {
        return mDatas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Item item = mDatas.get(position);
        holder.tvTitle.setText(item.getItemTitle());
        // Several view values are shown one per line. A null list shows empty text.
        holder.tvValue.setText(item.getViewValues() == null ? "" : TextUtils.join("\n", item.getViewValues()));
        holder.pbLoading.setVisibility(item.isLoading() ? View.VISIBLE : View.GONE);
        // The listener is set or cleared on every bind because row views are recycled across
        // positions.
        holder.itemView.setOnClickListener(mOnItemClickListener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not bind time, so that inserts or removals
                // after binding do not give a stale index. NO_POSITION means the row is being
                // removed.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(v, adapterPosition);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final TextView tvValue;
        final ProgressBar pbLoading;

        ViewHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout root = (LinearLayout) itemView;
            root.setGravity(Gravity.CENTER_VERTICAL);
            root.setPadding(24, 20, 24, 20);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tvTitle = new TextView(context);
            // Zero width with weight 1 on both title and value splits the space left after the
            // progress bar evenly between them.
            root.addView(tvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            pbLoading = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            root.addView(pbLoading);
            tvValue = new TextView(context);
            tvValue.setGravity(Gravity.END);
            root.addView(tvValue, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
