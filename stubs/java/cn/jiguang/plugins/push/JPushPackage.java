// Stand-in for the React Native package of jpush-react-native (JPush push service): gives no native module and no view manager.
package cn.jiguang.plugins.push;

import com.draradex.stubs.rn.NoModulesPackage;

public class JPushPackage extends NoModulesPackage {
}
