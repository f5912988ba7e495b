/*
 * Keeps a string-to-string map in a private app file using Java object serialization. Every get,
 * put and remove first reloads the whole file, and put, remove and reset rewrite it in full, so
 * the file and not the field holds the current contents. reset writes an empty map.
 */
package app.storage;

import android.content.Context;

import app.util2.IoUtils;
import app.util2.Logger;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

public class PersistentMap {

    protected static final String TAG = "b";

    private final String fileName;
    private final Context context;
    private HashMap<String, String> map;

    public PersistentMap(String fileName, Context context) {
        this.fileName = fileName;
        this.context = context;
        this.map = null;
    }

    /**
     * A missing file makes reset write an empty one, then one retry with resetOnError false so the
     * recursion stops. Other errors are only logged and leave map as it was: null on first use,
     * otherwise the last loaded contents.
     */
    private void loadFile(boolean resetOnError) {
        InputStream inputStream = null;
        ObjectInputStream in = null;
        try {
            inputStream = this.context.openFileInput(this.fileName);
            in = new ObjectInputStream(inputStream);
            this.map = (HashMap) in.readObject();
        } catch (FileNotFoundException fileNotFoundException) {
            this.reset();
            if (resetOnError) {
                this.loadFile(false);
            }
        } catch (Exception exc) {
            Logger.error(TAG, "On reading : " + exc);
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(inputStream);
        }
    }

    private void loadMap() {
        this.loadFile(true);
    }

    private void saveMap() {
        FileOutputStream fileOutputStream = null;
        ObjectOutputStream os = null;
        try {
            // MODE_PRIVATE overwrites the whole file on every save.
            fileOutputStream = this.context.openFileOutput(this.fileName, Context.MODE_PRIVATE);
            os = new ObjectOutputStream(fileOutputStream);
            os.writeObject(this.map);
        } catch (Exception exc) {
            Logger.error(TAG, "On writing : " + exc);
        } finally {
            IoUtils.closeQuietly(os);
            IoUtils.closeQuietly(fileOutputStream);
        }
    }

    public String get(String key, String defaultValue) {
        this.loadMap();
        // Map is null only after a first read failed for a reason other than a missing file; reset
        // then overwrites the file with an empty map and reloads it.
        if (this.map == null) {
            this.reset();
            this.loadMap();
        }
        return this.map.containsKey(key) ? this.map.get(key) : defaultValue;
    }

    public void reset() {
        this.map = new HashMap();
        this.saveMap();
    }

    public void put(String key, String value) {
        this.loadMap();
        if (this.map == null) {
            this.reset();
        }
        this.map.put(key, value);
        this.saveMap();
    }

    public String remove(String... keys) {
        String removedValue = null;
        this.loadMap();
        if (this.map == null) {
            this.reset();
        }
        // With several keys, only the last key's removed value is returned, null if that key was
        // absent or no keys were given.
        for (String key : keys) {
            removedValue = this.map.remove(key);
        }
        this.saveMap();
        return removedValue;
    }

}
