package com.draradex.rrgf.localmode;
import org.junit.runner.*;
import org.junit.runner.notification.*;
public class TmpRunOne {
    public static void main(String[] a) throws Exception {
        JUnitCore core = new JUnitCore();
        core.addListener(new RunListener() {
            long t;
            public void testStarted(Description d) { t = System.currentTimeMillis(); }
            public void testFinished(Description d) { System.out.println(d.getMethodName() + " " + (System.currentTimeMillis() - t)); }
            public void testFailure(Failure f) { System.out.println(f.getTrace()); }
        });
        core.run(Class.forName(a[0]));
        System.exit(0);
    }
}
