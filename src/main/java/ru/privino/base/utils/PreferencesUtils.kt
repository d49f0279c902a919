package ru.privino.base.utils

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson

/**
 * SharedPreferences under the given name; objects are kept as Gson JSON strings.
 */
class PreferencesUtils(context: Context, name: String) {

    private val preferences: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)
    private val gson = Gson()

    /**
     * A null value removes the key, so getObject then returns null.
     */
    fun saveObject(key: String, value: Any?) {
        // apply writes in the background while the in-memory value changes at once.
        if (value == null) preferences.edit().remove(key).apply()
        else preferences.edit().putString(key, gson.toJson(value)).apply()
    }

    /**
     * Stored JSON that no longer matches clazz makes Gson throw.
     */
    fun <T> getObject(key: String, clazz: Class<T>): T? = preferences.getString(key, null)?.let { gson.fromJson(it, clazz) }

    fun saveString(key: String, value: String) = preferences.edit().putString(key, value).apply()

    /**
     * The elvis covers the platform type; the default comes back when the key is absent.
     */
    fun getString(key: String, default: String): String = preferences.getString(key, default) ?: default

    /**
     * A key stored with another type throws ClassCastException, as in every typed getter here.
     */
    fun getFloat(key: String, default: Float): Float = preferences.getFloat(key, default)

    fun getInt(key: String, default: Int): Int = preferences.getInt(key, default)

    fun getLong(key: String, default: Long): Long = preferences.getLong(key, default)

    fun getBoolean(key: String, default: Boolean): Boolean = preferences.getBoolean(key, default)

    /**
     * With commitNow the value is written to disk before returning, otherwise in the background.
     */
    fun setBoolean(key: String, value: Boolean, commitNow: Boolean) {
        val editor = preferences.edit().putBoolean(key, value)
        // commit blocks the calling thread until the value is on disk.
        if (commitNow) editor.commit() else editor.apply()
    }
}
