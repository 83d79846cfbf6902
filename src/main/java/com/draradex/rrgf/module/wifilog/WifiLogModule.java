/*
 * Gives React Native JavaScript access to the local logger table. readLog converts up to a limit
 * of stored records into maps by reflection and resolves the promise with them as an array, while
 * removeLog parses string ids and deletes the matching rows. Both methods reach the DAO through
 * the context saved by the constructor.
 */
package com.draradex.rrgf.module.wifilog;

import android.content.Context;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.draradex.commonutil.javautil.ReflectUtil;
import com.draradex.configlib.bean.LoggerBean;
import com.draradex.configlib.db.LoggerDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WifiLogModule extends ReactContextBaseJavaModule {
    private Context context;

    @ReactMethod
    public void readLog(int limit, Promise promise) {
        List<LoggerBean> lst = LoggerDao.getInStance(context).getRecordWithLimit(limit);
        WritableArray wArr = Arguments.createArray();
        // Each bean is flattened into a field map so makeNativeMap can build a bridge map from it;
        // an empty result resolves an empty array.
        for (LoggerBean bean : lst) {
            Map<String, Object> map = ReflectUtil.toMap(bean);

            WritableMap wMap = Arguments.makeNativeMap(map);
            wArr.pushMap(wMap);
        }
        promise.resolve(wArr);
    }

    @ReactMethod
    public void removeLog(ReadableArray idReadableArray, Promise promise) {
        ArrayList<Object> selectedIds = idReadableArray.toArrayList();
        List<Integer> ids = new ArrayList<Integer>(idReadableArray.size());
        for (int i = 0; i < selectedIds.size(); i++) {
            try {
                // Ids are expected as strings: "12" becomes 12, while "abc" raises
                // NumberFormatException and is dropped.
                ids.add(Integer.parseInt((String) selectedIds.get(i)));
            } catch (NumberFormatException e) {
                // 跳过非数字的id
            }
        }
        try {
            // Any database exception rejects the promise instead of escaping the bridge call.
            LoggerDao.getInStance(context).deleteWhereIn("id", ids);
            promise.resolve(true);
        } catch (Exception e) {
            promise.reject(e);
        }
    }


    public WifiLogModule(ReactApplicationContext context) {
        super(context);
        this.context = context;
    }

    @Override
    public String getName() {
        // JavaScript must look the module up by exactly this string.
        return "WifiLogMoudle";
    }
}
