// Stand-in for the React Native package of react-native-webview: gives no native module and no view manager.
package com.reactnativecommunity.webview;

import com.draradex.stubs.rn.NoModulesPackage;

public class RNCWebViewPackage extends NoModulesPackage {
}
