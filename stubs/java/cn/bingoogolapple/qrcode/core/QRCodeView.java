// Stand-in for the camera scanner view of the BGAQRCode library (cn.bingoogolapple.qrcode; the
// served 1.1.x lacks setRectHeight and onCameraAmbientBrightnessChanged): a plain view for the
// phone's camera, a device. It opens the first camera the system lists (reporting
// onScanQRCodeOpenCameraError when there is none or the camera permission is not held), drives its
// torch, and draws the scan box. No frames are decoded here: the camera's part, a decoded code, is
// delivered to the Delegate.
package cn.bingoogolapple.qrcode.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class QRCodeView extends RelativeLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private final Paint rectPaint = new Paint();
    private Delegate delegate;
    private String cameraId;
    private int rectHeight;
    private boolean showRect;
    private boolean spotting;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.DKGRAY);
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setStrokeWidth(4);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void setRectHeight(int rectHeight) {
        this.rectHeight = rectHeight;
        invalidate();
    }

    public void startCamera() {
        if (cameraId != null) {
            return;
        }
        try {
            String[] ids = cameraManager().getCameraIdList();
            if (ids.length > 0 && getContext().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                cameraId = ids[0];
                return;
            }
        } catch (CameraAccessException | RuntimeException e) {
            // reported below
        }
        if (delegate != null) {
            delegate.onScanQRCodeOpenCameraError();
        }
    }

    public void stopCamera() {
        spotting = false;
        showRect = false;
        closeFlashlight();
        cameraId = null;
        invalidate();
    }

    public void showScanRect() {
        showRect = true;
        invalidate();
    }

    public void startSpot() {
        spotting = cameraId != null;
        invalidate();
    }

    public void openFlashlight() {
        setTorch(true);
    }

    public void closeFlashlight() {
        setTorch(false);
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    private void setTorch(boolean on) {
        if (cameraId == null) {
            return;
        }
        try {
            cameraManager().setTorchMode(cameraId, on);
        } catch (CameraAccessException | RuntimeException e) {
            // a camera without a torch
        }
    }

    private CameraManager cameraManager() {
        return (CameraManager) getContext().getSystemService(Context.CAMERA_SERVICE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showRect || rectHeight <= 0) {
            return;
        }
        rectPaint.setColor(spotting ? Color.GREEN : Color.WHITE);
        float left = (getWidth() - rectHeight) / 2f;
        float top = (getHeight() - rectHeight) / 2f;
        canvas.drawRect(left, top, left + rectHeight, top + rectHeight, rectPaint);
    }
}
