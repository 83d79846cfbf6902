// Stand-in for TalkingData's analytics agent: the analytics service cannot be reached here, so init
// only logs (when LOG_ON) that the agent started, and nothing is sent.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TCAgent {
    public static boolean LOG_ON = false;

    public static void init(Context context) {
        if (LOG_ON) {
            Log.i("TCAgent", "init " + context.getPackageName());
        }
    }
}
