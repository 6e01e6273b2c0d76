package com.selleto.lib.common.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Wraps one SharedPreferences file. Every write goes through a single shared Editor and is
 * committed at once, so each setValue, remove or clear is written before it returns.
 */
public class SharedPreferencesHelp {

    private static final String DEFAULT_PREFERENCES_NAME = "selleto";

    private SharedPreferences sp = null;
    private SharedPreferences.Editor edit = null;
    /**
     * Used only to resolve string resource ids into keys.
     */
    private Context context = null;

    /**
     * Static instance handed out by getInstance. The public constructors create independent
     * wrappers that are not this one.
     */
    private static SharedPreferencesHelp sharedPreferencesHelp = null;

    /**
     * 获取sharedPreferencesHelp的单例对象
     *
     * @param context
     * @return
     */
    public static SharedPreferencesHelp getInstance(Context context) {
        return getInstance(context, null);
    }

    /**
     * 获取sharedPreferencesHelp的单例对象
     *
     * @param context
     * @param PREFER_NAME
     * @return
     */
    public static SharedPreferencesHelp getInstance(Context context, String PREFER_NAME) {
        // Only the first call decides the file. Once created, later calls return the same instance
        // whatever PREFER_NAME they pass. A null PREFER_NAME selects "selleto".
        if (sharedPreferencesHelp == null) {
            if (PREFER_NAME == null) {
                PREFER_NAME = DEFAULT_PREFERENCES_NAME;
            }
            sharedPreferencesHelp = new SharedPreferencesHelp(context, PREFER_NAME);
        }
        return sharedPreferencesHelp;
    }

    /**
     * Get the sp's default operation.PreferenceManager.getDefaultSharedPreferences()
     *
     * <p>See {@link PreferenceManager#getDefaultSharedPreferences(Context)
     * PreferenceManager.getDefaultSharedPreferences()}
     *
     * @param context
     */
    public SharedPreferencesHelp(Context context) {
        this(context, PreferenceManager.getDefaultSharedPreferences(context));
    }

    /**
     * Get the sp(by name) object.context.getSharedPreferences(PREFER_NAME, Context.MODE_PRIVATE)
     *
     * <p>See {@link Context#getSharedPreferences(String, int)
     * Context.getSharedPreferences(PREFER_NAME, Context.MODE_PRIVATE)}
     *
     * @param context
     * @param PREFER_NAME
     */
    public SharedPreferencesHelp(Context context, String PREFER_NAME) {
        this(context, context.getSharedPreferences(PREFER_NAME, Context.MODE_PRIVATE));
    }

    /**
     * Get the sp(by SharedPreferences) object.
     *
     * <p>See {@link SharedPreferences SharedPreferences}
     *
     * @param context
     * @param sp SharedPreferences object
     */
    public SharedPreferencesHelp(Context context, SharedPreferences sp) {
        this.context = context;
        this.sp = sp;
        // One Editor is created here and reused by every write method for the life of this object.
        this.edit = sp.edit();
    }

    /** start method : setValue (Add or modify the operation) */

    /**
     * Set boolean val to the target preference.
     *
     * @param key
     * @param val
     */
    public void setValue(String key, boolean val) {
        edit.putBoolean(key, val);
        // commit writes synchronously on the calling thread, and its boolean result is not
        // checked.
        edit.commit();
    }

    /**
     * Set boolean val to the target preference.
     *
     * @param keyRes
     * @param val
     */
    public void setValue(int keyRes, boolean val) {
        // context.getString throws Resources.NotFoundException for an id that is not a string
        // resource.
        setValue(context.getString(keyRes), val);
    }

    /**
     * Set float val to the target preference.
     *
     * @param key
     * @param val
     */
    public void setValue(String key, float val) {
        edit.putFloat(key, val);
        edit.commit();
    }

    /**
     * Set float val to the target preference.
     *
     * @param keyRes
     * @param val
     */
    public void setValue(int keyRes, float val) {
        setValue(context.getString(keyRes), val);
    }

    /**
     * Set int val to the target preference.
     *
     * @param key
     * @param val
     */
    public void setValue(String key, int val) {
        edit.putInt(key, val);
        edit.commit();
    }

    /**
     * Set int val to the target preference.
     *
     * @param keyRes
     * @param val
     */
    public void setValue(int keyRes, int val) {
        setValue(context.getString(keyRes), val);
    }

    /**
     * Set long val to the target preference.
     *
     * @param key
     * @param val
     */
    public void setValue(String key, long val) {
        edit.putLong(key, val);
        edit.commit();
    }

