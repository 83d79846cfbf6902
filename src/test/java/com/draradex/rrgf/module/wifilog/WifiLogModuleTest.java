/*
 * Tests WifiLogModule's readLog and removeLog against the LoggerDao records of the Robolectric
 * application. Each promise is resolved or rejected into a one-slot array, so either outcome
 * becomes the returned value. read flattens the returned entries into "id:sn,type,result,time;"
 * strings, which lets order and content be compared in one assertion.
 */
package com.draradex.rrgf.module.wifilog;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.draradex.configlib.bean.LoggerBean;
import com.draradex.configlib.db.LoggerDao;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WifiLogModuleTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final WifiLogModule module = new WifiLogModule(new ReactApplicationContext(app));

    /**
     * The time field is read as a double and cast to long for printing.
     */
    private String read(int limit) {
        Object[] result = new Object[1];
        module.readLog(limit, new PromiseImpl(args -> result[0] = args[0], args -> result[0] = args[0]));
        ReadableArray array = (ReadableArray) result[0];
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < array.size(); i++) {
            ReadableMap map = array.getMap(i);
            text.append(map.getInt("id")).append(':').append(map.getString("loggerSn")).append(',')
                    .append(map.getString("configType")).append(',').append(map.getBoolean("result")).append(',')
                    .append((long) map.getDouble("time")).append(';');
        }
        return text.toString();
    }

    private Object remove(String... ids) {
        JavaOnlyArray array = new JavaOnlyArray();
        for (String id : ids) {
            array.pushString(id);
        }
        Object[] result = new Object[1];
        module.removeLog(array, new PromiseImpl(args -> result[0] = args[0], args -> result[0] = args[0]));
        return result[0];
    }

    @Test
    public void readLogGivesNewestFirstAndRemoveLogSkipsNonNumbers() {
        // Three rows inserted with id 0 get ids 1, 2 and 3, as the expected strings show.
        LoggerDao dao = LoggerDao.getInStance(app);
        dao.insert(new LoggerBean(0, "A", "ap", true, 3000));
        dao.insert(new LoggerBean(0, "B", "smartblelink", false, 1000));
        dao.insert(new LoggerBean(0, "C", "growatt", true, 2000));
        // The newest entries come first by time, not by id, and limit 2 leaves out B (time 1000).
        assertEquals("1:A,ap,true,3000;3:C,growatt,true,2000;", read(2));

        // "x" is not a number and is skipped while ids 1 and 2 are removed, and the promise still
        // resolves true.
        assertEquals(true, remove("1", "x", "2"));
        assertEquals("3:C,growatt,true,2000;", read(10));
        // A list with no numeric ids also resolves true and removes nothing.
        assertEquals(true, remove("y"));
        assertEquals("3:C,growatt,true,2000;", read(10));
    }
}
