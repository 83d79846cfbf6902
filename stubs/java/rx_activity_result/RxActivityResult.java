// Stand-in for the rx_activity_result library: the app only registers it and never asks it for an
// activity result, so registering has nothing to do.
package rx_activity_result;

import android.app.Application;

public class RxActivityResult {

    public static void register(Application application) {
    }
}
