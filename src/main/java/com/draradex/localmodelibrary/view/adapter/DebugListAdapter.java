/*
 * Shows the debug log as a RecyclerView list whose rows are built entirely in code, with no layout
 * resource. Rows are appended through addItem, which also clears the previous row's spinner when a
 * reply arrives, and are deleted through remove. Each bind sets the side, colour, spinner and
 * error mark from the item's flags. Only rows flagged as sent get a click handler, and it reports
 * the row's current adapter position to the listener.
 */
package com.draradex.localmodelibrary.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draradex.localmodelibrary.bean.DebuggingItem;
import com.draradex.localmodelibrary.view.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 调试指令列表：发送的指令靠右、蓝底，应答靠左、灰底；等待应答时显示进度，没有应答时显示错误标记。
 * 点击发送的指令可再次发送。
 */
public class DebugListAdapter extends RecyclerView.Adapter<DebugListAdapter.ViewHolder> {
    private static final int COLOR_SEND = Color.rgb(0xCF, 0xE3, 0xFA);
    private static final int COLOR_REPLY = Color.rgb(0xEE, 0xEE, 0xEE);

    private final Context mContext;
    private final OnItemClickListener mOnItemClickListener;
    /**
     * Backing list. getItemList returns this same list, so changes made through it skip the notify
     * calls and the caller must notify the adapter itself.
     */
    private final List<DebuggingItem> itemList = new ArrayList<>();

    public DebugListAdapter(Context context, OnItemClickListener onItemClickListener) {
        this.mContext = context;
        this.mOnItemClickListener = onItemClickListener;
    }

    public List<DebuggingItem> getItemList() {
        return itemList;
    }

    public void addItem(DebuggingItem item) {
        // 收到应答即结束上一条指令的等待
        if (!item.isSend() && !itemList.isEmpty()) {
            // Only the last row in the list is touched, whatever kind of row it is.
            itemList.get(itemList.size() - 1).setLoading(false);
        }
        itemList.add(item);
        notifyItemInserted(itemList.size() - 1);
    }

    /**
     * position must be a valid index into the list, otherwise List.remove throws
     * IndexOutOfBoundsException.
     */
    public void remove(int position) {
        itemList.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same code-built view; viewType is ignored because there is only one
        // row type.
        return new ViewHolder(mContext);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DebuggingItem item = itemList.get(position);
        holder.tvDate.setText(item.getDate());
        holder.tvContent.setText(item.getContent());
        // Every view property is set in both cases because holders are recycled: a holder last
        // bound to a sent row may be rebound to a reply.
        holder.tvContent.setBackgroundColor(item.isSend() ? COLOR_SEND : COLOR_REPLY);
        holder.lyRow.setGravity(item.isSend() ? Gravity.END : Gravity.START);
        holder.tvDate.setGravity(item.isSend() ? Gravity.END : Gravity.START);
        holder.pbLoading.setVisibility(item.isLoading() ? View.VISIBLE : View.GONE);
        holder.tvError.setVisibility(item.isError() ? View.VISIBLE : View.GONE);
        if (item.isSend()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time, so it
                    // stays correct after rows above are removed. NO_POSITION means the row is
                    // leaving the list.
                    int adapterPosition = holder.getAdapterPosition();
                    if (mOnItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                        mOnItemClickListener.onItemClick(v, adapterPosition);
                    }
                }
            });
        } else {
            // A recycled holder may still carry the listener from a sent row, so it is removed
            // here. setOnClickListener(null) does not reset clickable, which is why the next line
            // does that.
            holder.itemView.setOnClickListener(null);
            holder.itemView.setClickable(false);
        }
    }

    /**
     * Row view: a vertical layout with the date on top and, below it, a horizontal row holding the
     * spinner, the error mark and the content bubble.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvDate;
        final LinearLayout lyRow;
        final TextView tvContent;
        final ProgressBar pbLoading;
        final TextView tvError;

        ViewHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            // These padding values are raw pixels, not dp.
            root.setPadding(16, 8, 16, 8);
            // LayoutParams are set by hand because the root is not inflated into the parent. The
            // MATCH_PARENT width lets gravity move the bubble to either side.
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tvDate = new TextView(context);
            tvDate.setTextColor(Color.GRAY);
            root.addView(tvDate, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            lyRow = new LinearLayout(context);
            lyRow.setGravity(Gravity.CENTER_VERTICAL);
            root.addView(lyRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // A small-style spinner, so it fits beside a single line of text.
            pbLoading = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            lyRow.addView(pbLoading);
            tvError = new TextView(context);
            tvError.setText("!");
            tvError.setTextColor(Color.RED);
            tvError.setPadding(8, 0, 8, 0);
            lyRow.addView(tvError);
            tvContent = new TextView(context);
            tvContent.setTextColor(Color.BLACK);
            tvContent.setPadding(12, 8, 12, 8);
            lyRow.addView(tvContent);
        }
    }
}
