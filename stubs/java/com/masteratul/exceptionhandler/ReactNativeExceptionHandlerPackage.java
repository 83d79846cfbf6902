// Stand-in for the React Native package of react-native-exception-handler: gives no native module and no view manager.
package com.masteratul.exceptionhandler;

import com.draradex.stubs.rn.NoModulesPackage;

public class ReactNativeExceptionHandlerPackage extends NoModulesPackage {
}
