package com.draradex.localmode.csi_b204;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.draradex.localmode.csi_b204.command.ReplyOfReadCommand;
import com.draradex.localmode.csi_b204.contract.IParamsContract;
import com.draradex.localmode.csi_b204.entity.Category;
import com.draradex.localmode.csi_b204.entity.Device;
import com.draradex.localmode.csi_b204.entity.Item;
import com.draradex.localmode.csi_b204.entity.special.Fault;
import com.draradex.localmode.csi_b204.instruction.BaseModbusField;
import com.draradex.localmode.csi_b204.instruction.reply.ReplyInstruction;
import com.draradex.localmode.csi_b204.instruction.send.SendInstruction;
import com.draradex.localmode.csi_b204.instruction.send.SendModbusField;
import com.draradex.localmode.csi_b204.model.AbsBaseModel;
import com.draradex.localmode.csi_b204.model.DebuggingModel;
import com.draradex.localmode.csi_b204.model.OverviewModel;
import com.draradex.localmode.csi_b204.model.ParamsModel;
import com.draradex.localmode.csi_b204.model.RealTimeModel;
import com.draradex.localmodelibrary.model.BaseModel;
import com.draradex.stubs.logger.LoggerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** The four B204 models over TCP against the logger stand-in, driven as their presenters drive them. */
@RunWith(RobolectricTestRunner.class)
public class B204ModelsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final LoggerStandIn logger = LoggerStandIn.getInstance();
    private final Recorder callback = new Recorder();

    @Before
    public void setUp() throws Exception {
        logger.start(0);
        Device.getInstance().setDeviceSN(logger.getSerial());
        // Device is a singleton shared by every test, so each setUp sets its serial, transport and
        // connect flag again.
        Device.getInstance().setBle(false);
        Device.getInstance().setConnect(true);
    }

    @After
    public void tearDown() {
        logger.stop();
    }

    @Test
    public void overviewReadsDcAcInverterInformationAndFaults() {
        OverviewModel model = new OverviewModel(context, callback);
        // The test reads overCategories right after this call without waiting, so it relies on
        // this call reporting synchronously. Only the item read after it needs await.
        model.getOverCategorys();
        Category over = callback.overCategories.get(0);
        model.getOverItems(over, over.getItems());
        // The wait is on overItems becoming non-null, because this path reports through
        // getOverItems rather than allComplete.
        await(() -> callback.overItems != null);
        List<Item> dcac = callback.overItems;
        assertEquals("4", dcac.get(0).getViewValue());
        assertEquals("350.0V", dcac.get(1).getViewValue());
        assertEquals("230.1V", dcac.get(19).getViewValue());

        // itemsOf loads the categories and items into Recorder again. getItemValue then fills in
        // values on those same Item objects, so info is read only after allComplete.
        List<Item> info = itemsOf(model, 0);
        model.getItemValue(callback.categories.get(0), info);
        awaitComplete();
        assertEquals("CSI2024B01", info.get(0).getViewValue());
        assertEquals("Normal", info.get(2).getViewValue());
        assertEquals("10000.0kWh", info.get(4).getViewValue());

        List<Item> faults = itemsOf(model, 1);
        model.getItemValue(callback.categories.get(1), faults);
        awaitComplete();
        // The fault category produces Fault items. getViewValues lists one text for each active
        // fault, and the second item has none.
        assertTrue(faults.get(0) instanceof Fault);
        assertEquals(List.of("Grid over voltage", "Grid over frequency"), faults.get(0).getViewValues());
        assertTrue(faults.get(1).getViewValues().isEmpty());
    }

    @Test
    public void realTimeReadsVersionsAndFiltersBatteryItemsByGroupTypeAndCount() {
        RealTimeModel model = new RealTimeModel(context, callback);
        List<Item> versions = itemsOf(model, 1);
        model.getItemValue(callback.categories.get(1), versions);
        awaitComplete();
        assertEquals("V0.3.1.2", versions.get(1).getViewValue());

        // group type 2, count 3: groups 1 to 3 stay, and 8233/8234 of the 8233..823A row
        List<Item> battery = itemsOf(model, 3);
        model.getItemValue(callback.categories.get(3), battery);
        awaitComplete();
        // After the read, Recorder.items holds the filtered list the model reported. battery is
        // still the full, unfiltered list of 29 items.
        List<Item> shown = callback.items;
        assertEquals(29, battery.size());
        assertEquals(List.of("8200", "8201", "8202", "8203", "8205", "8207", "8209", "820B", "820D", "8233", "8234"), firstAddresses(shown));
        // The kept items are renumbered, so the eleventh kept item, 8234, has index 10.
        assertEquals(10, shown.get(10).getIndex());
        assertEquals("120.0kWh", shown.get(3).getViewValue());

        // any other group type drops every group pair
        logger.setRegister(0x0B51, 1);
        // The same category is read again after 0x0B51 is changed, so only the group-type register
        // differs between the two checks.
        model.getItemValue(callback.categories.get(3), itemsOf(model, 3));
        awaitComplete();
        assertEquals(List.of("8200", "8201", "8202", "8233", "8234"), firstAddresses(callback.items));
        logger.setRegister(0x0B51, 2);
    }

    @Test
    public void paramsWriteCodeChoiceSplitAndFailedWrite() throws Exception {
        // Building Relay sets csi.logger.port to Relay's own port, so the requests in this test go
        // through it and are recorded.
        Relay relay = new Relay(logger.getPort());
        ParamsModel model = new ParamsModel(context, callback);
        List<Item> items = itemsOf(model, 0);
        model.getItemValue(callback.categories.get(0), items);
        awaitComplete();
        assertEquals("VDE 4105", items.get(0).getViewValue());
        assertEquals("5000W", items.get(3).getViewValue());
        // Clears the frames recorded during the read so that only the writes are compared.
        relay.frames.clear();

        write(model, items.get(1), "55.5");     // item write code 10 wins over the single register
        write(model, items.get(2), "-0.9");     // single register, no write code: 06
        write(model, items.get(3), "70000");    // 0905: two 06 writes, high word then low word
        // Each entry is a function code followed by a start address, in the format Relay records.
        assertEquals(List.of("10 0901", "06 0902", "06 0905", "06 0906"), relay.frames);
        // 55.5 at one decimal place gives 555. 0xFFA6 is -90 in 16-bit two's complement, so -0.9
        // is stored at two decimal places. 70000 is 0x11170, split into 0x0001 and 0x1170.
        assertEquals(555, logger.getRegister(0x0901));
        assertEquals(0xFFA6, logger.getRegister(0x0902));
        assertEquals(0x0001, logger.getRegister(0x0905));
        assertEquals(0x1170, logger.getRegister(0x0906));

        // a rejected reply ends the 0907 chain with the reply's Modbus text; 0908 is never sent
        relay.frames.clear();
        // The status00 mode applies to the next request only, because Relay clears next after it
        // reads the mode.
        relay.next = "status00";
        model.setValue(items.get(4), items.get(4).getHexFromInputValue("20000"));
        await(() -> callback.writeFailed != null);
        assertEquals(List.of("06 0907"), relay.frames);
        // 01 06 0907 is the slave, the function and the address of the rejected write.
        assertTrue(callback.writeFailed.startsWith("01060907"));
        // Closing the server socket makes accept throw, which ends the Relay thread through its
        // catch.
        relay.close();
    }

    @Test
    public void timeOutOrInvalidReplyGivesTheRangeNoValuesAndTheChainGoesOn() throws Exception {
        Relay relay = new Relay(logger.getPort());
        OverviewModel model = new OverviewModel(context, callback);
        // The same read runs twice: once with the first request left unanswered, and once with its
        // reply marked status 00.
        for (String fault : new String[]{"silent", "status00"}) {
            List<Item> info = itemsOf(model, 0);
            relay.next = fault;
            model.getItemValue(callback.categories.get(0), info);
            awaitComplete();
            // The fault name is used as the assertion message, so a failure shows which case
            // broke.
            assertEquals(fault, "", info.get(0).getViewValue());
            assertEquals(fault, "60.0kW", info.get(1).getViewValue());
        }
        relay.close();
    }

    @Test
    public void debuggingModelCutsTheModbusPartOfTheReply() {
        // DebuggingModel reports through ModelListener rather than the params callback, so
        // Recorder is set as its listener and collects replies.
        DebuggingModel model = new DebuggingModel(context);
        List<String> replies = callback.replies;
        model.setModelListener(callback);
        model.sendOrder(new SendInstruction(logger.getSerial(), new SendModbusField("03", "0A10", "0A10")));
        await(() -> replies.size() == 1);
        // 01 03 02 0001 7984 is slave 1, function 3, a byte count of 2, the value 1, and then the
        // CRC.
        assertEquals("01030200017984", replies.get(0));

        // without its CRC the inverter does not answer: the 54-character status-00 frame is kept whole
        BaseModbusField raw = new BaseModbusField();
        raw.setField("01030A100001");
        model.sendOrder(new SendInstruction(logger.getSerial(), raw));
        await(() -> replies.size() == 2);
        assertEquals(54, replies.get(1).length());
    }

    @Test
    public void modbusFramesCarryCrc16AndAtRepliesAreChecked() {
        // Reads one register at 0000 from slave 01. The CRC, 840A, follows the six frame bytes
        // with its low byte first.
        assertEquals("010300000001840A", new SendModbusField("03", "0000", "0000").toString());
        // The function 10 write over 0905..0906 with the data "11170" carries quantity 0002, byte
        // count 04 and data 0001 1170, then the CRC.
        assertEquals("011009050002040001117005B4", new SendModbusField("10", "0905", "0906", "11170", true).toString());
        assertTrue(ReplyOfReadCommand.isValidReplyCommand("+ok=01030200017984\r\n"));
        // A reply with function 83, the exception form of function 03, fails validation.
        assertFalse(ReplyOfReadCommand.isValidReplyCommand("+ok=018302C0F1"));
    }

    /**
     * Waits until writeSuccess goes up by exactly one, so each write finishes before the next
     * starts and Relay records the frames in order.
     */
    private void write(ParamsModel model, Item item, String input) {
        int before = callback.writeSuccess;
        model.setValue(item, item.getHexFromInputValue(input));
        await(() -> callback.writeSuccess == before + 1);
    }

    /**
     * This relies on getCategories and getItems reporting into Recorder synchronously. The
     * returned list is the one the next getItemValue fills in.
     */
    private List<Item> itemsOf(AbsBaseModel<?> model, int categoryIndex) {
        model.getCategories();
        model.getItems(callback.categories.get(categoryIndex));
        return callback.items;
    }

    private static List<String> firstAddresses(List<Item> items) {
        // Takes each item's first register address as text, for example "8200".
        return items.stream().map(item -> item.getRegisters().get(0).getAddress()).toList();
    }

    private void awaitComplete() {
        // The flag is reset here so that a completion from an earlier read cannot end this wait.
        // This relies on allComplete arriving after the triggering call returns.
        callback.complete = false;
        await(() -> callback.complete);
    }

    private static void await(BooleanSupplier done) {
        // Fails after 20 seconds. Idling the main looper runs the callbacks the models posted to
        // the main thread while the test thread waits.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("no callback", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
    }

    /**
     * Implements both callback interfaces, so one object serves all four models. Each field keeps
     * the last value reported, and replies collects every DebuggingModel answer in order.
     */
    private static class Recorder implements IParamsContract.IModelCallback, BaseModel.ModelListener<ReplyInstruction> {
        final List<String> replies = new ArrayList<>();
        List<Category> categories;
        List<Category> overCategories;
        List<Item> items;
        List<Item> overItems;
        volatile boolean complete;
        int writeSuccess;
        String writeFailed;

        public void getCategories(List<Category> categories) { this.categories = categories; }
        public void getOverCategories(List<Category> categories) { overCategories = categories; }
        public void getItems(List<Item> items) { this.items = items; }
        public void getOverItems(List<Item> items) { overItems = items; }
        public void refreshItem(Item item) { }
        public void allComplete() { complete = true; }
        public void communicateInterrupt() { }
        public void writeSuccess() { writeSuccess++; }
        public void writeFailed(String message) { writeFailed = message; }
        public void success(ReplyInstruction reply) { replies.add(reply.getDataField().getModbusField().toString()); }
        public void error(String message) { replies.add("error"); }
    }

    /** Between models and logger: records each request's function and address; can leave the next unanswered or mark its reply status 00. */
    private static class Relay extends Thread {
        final List<String> frames = new CopyOnWriteArrayList<>();
        final List<Socket> held = new ArrayList<>();
        volatile String next = "";
        /**
         * Listens on a free loopback port with a backlog of 50 connections.
         */
        private final ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        private final int loggerPort;

        Relay(int loggerPort) throws Exception {
            this.loggerPort = loggerPort;
            System.setProperty("csi.logger.port", String.valueOf(server.getLocalPort()));
            setDaemon(true);
            start();
        }

        @Override
        public void run() {
            try {
                // Handles one connection at a time: it reads one request frame, then either holds
                // the client or forwards the frame and sends back the reply.
                while (true) {
                    Socket client = server.accept();
                    byte[] frame = readFrame(client.getInputStream());
                    // Bytes 27, 28 and 29 of the request frame are recorded as the function code
                    // and the high and low bytes of the address.
                    frames.add(String.format("%02X %02X%02X", frame[27], frame[28], frame[29]));
                    String mode = next;
                    // Clearing next makes each fault mode apply to a single request.
                    next = "";
                    if (mode.equals("silent")) {
                        // Clients that get no reply are kept open rather than closed, so the model
                        // waits for its read timeout instead of seeing the end of the stream.
                        held.add(client);
                        continue;
                    }
                    try (Socket logger = new Socket(InetAddress.getLoopbackAddress(), loggerPort)) {
                        logger.getOutputStream().write(frame);
                        byte[] reply = readFrame(logger.getInputStream());
                        if (mode.equals("status00")) {
                            // Zeroing byte 12 of the reply produces the status-00 case.
                            reply[12] = 0;
                        }
                        client.getOutputStream().write(reply);
                    }
                    client.close();
                }
            } catch (Exception closed) {
                // relay closed
            }
        }

        void close() throws Exception {
            server.close();
        }

        private static byte[] readFrame(InputStream in) throws Exception {
            byte[] head = in.readNBytes(3);
            // Bytes 1 and 2 of the head give a little-endian length, and 10 more bytes follow it.
            // For example, head bytes 1 and 2 of 0F 00 mean 15 + 10 = 25 more bytes are read.
            byte[] rest = in.readNBytes(10 + ((head[1] & 0xFF) | (head[2] & 0xFF) << 8));
            return ByteBuffer.allocate(3 + rest.length).put(head).put(rest).array();
        }
    }
}
