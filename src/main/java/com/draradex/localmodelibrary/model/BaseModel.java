/*
 * Base for models that send one order of type S and pass the reply of type R, or an error text, to
 * the one listener registered with setModelListener.
 */
package com.draradex.localmodelibrary.model;

/**
 * 发送一条指令并把应答交给监听者的Model
 * @param <S> 发送的指令
 * @param <R> 应答
 */
public abstract class BaseModel<S, R> {

    public interface ModelListener<R> {
        void success( R result );

        void error( String message );
    }

    private ModelListener<R> mListener;

    public void setModelListener( ModelListener<R> listener ) {
        this.mListener = listener;
    }

    public abstract void sendOrder( S order );

    /**
     * With no listener set, the result is dropped silently.
     */
    protected void successCallback( R result ) {
        if( null != mListener ){
            mListener.success( result );
        }
    }

    protected void errorCallback( String message ) {
        if( null != mListener ){
            mListener.error( message );
        }
    }
}
