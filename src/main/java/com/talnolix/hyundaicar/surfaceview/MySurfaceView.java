/*
 * Paints the splash background bitmap at the top-left corner of a SurfaceView, again and again, on
 * a separate render thread. The thread runs from surfaceCreated until surfaceDestroyed, which
 * stops it and waits for it to finish. The two sides share the holder and the volatile mRun flag.
 */
package com.talnolix.hyundaicar.surfaceview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.talnolix.hyundaicar.R;

public class MySurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	SurfaceHolder mHolder;
	Context mContext;
	RenderingThread mRThread;

	public MySurfaceView(Context context) {
		super(context);

		mContext = context;
		mHolder = getHolder();
		mHolder.addCallback(this);

		mRThread = new RenderingThread();

	}

	public void surfaceCreated( SurfaceHolder holder ) {

		// A Thread can be started only once. If the surface is created again after an earlier
		// thread ran, a fresh thread is built before start.
		if ( mRThread.getState() != Thread.State.NEW )
			mRThread = new RenderingThread();
		mRThread.start();

	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed( SurfaceHolder holder ) {
		// Clearing the flag ends the loop after the current frame. join then blocks until drawing
		// has stopped, before the surface goes away.
		mRThread.mRun = false;
		try {
			mRThread.join();

		} catch ( InterruptedException e ) {
			e.printStackTrace();
		}
	}

	class RenderingThread extends Thread {

		Bitmap mBackgroundBitmap;
		volatile boolean mRun = true;

		public RenderingThread() {
			Log.d("com.talnolix.hyundaicar", "RenderingThread()");

			mBackgroundBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.splashscreen_bg);

		}

		public void run() {
			Log.d("RenderingThread", "run()");
			Canvas canvas;

			while ( mRun ) {
				// lockCanvas can return null. In that case drawBitmap throws, and the return in
				// finally discards that exception and ends run.
				canvas = mHolder.lockCanvas();

				try {
					synchronized ( mHolder ) {
						canvas.drawBitmap(mBackgroundBitmap, 0, 0, null);
					}
				} finally {
					// No canvas means the surface is gone: stop rendering
					if ( canvas == null )
						return;
					mHolder.unlockCanvasAndPost( canvas );
				}
			}
		}
	}
}