    /**
     * Set long val to the target preference.
     *
     * @param keyRes
     * @param val
     */
    public void setValue(int keyRes, long val) {
        setValue(context.getString(keyRes), val);
    }

    /**
     * Set String val to the target preference.
     *
     * @param key
     * @param val
     */
    public void setValue(String key, String val) {
        edit.putString(key, val);
        edit.commit();
    }

    /**
     * Set String val to the target preference.
     *
     * @param keyRes
     * @param val
     */
    public void setValue(int keyRes, String val) {
        setValue(context.getString(keyRes), val);
    }

    /** end method : setValue */

    /** start method : getValue */

    /**
     * Get boolean val from the target preference.
     * <p/>
     * <p>See {@link SharedPreferences#getBoolean(String, boolean)
     * SharedPreferences.getBoolean(String, boolean)}
     *
     * @param key
     * @param defValue
     * @return
     */
    public boolean getValue(String key, boolean defValue) {
        // If the key holds a value of another type, SharedPreferences throws ClassCastException
        // rather than returning defValue.
        return sp.getBoolean(key, defValue);
    }

    /**
     * Get boolean val from the target preference.
     * <p/>
     * <p>See {@link SharedPreferences#getBoolean(String, boolean)
     * SharedPreferences.getBoolean(String, boolean)}
     *
     * @param keyRes
     * @param defValue
     * @return
     */
    public boolean getValue(int keyRes, boolean defValue) {
        return getValue(context.getString(keyRes), defValue);
    }

    /**
     * Get float val from the target preference.
     * <p/>
     * <p>See {@link SharedPreferences#getFloat(String, float)
     * SharedPreferences.getFloat(String, float)}
     *
     * @param key
     * @param defValue
     * @return
     */
    public float getValue(String key, float defValue) {
        return sp.getFloat(key, defValue);
    }

    /**
     * Get float val from the target preference.
     * <p/>
     * <p>See {@link SharedPreferences#getFloat(String, float)
     * SharedPreferences.getFloat(String, float)}
     *
     * @param keyRes
     * @param defValue
     * @return
     */
    public float getValue(int keyRes, float defValue) {
        return getValue(context.getString(keyRes), defValue);
    }

    /**
     * Get int val from the target preference.
     * <p/>
     * <p>See {@link SharedPreferences#getInt(String, int)
     * SharedPreferences.getInt(String, int)}
     *
     * @param key
     * @param defValue
     * @return
     */
    public int getValue(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    /**
     * Get int val from the target preference.
     * <p/>
     * <p>See {@link SharedPreferences#getInt(String, int)
     * SharedPreferences.getInt(String, int)}
     *
     * @param keyRes
     * @param defValue
     * @return
     */
    public int getValue(int keyRes, int defValue) {
        return getValue(context.getString(keyRes), defValue);
    }

    /**
     * Get long val from the target preference.
     * <p/>
     * <p>See {@link SharedPreferences#getLong(String, long)
     * SharedPreferences.getLong(String, long)}
     *
     * @param key
     * @param defValue
     * @return
     */
    public long getValue(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    /**
     * Get long val from the target preference.
     * <p/>
     * <p>See {@link SharedPreferences#getLong(String, long)
     * SharedPreferences.getLong(String, long)}
     *
     * @param keyRes
     * @param defValue
     * @return
     */
    public long getValue(int keyRes, long defValue) {
        return getValue(context.getString(keyRes), defValue);
    }

    /**
     * Get String val from the target preference.
     * <p/>
     * <p>See {@link SharedPreferences#getString(String, String)
     * SharedPreferences.getString(String, String)}
     *
     * @param key
     * @param defValue
     * @return
     */
    public String getValue(String key, String defValue) {
        // defValue is returned only when the key is absent, and a stored value is returned as is.
        return sp.getString(key, defValue);
    }

    /**
     * Get String val from the target preference.
     * <p/>
     * <p>See {@link SharedPreferences#getString(String, String)
     * SharedPreferences.getString(String, String)}
     *
     * @param keyRes
     * @param defValue
     * @return
     */
    public String getValue(int keyRes, String defValue) {
        return getValue(context.getString(keyRes), defValue);
    }

    /** end method : getValue */

    /**
     * Remove the target preference.
     * <p/>
     * <p>See {@link SharedPreferences.Editor#remove(String) Editor.remove(String)}
     *
     * @param key
     */
    public void remove(String key) {
        edit.remove(key);
        edit.commit();
    }

    /**
     * Remove all preference.
     *
     * <p>See {@link SharedPreferences.Editor#clear() Editor.clear()}
     */
    public void clear() {
        edit.clear();
        // Removes every key in this file, including keys written by any other code that shares the
        // same file.
        edit.commit();
    }

}
