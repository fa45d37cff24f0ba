/*
 * Static helpers for an SDK that renders content in an Android web view: text rendered into a
 * pixel buffer, files downloaded or unzipped into a cache folder, a bundled architect.js script
 * loaded and inlined into HTML, images loaded and scaled for an ImageResourceInterface, and video
 * playback handed to MediaPlayerActivity. renderTextToBuffer() reuses one 256x256 bitmap held by a
 * SoftReference and guarded by the class lock. downloadToFile() and unzip() both write under
 * getSdkCacheDir(), with names built from the source name and the current time so repeated calls
 * do not collide. Work that touches views or activities is posted to the UI thread.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import com.evvivo.architect.ArchitectWebView;
import com.evvivo.architect.ImageResourceInterface;
import com.evvivo.architect.StyleOptionsFont;
import com.evvivo.tools.activities.MediaPlayerActivity;
import com.evvivo.tools.image.AsyncImageLoader;
import com.evvivo.tools.image.ImageIdentifier;
import com.evvivo.tools.image.ImageLoadedListener;
import com.evvivo.tools.image.ImageUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.jsoup.nodes.DataNode;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Tag;
import org.jsoup.select.Elements;

public class SdkUtils {

    /**
     * Shared by every renderTextToBuffer() call under the class lock; the GC may clear it, and the
     * next call then makes a new bitmap.
     */
    private static SoftReference<Bitmap> cachedBitmap = new SoftReference<>(null);

    private static final String ARCHITECT_JS_NAME = "architect.js";
    private static final String SDK_DIR_NAME = "evvivo-sdk";

    SdkUtils() {
    }

    /**
     * Draws the text in a 256x256 ARGB_8888 bitmap, copies all its pixels into the buffer, and
     * returns the text height in the upper 16 bits and its width in the lower 16. For a height of
     * 40 and a width of 200 the result is (40 << 16) + 200 = 2621640. With a null font the buffer
     * is untouched and 0 is returned.
     */
    public static int renderTextToBuffer(final String pText, final StyleOptionsFont font, final ByteBuffer pDirectBuffer) {
        // image to draw to
        int textWidth = 0;
        int textHeight = 0;

        if (font != null) {
            // paint configuration
            final Paint textPaint = new Paint();

            textPaint.setColor(font.getFontColor());
            textPaint.setAntiAlias(true);
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setTextSize(100);

            // Only BOLD and ITALIC change the typeface; italic also gets a slant from the skew,
            // and any other style keeps the default face.
            switch (font.getFontStyle()) {
                case Typeface.BOLD:
                    textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    break;
                case Typeface.ITALIC:
                    textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
                    textPaint.setTextSkewX(-0.25f);
                    break;
            }

            // dynamic sizing of the text so that it fits in the texture for rendering
            int textSize = (int) Math.min(60, 25600 / textPaint.measureText(pText));

            // set new textSize
            textPaint.setTextSize(textSize);

            // check the actual length of the string an shorten it down if necessary to fit the texture
            textWidth = (int) textPaint.measureText(pText);

            // The first estimate assumes width grows linearly with size, so this loop trims any
            // remaining overshoot one size step at a time until the text fits in 256 pixels or the
            // size reaches 0.
            while (textSize > 0 && textWidth > 256) {
                textSize--;
                textPaint.setTextSize(textSize);
                textWidth = (int) textPaint.measureText(pText);
            }

            //  get corrected textHeight
            textHeight = (int)Math.ceil(-textPaint.ascent()) + (int)Math.ceil(textPaint.descent());

            Paint backgroundPaint = new Paint();
            backgroundPaint.setColor(font.getBackgroundColor());
            backgroundPaint.setStyle(Paint.Style.FILL);
            backgroundPaint.setAntiAlias(true);

            // The buffer must have room for 256 * 256 * 4 = 262144 bytes, or copyPixelsToBuffer()
            // throws.
            synchronized (SdkUtils.class) {
                Bitmap rgba;
                Canvas textCanvas;
                if ((rgba = cachedBitmap.get()) != null) {
                    textCanvas = new Canvas(rgba);
                    // clear the old canvas before we use it again
                    textCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                } else {
                    // render text to bitmap
                    rgba = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);

                    textCanvas = new Canvas(rgba);

                    cachedBitmap = new SoftReference<Bitmap>(rgba);
                }
                // no scaling
                textCanvas.setDensity(Bitmap.DENSITY_NONE);
                // draw background
                textCanvas.drawRect(textCanvas.getClipBounds(), backgroundPaint);
                // Placing the baseline at the rounded-up ascent puts the top of the glyphs at row
                // 0.
                textCanvas.drawText(pText, 0, (int) Math.ceil(-textPaint.ascent()), textPaint);
                rgba.copyPixelsToBuffer(pDirectBuffer);
            }
        }
        return (textHeight << 16) + textWidth;
    }

    public static String downloadToFile(final long requestId, final String pURLString, final ArchitectWebView.AsyncFileLoaderListener listener, final Activity activity) {
        URL url;
        try {
            url = new URL(pURLString);
        } catch (MalformedURLException exc) {
            return null;
        }

        URLConnection conn = null;
        try {
            InputStream inputStream = null;
            if (url.toString().contains("/android_asset/") && ImageUtil.isLocalFile(url)) {
                String fileLocation = url.toString();

                if (fileLocation.contains("/android_asset/")) {
                    // +15 to ignore android_asset in uri
                    fileLocation = fileLocation.substring(fileLocation.indexOf("/android_asset/") + "/android_asset/".length());
                }

                inputStream = activity.getAssets().open(fileLocation);
            } else {
                conn = url.openConnection();
                conn.setConnectTimeout(10000);
                conn.setUseCaches(false);
                inputStream = conn.getInputStream();
            }

            File target = new File(getSdkCacheDir(activity), FileNameUtil.create(url.getFile() + "_" + System.currentTimeMillis()));

            FileOutputStream fileWriter = new FileOutputStream(target);

            // Create a byte array for the incoming data chunks
            byte[] buffer = new byte[1024];
            int readCount = 0;

            // As long as we do not reach the end of the stream, we write the remaining data.
            while ((readCount = inputStream.read(buffer)) != -1) {
                fileWriter.write(buffer, 0, readCount);
            }

            fileWriter.close();
            inputStream.close();

            return target.getPath();
        } catch (IOException e) {
            Log.e("EvvivoSDK", "Error while trying to load tracker file, " + e.getMessage());
        } finally {
            // Runs on success and failure alike, so HTTP connections are always disconnected.
            if (conn instanceof HttpURLConnection) {
                ((HttpURLConnection) conn).disconnect();
            }
        }
        return null;
    }

    /**
     * Looks for architect.js at the classpath root through the context's class loader and then at
     * the file system root; any exception, including a missing file, gives null.
     */
    public static String loadArchitectScript(final Context pContext) {
        BufferedReader architectJavaScriptReader = null;
        String architectJavaScript;
        try {
            InputStream architectJSStream = pContext.getClass().getResourceAsStream("/" + ARCHITECT_JS_NAME);

            if (architectJSStream != null) {
                architectJavaScriptReader = new BufferedReader(new InputStreamReader(architectJSStream));
            } else {
                architectJavaScriptReader = new BufferedReader(new FileReader(new File("/" + ARCHITECT_JS_NAME)));
            }

            architectJavaScript = readAll(architectJavaScriptReader);

        } catch (Exception e) {
            architectJavaScript = null;
        }
        return architectJavaScript;
    }

    /**
     * Each line gets a "\n", so the result always ends with one unless it is empty; the reader is
     * closed on success.
     */
    private static String readAll(final BufferedReader pReader) throws IOException {

        final StringBuilder jsCode = new StringBuilder();

        String inputLine;

        while ((inputLine = pReader.readLine()) != null) {
            jsCode.append(inputLine).append("\n");
        }
        pReader.close();

        return jsCode.toString();
    }

    /**
     * Returns the asset's lines, each ending in "\n"; a missing asset gives an empty string, and a
     * read error returns what was read before it.
     */
    public static String readAssetText(final String pFilePath, final Context pContext) {
        final StringBuffer assetTextBuffer = new StringBuffer();
        InputStream fileInputStream = null;
        try {
            fileInputStream = pContext.getResources().getAssets().open(pFilePath);
            final BufferedReader reader = new BufferedReader(new InputStreamReader(fileInputStream));

            String nextLine = reader.readLine();
            while (nextLine != null) {
                assetTextBuffer.append(nextLine);
                assetTextBuffer.append("\n");
                nextLine = reader.readLine();
            }
        } catch (IOException ioe) {
            // read errors are ignored, the text read so far is returned
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException ioe2) {
                }
            }
        }
        return assetTextBuffer.toString();
    }

    /**
     * Passed as the group argument of each AsyncImageLoader.loadImage() call below.
     */
    public static final String POIS_LIST_IMAGES = "PoisListImages";

    /**
     * Posts an image load to the UI thread and reports the outcome to imageResourceInterface under
     * requestId. A malformed URL is reported as an error at once.
     */
    public static void loadImageAsync(final long requestId, final String url, final ImageResourceInterface imageResourceInterface, final ImageLoadedListener imageLoadedListener, final Activity activity, final View view) {
        URL imageURL = null;

        try {
            imageURL = new URL(url);
        } catch (MalformedURLException exc) {
            Log.e("EvvivoSDK", "provided image not available. Is url valid? " + exc.getMessage());
            imageResourceInterface.errorLoadingImage(requestId, "Malformed URL");
        }
        final ImageLoadedListener internalListener = new ImageLoadedListener() {
            @Override
            public void imageLoaded(final ImageIdentifier identifier, final Object tag, Bitmap pImage) {

                if (pImage != null) {
                    final Bitmap.Config imageConfig = pImage.getConfig();
                    // Only ARGB_8888 bitmaps are accepted; a null config counts as a mismatch.
                    if (imageConfig == null || imageConfig.compareTo(Bitmap.Config.ARGB_8888) != 0) {
                        String errorMessage = "Error, image is not in ARGB_8888 format";

                        if (activity != null && !activity.isFinishing()) {
                            imageResourceInterface.errorLoadingImage(requestId, errorMessage);
                        } else {
                            Log.e("imageLoaded", "Activity is already finishing -> do not fire 'imageInterface.errorLoadingImage()'");
                        }
                        return;
                    }
                    final int originalWidth = pImage.getWidth();
                    final int originalHeight = pImage.getHeight();
                    final int originalLongestSize = Math.max(originalWidth, originalHeight);
                    final int maxImgSize = imageResourceInterface.getMaxImgSize();

                    if (originalLongestSize > maxImgSize) {
                        // Keeps the aspect ratio and shrinks the longest side to maxImgSize:
                        // 2000x1000 with a maximum of 1024 becomes 1024x512 through integer
                        // division.
                        final int targetWidth = originalWidth * maxImgSize / originalLongestSize;
                        final int targetHeight = originalHeight * maxImgSize / originalLongestSize;

                        // Scale the image to be ready
                        pImage = Bitmap.createScaledBitmap(pImage, targetWidth, targetHeight, true).copy(imageConfig, false);
                    }

                    if (activity != null && !activity.isFinishing()) {
                        // Tells the receiver whether the native byte order is big-endian.
                        final boolean needsInvertedAlpha = SdkUtils.isBigEndian();
                        final boolean imageResourceAdded = imageResourceInterface.finishedLoadingImage(requestId, pImage, needsInvertedAlpha, true, originalWidth, originalHeight);
                        // A bitmap is kept in the shared list only when the receiver accepted it
                        // and it is not already there.
                        if (imageResourceAdded && !imageResourceInterface.bitmaps.contains(pImage)) {
                            imageResourceInterface.bitmaps.add(pImage);
                        }
                    } else {
                        Log.e("imageLoaded", "Activity is already finishing -> do not fire 'imageInterface.finishedLoadingImage()'");
                    }
                } else {
                    String errorMessage = "Error, image could not be loaded";

                    if (activity != null && !activity.isFinishing()) {
                        imageResourceInterface.errorLoadingImage(requestId, errorMessage);
                    } else {
                        Log.e("imageLoaded", "Activity is already finishing -> do not fire 'imageInterface.errorLoadingImage()'");
                    }
                }
            }

            @Override
            public void failure(final Exception exception, final ImageIdentifier identifier, final Object tag) {
                if (activity != null && !activity.isFinishing()) {
                    imageResourceInterface.errorLoadingImage(requestId, "Error, image could not be loaded");
                } else {
                    Log.e("imageLoaded", "Activity is already finishing -> do not fire 'imageInterface.errorLoadingImage()'");
                }
            }

            @Override
            public void timeOut(final ImageIdentifier identifier, final Object tag) {
                // Unlike the other callbacks, a timeout is reported even while the Activity is
                // finishing.
                imageResourceInterface.errorLoadingImage(requestId, "Timeout during image loading");
            }
        };

        final URL finalImageURL = imageURL;
        activity.runOnUiThread(new Runnable() {

            public void run() {
                // A listener given by the caller replaces the internal one entirely, so the format
                // check, scaling and imageResourceInterface callbacks are all skipped.
                if (imageLoadedListener == null) {
                    AsyncImageLoader.loadImage(finalImageURL, 2001, SdkUtils.POIS_LIST_IMAGES, internalListener, activity);
                } else {
                    AsyncImageLoader.loadImage(finalImageURL, 2001, SdkUtils.POIS_LIST_IMAGES, imageLoadedListener, activity);
                }
            }
        });
    }

    /**
     * Starts MediaPlayerActivity on the UI thread with the URL-encoded URI and a "video" media
     * type as extras.
     */
    public static void playVideo(final Activity pActivity, final String videoUri) {
        pActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                final Intent play = new Intent(pActivity, MediaPlayerActivity.class);
                play.putExtra("mediaUri", URLEncoder.encode(videoUri));
                play.putExtra("mediatype", "video");
                pActivity.startActivity(play);
            }
        });
    }

    public static boolean isBigEndian() {
        return ByteOrder.nativeOrder().equals(ByteOrder.BIG_ENDIAN);
    }

    public static boolean injectArchitectScript(Document doc, Context context) {

        final Elements scripts = doc.getElementsByTag("script");

        boolean autoWrapped = false;

        for (Element script : scripts) {
            final String src = script.attributes().get("src");

            if (src != null && "architect://architect.js".equals(src)) {
                String architect = SdkUtils.loadArchitectScript(context);
                script.replaceWith(new Element(Tag.valueOf("script"), "").attr("type", "text/javascript").appendChild(new DataNode(architect, "")));
                autoWrapped = true;
                break;
            }
        }
        return autoWrapped;
    }

    public static InputStream openArchitectScript(final Context pContext) {
        return pContext.getClass().getResourceAsStream("/" + ARCHITECT_JS_NAME);
    }

    /**
     * Extracts the archive into a new timestamped folder in the SDK cache and returns the absolute
     * path of the last ".xml" entry written, or null when none exists or an IOException occurs.
     */
    public static String unzip(String filename, Context context) {
        String xmlPath = null;
        ZipFile zipFile = null;
        try {
            File unzippingLocation = new File(getSdkCacheDir(context), FileNameUtil.create(filename + "_" + System.currentTimeMillis()));
            if (!unzippingLocation.exists()) {
                unzippingLocation.mkdir();
            }

            zipFile = new ZipFile(filename);
            for (final Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries.hasMoreElements();) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                File entryFile = new File(unzippingLocation, entryName);

                // only extract entries that resolve to a location inside the unzipping directory
                if (!isInsideDir(entryFile, unzippingLocation)) {
                    continue;
                }

                // a folder entry only makes its folder
                if (entry.isDirectory()) {
                    // Directory entries are created here and skipped before any stream is opened
                    // for them.
                    entryFile.mkdirs();
                    continue;
                }

                InputStream in = zipFile.getInputStream(entry);

                // ignore hidden files, like __MACOSX in zip file
                if (entryFile.isHidden()) {
                    in.close();
                    continue;
                }

                File entryDir = entryFile.getParentFile();
                if (!entryDir.exists()) {
                    entryDir.mkdirs();
                }

                // Later XML entries overwrite earlier ones: entries "a.xml" then "b/c.xml" return
                // the path of c.xml.
                if (entryFile.getAbsolutePath().endsWith(".xml")) {
                    xmlPath = entryFile.getAbsolutePath();
                }

                OutputStream out = new FileOutputStream(entryFile);
                try {
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = in.read(buffer)) >= 0) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    in.close();
                    out.close();
                }
            }

            // The source archive is deleted only when every entry was processed without an
            // IOException.
            File toDelete = new File(filename);
            toDelete.delete();
        } catch (IOException ioe) {
            Log.e("EvvivoSDK", "Error while unzipping, " + ioe.getMessage());
            xmlPath = null;
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException ioe) {
                    Log.e("EvvivoSDK", "Error while closing the zip, " + ioe.getMessage());
                }
            }
        }
        return xmlPath;
    }

    /**
     * Canonical paths resolve ".." and links, so an entry named "../x" lands outside and is
     * skipped. The appended separator keeps a sibling folder such as "cache2" from matching
     * "cache".
     */
    private static boolean isInsideDir(final File file, final File dir) throws IOException {
        final String dirPath = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(dirPath);
    }

    /**
     * Returns a cache directory that is used by the SDK. It lies on the external
     * storage if it is mounted, otherwise in the application's cache directory.
     *
     * @param context the {@link Context} of the application
     * @return the SDK cache directory
     */
    public static File getSdkCacheDir(final Context context) {
        File retFile;
        try {
            final String state = Environment.getExternalStorageState();

            File baseFile;
            if (state != null && state.equals(Environment.MEDIA_MOUNTED)) {
                baseFile = Environment.getExternalStorageDirectory();
                baseFile = new File(baseFile, context.getPackageName());
            } else {
                baseFile = context.getCacheDir();
            }

            // The folder is "<external storage>/<package name>/evvivo-sdk" when storage is
            // mounted; any exception falls back to the plain cache folder without that subfolder.
            retFile = new File(baseFile, SDK_DIR_NAME);
            if (!retFile.exists()) {
                retFile.mkdirs();
            }
        } catch (Exception e) {
            retFile = context.getCacheDir();
        }

        return retFile;
    }

    /**
     * checks if the default (natural) orientation of the display is landscape,
     * derived from the current rotation and the current display dimensions.
     *
     * @param pContext the {@link Context} of the application
     * @return true, if the default orientation of the display is landscape
     */
    public static boolean isDisplayLandscape(Context pContext) {
        Display display = ((WindowManager) pContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        boolean defaultLandscape;
        DisplayMetrics dm = new DisplayMetrics();
        final int rotation = display.getRotation();
        display.getMetrics(dm);

        // rotation 90/270
        final boolean rotated;
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            rotated = true;
        } else {
            rotated = false;
        }

        // check if display is higher or wider
        final boolean wide;
        if (dm.widthPixels > dm.heightPixels) {
            wide = true;
        } else {
            wide = false;
        }
        // A portrait-natural phone turned 90 degrees is both rotated and wide, giving false; a
        // landscape-natural tablet at rotation 0 is wide but not rotated, giving true. Equal width
        // and height count as not wide.
        defaultLandscape = rotated ^ wide;

        return defaultLandscape;
    }
}
