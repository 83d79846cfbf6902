/*
 * Lets the user type a hex order, send it through DebuggingPresenter and keep a timestamped log of
 * sent orders and replies in a RecyclerView. initWidget sets up the list and the hex-only input,
 * initListener wires the text watcher and the send button, and initPresenter attaches
 * viewCallback. send() appends a row marked as sent before it hands the order to the presenter.
 * The presenter callbacks (prepare, success, error, complete) then find that row at the end of the
 * list. Tapping a row removes it and sends its content again.
 */
package com.draradex.localmode.csi_b204.view.debug;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.draradex.localmode.csi_b204.R;
import com.draradex.localmode.csi_b204.databinding.LocalCsiFragmentDebuggingBinding;
import com.draradex.localmode.csi_b204.presenter.DebuggingPresenter;
import com.draradex.localmode.csi_b204.presenter.IDebuggingView;
import com.draradex.localmode.csi_b204.view.base.AbsBaseFragment;
import com.draradex.localmodelibrary.bean.DebuggingItem;
import com.draradex.localmodelibrary.util.TextUtil;
import com.draradex.localmodelibrary.view.OnItemClickListener;
import com.draradex.localmodelibrary.view.adapter.DebugListAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DebuggingFragment extends AbsBaseFragment<LocalCsiFragmentDebuggingBinding> {
    private DebugListAdapter debugListAdapter;
    private DebuggingPresenter mPresenter;

    @Override
    protected LocalCsiFragmentDebuggingBinding bindingView(LayoutInflater inflater, ViewGroup container) {
        return LocalCsiFragmentDebuggingBinding.inflate(inflater, container, false);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        getBindingView().lvOrderList.setLayoutManager(new LinearLayoutManager(getContext()));
        // onItemClickListener is a field initializer, so it is already assigned by the time this
        // lifecycle method runs.
        debugListAdapter = new DebugListAdapter(getContext(), onItemClickListener);
        getBindingView().lvOrderList.setAdapter(debugListAdapter);
        //设置只能输入16进制
        getBindingView().etOrder.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefABCDEF"));
    }

    @Override
    protected void initListener() {
        super.initListener();
        getBindingView().etOrder.addTextChangedListener(textWatcher);
        getBindingView().tvSend.setOnClickListener(onClickListener);
        // setOnClickListener on the line above makes tvSend clickable again, so disabling has to
        // come after it; the field starts empty and no text change has fired yet.
        setSendEnable(false);
    }


    @Override
    protected void initPresenter() {
        super.initPresenter();
        mPresenter = new DebuggingPresenter(getContext());
        mPresenter.attachView(viewCallback);
    }
    /**
     * 发送点是否可用
     * 有内容则可点击
     * 无内容则不可点击
     */
    private void setSendEnable(boolean enable) {
        // Clickability and background are the only gate on sending; the click handler itself does
        // not check for empty text.
        getBindingView().tvSend.setClickable(enable);
        getBindingView().tvSend.setBackgroundResource(enable ? R.drawable.local_csi_bg_button_enable : R.drawable.local_csi_bg_button_disable);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    private void send(String order) {
        // The index is the row count before adding, e.g. with 3 rows the new one gets index 3; the
        // callbacks later pass getIndex() to notifyItemChanged as the row's position.
        DebuggingItem debuggingItem = new DebuggingItem(debugListAdapter.getItemCount(), getDate(), order);
        // Marks the row as an outgoing order, which complete() uses to tell it from a reply row.
        debuggingItem.setSend(true);
        debugListAdapter.addItem(debuggingItem);
        // The row is added first so that prepare(), error() and complete() find it as the last
        // item.
        mPresenter.send(order);
    }


    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Spaces are stripped before the emptiness check, matching the text the click handler
            // sends.
            String order = getBindingView().etOrder.getText().toString().replace(" ", "");
            if (TextUtil.isEmpty(order)) {
                //无字符
                setSendEnable(false);
            } else {
                setSendEnable(true);
            }
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tvSend) {
                String order = getBindingView().etOrder.getText().toString().replace(" ", "");
                send(order);
            }
        }
    };

    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            // The content is read before removal; send() then appends it as a new row with a fresh
            // timestamp, so a resent order moves to the bottom.
            DebuggingItem debuggingItem = debugListAdapter.getItemList().get(position);
            debugListAdapter.remove(position);
            send(debuggingItem.getContent());
        }
    };


    /**
     * 获取当前时间
     */
    private String getDate() {
        // Formats the current time as yyyy-MM-dd HH:mm:ss in the device's default locale, building
        // a new formatter on each call.
        Date date = new Date(System.currentTimeMillis());
        String dateFormat = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat format = new SimpleDateFormat(dateFormat, Locale.getDefault());
        return format.format(date);
    }


    /**
     * Each callback works on whatever item is last in the list when it runs (complete, after a
     * reply, on the sent order before it), and assumes the list is not empty.
     */
    private IDebuggingView viewCallback = new IDebuggingView() {
        @Override
        public void prepare() {
            // Clearing the input also fires afterTextChanged, which disables send as well.
            getBindingView().etOrder.setText("");
            setSendEnable(false);
            DebuggingItem item = debugListAdapter.getItemList().get(debugListAdapter.getItemCount() - 1);
            item.setLoading(true);
            debugListAdapter.notifyItemChanged(item.getIndex());
        }

        @Override
        public void success(String msg) {
            // The reply row is not marked as sent, so complete() steps back past it to the order.
            debugListAdapter.addItem(new DebuggingItem(debugListAdapter.getItemCount(), getDate(), msg));
        }

        @Override
        public void error(String msg) {
            DebuggingItem item = debugListAdapter.getItemList().get(debugListAdapter.getItemCount() - 1);
            item.setError(true);
            debugListAdapter.notifyItemChanged(item.getIndex());
        }

        @Override
        public void complete() {
            DebuggingItem item = debugListAdapter.getItemList().get(debugListAdapter.getItemCount() - 1);
            // After a reply the sent order is the item before it
            if (!item.isSend()) {
                // Example: rows [order index 0, reply index 1], count 2; the last row is not a
                // sent one, so count - 2 = 0 picks the order row.
                item = debugListAdapter.getItemList().get(debugListAdapter.getItemCount() - 2);
            }
            item.setLoading(false);
            debugListAdapter.notifyItemChanged(item.getIndex());
            // Keeps the newest row, order or reply, in view.
            getBindingView().lvOrderList.scrollToPosition(debugListAdapter.getItemCount() - 1);
        }
    };


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
