/*
 * Keeps string key-value pairs in a properties file on external storage and rewrites the whole
 * file on each change. Each writer ignores null input, makes sure the file exists, loads the
 * current contents, applies its change and stores everything back. setProperty, store and storeAll
 * differ only in how many pairs they add.
 */
package com.zalnerex.provider.core.db;

import android.os.Environment;

import com.zalnerex.provider.utils.CPVDUtil;

import java.io.File;
import java.util.Map;
import java.util.Properties;

@Deprecated
class CPVDConfigHelper {

	private static final String FILE_PATH = Environment.getExternalStorageDirectory() + "/zalnerex/config/provider.ini";
	
	public static void setProperty(String key, String value) {
		if(key == null || value == null) {
			return ;
		}
		
		try {
			// If creating the file fails, the error is printed and the load and store still run.
			CPVDUtil.createFile(FILE_PATH);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Properties properties = CPVDPropertiesUtil.load(FILE_PATH);
		properties.setProperty(key, value);
		CPVDPropertiesUtil.store(FILE_PATH, properties);
	}
	
	public static void store(String key, String value) {
		if(key == null || value == null) {
			return ;
		}
		
		try {
			CPVDUtil.createFile(FILE_PATH);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Properties properties = CPVDPropertiesUtil.load(FILE_PATH);
		// put stores the same string pair that setProperty would.
		properties.put(key, value);
		CPVDPropertiesUtil.store(FILE_PATH, properties);
	}
	
	public static void storeAll(Map<String, String> map) {
		if(map == null) {
			return ;
		}
		
		try {
			CPVDUtil.createFile(FILE_PATH);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Properties properties = CPVDPropertiesUtil.load(FILE_PATH);
		properties.putAll(map);
		CPVDPropertiesUtil.store(FILE_PATH, properties);
	}
	
	public static String getProperty(String key) {
		return CPVDPropertiesUtil.getProperty(FILE_PATH, key);
	}
	
	/**
	 * Loads the config file, or returns empty properties if it does not exist.
	 */
	public static Properties load() {
		if(new File(FILE_PATH).exists()) {
			return CPVDPropertiesUtil.load(FILE_PATH);
		}
		
		return new Properties();
	}
}
