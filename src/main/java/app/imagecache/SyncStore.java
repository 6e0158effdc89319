/*
 * Static image helpers: writing a Bitmap to a PNG file, clearing Glide's disk and memory caches,
 * measuring Glide's disk cache folder, and formatting a byte count.
 */
package app.imagecache;

import android.graphics.Bitmap;
import android.os.Looper;

import app.base.AppContextHolder;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;

public class SyncStore {

	/**
	 * Replaces any file at filePath, creating parent folders, and writes PNG, which ignores the
	 * quality 80. Returns the path only when compress succeeds; otherwise null.
	 */
	static public String saveBitmap(Bitmap bitmap, String filePath) {
		File file = new File(filePath);
		
		if (file.exists()) {
			file.delete();
		}
		file.getParentFile().mkdirs();
		FileOutputStream fOut = null;
		try {
			
			fOut = new FileOutputStream(new File(filePath));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}

		boolean compress = bitmap.compress(Bitmap.CompressFormat.PNG, 80, fOut);
		try {
			fOut.flush();
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (compress) {
			return filePath;
		}
		return null;
	}


	public static boolean clearDiskCache() {
		try {
			// Glide refuses a disk clear on the main thread, so there it runs on a new thread and
			// true returns before it finishes.
			if (Looper.myLooper() == Looper.getMainLooper()) {
				new Thread(new Runnable() {
					public void run() {
						Glide.get(AppContextHolder.getInstance()).clearDiskCache();
					}
				}).start();
			} else {
				Glide.get(AppContextHolder.getInstance()).clearDiskCache();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 只清除内存
	 */
	public static boolean clearMemory(){
		try {
			// Glide clears memory only on the main thread; from any other thread this does nothing
			// and returns false.
			if (Looper.myLooper() == Looper.getMainLooper()) {
				Glide.get(AppContextHolder.getInstance()).clearMemory();
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 获取缓存大小
	 */
	public static long getCacheSize() {
		try {
			return getDirSize(new File(AppContextHolder.getInstance().getCacheDir() + "/" + "image_manager_disk_cache"));
		} catch (Exception e) {
			return 0;
		}
	}

	private static long getDirSize(File dir) {
		long size = 0;
		try {
			// listFiles gives null for a missing folder; the exception is caught and the partial
			// sum kept.
			for (File file : dir.listFiles()) {
				if (file.isDirectory()) {
					size += getDirSize(file);
				} else {
					size += file.length();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	/**
	 * Uses the largest unit that stays at least 1 and rounds half up to two places: 1536 gives
	 * "1.50KB", while 512 prints the raw double, "512.0B".
	 */
	public static String formatSize(double size) {
		double kiloByte = size / 1024;
		if (kiloByte < 1) {
			return size + "B";
		}

		double megaByte = kiloByte / 1024;
		if (megaByte < 1) {
			return new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + "KB";
		}

		double gigaByte = megaByte / 1024;
		if (gigaByte < 1) {
			return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + "MB";
		}

		double teraBytes = gigaByte / 1024;
		if (teraBytes < 1) {
			return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + "GB";
		}
		return new BigDecimal(teraBytes).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
				+ "TB";
	}
}
