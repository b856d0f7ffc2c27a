/*
 * Resolves a cache root, preferring the app's external files directory and falling back to private
 * internal storage, then writes JPEG images into its cache_image subfolder. Every path-producing
 * method goes through getCacheDir, which creates the root and its subfolders the first time for
 * each storage kind. Images are decoded through BitmapUtil, re-encoded at a fixed JPEG quality
 * into a freshly named file, and the new path is returned; the shrink methods return the input
 * path instead when decoding or saving fails.
 */
package com.lannovik.guamu.droid.app.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.libs.common.CloseableUtils;
import com.lannovik.guamu.droid.util.bitmap.BitmapUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCache {
	
	/**
	 * Set once the external or internal folder tree has been created; after that getCacheDir skips
	 * the exists and mkdirs calls for the rest of the process.
	 */
	private static boolean externalDirsReady = false;
	private static boolean internalDirsReady = false;

	public static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}
	
	/** 获取根目录(需要app级别的权限) */
	public static String getCacheDir(Context context) {

		String[] dirs = new String[] {
				CacheConfig.imageCacheDir, 
				CacheConfig.userDir };
		// Stays null unless a storage branch sets it, so the final return gives null only when
		// neither directory is available.
		String DIR = null;

		// SD卡目录
		if (isExternalStorageMounted()) {
			File dir = context.getExternalFilesDir(null);
			if (dir != null) {
				DIR = dir.getAbsolutePath() + File.separator + CacheConfig.rootDir;
				if (!externalDirsReady) {
					File dirFile = new File(DIR);
					if (!dirFile.exists()) {
						dirFile.mkdirs();
					}

					for (int i = 0; i < dirs.length; i++) {
						File imageCacheDir = new File(DIR + File.separator + dirs[i]);
						if (!imageCacheDir.exists()) {
							imageCacheDir.mkdirs();
						}
					}
					externalDirsReady = true;
					return DIR;
				} else {
					return DIR;
				}
			}
		}
		
		// 内部存储目录
		File dir = context.getDir(CacheConfig.internalDir, Context.MODE_PRIVATE);
		if (dir != null) {
			DIR = dir.getAbsolutePath();
			if (!internalDirsReady) {
				new File(DIR).mkdirs();
				for (int i = 0; i < dirs.length; i++) {
					File imageCacheDir = new File(DIR + File.separator + dirs[i]);
					imageCacheDir.mkdirs();
				}
				internalDirsReady = true;
				return DIR;
			} else {
				return DIR;
			}
		}

		// 全都失败了....
		return DIR;
	}
	
	/**为相机拍照分配相应的空间
	 * @param context
	 * @return
	 */
	public static Uri createCameraImageUri(Context context) {
		// The millisecond timestamp makes the name, e.g. 123456 gives tmp_camera_123456.jpg in
		// cache_image; an empty file is created first, but a failed create is only printed and the
		// Uri is still returned.
		String dateTime = String.valueOf(System.currentTimeMillis());
		String filename = "tmp_camera_" + dateTime + ".jpg";
		File outputImage = new File(getCacheDir(context) + File.separator + CacheConfig.imageCacheDir, filename);
		if (!outputImage.exists()) {
			try {
				outputImage.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return Uri.fromFile(outputImage);
	}
	
	/**为保存的图像分配相应空间
	 * @param context
	 * @return
	 */
	public static String createStoredImagePath(Context context) {
		String dateTime = String.valueOf(System.currentTimeMillis());
		// The random number separates two names made in the same millisecond; only the path is
		// built, no file is created.
		int num = AppContext.getInstance().getRandom().nextInt();
		String filename = "stored_" + dateTime + "_" + num + ".jpg";
		return getCacheDir(context) + File.separator + CacheConfig.imageCacheDir + File.separator + filename;
	}
	
	/**
	 * 压缩Uri所指定的图片到系统指定目录
	 * 
	 * @param context
	 * @param srcUri
	 * @return 压缩的图片的路径
	 */
	public static String compressUri(Context context, Uri srcUri) {

		String path = null;
		Bitmap bitmap = null;
		
		// The 600, 600 arguments go to BitmapUtil.decodeUri; a null bitmap or an IOException
		// leaves path null, so callers must handle null.
		bitmap = BitmapUtil.decodeUri(context, srcUri, 600, 600);
		try {
			path = saveBitmap(context, bitmap, 80);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return path;
	}
	
	/**
	 * 压缩指定路径图片为一个有损图像
	 * 
	 * @param path
	 */
	public static String shrinkImageFile(Context context, String path) throws IOException {
		Bitmap bitmap = null;
		String shrinkedPath = path;
		// 1024 * 600 = 614400 goes to decodeFileWithMaxSize; the result is saved at JPEG quality
		// 85, and on any Throwable or null result the original path comes back.
		final int DefaultSize = 1024 * 600;	//600K
		try {
			bitmap = BitmapUtil.decodeFileWithMaxSize(path, DefaultSize);
			if (bitmap != null) {
				String saved = saveBitmap(context, bitmap, 85);
				if (saved != null) {
					shrinkedPath = saved;
				}
				bitmap.recycle();
			}
			
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		return shrinkedPath;
	}

	
	/**保存bitmap到缓存图片目录中
	 * @param context
	 * @param bitmap
	 * @param quality 压缩质量(0-100)
	 * @return
	 * @throws IOException
	 */
	public static String saveBitmap(Context context,Bitmap bitmap ,int quality) throws IOException{
		String path = createStoredImagePath(context);
		return saveBitmapTo(context, bitmap, quality, path);
	}
	
	public static String saveBitmapTo(Context context,Bitmap bitmap ,int quality, String path) throws IOException{
		String savedPath = null;
		
		if (bitmap != null) {
			// The stream is opened outside the try, so a FileNotFoundException reaches the caller;
			// a null bitmap returns null without touching the file system.
			FileOutputStream out = new FileOutputStream(path);
			try {
				// savedPath is set only when compress reports success.
				if (bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
					savedPath = path;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Closed on every path, including when compress returns false, which leaves the
				// file at path but returns null.
				CloseableUtils.close(out);
			}
		}
		
		return savedPath;
	}
	
	/**以最高质量压缩指定路径图片
	 * 
	 * @param context
	 * @param path
	 * @return 返回压缩之后的文件路径
	 * @throws IOException
	 */
	public static String shrinkImageFileLossless(Context context , String path) throws IOException{
		Bitmap bitmap = null;
		String shrinkedPath = path;
		try {
			//300k
			final int DefaultSize = 1024 * 300;
			bitmap = BitmapUtil.decodeFileWithMaxSize(path, DefaultSize);
			if (bitmap != null) {
				String saved = saveBitmap(context, bitmap, 100);
				if (saved != null) {
					shrinkedPath = saved;
				}
				bitmap.recycle();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return shrinkedPath;
	}
	
	/** 解码指定路径图片并保存 */
	public static String saveDecodedImage(Context context, String path) throws IOException {
		// Decodes the whole file and saves it at quality 100 to a new stored_ path; a null decode
		// result yields null.
		return saveBitmap(context, BitmapUtil.decodeFile(path), 100);
	}
}
