/*
 * Shows one parameter category and writes new values. onResume loads the items when the host is on
 * the params tab, setItemList puts them in the adapter and asks the presenter to read their
 * values, and refreshItem redraws each row as a value arrives. Tapping a writable item opens an
 * input, choice or date-time dialog chosen by its interaction code. Item turns the entry into hex
 * for mPresenter.setValue, and writeSuccess reloads the category.
 */
package com.draradex.localmode.csi_b204.view.params;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.draradex.localmode.csi_b204.R;
import com.draradex.localmode.csi_b204.contract.IParamsContract;
import com.draradex.localmode.csi_b204.databinding.LocalCsiFragmentItemListBinding;
import com.draradex.localmode.csi_b204.entity.Category;
import com.draradex.localmode.csi_b204.entity.InputRange;
import com.draradex.localmode.csi_b204.entity.Item;
import com.draradex.localmode.csi_b204.entity.OptionRange;
import com.draradex.localmode.csi_b204.presenter.ParamsPresenter;
import com.draradex.localmode.csi_b204.view.activity.B204MainActivity;
import com.draradex.localmode.csi_b204.view.adapter.ItemAdapter;
import com.draradex.localmode.csi_b204.view.base.AbsBaseFragment;
import com.draradex.localmodelibrary.util.TextUtil;
import com.draradex.localmodelibrary.view.OnItemClickListener;
import com.draradex.localmodelibrary.view.widget.CustomToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 本地模式功能模块<参数设置>一个大类的Fragment：点击可写的功能项按其交互方式设置新值
 */
