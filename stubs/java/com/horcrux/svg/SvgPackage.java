// Stand-in for the React Native package of react-native-svg: gives no native module and no view manager.
package com.horcrux.svg;

import com.draradex.stubs.rn.NoModulesPackage;

public class SvgPackage extends NoModulesPackage {
}
