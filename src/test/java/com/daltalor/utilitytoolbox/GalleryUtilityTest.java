/*
 * Writes a blank 800x600 PNG to the cache directory and decodes it with a 100x75 target, once by
 * path through getScaleImage and once through the private descriptor-based scaleDecodeFile. Both
 * results must show the same subsampling.
 */
package com.daltalor.utilitytoolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Decoding a picked photo: by path, and by the file descriptor that the photo canvas opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryUtilityTest {

    @Test
    public void largePhotoIsSampledDownBelowTheRequestedSize() throws Exception {
        // The cache directory of the Robolectric application is writable without permissions.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "large.png");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        // 800x600 halves four times to fall below 100x75: a sample of 16
        assertSampled(GalleryUtility.getScaleImage(file.getPath(), 100, 75));
        // The descriptor variant is private, so it is reached by reflection and invoked with a
        // null receiver because it is static.
        Method byDescriptor = GalleryUtility.class.getDeclaredMethod("scaleDecodeFile", ParcelFileDescriptor.class,
                int.class, int.class);
        byDescriptor.setAccessible(true);
        assertSampled((Bitmap) byDescriptor.invoke(null,
                ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), 100, 75));
    }

    private static void assertSampled(Bitmap decoded) {
        // Four halvings give 800 / 16 = 50 exactly; the height 600 / 16 = 37.5 depends on
        // rounding, so only an upper bound is checked.
        assertEquals(50, decoded.getWidth());
        assertTrue(decoded.getHeight() < 75);
    }
}
