/*
 * Stand-in for me.dm7.barcodescanner.zxing.ZXingScannerView: not the real library. This build has
 * no camera code: startCamera/stopCamera only start and stop the (virtual) preview, and frames are
 * handed in through decode(Bitmap). While the preview runs, the first frame that zxing core can
 * decode goes to the ResultHandler on the UI thread, and the preview then stops, so later frames
 * are ignored until startCamera is called again.
 */
package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

public class ZXingScannerView extends FrameLayout {

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private ResultHandler mResultHandler;
    private boolean mPreviewing;

    public ZXingScannerView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        mResultHandler = resultHandler;
    }

    /**
     * Starts the preview. There is no camera device here, so nothing is opened.
     */
    public synchronized void startCamera() {
        mPreviewing = true;
    }

    public synchronized void stopCamera() {
        mPreviewing = false;
    }

    /**
     * Decodes one preview frame. Returns true if it held a code that was handed to the result
     * handler; false if the preview is stopped, no handler is set, or no code was found.
     */
    public boolean decode(Bitmap frame) {
        synchronized (this) {
            if (!mPreviewing || mResultHandler == null) {
                return false;
            }
        }

        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);

        final Result result;
        try {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            result = new MultiFormatReader().decode(bitmap);
        } catch (ReaderException e) {
            return false;
        }

        final ResultHandler handler;
        synchronized (this) {
            // Another frame may have been delivered, or the preview stopped, meanwhile.
            if (!mPreviewing || mResultHandler == null) {
                return false;
            }
            mPreviewing = false;
            handler = mResultHandler;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            handler.handleResult(result);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    handler.handleResult(result);
                }
            });
        }
        return true;
    }
}
