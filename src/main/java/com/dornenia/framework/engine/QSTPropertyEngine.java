package com.dornenia.framework.engine;

import com.dornenia.framework.app.QSTApplication;
import com.dornenia.framework.utils.PreferencesUtils;

/**
 * Typed wrapper over PreferencesUtils that always uses the application context, so callers never
 * pass a Context.
 */
public class QSTPropertyEngine implements IPropertyEngine {

	private static QSTPropertyEngine ourInstance;

	public QSTPropertyEngine getInstance() {
		synchronized (QSTPropertyEngine.class) {
			if (ourInstance == null) {
				ourInstance = new QSTPropertyEngine();
			}
		}
		return ourInstance;
	}

	private QSTPropertyEngine() {
		
	}

	@Override
	public boolean putBoolean(String key, boolean value) {
		return PreferencesUtils.putBoolean(QSTApplication.getInstance(), key, value);
	}

	@Override
	public boolean getBoolean(String key) {
		return PreferencesUtils.getBoolean(QSTApplication.getInstance(), key);
	}

	@Override
	public boolean getBoolean(String key, boolean defaultValue) {
		return PreferencesUtils.getBoolean(QSTApplication.getInstance(), key, defaultValue);
	}

	@Override
	public boolean putDouble(String key, double value) {
		// Doubles are stored as float, so precision falls to about 7 digits. For example, 0.1
		// reads back as 0.10000000149011612.
		return PreferencesUtils.putFloat(QSTApplication.getInstance(), key, (float)value);
	}

	@Override
	public double getDouble(String key) {
		// The value is widened back from float, so it may not equal the double that was put.
		return PreferencesUtils.getFloat(QSTApplication.getInstance(), key);
	}

	@Override
	public double getDouble(String key, double defaultValue) {
		// The default is narrowed to float too. An absent key with default 0.1 returns
		// 0.10000000149011612.
		return PreferencesUtils.getFloat(QSTApplication.getInstance(), key, (float)defaultValue);
	}

	@Override
	public boolean putInt(String key, int value) {
		return PreferencesUtils.putInt(QSTApplication.getInstance(), key, value);
	}

	@Override
	public int getInt(String key) {
		return PreferencesUtils.getInt(QSTApplication.getInstance(), key);
	}

	@Override
	public int getInt(String key, int defaultValue) {
		return PreferencesUtils.getInt(QSTApplication.getInstance(), key, defaultValue);
	}

	@Override
	public boolean putLong(String key, long value) {
		return PreferencesUtils.putLong(QSTApplication.getInstance(), key, value);
	}

	@Override
	public long getLong(String key) {
		return PreferencesUtils.getLong(QSTApplication.getInstance(), key);
	}

	@Override
	public long getLong(String key, long defaultValue) {
		return PreferencesUtils.getLong(QSTApplication.getInstance(), key, defaultValue);
	}

	@Override
	public boolean putString(String key, String value) {
		return PreferencesUtils.putString(QSTApplication.getInstance(), key, value);
	}

	@Override
	public String getString(String key) {
		return PreferencesUtils.getString(QSTApplication.getInstance(), key);
	}

	@Override
	public String getString(String key, String defaultValue) {
		return PreferencesUtils.getString(QSTApplication.getInstance(), key, defaultValue);
	}

	@Override
	public void removeKey(String key) {
		// All value types go through removeString, not only strings.
		PreferencesUtils.removeString(QSTApplication.getInstance(), key);
	}

}
