package discover;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.android.volley.toolbox.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;

import s2.d_2;

/**
 * Bitmap cache for Volley's ImageLoader that stores images as PNG bytes through the base class.
 */
class IconCache extends d_2 implements ImageLoader.ImageCache {

    private final File cacheDir;

    IconCache(File rootDirectory, int maxCacheSizeInBytes) {
        super(rootDirectory, maxCacheSizeInBytes);
        this.cacheDir = rootDirectory;
    }

    @Override
    public Bitmap getBitmap(String key) {
        Bitmap bitmap = null;
        r2.b_2.a_2 e = get(key);
        // Returns null on a cache miss. decodeByteArray also returns null when the stored bytes
        // cannot be decoded.
        if (e != null) {
            bitmap = BitmapFactory.decodeByteArray(e.a, 0, e.a.length);
        }

        return bitmap;
    }

    @Override
    public void putBitmap(String key, Bitmap bitmap) {
        r2.b_2.a_2 e = new r2.b_2.a_2();

        // The buffer is sized to the uncompressed bitmap, so it rarely grows.
        ByteArrayOutputStream out = new ByteArrayOutputStream(bitmap.getByteCount());
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        e.a = out.toByteArray();

        // recreate the cache directory if it is missing
        if (cacheDir != null && !cacheDir.exists()) {
            // If the directory cannot be created, the failure is only logged and the store is
            // still attempted.
            if (!cacheDir.mkdir()) {
                Log.w(IconCache.class.getName(), "Failed to create directory");
            }
        }

        b(key, e);
    }
}
