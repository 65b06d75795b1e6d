package com.galbenix.flawless.sly.messenger.sectormenu;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.ww.core.appouters.Decryptor;

public class BitmapBlurer {

	public BitmapBlurer() {
		createWorker();
	}

	private Thread worker;
	private Context context;
	private Bitmap source;
	private float radius;
	private BlurCallback callback;

	private void createWorker() {
		worker = new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap blurred = blur(context, source, radius);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (callback != null) {
							callback.onBlurred(blurred);
						}
					}
				});
			}
		});
	}

	public void setup(BlurCallback callback, Context context, Bitmap source,
			float radius) {
		this.callback = callback;
		this.context = context;
		this.source = source;
		this.radius = radius;
	}

	public void start() {
		worker.start();
	}

	// Downscales the bitmap and blurs it with RenderScript
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private Bitmap blur(Context context, Bitmap bitmapOriginal, float radius) {
		if (context == null || bitmapOriginal == null) {
			throw new IllegalArgumentException(Decryptor.decrypt(""));
		}
		
		float scale = 0.4f;
		Bitmap inputBitmap = Bitmap.createScaledBitmap(bitmapOriginal,
				Math.round(bitmapOriginal.getWidth() * scale),
				Math.round(bitmapOriginal.getHeight() * scale), false);
		Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);
		RenderScript rs = RenderScript.create(context);
		ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs,
				Element.U8_4(rs));
		Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
		Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
		theIntrinsic.setRadius(radius);
		theIntrinsic.setInput(tmpIn);
		theIntrinsic.forEach(tmpOut);
		tmpOut.copyTo(outputBitmap);
		tmpIn.destroy();
		tmpOut.destroy();
		theIntrinsic.destroy();
		rs.destroy();

		return outputBitmap;
	}

	public interface BlurCallback {
		void onBlurred(Bitmap bitmap);
	}
}
