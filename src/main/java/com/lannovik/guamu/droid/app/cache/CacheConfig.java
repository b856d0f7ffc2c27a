/*
 * String constants naming the root and subdirectories that ImageCache builds its cache paths from.
 */
package com.lannovik.guamu.droid.app.cache;

public class CacheConfig {
	
	public static final String imageCacheDir = "cache_image";
	public static final String userDir = "user";

	public static final String rootDir = "guamu";

	/** 内部目录(首选外部目录) */
	public static final String internalDir = "guamu";
	
}
