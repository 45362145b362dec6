package com.dornenia.framework.engine;

import com.dornenia.framework.app.QSTApplication;
import com.dornenia.framework.utils.PrefsUtil;

/**
 * Typed wrapper over PrefsUtil that always uses the application context, so callers never
 * pass a Context.
 */
public class QSTPropertyEngine implements IPropertyEngine {

	private static QSTPropertyEngine ourInstance;

	public static QSTPropertyEngine getInstance() {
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
		return PrefsUtil.putBoolean(QSTApplication.getInstance(), key, value);
	}

	@Override
	public boolean getBoolean(String key) {
		return PrefsUtil.getBoolean(QSTApplication.getInstance(), key, false);
	}

	@Override
	public boolean getBoolean(String key, boolean defaultValue) {
		return PrefsUtil.getBoolean(QSTApplication.getInstance(), key, defaultValue);
	}

	@Override
	public boolean putDouble(String key, double value) {
		// Doubles are stored as float, so precision falls to about 7 digits. For example, 0.1
		// reads back as 0.10000000149011612.
		return PrefsUtil.putFloat(QSTApplication.getInstance(), key, (float)value);
	}

	@Override
	public double getDouble(String key) {
		// The value is widened back from float, so it may not equal the double that was put.
		// An absent key reads as -1.
		return PrefsUtil.getFloat(QSTApplication.getInstance(), key, -1f);
	}

	@Override
	public double getDouble(String key, double defaultValue) {
		// The default is narrowed to float too. An absent key with default 0.1 returns
		// 0.10000000149011612.
		return PrefsUtil.getFloat(QSTApplication.getInstance(), key, (float)defaultValue);
	}

	@Override
	public boolean putInt(String key, int value) {
		return PrefsUtil.putInt(QSTApplication.getInstance(), key, value);
	}

	@Override
	public int getInt(String key) {
		// An absent key reads as -1.
		return PrefsUtil.getInt(QSTApplication.getInstance(), key, -1);
	}

	@Override
	public int getInt(String key, int defaultValue) {
		return PrefsUtil.getInt(QSTApplication.getInstance(), key, defaultValue);
	}

	@Override
	public boolean putLong(String key, long value) {
		return PrefsUtil.putLong(QSTApplication.getInstance(), key, value);
	}

	@Override
	public long getLong(String key) {
		// An absent key reads as -1.
		return PrefsUtil.getLong(QSTApplication.getInstance(), key, -1L);
	}

	@Override
	public long getLong(String key, long defaultValue) {
		return PrefsUtil.getLong(QSTApplication.getInstance(), key, defaultValue);
	}

	@Override
	public boolean putString(String key, String value) {
		return PrefsUtil.putString(QSTApplication.getInstance(), key, value);
	}

	@Override
	public String getString(String key) {
		return PrefsUtil.getString(QSTApplication.getInstance(), key);
	}

	@Override
	public String getString(String key, String defaultValue) {
		return PrefsUtil.getStringOrDefault(QSTApplication.getInstance(), key, defaultValue);
	}

	@Override
	public void removeKey(String key) {
		// PrefsUtil.remove drops the key whatever type its value has.
		PrefsUtil.remove(QSTApplication.getInstance(), key);
	}

}
