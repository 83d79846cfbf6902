/*
 * Launches TestActivity under Robolectric and checks, through the generated MainLayoutBinding,
 * that its layout is in place and that its first button reads "Test" and handles a click.
 */
package com.draradex.rrgf;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.Button;

import com.draradex.canadiansolar.databinding.MainLayoutBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Test
    public void showsMainLayoutWhoseButtonReachesOnMyClick() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        MainLayoutBinding binding = MainLayoutBinding.bind(content.getChildAt(0));
        Button button = (Button) binding.getRoot().getChildAt(0);
        assertEquals("Test", button.getText().toString());
        // performClick returns true only when a click listener is attached, so this shows the
        // button is wired.
        assertEquals(true, button.performClick());
    }
}
