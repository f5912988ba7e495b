/*
 * Disk cache that also serves as ImageLoader's bitmap cache. putBitmap encodes each bitmap as PNG
 * bytes in a Volley cache entry, and getBitmap decodes a stored entry back, returning null on a
 * miss. The directory and the size limit come from the caller.
 */
package discover;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.android.volley.Cache;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;


class IconCache extends DiskBasedCache implements ImageLoader.ImageCache {

    /**
     * The directory is kept so that putBitmap can recreate it if it has been removed.
     */
    private final File cacheDir;

    IconCache(File rootDirectory, int maxCacheSizeInBytes) {
        super(rootDirectory, maxCacheSizeInBytes);
        this.cacheDir = rootDirectory;
    }

    @Override
    public Bitmap getBitmap(String key) {
        Bitmap bitmap = null;
        Cache.Entry e = get(key);
        if (e != null) {
            // decodeByteArray returns null for bytes it cannot decode, so the caller gets null
            // exactly as for a miss.
            bitmap = BitmapFactory.decodeByteArray(e.data, 0, e.data.length);
        }

        return bitmap;
    }

    @Override
    public void putBitmap(String key, Bitmap bitmap) {
        Cache.Entry e = new Cache.Entry();

        // getByteCount only sizes the buffer; the compressed PNG is usually smaller.
        ByteArrayOutputStream out = new ByteArrayOutputStream(bitmap.getByteCount());
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        e.data = out.toByteArray();

        // recreate the cache directory if it is missing
        if (cacheDir != null && !cacheDir.exists()) {
            // mkdir creates only the last level of the path; a failure is only logged, and put is
            // still called.
            if (!cacheDir.mkdir()) {
                Log.w(IconCache.class.getName(), "Failed to create directory");
            }
        }

        put(key, e);
    }
}
