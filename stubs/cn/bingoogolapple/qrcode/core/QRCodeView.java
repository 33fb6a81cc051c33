package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;

/**
 * Stand-in for BGAQRCode's scanner view (the library isn't served). The camera is the device's, driven through android.hardware.Camera:
 * opened for the preview, its flash and zoom set through its parameters, and each preview frame
 * handed to decode while spotting. Subclasses decode.
 */
public abstract class QRCodeView extends FrameLayout implements Camera.PreviewCallback, SurfaceHolder.Callback {

    /**
     * What the scanner tells its user: the ambient brightness (dark or not), a decoded code and
     * whether it came from an image, an image without a code, and a camera that can't be opened.
     */
    public interface Delegate {
        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeSuccess(String result, boolean fromImage);

        void onScanQRCodeFailure();

        void onScanQRCodeOpenCameraError();
    }

    protected Delegate mDelegate;
    private final SurfaceView mPreview;
    private Camera mCamera;
    private boolean mSpotting;
    private boolean mSurfaceReady;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPreview = new SurfaceView(context);
        mPreview.getHolder().addCallback(this);
        addView(mPreview);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /**
     * Starts the camera preview and spotting codes in it.
     */
    public void startSpotAndShowRect() {
        if (mCamera == null) {
            try {
                mCamera = Camera.open();
            } catch (RuntimeException e) {
                mCamera = null;
            }
            if (mCamera == null) {
                if (mDelegate != null) {
                    mDelegate.onScanQRCodeOpenCameraError();
                }
                return;
            }
            startPreview();
        }
        mSpotting = true;
        mCamera.setPreviewCallback(this);
    }

    /**
     * Stops the camera.
     */
    public void stopCamera() {
        mSpotting = false;
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Stops spotting while the view is hidden; the camera stays open.
     */
    public void stopSpotAndHiddenRect() {
        mSpotting = false;
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
        }
    }

    /**
     * Releases everything; the view is done with.
     */
    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    /**
     * Turns the flashlight on.
     */
    public void openFlashlight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    /**
     * Turns the flashlight off.
     */
    public void closeFlashlight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(String mode) {
        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setFlashMode(mode);
            mCamera.setParameters(parameters);
        }
    }

    /**
     * Zooms to the given share, 0 to 100, of the camera's zoom range.
     */
    public void setZoom(int percent) {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        if (parameters.isZoomSupported()) {
            parameters.setZoom(parameters.getMaxZoom() * Math.max(0, Math.min(100, percent)) / 100);
            mCamera.setParameters(parameters);
        }
    }

    /**
     * Decodes a code in an image and tells the delegate the result or that there is none.
     */
    public void decodeQRCode(Bitmap bitmap) {
        String result = bitmap == null ? null : decode(bitmap);
        if (mDelegate == null) {
            return;
        }
        if (result == null) {
            mDelegate.onScanQRCodeFailure();
        } else {
            mDelegate.onScanQRCodeSuccess(result, true);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!mSpotting || mDelegate == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        String result = decode(data, size.width, size.height);
        if (result != null) {
            stopSpotAndHiddenRect();
            mDelegate.onScanQRCodeSuccess(result, false);
        }
    }

    /**
     * The text of the code in an NV21 frame, or null.
     */
    protected abstract String decode(byte[] frame, int width, int height);

    /**
     * The text of the code in an image, or null.
     */
    protected abstract String decode(Bitmap bitmap);

    private void startPreview() {
        if (mCamera != null && mSurfaceReady) {
            try {
                mCamera.setPreviewDisplay(mPreview.getHolder());
                mCamera.startPreview();
            } catch (IOException | RuntimeException e) {
                if (mDelegate != null) {
                    mDelegate.onScanQRCodeOpenCameraError();
                }
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }
}
