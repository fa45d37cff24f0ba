/*
 * Shows the device camera's live preview in a SurfaceView inside this FrameLayout, and starts and
 * stops the camera as a CameraViewService. start() posts onResume() to the UI thread; onResume()
 * opens the camera and binds it to the surface if one exists, and surfaceCreated() does the same
 * binding once a surface appears. changeCameraLayout() restarts the preview with rotation
 * parameters and the previewSize that onMeasure() picks from the sizes handed to
 * setCameraParams(). Until setCameraParams() has run and a measure pass has followed, previewSize
 * stays null and the preview is never started. stop() and onPause() release the camera, so the
 * next start() reopens it.
 */
package com.evvivo.tools.views;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.evvivo.tools.services.PlatformService.State;

import java.util.List;

import unnamed.CameraUtils;
import unnamed.CameraViewService;

/**
 * Shows the camera preview on a {@link SurfaceView}.
 * 
 */
public class CameraPreview extends FrameLayout
	implements SurfaceHolder.Callback, CameraViewService{
	SurfaceView surfaceView;
	protected SurfaceHolder surfaceHolder;
	protected Camera camera;

	private static final String TAG = "Preview";
	/**
	 * Filled by setCameraParams(); while it is null, onMeasure() leaves previewSize untouched.
	 */
	List<Size> supportedSizes;
	/**
	 * Chosen in onMeasure(); changeCameraLayout() does nothing and onLayout() uses the view's own
	 * size while this is null.
	 */
	protected Size previewSize;
	private State state = State.STARTED;

	/**
	 * True once startPreview() has run, so changeCameraLayout() knows to stop the preview before
	 * it changes parameters; onPause() and destroy() clear it.
	 */
	protected boolean previewing = false;
	/**
	 * Makes surfaceChanged() apply the layout only once after each onResume(), which clears it
	 * again.
	 */
	protected boolean sizeApplied = false;

	/**
	 * If the surface is not valid the camera preview will not be attached.
	 */
	private boolean surfaceValid = true;

	public CameraPreview(final Context context) {
		super(context);
		initView(context);
	}

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            {@link Activity}.
	 * @param attrs
	 *            {@link AttributeSet}.
	 */
	public CameraPreview(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * Uses widths only: it returns the narrowest size at least as wide as the preferred width, and
	 * if every size is narrower, the size whose width is closest. With widths 640, 800 and 1280, a
	 * preferred 720 gives 800, while a preferred 1920 gives 1280 through the second loop. A null
	 * list gives null.
	 */
	private Size findBestSize(final List<Size> pucMaybeSizes,
			final int pucPreferredWidth, final int pucPreferredHeight) {
		Size maybeSize = null;
		double dMinDifference = Double.MAX_VALUE;

		if (pucMaybeSizes != null) {
			double dBestDifference = Double.MAX_VALUE;
			for (final Size size : pucMaybeSizes) {
				if (size.width - pucPreferredWidth < dBestDifference
						&& size.width - pucPreferredWidth >= 0) {
					maybeSize = size;
					dBestDifference = Math
							.abs(size.width - pucPreferredWidth);
				}
			}
			if (maybeSize == null) {
				for (final Size size : pucMaybeSizes) {
					if (Math.abs(size.width - pucPreferredWidth) < dMinDifference) {
						maybeSize = size;
						dMinDifference = Math.abs(size.width
								- pucPreferredWidth);
					}
				}
			}
		}
		return maybeSize;
	}

	private void attachPreviewDisplay() {
		// When the camera failed to open or the surface has been destroyed, nothing is bound;
		// surfaceCreated() or the next onResume() tries again.
		if (camera != null && surfaceValid) {
			try {
				camera.setPreviewDisplay(surfaceHolder);
				this.changeCameraLayout();
			} catch (final Exception puException) {
				if (camera != null) {
					// The camera is released and nulled on failure, so onResume() will open it
					// afresh next time.
					camera.release();
				}
				camera = null;
				Log.e(TAG, "Exception on Setting PreviewDisplay",
						puException);
			}
		}
	}

	protected void initView(Context context) {
		state = State.STARTED;
		surfaceView = new SurfaceView(context);
		addView(surfaceView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	public void addViewToLayout(View view){
		this.addView(view);
	}

	public void changeCameraLayout(){
		// The cast below needs the view's context to be an Activity; any other context throws
		// ClassCastException here.
		if(camera!=null && this.getContext() != null && previewSize != null){
			if(previewing){
				// The preview is stopped before its parameters are replaced and restarted
				// afterwards.
				camera.stopPreview();
			}

			Parameters parameters = setDisplayRotation();
			CameraUtils.setCameraDisplayOrientation((Activity) this.getContext(), 0 , camera);
			parameters.setPreviewSize(previewSize.width, previewSize.height);
			camera.setParameters(parameters);

			camera.startPreview();
			previewing = true;
		}
	}

	public void destroy() {
		this.previewing = false;
		this.sizeApplied = false;

		this.surfaceValid = true;
	}

	public String getName() {
		return "camera";
	}

	public View getView() {
		return this;
	}

	/**
	 * Always reports the service as available, whatever context is given.
	 */
	public boolean init(Object context) {
		return true;
	}

	public boolean isStarted() {
		return state.equals(State.STARTED);
	}

	/**
	 * The layout works in landscape terms and swaps width and height so that width is the longer
	 * side. The result is swapped back per child when the view itself is taller than wide. It
	 * takes the place of the superclass layout on every pass that has children.
	 */
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if(this.getChildCount()>0){
			int width = r-l;
			int height = b-t;

			if(height>width){
				int temp = height;
				height = width;
				width = temp;
			}

			int previewWidth = width;
			int previewHeight = height;
			if(previewSize != null){
				previewWidth = previewSize.width;
				previewHeight = previewSize.height;
			}

			// Use the preview size if it covers the area, otherwise scale it to the side that falls short most
			final int heightDiff = previewHeight - height;
			final int widthDiff = previewWidth - width;
			if (widthDiff >= 0 && heightDiff >= 0) {
				height = previewHeight;
				width = previewWidth;
			} else if (widthDiff < heightDiff) {
				// Example: a 1080x1920 view swaps to 1920x1080; a 1280x720 preview gives widthDiff
				// -640 and heightDiff -360, so height becomes 1920 / 1280 * 720 = 1080, and the
				// portrait view lays each child out as 1080x1920.
				height = (int) ((float) width / previewWidth * previewHeight);
			} else {
				width = (int) ((float) height / previewHeight * previewWidth);
			}

			for (int i = 0; i < this.getChildCount(); i++) {
				View child = this.getChildAt(i);

				// Children are placed at the view's own top left corner, in its coordinates.
				if(this.getMeasuredHeight()>this.getMeasuredWidth()){
					child.layout(0, 0, height, width);
				}else{
					child.layout(0, 0, width, height);
				}

			}
		} else {
			super.onLayout(changed, l, t, r, b);
		}
	}

	protected void onMeasure(int widthSpec, int heightSpec) {
		super.onMeasure(widthSpec, heightSpec);
		final int width = getMeasuredWidth();
		final int height = getMeasuredHeight();
		// The longer side is always passed as the preferred width, so a 1080x1920 portrait view
		// searches with 1920 like a landscape one.
		if(supportedSizes!=null){
			if(width>=height ){
				previewSize = findBestSize(supportedSizes, width, height);
			}else{
				previewSize = findBestSize(supportedSizes, height, width);
			}
		}
	}

	public void onPause() {
		if (camera != null) {
			camera.stopPreview();
			previewing = false;
			camera.release();
			camera = null;
		}
	}

	public void onResume() {
		if (camera == null) {
			// Camera.open() gives the default back camera. While another app holds it, the camera
			// stays null and the next onResume tries again.
			try {
				camera = Camera.open();
			} catch (final RuntimeException puException) {
				Log.e(TAG, "Camera could not be opened", puException);
			}
			this.attachPreviewDisplay();
		}
		// Cleared even when the camera was already open, so the next surfaceChanged() applies the
		// layout again.
		sizeApplied = false;
	}

	public void onRotationChanged(int rotation) {
		changeCameraLayout();
	}

	public void setCameraParams(Parameters cameraParams) {
		// A null argument keeps the sizes already stored.
		if (cameraParams != null) {
			supportedSizes = CameraUtils.getSupportedPreviewSizes(cameraParams);
		}
	}

	/**
	 * Maps the display rotation onto the camera's "orientation" and "rotation" parameters: 0 gives
	 * portrait and 90, 180 portrait and 270, 90 landscape and 0, 270 landscape and 180. The
	 * "rotation" key is not set on ECLAIR_MR1, and any other rotation leaves the parameters
	 * unchanged. The camera must be open.
	 */
	public Parameters setDisplayRotation() {
		WindowManager windowManager = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);

		Display display = windowManager.getDefaultDisplay();
		int iRotation = CameraUtils.getDisplayRotation(display);
		Parameters p = camera.getParameters();		
		switch (iRotation) {
		case Surface.ROTATION_0:
			p.set("orientation", "portrait");
			if (Build.VERSION.SDK_INT != Build.VERSION_CODES.ECLAIR_MR1) {
				p.set("rotation", 90);
			}
	
			break;
		case Surface.ROTATION_180:
			p.set("orientation", "portrait");
			if (Build.VERSION.SDK_INT != Build.VERSION_CODES.ECLAIR_MR1) {
				p.set("rotation", 270);
			}
			break;
		case Surface.ROTATION_90:
			p.set("orientation", "landscape");
			if (Build.VERSION.SDK_INT != Build.VERSION_CODES.ECLAIR_MR1) {
				p.set("rotation", 0);
			}
			break;
		case Surface.ROTATION_270:
			p.set("orientation", "landscape");
			if (Build.VERSION.SDK_INT != Build.VERSION_CODES.ECLAIR_MR1) {
				p.set("rotation", 180);
			}
			break;
		}
		
		return p;
	}

	@Override
	public boolean start() {
		// Returns true at once; the state change and onResume() run later on the UI thread, and
		// only when the context is an Activity.
		if(this.getContext() instanceof Activity){
			((Activity)this.getContext()).runOnUiThread(new Runnable(){
				public void run() {
					surfaceView.setVisibility(View.VISIBLE);
					state = State.STARTED;

					onResume();
				}
			});
		}
		return true;
	}

	@Override
	public void stop() {
		if(this.getContext() instanceof Activity){

			// A finishing Activity returns here, before the state changes and before the camera is
			// released.
			if(((Activity)this.getContext()).isFinishing()){
				return;
			}

			((Activity)this.getContext()).runOnUiThread(new Runnable(){
				public void run() {
					surfaceView.setVisibility(View.INVISIBLE);
				}
			});

		}
		// State and camera release happen on the calling thread, while the visibility change is
		// posted to the UI thread.
		state = State.STOPPED;

		onPause();
	}

	public void  surfaceChanged(final SurfaceHolder puHolder, final int piFormat, final int piWidth, final int piHeight) {
		if (camera != null && !sizeApplied) {
			this.changeCameraLayout();
			sizeApplied = true;
		}
	}

	public void  surfaceCreated(final SurfaceHolder puHolder) {
		surfaceHolder = puHolder;
		this.surfaceValid  = true;
		this.attachPreviewDisplay();
	}

	public void  surfaceDestroyed(final SurfaceHolder puHolder) {
		// Only stops later binds; the open camera is kept until onPause().
		surfaceValid = false;
	}
}
