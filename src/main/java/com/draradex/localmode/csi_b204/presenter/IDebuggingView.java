package com.draradex.localmode.csi_b204.presenter;

/**
 * 调试界面回调：发送前 prepare，之后 success 或 error，最后 complete
 */
public interface IDebuggingView {
    void prepare();

    /**
     * @param msg 应答的Modbus帧 ( 16进制文本 )
     */
    void success(String msg);

    void error(String msg);

    void complete();
}
