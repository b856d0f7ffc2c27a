/*
 * Singleton wrapper over the app's default SharedPreferences, fetched once from AppContext and
 * cached. Every write opens an editor, applies one change and calls commit(), which writes to disk
 * on the calling thread and ignores the boolean result. Writes and the lazy fetch are synchronized
 * on the instance; reads go through the synchronized getPrefs() and then read without the lock.
 */
package com.lannovik.guamu.droid.app.session;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lannovik.guamu.droid.app.AppContext;

import java.util.Set;

/**
 * 默认SharedPreferences的读写封装.
 * Note: 程序缓存获取到的SharedPreferences对象，避免重复获取.
 */
public class PreferenceHelper {

	private SharedPreferences prefs = null;

	private PreferenceHelper(){}
	
	public static PreferenceHelper getInstance(){
		return SingletonHolder.INSTANCE;
	}
	
	/**
	 * Synchronized so concurrent first calls fetch and store the preferences object only once.
	 */
	private synchronized SharedPreferences getPrefs(){

		if(prefs==null){
			prefs = PreferenceManager
					.getDefaultSharedPreferences(AppContext.getInstance().getContext());
		}
		return prefs;
	}

	public synchronized void clear(){
		// Removes every key in the default preferences, including those written by other classes.
		getPrefs().edit().clear().commit();
	}

	/**
	 *
	 * @param key  无需加密.
	 * @param value 无需加密.
	 */
	public synchronized void putString(String key, String value){
		// In SharedPreferences a null value removes the key, which callers use to delete entries.
		getPrefs().edit().putString(key,value).commit();
	}

	/**
	 *
	 * @param key  无需加密.
	 * @param defValue  无需加密.
	 * @return String
	 */
	public String getString(String key, String defValue){
		return getPrefs().getString(key, defValue);
	}

	public synchronized void putInt(String key, int value){
		getPrefs().edit().putInt(key,value).commit();
	}


	public int getInt(String key, int defValue){
		return getPrefs().getInt(key, defValue);
	}

	public synchronized void putLong(String key, long value){
		getPrefs().edit().putLong(key,value).commit();
	}

	public long getLong(String key, long defValue){
		return getPrefs().getLong(key, defValue);
	}

	public synchronized void putFloat(String key, float value){
		getPrefs().edit().putFloat(key,value).commit();
	}

	public float getFloat(String key, float defValue){
		return getPrefs().getFloat(key, defValue);
	}

	public synchronized void putStringSet(String key, Set<String> values){
		getPrefs().edit().putStringSet(key,values).commit();
	}

	public Set<String> getStringSet(String key, Set<String> defValues){
		// SharedPreferences does not allow the returned set to be modified; copy it before
		// changing it.
		return getPrefs().getStringSet(key, defValues);
	}
	public synchronized void putBoolean(String key, boolean value){
		getPrefs().edit().putBoolean(key,value).commit();
	}

	public boolean getBoolean(String key, boolean defValue){
		return getPrefs().getBoolean(key, defValue);
	}

	private static final class SingletonHolder {
		private static final PreferenceHelper INSTANCE = new PreferenceHelper();
	}
}
