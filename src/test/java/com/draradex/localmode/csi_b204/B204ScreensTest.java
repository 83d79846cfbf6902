/*
 * Drives B204MainActivity under Robolectric against the LoggerStandIn singleton, which serves over
 * TCP on loopback. It checks the overview, fault, real-time, battery, parameter and debug-console
 * screens. setUp starts the logger and opens the activity with the logger's serial and isBle
 * false. Each test switches tabs or categories with click, waits with waitUntil until loaded sees
 * every item filled, and then reads the current page's ItemAdapter. Tests that change logger
 * registers rely on tearDown to stop the logger and restore those registers, because the same
 * instance serves every test.
 */
package com.draradex.localmode.csi_b204;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.draradex.localmode.csi.view.CSIMainActivity;
import com.draradex.localmode.csi_b204.entity.Device;
import com.draradex.localmode.csi_b204.entity.Item;
import com.draradex.localmode.csi_b204.view.activity.B204MainActivity;
import com.draradex.localmode.csi_b204.view.adapter.ItemAdapter;
import com.draradex.localmodelibrary.bean.DebuggingItem;
import com.draradex.localmodelibrary.view.adapter.DebugListAdapter;
import com.draradex.stubs.logger.LoggerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The B204 screens against the logger stand-in over Wi-Fi (TCP on loopback).
 */
@RunWith(RobolectricTestRunner.class)
public class B204ScreensTest {
    /**
     * Obtained through getInstance, so register changes made here outlive a test unless tearDown
     * puts them back.
     */
    private final LoggerStandIn logger = LoggerStandIn.getInstance();
    private B204MainActivity activity;

    @Before
    public void setUp() throws Exception {
        logger.start(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), B204MainActivity.class)
                .putExtra("deviceSN", logger.getSerial()).putExtra("isBle", false);
        // setup() takes the activity through create, start and resume, so the first page fragment
        // is attached when this returns.
        activity = Robolectric.buildActivity(B204MainActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        logger.stop();
        // Restores the three registers the tests change. 0x8100 goes back to 4, the PV count
        // behind the four DC rows. 0x0B51 goes back to 2, the group type that keeps battery
        // energies. 0x0901 goes back to 0x03E8, which the params page shows as 100.0%.
        logger.setRegister(0x8100, 4);
        logger.setRegister(0x0B51, 2);
        logger.setRegister(0x0901, 0x03E8);
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Polls at most 1000 times, 10 ms apart, which is about ten seconds. Sleeping gives
        // background replies time to post, and draining the main looper runs their callbacks. The
        // final assertTrue fails the test on timeout instead of letting it carry on unnoticed.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private Fragment page() {
        // Looked up on every call because tab clicks replace the fragment in lyContent.
        return activity.getSupportFragmentManager().findFragmentById(R.id.lyContent);
    }

    private void click(int tabs, int index) {
        ((ViewGroup) activity.findViewById(tabs)).getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView list() {
        return page().getView().findViewById(R.id.lvItemList);
    }

    private List<Item> items() {
        // Goes through page() each time, so it follows whichever page is showing.
        return ((ItemAdapter) list().getAdapter()).getDatas();
    }

    /** The page's items are listed and none is still waiting for its value. */
    private boolean loaded() {
        // The null view check comes first because a page switched to a moment ago has no view yet.
        // An empty list also counts as not loaded, so the wait cannot pass before items arrive.
        return page().getView() != null && !items().isEmpty() && items().stream().noneMatch(Item::isLoading);
    }

    private void refresh() {
        ((SwipeRefreshLayout.OnRefreshListener) page()).onRefresh();
    }

    private static String rowText(View row) {
        // Every child must be a TextView. Each child's text gets a trailing '|', so a PV row of
        // name, voltage and current reads "PV1|350.0 V|8.2 A|".
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
            text.append(((TextView) ((ViewGroup) row).getChildAt(i)).getText()).append('|');
        }
        return text.toString();
    }

    @Test
    public void overviewShowsPvAndGridRowsAndTheInverter() throws Exception {
        waitUntil(this::loaded);
        ViewGroup dc = activity.findViewById(R.id.lyDC);
        ViewGroup ac = activity.findViewById(R.id.lyAC);
        // With register 0x8100 at 4, the DC block has four rows. The AC block has three, with R at
        // index 0 and T at index 2.
        assertEquals(4, dc.getChildCount());
        assertEquals("PV1|350.0 V|8.2 A|", rowText(dc.getChildAt(0)));
        assertEquals(3, ac.getChildCount());
        assertEquals("R|230.1 V|8.7 A|", rowText(ac.getChildAt(0)));
        assertEquals("T|230.7 V|8.5 A|", rowText(ac.getChildAt(2)));
        assertEquals("CSI2024B01", items().get(0).getViewValue());
        assertEquals("Normal", items().get(2).getViewValue());

        // A PV count outside 1 to 8 shows 9 rows.
        logger.setRegister(0x8100, 12);
        refresh();
        // The wait needs both the new row count and loaded, because the rows are rebuilt only
        // after the new read returns.
        waitUntil(() -> dc.getChildCount() == 9 && loaded());
    }

    @Test
    public void faultsShowTheTextOfEachSetBit() throws Exception {
        waitUntil(this::loaded);
        // Category index 1 is the fault list. A word with bits set lists one text per bit, and a
        // word with none shows the single value "--".
        click(R.id.lyCategory, 1);
        waitUntil(this::loaded);
        assertEquals(Arrays.asList("Grid over voltage", "Grid over frequency"), items().get(0).getViewValues());
        assertEquals(Arrays.asList("--"), items().get(1).getViewValues());
    }

