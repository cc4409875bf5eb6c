/*
 * Scans a QR code from the camera preview. Once the surface exists the camera opens and delivers a
 * single frame, which is decoded on a new thread and handed back to the UI thread. A frame with no
 * code re-arms the one-shot callback, so frames are pulled one at a time rather than streamed; a
 * decoded code returns its text as the result extra with RESULT_OK and closes the screen.
 * Destroying the surface releases the camera and sets it to null, which makes any decode still
 * running drop its result.
 */
package com.altebex.zxing.view;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.altebex.R;
import com.altebex.app.AlteBexApplication;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * 扫二维码：相机预览的每一帧交给 zxing 识别，识别出二维码后把其中的文字作为 "result" 以 RESULT_OK 交回
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        AlteBexApplication.getInstance().addActivity(this);
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Any failure in this block, including Camera.open returning null when there is no
            // back camera, shows a toast and closes the screen.
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.setDisplayOrientation(90);
            // Only one frame is requested here; decoded asks for the next, so at most one decode
            // thread runs at a time.
            camera.setOneShotPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** 一帧（NV21，前 宽×高 字节为亮度）在后台识别；识别不出时等下一帧 */
    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // The frame size is read on the calling thread, before the decode thread starts.
        final Camera.Size size = camera.getParameters().getPreviewSize();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Result result = null;
                try {
                    // The luminance source covers the whole frame, with no crop and no mirroring.
                    result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                            data, size.width, size.height, 0, 0, size.width, size.height, false))));
                } catch (ReaderException e) {
                    // 这一帧里没有可识别的二维码
                }
                final Result found = result;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        decoded(found);
                    }
                });
            }
        }).start();
    }

    private void decoded(Result result) {
        // The surface may have been destroyed while the frame was decoding; with the camera
        // released, the result is ignored.
        if (camera == null) {
            return;
        }
        if (result == null) {
            camera.setOneShotPreviewCallback(this);
            return;
        }
        Intent data = new Intent();
        data.putExtra("result", result.getText());
        setResult(RESULT_OK, data);
        finish();
    }
}
