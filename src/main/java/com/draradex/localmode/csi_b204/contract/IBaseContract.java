/*
 * Defines the two callback interfaces of the local-mode feature. The model reports loaded
 * categories, items, single-item refreshes, round completion and disconnects to the presenter. The
 * presenter drives the view's loading indicators, category and item lists, single-item refresh and
 * error messages.
 */
package com.draradex.localmode.csi_b204.contract;

import com.draradex.localmode.csi_b204.entity.Category;
import com.draradex.localmode.csi_b204.entity.Item;

import java.util.List;

/**
 * 本地模式功能模块的回调: Model -> Presenter ( IModelCallback ), Presenter -> 界面 ( IViewCallback )
 */
public interface IBaseContract {

    /**
     * Implemented by the screen. The Over variants carry the DC/AC overview lists that the model
     * reports through getOverCategories and getOverItems.
     */
    interface IViewCallback {
        void onRefreshEnable( boolean refreshEnable );

        void onCategoryListLoading( boolean loading );

        void setOverCategoryList( List<Category> categories );

        void setCategoryList( List<Category> categories );

        void onItemListLoading( boolean loading );

        void setItemList( List<Item> items );

        void setOverItemList( List<Item> items );

        void refreshItem( Item item );

        void error( String message );
    }

    /**
     * Implemented by the presenter; the methods are named after the model calls that produce them,
     * as listed on each one.
     */
    interface IModelCallback {
        /**
         * AbsBaseModel.getCategories: 资源文件中的大类
         */
        void getCategories( List<Category> categories );

        /**
         * OverviewModel.getOverCategorys: DC/AC 大类
         */
        void getOverCategories( List<Category> categories );

        /**
         * AbsBaseModel.getItems: 大类的功能项;
         * RealTimeModel.getItemValue 读值前也以过滤后的列表回调一次
         */
        void getItems( List<Item> items );

        /**
         * OverviewModel.getOverItems: DC/AC 功能项读值完成
         */
        void getOverItems( List<Item> items );

        /**
         * AbsBaseModel.matchingRegister: 一个功能项已赋值并解析 ( 无值时显示内容为空 )
         */
        void refreshItem( Item item );

        /**
         * 一轮读值全部结束
         */
        void allComplete();

        /**
         * 蓝牙连接已断开, 读写中止
         */
        void communicateInterrupt();
    }
}
