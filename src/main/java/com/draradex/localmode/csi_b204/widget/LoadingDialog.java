/*
 * A dialog whose only content is a spinner; neither the back key nor a touch outside closes it, so
 * the caller must dismiss it.
 */
package com.draradex.localmode.csi_b204.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 读写进行中的等待框 ( 不可取消 )
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog( Context context ) {
        super( context );
        setContentView( new ProgressBar( context ) );
        setCancelable( false );
        setCanceledOnTouchOutside( false );
    }
}
