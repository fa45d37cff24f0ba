/*
 * Robolectric tests of CameraPreview inside the refresh activity. The first test drives the
 * surface callbacks by hand. It then checks that the preview lays out its surface at the picked
 * size, turned for portrait, and previews the camera at a 90-degree orientation. It also checks
 * that the camera is released on pause and that a new one is opened on resume. The second test
 * uses a camera shadow whose open throws while a flag is set. It checks that a camera that is busy
 * at creation is opened on a later resume.
 */
package com.evvivo.tools.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.zennora.wifimanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import wifimanager.SamplePoidataFromNativeAndUrlListenerRefreshActivity;

@RunWith(RobolectricTestRunner.class)
public class CameraPreviewTest {

	@Test
	public void previewsAtThePickedSizeUntilPausedAndReopensOnResume() {
		final ActivityController<SamplePoidataFromNativeAndUrlListenerRefreshActivity> controller = Robolectric
				.buildActivity(SamplePoidataFromNativeAndUrlListenerRefreshActivity.class).setup();
		// Runs the tasks that setup posted to the main looper, so the preview's pending work is
		// done before it is inspected.
		shadowOf(Looper.getMainLooper()).idle();
		final CameraPreview preview = (CameraPreview) controller.get().findViewById(R.id.cameraSurfaceView);

		// the host's part: the surface is created and changed
		final ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview.surfaceView).getFakeSurfaceHolder();
		// The fake holder does not fire its callbacks by itself, so each registered callback gets
		// created and then changed to the view's size.
		for (final SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.RGBA_8888, preview.getWidth(), preview.getHeight());
		}

		// in portrait the 640x480 preview stands up, laid out in the view's own coordinates
		preview.layout(10, 20, 10 + preview.getWidth(), 20 + preview.getHeight());
		// The child sits at 0,0 although the parent is placed at 10,20, because a child's layout
		// is relative to its parent.
		assertEquals(0, preview.surfaceView.getLeft());
		assertEquals(0, preview.surfaceView.getTop());
		// 480 wide and 640 high: the picked 640x480 size with its sides swapped for portrait.
		assertEquals(480, preview.surfaceView.getWidth());
		assertEquals(640, preview.surfaceView.getHeight());

		// the view's longer side is over 320 and under 640 px: the narrowest size at least that wide
		final int longerSide = Math.max(preview.getMeasuredWidth(), preview.getMeasuredHeight());
		assertTrue(longerSide > 320 && longerSide <= 640);
		final Camera camera = preview.camera;
		final Camera.Size size = camera.getParameters().getPreviewSize();
		assertEquals(640, size.width);
		assertEquals(480, size.height);
		assertTrue(shadowOf(camera).isPreviewing());
		assertEquals(holder, shadowOf(camera).getPreviewDisplay());
		// In portrait, both the display orientation and the picture rotation parameter must be 90.
		assertEquals(90, shadowOf(camera).getDisplayOrientation());
		assertEquals("90", camera.getParameters().get("rotation"));

		// Pausing must release the camera and clear the field, so the next resume has to open the
		// camera anew.
		controller.pause();
		assertTrue(shadowOf(camera).isReleased());
		assertNull(preview.camera);

		controller.resume();
		assertNotNull(preview.camera);
		// Resume opens a fresh Camera rather than reusing the released one.
		assertNotSame(camera, preview.camera);
	}

	/** another app holds the camera while {@link #inUse} is set */
	@Implements(Camera.class)
	public static class ShadowCameraInUse extends ShadowCamera {
		/**
		 * open reads this flag on every call, so flipping it takes effect at the next open.
		 */
		static boolean inUse;

		@Implementation
		protected static Camera open() {
			if (inUse) {
				// A camera that another app holds is reported by Camera.open as a
				// RuntimeException.
				throw new RuntimeException("Fail to connect to camera service");
			}
			// When the camera is free, open falls through to the usual shadow.
			return ShadowCamera.open();
		}
	}

	@Test
	@Config(shadows = ShadowCameraInUse.class)
	public void opensTheCameraOnResumeOnceAnotherAppHasLetItGo() {
		// Set before setup, so the activity comes up with no camera.
		ShadowCameraInUse.inUse = true;
		final ActivityController<SamplePoidataFromNativeAndUrlListenerRefreshActivity> controller = Robolectric
				.buildActivity(SamplePoidataFromNativeAndUrlListenerRefreshActivity.class).setup();
		final CameraPreview preview = (CameraPreview) controller.get().findViewById(R.id.cameraSurfaceView);
		assertNull(preview.camera);

		ShadowCameraInUse.inUse = false;
		// A pause followed by a resume is enough; the activity is not recreated.
		controller.pause().resume();
		assertNotNull(preview.camera);
	}
}
