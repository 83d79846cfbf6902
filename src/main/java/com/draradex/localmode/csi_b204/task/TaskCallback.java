package com.draradex.localmode.csi_b204.task;

/**
 * SocketTask 的结果 ( 主线程回调 )
 */
public interface TaskCallback {
    /**
     * @param result 应答的16进制文本 ( 大写 )
     */
    void success( String result );

    /**
     * 连接失败、无应答或超时
     */
    void fail();
}
