package unnamed;

import android.hardware.Camera;

import java.util.List;

/**
 * this class is responsible to list all supported preview sizes of a given camera
 */
public class CameraPreviewSizes {
    /**
     * Created lazily on first use with no synchronization, so getInstance is meant to be called
     * from one thread.
     */
    private static CameraPreviewSizes instance = null;

    public final static CameraPreviewSizes getInstance() {
        if (CameraPreviewSizes.instance == null) {
            CameraPreviewSizes.instance = new CameraPreviewSizes();
        }

        return CameraPreviewSizes.instance;
    }

    /**
     * lists all supported preview sizes
     *
     * @param params camera parameters
     * @return supported preview sizes
     */
    public List<Camera.Size> listPreviewSizes(final Camera.Parameters params) {
        // Returns whatever the camera parameters report; nothing is filtered or sorted here.
        return params.getSupportedPreviewSizes();
    }
}
