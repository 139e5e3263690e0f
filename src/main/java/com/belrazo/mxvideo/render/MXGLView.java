/*
 * Provides a GLES 2 surface view that redraws only on request and forwards surface size changes
 * and frame drawing to a native renderer through MXGLRenderJNI. The native side is used only while
 * a render handle is registered; a ReentrantLock guards the handle and its flag so registration
 * from other threads does not race the render thread's callbacks. Attach and detach events gate
 * RequestRender, and each drawn frame feeds a frame-rate log.
 */
package com.belrazo.mxvideo.render;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;

import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MXGLView extends GLSurfaceView
{
	private static final String MXVIDEO_SO = "mxvideo";
	private static GLSurfaceView.Renderer renderer;
	/**
	 * Stored and returned by the accessors only; it is separate from mRenderHandle, which the
	 * renderer uses.
	 */
	private long deliverHandle;

	static
	{
		// mxvideo
		try
		{
			System.loadLibrary(MXVIDEO_SO);
		}
		catch (Throwable e)
		{
			Log.w(MXVIDEO_SO, "Failed to load native library: " + e.toString());
		}
	}

	public long getRenderHandle()
	{
		Log.d("Render Info", "getRenderHandle deliverHandle is " + deliverHandle);
		return deliverHandle;
	}

	public void setRenderHandle(long handle)
	{
		Log.d("Render Info", "setRenderHandle deliverHandle is " + handle);
		deliverHandle = handle;

	}

	private int mWidth = 0;
	private int mHeight = 0;
	/**
	 * Starts true, so render requests are dropped until the view is attached to a window.
	 */
	private boolean mDetached = true;
	private boolean nativeFunctionsRegisted = false;
	private ReentrantLock nativeFunctionLock = new ReentrantLock();
	private long mRenderHandle;

	/**
	 * Must be called before any native drawing happens; until then onDrawFrame returns at once.
	 */
	public void RegisterNativeObject(long renderHandle)
	{
		nativeFunctionLock.lock();
		this.mRenderHandle = renderHandle;
		this.nativeFunctionsRegisted = true;
		nativeFunctionLock.unlock();
	}

	public void DeRegisterNativeObject()
	{
		nativeFunctionLock.lock();
		this.nativeFunctionsRegisted = false;
		this.mRenderHandle = 0;
		nativeFunctionLock.unlock();
	}

	public void RequestRender()
	{
		if (mDetached)
		{
			return;
		}

		this.requestRender();
	}

	public MXGLView(Context context)
	{
		super(context);
		init(true, 16, 0);
	}

	public MXGLView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(true, 16, 0);
	}

	private void init(boolean translucent, int depth, int stencil)
	{
		this.setEGLContextClientVersion(2);
		Log.d("Render Info", "FlatVideoView, init");

		this.setDebugFlags(DEBUG_CHECK_GL_ERROR);
		// Uses the static renderer when one is set, otherwise a new VideoPlayerRender bound to
		// this view.
		if (renderer == null)
		{
			this.setRenderer(new VideoPlayerRender());
		}
		else
		{
			this.setRenderer(renderer);
		}

		// Frames are drawn only after requestRender, which RequestRender issues.
		this.setRenderMode(RENDERMODE_WHEN_DIRTY);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		Log.d("Render Info", "FlatVideoView, SurfaceCreated");
		super.surfaceCreated(holder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		Log.d("Render Info", "FlatVideoView, SurfaceDestroyed");
		super.surfaceDestroyed(holder);
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		mDetached = false;
	}

	@Override
	protected void onDetachedFromWindow()
	{
		Log.d("Render Info", "FlatVideoView, onDetachedFromWindow");
		mDetached = true;
		super.onDetachedFromWindow();
	}

	private class VideoPlayerRender implements GLSurfaceView.Renderer
	{
		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config)
		{
			Log.d("Render Info", "FlatVideoView, Callback-onSurfaceCreated");

		}

		@Override
		public void onSurfaceChanged(GL10 gl, int width, int height)
		{
			Log.d("Render Info", "FlatVideoView, Callback-onSurfaceChanged");
			// Size is kept even without a registered handle so later draws pass the current
			// dimensions.
			mWidth = width;
			mHeight = height;
			nativeFunctionLock.lock();
			if (nativeFunctionsRegisted)
			{
				MXGLRenderJNI.glRenderOnSurfaceChanged(mRenderHandle, width, height);
			}
			nativeFunctionLock.unlock();
		}

		private long mStartTime = 0;
		private int mFrames = 0;

		@Override
		public void onDrawFrame(GL10 gl)
		{
			nativeFunctionLock.lock();
			// The lock is released on this early return as well as at the end of the method.
			if (!nativeFunctionsRegisted)
			{
				nativeFunctionLock.unlock();
				return;
			}

			try
			{
				MXGLRenderJNI.glRenderDrawScene(mRenderHandle, 0, mWidth, mHeight);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			// Rebinds the default framebuffer in case native drawing left another one bound.
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
			mFrames++;
			long now = SystemClock.uptimeMillis();
			if (mStartTime == 0) // step begin
			{
				mStartTime = now;
			}
			else if (now - mStartTime > 2 * 1000) // step end
			{
				// Average over a window longer than 2 s, e.g. 100 frames in 2500 ms log 40 fps;
				// then the count and window restart.
				double frameRate = 1000.0 * (double) mFrames / (now - mStartTime);
				Log.d("Render Info", "FlatVideoView, RenderFps is " + frameRate + " and View width is " + mWidth + ", View height is " + mHeight);
				mFrames = 0;
				mStartTime = now;
			}
			nativeFunctionLock.unlock();
		}
	}
}
