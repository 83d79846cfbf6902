/*
 * Runs one request and reply exchange with the collector over TCP on a background thread and hands
 * the result to the callback on the main thread. doInBackground connects, writes the frame,
 * collects one reply with readReply and turns it into uppercase hex text. Any exception gives
 * null, which onPostExecute reports as fail, as it does empty text; other text goes to success.
 */
package com.draradex.localmode.csi_b204.task;

import android.os.AsyncTask;

import com.draradex.localmode.csi_b204.util.HexConversionUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 与采集器的一次TCP收发: 发送一帧, 读回一帧应答。
 * 采集器地址取系统属性 csi.logger.host / csi.logger.port, 默认为采集器AP模式下的 10.10.100.254:8899
 */
public class SocketTask extends AsyncTask<Void, Void, String> {
    private static final String DEFAULT_HOST = "10.10.100.254";
    private static final int DEFAULT_PORT = 8899;
    /**
     * In milliseconds, used for the connect and for each blocking read, so a silent collector
     * makes the task fail after that wait.
     */
    private static final int TIMEOUT = 5000;

    private final byte[] mBytes;
    private final TaskCallback mCallback;

    public SocketTask( byte[] bytes, TaskCallback callback ) {
        this.mBytes = bytes;
        this.mCallback = callback;
    }

    /**
     * 采集器的本地地址 ( 见类注释 )
     */
    public static InetSocketAddress getLoggerAddress() {
        // Read on every call, so changing the properties affects later connections; a non-numeric
        // port property falls back to the default.
        return new InetSocketAddress( System.getProperty( "csi.logger.host", DEFAULT_HOST ),
                Integer.getInteger( "csi.logger.port", DEFAULT_PORT ) );
    }

    @Override
    protected String doInBackground( Void... voids ) {
        try ( Socket socket = new Socket() ) {
            socket.connect( getLoggerAddress(), TIMEOUT );
            socket.setSoTimeout( TIMEOUT );
            socket.getOutputStream().write( mBytes );
            socket.getOutputStream().flush();
            return HexConversionUtils.bytesToHex( readReply( socket.getInputStream() ) );
        } catch ( Exception e ) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 以 A5 开头的 V5 帧按其长度读满 ( 13字节 + 数据域长度 ), 其他内容取一次读到的字节
     */
    private static byte[] readReply( InputStream in ) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int length = in.read( buffer );
        if( length <= 0 ){
            throw new Exception( "no reply" );
        }
        out.write( buffer, 0, length );
        // Only a reply starting with A5 is read to its full length; anything else is returned as
        // the first chunk received.
        boolean frame = ( buffer[0] & 0xFF ) == 0xA5;
        while( frame ){
            byte[] head = out.toByteArray();
            // 13 counts start, length, control code, serial, serial number, checksum and end
            // bytes; length bytes 1A 00 mean 26 data bytes, so reading stops once 39 bytes have
            // arrived.
            if( head.length >= 3 && head.length >= 13 + ( ( head[1] & 0xFF ) | ( ( head[2] & 0xFF ) << 8 ) ) ){
                break;
            }
            // A closed stream ends the loop and returns the partial frame; a read timeout throws
            // instead, and the task reports failure.
            if( ( length = in.read( buffer ) ) <= 0 ){
                break;
            }
            out.write( buffer, 0, length );
        }
        return out.toByteArray();
    }

    @Override
    protected void onPostExecute( String result ) {
        if( null == mCallback ){
            return;
        }
        if( null == result || result.isEmpty() ){
            mCallback.fail();
        }else {
            mCallback.success( result );
        }
    }
}
