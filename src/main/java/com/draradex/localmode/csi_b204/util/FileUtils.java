/*
 * Reads a whole asset file into a UTF-8 string, returning an empty string if it cannot be opened
 * or read.
 */
package com.draradex.localmode.csi_b204.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * assets 文件读取
 */
public class FileUtils {

    /**
     * 读取 assets 中的文本 ( UTF-8 ); 读不到时为空串
     */
    public static String readTxtFromAssets( Context context, String fileName ) {
        try ( InputStream in = context.getAssets().open( fileName ) ) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            // Reads until end of stream, so files larger than the buffer are read in full.
            while( ( length = in.read( buffer ) ) != -1 ){
                out.write( buffer, 0, length );
            }
            return new String( out.toByteArray(), StandardCharsets.UTF_8 );
        } catch ( IOException e ) {
            e.printStackTrace();
            return "";
        }
    }
}
