// Stand-in for MMKV (com.tencent:mmkv-static), whose native library cannot load on the JVM: one
// key-value store for the process, kept in a map and written to files/mmkv/mmkv.default after every
// change, so values outlive the process. Parcelables are stored as their marshalled Parcel bytes.
package com.tencent.mmkv;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

public class MMKV {

    private static MMKV defaultInstance;

    private File file;
    private HashMap<String, Object> values = new HashMap<>();

    /** Points the store at the file and reads what it holds. */
    @SuppressWarnings("unchecked")
    private synchronized void load(File file) {
        this.file = file;
        HashMap<String, Object> stored = new HashMap<>();
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                stored = (HashMap<String, Object>) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                // An unreadable file starts an empty store.
            }
        }
        values = stored;
    }

    public static String initialize(Context context) {
        File root = new File(context.getFilesDir(), "mmkv");
        root.mkdirs();
        synchronized (MMKV.class) {
            // one instance for the process: holders of it see the store an initialize points at
            if (defaultInstance == null) defaultInstance = new MMKV();
            defaultInstance.load(new File(root, "mmkv.default"));
        }
        return root.getAbsolutePath();
    }

    public static synchronized MMKV defaultMMKV() {
        if (defaultInstance == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        return defaultInstance;
    }

    public boolean encode(String key, String value) {
        return put(key, value);
    }

    public boolean encode(String key, int value) {
        return put(key, value);
    }

    public boolean encode(String key, boolean value) {
        return put(key, value);
    }

    public boolean encode(String key, float value) {
        return put(key, value);
    }

    public boolean encode(String key, long value) {
        return put(key, value);
    }

    public boolean encode(String key, double value) {
        return put(key, value);
    }

    public boolean encode(String key, byte[] value) {
        return put(key, value.clone());
    }

    public boolean encode(String key, Parcelable value) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            return put(key, parcel.marshall());
        } finally {
            parcel.recycle();
        }
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        return get(key, Boolean.class, defaultValue);
    }

    public int decodeInt(String key, int defaultValue) {
        return get(key, Integer.class, defaultValue);
    }

    public String decodeString(String key, String defaultValue) {
        return get(key, String.class, defaultValue);
    }

    @SuppressWarnings("unchecked")
    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass) {
        byte[] bytes = get(key, byte[].class, null);
        if (bytes == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            Parcelable.Creator<T> creator = (Parcelable.Creator<T>) tClass.getField("CREATOR").get(null);
            return creator.createFromParcel(parcel);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(tClass + " has no CREATOR", e);
        } finally {
            parcel.recycle();
        }
    }

    public synchronized void removeValueForKey(String key) {
        values.remove(key);
        save();
    }

    private synchronized boolean put(String key, Object value) {
        values.put(key, value);
        return save();
    }

    private synchronized <T> T get(String key, Class<T> type, T defaultValue) {
        Object value = values.get(key);
        // A value stored under another type gives the default here, so decodeInt on a key written
        // with encode(key, true) returns defaultValue. MMKV itself keeps no type per key and
        // decodes the stored bytes as whatever type is asked for.
        return type.isInstance(value) ? type.cast(value) : defaultValue;
    }

    /**
     * Every change rewrites the whole map to the file with Java serialization and yields false if
     * that write fails. MMKV instead appends changes to a memory-mapped file.
     */
    private boolean save() {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(values);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
