/*
 * Hosts the overview, real-time, params and debug tabs. onCreate stores the intent's serial number
 * and link type on the shared Device singleton, creates one presenter for each data tab, then
 * opens the overview tab. Selecting a data tab asks its presenter for categories through
 * mViewCallback, and setCategories builds one clickable label per category in lyCategory and opens
 * the first. A category click replaces lyContent with a fragment chosen by the current tab, and
 * those fragments read getTabFragmentPosition to decide whether to load.
 */
package com.draradex.localmode.csi_b204.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.draradex.basecomponent.activity.AbstractActivity;
import com.draradex.localmode.csi_b204.R;
import com.draradex.localmode.csi_b204.contract.IParamsContract;
import com.draradex.localmode.csi_b204.entity.Category;
import com.draradex.localmode.csi_b204.entity.Device;
import com.draradex.localmode.csi_b204.entity.Item;
import com.draradex.localmode.csi_b204.presenter.AbsBasePresenter;
import com.draradex.localmode.csi_b204.presenter.OverviewPresenter;
import com.draradex.localmode.csi_b204.presenter.ParamsPresenter;
import com.draradex.localmode.csi_b204.presenter.RealTimePresenter;
import com.draradex.localmode.csi_b204.view.debug.DebuggingFragment;
import com.draradex.localmode.csi_b204.view.overview.OverviewFailureFragment;
import com.draradex.localmode.csi_b204.view.overview.OverviewGenFragment;
import com.draradex.localmode.csi_b204.view.params.ParamsFragment;
import com.draradex.localmode.csi_b204.view.realtime.RealTimeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * B204本地模式主页面：概览、实时数据、参数设置、调试四个标签；前三个标签按大类分页。
 * Intent 参数 "deviceSN" ( 采集器序列号 ) 与 "isBle" ( 是否蓝牙 )
 */
public class B204MainActivity extends AbstractActivity {
    /**
     * These values are also indexes into lyTab's children and into mPresenters, so the order of
     * the presenters added in onCreate must match them.
     */
    private static final int TAB_OVERVIEW = 0;
    private static final int TAB_REAL_TIME = 1;
    private static final int TAB_PARAMS = 2;
    private static final int TAB_DEBUG = 3;

    private LinearLayout lyTab;
    private LinearLayout lyCategory;
    private View svCategory;

