/*
 * Holds one row of the debug list: its position, time text and content, plus the three flags the
 * list adapter reads to choose the row's side, its spinner and its error mark.
 */
package com.draradex.localmodelibrary.bean;

/**
 * 调试列表的一条记录：发送的指令或收到的应答
 */
public class DebuggingItem {
    /**
     * 在列表中的位置
     */
    private int index;
    /**
     * 时间
     */
    private String date;
    /**
     * 指令或应答内容
     */
    private String content;
    /**
     * 是否是发送的指令
     */
    private boolean send;
    /**
     * 等待应答中
     */
    private boolean loading;
    /**
     * 没有收到应答
     */
    private boolean error;

    /**
     * Only index, date and content are set here; send, loading and error start false, so a new
     * item counts as a reply until setSend(true) is called.
     */
    public DebuggingItem(int index, String date, String content) {
        this.index = index;
        this.date = date;
        this.content = content;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getDate() {
        return date;
    }

    public String getContent() {
        return content;
    }

    public boolean isSend() {
        return send;
    }

    public void setSend(boolean send) {
        this.send = send;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }
}
