package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.evvivo.architect.ImageResourceInterface;
import com.evvivo.architect.StyleOptionsFont;
import com.evvivo.tools.activities.MediaPlayerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowVideoView;

import wifimanager.MainActivity;

/**
 * Native graphics mode makes Bitmap and Canvas really draw, which the pixel checks and the scaling
 * checks rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SdkUtilsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Activity activity;

	@Before
	public void setUp() {
		// MainActivity only serves as a context here; setup takes it through create, start and
		// resume.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void rendersTextOnItsBackgroundIntoTheBuffer() {
		// 256x256 pixels at 4 bytes each.
		final ByteBuffer buffer = ByteBuffer.allocateDirect(256 * 256 * 4);
		final int size = SdkUtils.renderTextToBuffer("Library-OBA", new StyleOptionsFont(Color.WHITE, 1, Color.GREEN), buffer);
		// The result packs the width into the low 16 bits and the height above them; for example,
		// 0x00200080 means 128 wide and 32 high.
		final int width = size & 0xffff;
		assertTrue(width > 0 && width <= 256);
		assertTrue(size >> 16 > 0);
		// the last pixel is background: opaque green, whichever of red and blue comes first
		assertEquals(0, buffer.get(buffer.capacity() - 4));
		assertEquals((byte) 255, buffer.get(buffer.capacity() - 3));
		assertEquals(0, buffer.get(buffer.capacity() - 2));
		assertEquals((byte) 255, buffer.get(buffer.capacity() - 1));

		// With no style, nothing is drawn and 0 is returned.
		assertEquals(0, SdkUtils.renderTextToBuffer("Library-OBA", null, buffer));
	}

	@Test
	public void downloadsFilesAndAssetsIntoTheCacheDir() throws Exception {
		final File source = folder.newFile("pois.json");
		Files.write(source.toPath(), "[1,2]".getBytes(StandardCharsets.UTF_8));
		final String copy = SdkUtils.downloadToFile(1, source.toURI().toString(), null, activity);
		// The copy must sit directly in the SDK cache dir, and the returned path names it.
		assertEquals(SdkUtils.getSdkCacheDir(activity), new File(copy).getParentFile());
		assertEquals("[1,2]", new String(Files.readAllBytes(new File(copy).toPath()), StandardCharsets.UTF_8));

		final String asset = SdkUtils.downloadToFile(2, "file:///android_asset/" + MainActivity.NETWORKS_FILE, null, activity);
		assertEquals(SdkUtils.readAssetText(MainActivity.NETWORKS_FILE, activity),
				new String(Files.readAllBytes(new File(asset).toPath()), StandardCharsets.UTF_8));

		// A string that is no URL yields null instead of an exception.
		assertNull(SdkUtils.downloadToFile(3, "no url", null, activity));
	}

	@Test
	public void injectsTheArchitectScriptInPlaceOfItsReference() {
		final Document page = Jsoup.parse("<html><head><script src=\"architect://architect.js\"></script></head></html>");
		assertTrue(SdkUtils.injectArchitectScript(page, activity));
		final String script = page.getElementsByTag("script").first().data();
		assertTrue(script.contains("Stand-in for the AR engine's script"));
		// The src attribute is dropped, so the inline script body is what the page runs.
		assertFalse(page.getElementsByTag("script").first().hasAttr("src"));

		assertFalse(SdkUtils.injectArchitectScript(Jsoup.parse("<script src=\"other.js\"></script>"), activity));
	}

	@Test
	public void unzipsTheEntriesAndSubfoldersInsideItsFolderAndGivesTheLastXml() throws Exception {
		final File zip = folder.newFile("world.zip");
		final ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		// The entries are two top-level files, a ../ entry, a directory entry and a nested xml;
		// sub/last.xml is the last xml, so it is the path returned.
		for (final String name : new String[] { "first.xml", "image.png", "../outside.xml", "sub/", "sub/last.xml" }) {
			out.putNextEntry(new ZipEntry(name));
			out.write(name.getBytes(StandardCharsets.UTF_8));
			out.closeEntry();
		}
		out.close();

		final File xml = new File(SdkUtils.unzip(zip.getPath(), activity));
		assertEquals("last.xml", xml.getName());
		assertEquals("sub/last.xml", new String(Files.readAllBytes(xml.toPath()), StandardCharsets.UTF_8));
		// last.xml sits in sub/ of the extraction folder, and that folder's parent must be the
		// cache dir.
		final File dir = xml.getParentFile().getParentFile();
		assertEquals(SdkUtils.getSdkCacheDir(activity), dir.getParentFile());
		assertEquals("image.png", new String(Files.readAllBytes(new File(dir, "image.png").toPath()), StandardCharsets.UTF_8));
		assertTrue(new File(dir, "first.xml").exists());
		// The ../ entry must not land beside the extraction folder.
		assertFalse(new File(dir.getParentFile(), "outside.xml").exists());
		// unzip deletes the archive once it has extracted it.
		assertFalse(zip.exists());
	}

	@Test
	public void loadsImagesScaledToTheMaximumAndReportsMalformedUrls() throws Exception {
		final File png = folder.newFile("poi.png");
		final FileOutputStream out = new FileOutputStream(png);
		// A 200x100 PNG: scaled to a longest side of 50, it becomes 50x25.
		Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		final List<String> errors = new ArrayList<String>();
		final ImageResourceInterface resource = new ImageResourceInterface() {

			@Override
			public void errorLoadingImage(final long requestId, final String message) {
				errors.add(requestId + " " + message);
			}

			@Override
			public int getMaxImgSize() {
				return 50;
			}

			@Override
			public boolean finishedLoadingImage(final long requestId, final Bitmap image, final boolean invertedAlpha,
					final boolean scaled, final int originalWidth, final int originalHeight) {
				// Returning true only for 200x100 checks that the load reports the image's size
				// from before scaling.
				return originalWidth == 200 && originalHeight == 100;
			}
		};
		SdkUtils.loadImageAsync(7, png.toURI().toString(), resource, null, activity, null);
		// The load reports back through the main looper, so the test keeps pumping the looper
		// until a bitmap arrives.
		awaitMainLooper(resource.bitmaps, 1);
		assertEquals(1, resource.bitmaps.size());
		assertEquals(50, resource.bitmaps.get(0).getWidth());
		assertEquals(25, resource.bitmaps.get(0).getHeight());
		assertTrue(errors.isEmpty());

		// the malformed URL is reported, and loading the null URL that follows fails
		SdkUtils.loadImageAsync(8, "no url", resource, null, activity, null);
		// One call must give two errors, in this order: the malformed URL, then the failed load of
		// the null URL.
		awaitMainLooper(errors, 2);
		assertEquals("8 Malformed URL", errors.get(0));
		assertEquals("8 Error, image could not be loaded", errors.get(1));
	}

	/** runs the main looper, for five seconds at most, until the list has the given size */
	private static void awaitMainLooper(final List<?> list, final int size) throws InterruptedException {
		// 500 rounds of 10 ms give the five-second limit; when it runs out, the assertions that
		// follow fail.
		for (int i = 0; i < 500 && list.size() < size; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void playsTheVideoInTheMediaPlayer() {
		// The space in the path must come through the intent and the player's URL-decoding
		// unchanged.
		SdkUtils.playVideo(activity, "file:///sdcard/tour video.mp4");
		final Intent started = shadowOf(activity).getNextStartedActivity();
		// Robolectric only records the started intent, so the player is built from it by hand
		// below.
		assertEquals(MediaPlayerActivity.class.getName(), started.getComponent().getClassName());

		final MediaPlayerActivity player = Robolectric.buildActivity(MediaPlayerActivity.class, started).setup().get();
		// MediaPlayerActivity sets a bare VideoView as its content, which makes it the content
		// frame's first child.
		final VideoView video = (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("file:///sdcard/tour video.mp4", shadowOf(video).getVideoURIString());
		// START shows that the player called start after it set the URI.
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
	}
}