    /**
     * Starts at -1 so the first selectTab(TAB_OVERVIEW) is not stopped by the equality guard.
     */
    private int mTabPosition = -1;
    /**
     * Replaced on each category load, and selectCategory indexes it by the position captured for
     * each label.
     */
    private List<Category> mCategories = new ArrayList<>();
    /**
     * Holds three presenters, for overview, real-time and params. TAB_DEBUG returns before
     * indexing it, so no fourth entry is needed.
     */
    private final List<AbsBasePresenter<? super IParamsContract.IViewCallback>> mPresenters = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_csi_activity_main);
        boolean isBle = getIntent().getBooleanExtra("isBle", false);
        Device.getInstance().setDeviceSN(getIntent().getStringExtra("deviceSN"));
        Device.getInstance().setBle(isBle);
        if (!isBle) {
            // Wi-Fi每条指令单独连接，没有连接步骤
            Device.getInstance().setConnect(true);
        }
        // Set statically on Item before any presenter below is created or queried.
        Item.setLanguage(getResources().getConfiguration().locale.getLanguage());

        lyTab = findViewById(R.id.lyTab);
        lyCategory = findViewById(R.id.lyCategory);
        svCategory = findViewById(R.id.svCategory);
        mPresenters.add(new OverviewPresenter(this));
        mPresenters.add(new RealTimePresenter(this));
        mPresenters.add(new ParamsPresenter(this));
        // Each child of lyTab is one tab, and its child index is the tab position passed to
        // selectTab.
        for (int i = 0; i < lyTab.getChildCount(); i++) {
            final int position = i;
            lyTab.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(position);
                }
            });
        }
        selectTab(TAB_OVERVIEW);
    }

    /**
     * 当前选中的标签
     */
    public int getTabFragmentPosition() {
        return mTabPosition;
    }

    private void selectTab(int position) {
        // Tapping the tab that is already selected does nothing, so its categories and fragment
        // are not rebuilt.
        if (mTabPosition == position) {
            return;
        }
        mTabPosition = position;
        setSelected(lyTab, position);
        // Old category labels are cleared before the presenter's callback adds the new ones.
        lyCategory.removeAllViews();
        // The debug tab has no categories. The strip is hidden, and the fragment is shown with no
        // arguments.
        if (position == TAB_DEBUG) {
            svCategory.setVisibility(View.GONE);
            showFragment(new DebuggingFragment(), null);
            return;
        }
        svCategory.setVisibility(View.VISIBLE);
        AbsBasePresenter<? super IParamsContract.IViewCallback> presenter = mPresenters.get(position);
        // The presenter is attached just around getCategories. mViewCallback forwards the
        // resulting list to setCategories.
        presenter.attachView(mViewCallback);
        presenter.getCategories();
        presenter.detachView();
    }

    private void setCategories(List<Category> categories) {
        mCategories = categories;
        for (int i = 0; i < categories.size(); i++) {
            final int index = i;
            TextView textView = new TextView(this);
            textView.setText(categories.get(i).getTitle());
            textView.setGravity(Gravity.CENTER);
            // The padding values are raw pixels.
            textView.setPadding(24, 0, 24, 0);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectCategory(index);
                }
            });
            lyCategory.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // With an empty list, no fragment is shown and lyContent keeps the previous tab's
        // fragment.
        if (!categories.isEmpty()) {
            selectCategory(0);
        }
    }

    private void selectCategory(int index) {
        setSelected(lyCategory, index);
        Category category = mCategories.get(index);
        Fragment fragment;
        // The tab decides first. Only on the overview tab does the category matter: a category
        // whose getIndex is 0 opens OverviewGenFragment, and any other index, for example 2, opens
        // OverviewFailureFragment.
        if (mTabPosition == TAB_REAL_TIME) {
            fragment = new RealTimeFragment();
        } else if (mTabPosition == TAB_PARAMS) {
            fragment = new ParamsFragment();
        } else if (category.getIndex() == 0) {
            fragment = new OverviewGenFragment();
        } else {
            fragment = new OverviewFailureFragment();
        }
        Bundle bundle = new Bundle();
        // 各Fragment的ARGUMENT_KEY相同
        bundle.putSerializable(OverviewGenFragment.ARGUMENT_KEY, category);
        showFragment(fragment, bundle);
    }

    private void showFragment(Fragment fragment, Bundle bundle) {
        fragment.setArguments(bundle);
        // replace removes the previous fragment, whose onDestroyView then detaches its own
        // presenter.
        getSupportFragmentManager().beginTransaction().replace(R.id.lyContent, fragment).commit();
    }

    /**
     * Every child is cast to TextView. Both lyTab and lyCategory must hold only TextViews.
     */
    private void setSelected(LinearLayout tabs, int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView textView = (TextView) tabs.getChildAt(i);
            boolean selected = i == position;
            textView.setSelected(selected);
            textView.setTextColor(selected ? Color.WHITE : getResources().getColor(R.color.local_csi_text));
            textView.setBackgroundColor(getResources().getColor(selected ? R.color.local_csi_theme : R.color.local_csi_tab_normal));
        }
    }

    /**
     * Only setCategoryList is acted on. Every other presenter callback is ignored by the activity.
     */
    private final IParamsContract.IViewCallback mViewCallback = new IParamsContract.IViewCallback() {
        @Override
        public void onRefreshEnable(boolean refreshEnable) {
        }

        @Override
        public void onCategoryListLoading(boolean loading) {
        }

        @Override
        public void setOverCategoryList(List<Category> categories) {
        }

        @Override
        public void setCategoryList(List<Category> categories) {
            setCategories(categories);
        }

        @Override
        public void onItemListLoading(boolean loading) {
        }

        @Override
        public void setItemList(List<Item> items) {
        }

        @Override
        public void setOverItemList(List<Item> items) {
        }

        @Override
        public void refreshItem(Item item) {
        }

        @Override
        public void error(String message) {
        }

        @Override
        public void writeSuccess() {
        }

        @Override
        public void writeFailed(String message) {
        }
    };
}
