// Stand-in for the React Native package of react-native-image-crop-picker: gives no native module and no view manager.
package com.reactnative.ivpusic.imagepicker;

import com.draradex.stubs.rn.NoModulesPackage;

public class PickerPackage extends NoModulesPackage {
}