    @Test
    public void realTimeValuesAndBatteryItemsFollowTheConditionRegisters() throws Exception {
        click(R.id.lyTab, 1);
        // Tab index 1 is the real-time page; the position check confirms the switch before any
        // waiting.
        assertEquals(1, activity.getTabFragmentPosition());
        waitUntil(this::loaded);
        assertEquals("50.02Hz", items().get(0).getViewValue());

        // Group type 2, count 3: three groups' energies and two temperatures stay.
        click(R.id.lyCategory, 3);
        waitUntil(this::loaded);
        // Index 8 is group 3's discharged energy. Index 10, the last item, is group 3's
        // temperature, whose value carries its unit (25.2℃).
        assertEquals(11, items().size());
        assertEquals("Battery group 3 discharged energy", items().get(8).getItemTitle());
        assertEquals("Battery group 3 temperature 25.2℃", items().get(10).getItemTitle() + " " + items().get(10).getViewValue());

        // Another group type drops every group's energy.
        logger.setRegister(0x0B51, 1);
        refresh();
        // The count drops from 11 to 5 once the energies are removed, and group 2's temperature
        // moves to index 3.
        waitUntil(() -> loaded() && items().size() == 5);
        assertEquals("Battery group 2 temperature", items().get(3).getItemTitle());
    }

    private void edit(int position, String value) {
        RecyclerView list = list();
        // RecyclerView creates no view holders until it is measured and laid out. The list is
        // therefore given a fixed 480x800 size first; without that,
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Clicking the row opens an AlertDialog whose custom view is the EditText. Its positive
        // button submits the typed text.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void paramsWriteChangesTheRegisterAndOutOfRangeIsRefused() throws Exception {
        click(R.id.lyTab, 2);
        waitUntil(this::loaded);
        // Register 0x0901 holds 0x03E8 = 1000 and shows as 100.0%, so one percent is ten register
        // units.
        assertEquals("100.0%", items().get(1).getViewValue());

        edit(1, "120");
        // At 120%, a toast rejects the value and the register keeps 1000, so nothing was written.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Out of range"));
        assertEquals(0x03E8, logger.getRegister(0x0901));

        edit(1, "50");
        // 50% is written as 500 (50 × 10). The wait also requires the page to reload and show
        // 50.0%.
        waitUntil(() -> logger.getRegister(0x0901) == 500 && loaded() && "50.0%".equals(items().get(1).getViewValue()));
    }

    @Test
    public void debugConsoleSendsAnOrderAndListsTheReply() throws Exception {
        click(R.id.lyTab, 3);
        TextView send = activity.findViewById(R.id.tvSend);
        EditText order = activity.findViewById(R.id.etOrder);
        // Tab index 3 is the debug console. Send stays unclickable while the order field is empty.
        assertFalse(send.isClickable());
        order.setText("0103 0901 0001 D656");
        assertTrue(send.isClickable());
        send.performClick();
        RecyclerView orders = activity.findViewById(R.id.lvOrderList);
        List<DebuggingItem> rows = ((DebugListAdapter) orders.getAdapter()).getItemList();
        // Two rows are expected: the sent order with its spaces removed, and the logger's reply.
        // The sent row must be neither loading nor in error.
        waitUntil(() -> rows.size() == 2);
        assertEquals("010309010001D656", rows.get(0).getContent());
        assertFalse(rows.get(0).isLoading() || rows.get(0).isError());
        assertEquals("01030203E8B8FA", rows.get(1).getContent());
        // Sending clears the field, which disables send again.
        assertEquals("", order.getText().toString());
        assertFalse(send.isClickable());
    }

    @Test
    public void withTheLoggerStoppedScreensShowEmptyValuesAndErrors() throws Exception {
        waitUntil(this::loaded);
        logger.stop();
        // With the logger stopped, the refresh gets no reply and the first item's value becomes
        // empty instead of keeping the old one.
        refresh();
        waitUntil(() -> loaded() && items().get(0).getViewValue().isEmpty());
        click(R.id.lyCategory, 1);
        waitUntil(this::loaded);
        // The fault category shows "--" when nothing could be read.
        assertEquals("--", items().get(0).getViewValue());

        click(R.id.lyTab, 2);
        waitUntil(this::loaded);
        edit(1, "50");
        // 50 is in range, so the toast here comes from the failed write, not from the range check.
        waitUntil(() -> "Write failed".equals(ShadowToast.getTextOfLatestToast()));

        click(R.id.lyTab, 3);
        ((EditText) activity.findViewById(R.id.etOrder)).setText("010309010001D656");
        activity.findViewById(R.id.tvSend).performClick();
        RecyclerView orders = activity.findViewById(R.id.lvOrderList);
        List<DebuggingItem> rows = ((DebugListAdapter) orders.getAdapter()).getItemList();
        // A failed order stays as a single row marked as an error, and no reply row is added.
        waitUntil(() -> rows.get(0).isError() && !rows.get(0).isLoading());
        assertEquals(1, rows.size());
    }

    @Test
    public void b201EntryOpensTheSameScreensForItsCollector() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CSIMainActivity.class)
                .putExtra("device", "2799999999").putExtra("isBle", true);
        // Opens the other entry activity. It is expected to start B204MainActivity with the device
        // extra passed on as deviceSN and isBle kept, and then finish itself.
        CSIMainActivity entry = Robolectric.buildActivity(CSIMainActivity.class, intent).setup().get();
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(B204MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2799999999", next.getStringExtra("deviceSN"));
        assertTrue(next.getBooleanExtra("isBle", false));
        assertTrue(entry.isFinishing());
        // The Device singleton's serial is compared with the logger's, the one setUp's activity
        // received, not with the extra passed here.
        assertEquals(logger.getSerial(), Device.getInstance().getDeviceSN());
    }
}
