/*
 * Stand-in for the data logger (collector) with its inverter behind it: the device that the B204 local-mode
 * screens talk to. It is a small local server, not the device: a TCP face on 127.0.0.1 that answers
 * Solarman V5 frames (a Modbus RTU frame inside) and AT text lines, and an AT face for the BLE stand-in
 * (AT+INVDATA=<bytes>,<modbus hex> and AT+SENSOR). The inverter is a register table read from
 * stubs/resources/logger/logger.properties; Modbus writes (06, 10) change it. Function 03 and 04 read
 * the same table; unknown addresses read 0000.
 */
package com.draradex.stubs.logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public final class LoggerStandIn {
    private static LoggerStandIn sInstance;

    private final Map<Integer, Integer> registers = new HashMap<>();
    private final String serial;
    private final String bleAddress;
    private final long startTime = System.currentTimeMillis();
    private volatile String sensor;
    private volatile ServerSocket server;

    private LoggerStandIn() {
        Properties properties = new Properties();
        try (InputStream in = LoggerStandIn.class.getResourceAsStream("/logger/logger.properties")) {
            properties.load(in);
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("logger/logger.properties is not on the class path", e);
        }
        serial = properties.getProperty("serial");
        bleAddress = properties.getProperty("bleAddress");
        sensor = properties.getProperty("sensor", "B204");
        for (String key : properties.stringPropertyNames()) {
            if (key.matches("[0-9A-Fa-f]{4}")) {
                registers.put(Integer.parseInt(key, 16), Integer.parseInt(properties.getProperty(key).trim(), 16));
            }
        }
    }

    public static synchronized LoggerStandIn getInstance() {
        if (sInstance == null) {
            sInstance = new LoggerStandIn();
        }
        return sInstance;
    }

    /**
     * Opens the TCP face on 127.0.0.1 (port 0: any free port) and points csi.logger.host/port at it.
     */
    public synchronized void start(int port) throws IOException {
        if (isRunning()) {
            return;
        }
        final ServerSocket serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        server = serverSocket;
        System.setProperty("csi.logger.host", "127.0.0.1");
        System.setProperty("csi.logger.port", String.valueOf(serverSocket.getLocalPort()));
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!serverSocket.isClosed()) {
                    try {
                        final Socket socket = serverSocket.accept();
                        Thread client = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        }, "logger-client");
                        client.setDaemon(true);
                        client.start();
                    } catch (IOException e) {
                        // closed by stop()
                    }
                }
            }
        }, "logger-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int getPort() {
        ServerSocket serverSocket = server;
        return serverSocket == null ? -1 : serverSocket.getLocalPort();
    }

    public synchronized void stop() {
        if (server != null) {
            try {
                server.close();
            } catch (IOException ignored) {
            }
            server = null;
        }
    }

    public boolean isRunning() {
        ServerSocket serverSocket = server;
        return serverSocket != null && !serverSocket.isClosed();
    }

    public String getSerial() {
        return serial;
    }

    public String getBleName() {
        return serial;
    }

    public String getBleAddress() {
        return bleAddress;
    }

    public String getSensor() {
        return sensor;
    }

    public void setSensor(String sensor) {
        this.sensor = sensor;
    }

    public synchronized int getRegister(int address) {
        Integer value = registers.get(address);
        return value == null ? 0 : value;
    }

    public synchronized void setRegister(int address, int value) {
        registers.put(address & 0xFFFF, value & 0xFFFF);
    }

    /**
     * The AT face: one command line in, one answer out (null when the device would not answer).
     */
    public String handleAt(String line) {
        String text = line == null ? "" : line.trim();
        String upper = text.toUpperCase();
        if (upper.equals("AT+SENSOR")) {
            return "+ok=" + sensor;
        }
        if (upper.startsWith("AT+INVDATA=")) {
            String[] parts = text.substring("AT+INVDATA=".length()).split(",", 2);
            if (parts.length != 2) {
                return null;
            }
            try {
                byte[] request = hexToBytes(parts[1].trim());
                if (Integer.parseInt(parts[0].trim()) != request.length) {
                    return null;
                }
                byte[] reply = modbus(request);
                return reply == null ? null : "+ok=" + bytesToHex(reply);
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return null;
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            int first;
            while ((first = in.read()) != -1) {
                byte[] answer;
                if (first == 0xA5) {
                    byte[] length = readFully(in, 2);
                    int dataLength = (length[0] & 0xFF) | ((length[1] & 0xFF) << 8);
                    byte[] rest = readFully(in, 10 + dataLength);
                    ByteArrayOutputStream frame = new ByteArrayOutputStream();
                    frame.write(first);
                    frame.write(length);
                    frame.write(rest);
                    answer = handleV5(frame.toByteArray());
                } else {
                    ByteArrayOutputStream line = new ByteArrayOutputStream();
                    int b = first;
                    while (b != -1 && b != '\n') {
                        line.write(b);
                        b = in.read();
                    }
                    String reply = handleAt(new String(line.toByteArray(), StandardCharsets.US_ASCII));
                    answer = reply == null ? null : (reply + "\n").getBytes(StandardCharsets.US_ASCII);
                }
                if (answer != null) {
                    out.write(answer);
                    out.flush();
                }
            }
        } catch (IOException ignored) {
            // client gone
        }
    }

    private static byte[] readFully(InputStream in, int count) throws IOException {
        byte[] bytes = new byte[count];
        int read = 0;
        while (read < count) {
            int n = in.read(bytes, read, count - read);
            if (n < 0) {
                throw new IOException("frame cut short");
            }
            read += n;
        }
        return bytes;
    }

    /**
     * A V5 request: A5, data length (LE), control code 4510, serial, logger serial (LE uint32), data
     * field (frame type, sensor type 2 bytes, three 4-byte times, Modbus frame), checksum, 15.
     * Frames with a bad checksum, end byte or another logger's serial get no answer. The reply carries
     * status 01 and the inverter's Modbus answer, or status 00 and no Modbus frame when the inverter
     * does not answer.
     */
    byte[] handleV5(byte[] frame) {
        int n = frame.length;
        if (n < 28 || (frame[n - 1] & 0xFF) != 0x15 || (frame[n - 2] & 0xFF) != checksum(frame, 1, n - 2)) {
            return null;
        }
        long sn = 0;
        for (int i = 0; i < 4; i++) {
            sn |= (long) (frame[7 + i] & 0xFF) << (8 * i);
        }
        if (!String.valueOf(sn).equals(serial)) {
            return null;
        }
        byte[] request = new byte[n - 28];
        System.arraycopy(frame, 26, request, 0, request.length);
        byte[] modbus = modbus(request);
        int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        data.write(0x02);
        data.write(modbus == null ? 0x00 : 0x01);
        for (int time : new int[]{seconds, seconds, 0}) {
            for (int i = 0; i < 4; i++) {
                data.write((time >> (8 * i)) & 0xFF);
            }
        }
        if (modbus != null) {
            data.write(modbus, 0, modbus.length);
        }
        byte[] body = data.toByteArray();
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        reply.write(0xA5);
        reply.write(body.length & 0xFF);
        reply.write(body.length >> 8);
        reply.write(0x10);
        reply.write(0x15);
        reply.write(frame, 5, 6); // request serial and logger serial
        reply.write(body, 0, body.length);
        byte[] head = reply.toByteArray();
        reply.write(checksum(head, 1, head.length));
        reply.write(0x15);
        return reply.toByteArray();
    }

    /**
     * The inverter (slave 01): 03/04 read, 06 write one, 10 write several; a bad CRC or another slave
     * gets no answer (null), other functions or bad counts a Modbus exception.
     */
    synchronized byte[] modbus(byte[] request) {
        int n = request.length;
        // Any slave byte but 01 is dropped before the function is read, so a request to address 00
        // is neither carried out nor answered; a Modbus RTU slave, as the standard defines it,
        // carries out a broadcast write to 00 and only leaves out the reply.
        if (n < 4 || (request[0] & 0xFF) != 0x01 || crc(request, n - 2) != ((request[n - 2] & 0xFF) | ((request[n - 1] & 0xFF) << 8))) {
            return null;
        }
        int function = request[1] & 0xFF;
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        reply.write(0x01);
        // In standard Modbus, 03 reads holding registers and 04 reads input registers, which are
        // separate tables; here both read the one map, so a value written with 06 or 10 also reads
        // back through 04.
        if ((function == 0x03 || function == 0x04) && n == 8) {
            int start = word(request, 2);
            int count = word(request, 4);
            if (count < 1 || count > 125) {
                return exception(function, 0x03);
            }
            reply.write(function);
            reply.write(count * 2);
            for (int i = 0; i < count; i++) {
                // An address the map lacks reads as 0000 here, where the Modbus standard has the
                // slave answer exception 02 (illegal data address).
                int value = getRegister((start + i) & 0xFFFF);
                reply.write(value >> 8);
                reply.write(value & 0xFF);
            }
        } else if (function == 0x06 && n == 8) {
            // 06 takes any address and value and echoes the request; this stub never answers a
            // write with exception 02 or 03, as the standard lets a slave do.
            setRegister(word(request, 2), word(request, 4));
            reply.write(request, 1, 5);
        } else if (function == 0x10 && n >= 9) {
            int start = word(request, 2);
            int count = word(request, 4);
            if (count < 1 || count > 123 || (request[6] & 0xFF) != count * 2 || n != 9 + count * 2) {
                return exception(function, 0x03);
            }
            for (int i = 0; i < count; i++) {
                // 10 stores every register in the range without an address check, so a run past
                // FFFF wraps to 0000 through setRegister's mask instead of drawing exception 02.
                setRegister(start + i, word(request, 7 + 2 * i));
            }
            reply.write(request, 1, 5);
        } else {
            return exception(function, 0x01);
        }
        return withCrc(reply.toByteArray());
    }

    private static byte[] exception(int function, int code) {
        return withCrc(new byte[]{0x01, (byte) (function | 0x80), (byte) code});
    }

    private static int word(byte[] bytes, int offset) {
        return ((bytes[offset] & 0xFF) << 8) | (bytes[offset + 1] & 0xFF);
    }

    private static byte[] withCrc(byte[] frame) {
        int crc = crc(frame, frame.length);
        byte[] result = new byte[frame.length + 2];
        System.arraycopy(frame, 0, result, 0, frame.length);
        result[frame.length] = (byte) (crc & 0xFF);
        result[frame.length + 1] = (byte) (crc >> 8);
        return result;
    }

    private static int crc(byte[] bytes, int length) {
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            crc ^= bytes[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >> 1) ^ 0xA001 : crc >> 1;
            }
        }
        return crc;
    }

    private static int checksum(byte[] bytes, int from, int to) {
        int sum = 0;
        for (int i = from; i < to; i++) {
            sum += bytes[i] & 0xFF;
        }
        return sum & 0xFF;
    }

    private static byte[] hexToBytes(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("odd hex");
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02X", b & 0xFF));
        }
        return builder.toString();
    }
}
