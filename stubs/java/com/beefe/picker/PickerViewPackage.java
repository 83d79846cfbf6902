// Stand-in for the React Native package of react-native-picker: gives no native module and no view manager.
package com.beefe.picker;

import com.draradex.stubs.rn.NoModulesPackage;

public class PickerViewPackage extends NoModulesPackage {
}