public class ParamsFragment extends AbsBaseFragment<LocalCsiFragmentItemListBinding> implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * B204MainActivity stores the category under OverviewGenFragment.ARGUMENT_KEY, so this string
     * must stay equal to that key.
     */
    public static final String ARGUMENT_KEY = "catalog";

    private ItemAdapter mItemAdapter;
    /**
     * Stays null when no arguments were set, and is then passed to the presenter as null.
     */
    private Category mCatalog;
    private ParamsPresenter mPresenter;

    @Override
    protected LocalCsiFragmentItemListBinding bindingView(LayoutInflater inflater, ViewGroup container) {
        return LocalCsiFragmentItemListBinding.inflate(inflater, container, false);
    }

    @Override
    protected void getArgumentData() {
        super.getArgumentData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCatalog = (Category) bundle.getSerializable(ARGUMENT_KEY);
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        getBindingView().lyRefresh.setColorSchemeColors(getResources().getColor(R.color.local_csi_theme));
        getBindingView().lvItemList.setLayoutManager(new LinearLayoutManager(getContext()));
        mItemAdapter = new ItemAdapter();
        getBindingView().lvItemList.setAdapter(mItemAdapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        getBindingView().lyRefresh.setOnRefreshListener(this);
        mItemAdapter.setOnItemClickListener(onItemClickListener);
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // This presenter is separate from the activity's. It is attached here and detached in
        // onDestroyView.
        mPresenter = new ParamsPresenter(getContext());
        mPresenter.attachView(mViewCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 2 is the params tab index. It is the default when the host is not B204MainActivity, so
        // the fragment loads anyway. Under B204MainActivity it loads only while the params tab is
        // current.
        int position = 2;
        if (mPActivity instanceof B204MainActivity) {
            position = ((B204MainActivity) mPActivity).getTabFragmentPosition();
        }
        if (position == 2) {
            getItems();
        }
    }

    private void getItems() {
        mPresenter.getItems(mCatalog);
    }

    private void errorToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            new CustomToast.Builder(getContext())
                    .message(message)
                    .duration(0)
                    .build()
                    .show();
        }
    }

    private final OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            // The position comes from the adapter's current list.
            Item item = mItemAdapter.getDatas().get(position);
            // Read-only items ignore taps.
            if (item.isOnlyRead()) {
                return;
            }
            // Codes 1 and 3 open text input, codes 4 and 6 open a single-choice list, and codes 10
            // and 12 open date then time. Any other code does nothing.
            switch (item.getInteraction()) {
                case 1:
                case 3:
                    showInputDialog(item);
                    break;
                case 4:
                case 6:
                    showSingleChoiceDialog(item);
                    break;
                case 10:
                case 12:
                    showTimeDialog(item);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 数值或文本
     */
    private void showInputDialog(final Item item) {
        final EditText editText = new EditText(getContext());
        // The current value is a hint, so the field starts empty.
        editText.setHint(item.getViewValue());
        // Parser rule 3 takes free text. Every other rule gets a numeric keyboard that allows a
        // decimal point and a sign.
        if (item.getParserRule() != 3) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        }
        new AlertDialog.Builder(getContext())
                .setTitle(item.getItemTitle())
                .setView(editText)
                .setNegativeButton(R.string.local_csi_cancel, null)
                .setPositiveButton(R.string.local_csi_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setInputValue(item, editText.getText().toString());
                    }
                })
                .show();
    }

    private void setInputValue(Item item, String value) {
        // Only non-text rules are parsed and range-checked. Spaces are removed first, so "1 000"
        // parses as 1000. A parse failure shows the format toast and writes nothing.
        if (item.getParserRule() != 3) {
            double number;
            try {
                number = Double.parseDouble(value.replace(" ", ""));
            } catch (NumberFormatException e) {
                errorToast(getString(R.string.local_csi_format_error));
                return;
            }
            if (item.isOutOfInputRange(number)) {
                // The message lists each allowed range as a space followed by min~max, for example
                // " 0~100 200~300".
                StringBuilder ranges = new StringBuilder();
                for (InputRange range : item.getInputRanges()) {
                    ranges.append(' ').append(range.getMin()).append('~').append(range.getMax());
                }
                errorToast(getString(R.string.local_csi_out_of_range) + ranges);
                return;
            }
        }
        // Hex is built from the raw string, spaces included. A format error and an empty hex
        // result give the same toast.
        String hex = item.isFormatError(value) ? "" : item.getHexFromInputValue(value);
        if (TextUtils.isEmpty(hex)) {
            errorToast(getString(R.string.local_csi_format_error));
            return;
        }
        // The result of the write arrives at writeSuccess or writeFailed.
        mPresenter.setValue(item, hex);
    }

    /**
     * 选项
     */
    private void showSingleChoiceDialog(final Item item) {
        final List<OptionRange> optionRanges = item.getOptionRanges();
        // An item with no options opens no dialog.
        if (TextUtil.isEmpty(optionRanges)) {
            return;
        }
        String[] values = new String[optionRanges.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = optionRanges.get(i).getValue();
        }
        new AlertDialog.Builder(getContext())
                .setTitle(item.getItemTitle())
                .setSingleChoiceItems(values, item.getSingleChoiceKeyIndex(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissing on the first tap makes a choice an immediate write.
                        dialog.dismiss();
                        mPresenter.setValue(item, item.getHexFromSingleChoiceValue(optionRanges.get(which)));
                    }
                })
                .setNegativeButton(R.string.local_csi_cancel, null)
                .show();
    }

    /**
     * 日期与时间
     */
    private void showTimeDialog(final Item item) {
        // The shared calendar starts at the current moment. Both pickers open on it, and both fill
        // it in turn.
        final Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker's month is zero-based, as Calendar.set expects.
                calendar.set(year, month, day);
                new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                        calendar.set(Calendar.HOUR_OF_DAY, hour);
                        calendar.set(Calendar.MINUTE, minute);
                        // Seconds are zeroed because the picker sets only hour and minute.
                        calendar.set(Calendar.SECOND, 0);
                        mPresenter.setValue(item, item.getHexFromTimeValue(calendar.getTime()));
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private final IParamsContract.IViewCallback mViewCallback = new IParamsContract.IViewCallback() {
        @Override
        public void onRefreshEnable(boolean refreshEnable) {
            getBindingView().lyRefresh.setEnabled(refreshEnable);
        }

        @Override
        public void onCategoryListLoading(boolean loading) {
        }

        @Override
        public void setOverCategoryList(List<Category> categories) {
        }

        @Override
        public void setCategoryList(List<Category> categories) {
        }

        @Override
        public void onItemListLoading(boolean loading) {
        }

        @Override
        public void setItemList(List<Item> items) {
            // The adapter's own list instance is handed to the presenter, so values it reads land
            // on the rows that are shown.
            mItemAdapter.setDatas(items);
            mPresenter.getItemValue(mCatalog, mItemAdapter.getDatas());
        }

        @Override
        public void setOverItemList(List<Item> items) {
        }

        @Override
        public void refreshItem(Item item) {
            // An item with no values shows the "none" string. This text is stored in the item
            // itself.
            if (TextUtil.isEmpty(item.getViewValues())) {
                List<String> values = new ArrayList<>();
                values.add(getResources().getString(R.string.local_csi_none));
                item.setViewValues(values);
            }
            // item.getIndex() is used as the row position, so it must equal the item's place in
            // the adapter's list.
            mItemAdapter.notifyItemChanged(item.getIndex(), item);
        }

        @Override
        public void error(String message) {
            errorToast(message);
        }

        @Override
        public void writeSuccess() {
            // 写入后重新读取本大类
            getItems();
        }

        @Override
        public void writeFailed(String message) {
            errorToast(message);
        }
    };

    @Override
    public void onRefresh() {
        // The swipe spinner stops at once. Per-row progress bars show loading instead.
        getBindingView().lyRefresh.setRefreshing(false);
        getItems();
    }

    @Override
    public void onDestroyView() {
        // Detached before super, matching the attach in initPresenter.
        mPresenter.detachView();
        super.onDestroyView();
    }
}
