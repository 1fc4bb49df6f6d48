/*
 * Handles local files on Android storage. It formats byte counts as readable sizes, hashes files
 * with MD5, deletes and measures directory trees, and creates the app's server, image and pictures
 * folders. getFormattedSize combines the size walk with formatSize. getImageDir and getPicturesDir
 * build on getServerDir, which picks external storage when it is mounted and the data directory
 * otherwise.
 */
package com.landario.laobanmeng.services.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;

public class FileUtil {
	/**
	 * Masking with 0xff maps negative bytes to 0..255, e.g. -1 gives "ff"; values below 16 keep a
	 * leading zero, e.g. 8 gives "08".
	 */
	public static String toHexString(byte b) {
		return String.format("%02x", b & 0xff);
	} 
	
	/**
	 * Chooses the largest unit the size reaches, using 1024-based steps. For example, 1536 is
	 * divided by 1024 and gives "1.50K", and 512 gives "512.00B". Zero is a special case that
	 * gives "0k".
	 */
	public static String formatSize(long size) {
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		if (size == 0) {
			fileSizeString = "0k";
		} else if (size < 1024) {
			fileSizeString = df.format((double) size) + "B";
		} else if (size < 1048576) {
			fileSizeString = df.format((double) size / 1024) + "K";
		} else if (size < 1073741824) {
			fileSizeString = df.format((double) size / 1048576) + "M";
		} else {
			fileSizeString = df.format((double) size / 1073741824) + "G";
		}
		return fileSizeString;
	}
	
	/**
	 * Throws if the path does not exist. Otherwise it returns the digest as "0x" followed by 32
	 * lowercase hex digits.
	 */
	public static String getFileMd5(String path) throws Exception {
		File file = new File(path);
		if (!file.exists())
			throw new Exception("file not exists!");
		
		// This stays empty only when the MD5 algorithm is unavailable. In that case the exception
		// is printed and "" is returned.
		String md5sum = new String();
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			MessageDigest md = MessageDigest.getInstance("MD5");
			int length = -1;
			final int block = 1024*10;
			byte[] buffer = new byte[block];
			// The file is read in 10 KB blocks. The loop ends at end of stream, or after the first
			// read that fills less than a whole block.
			while ((length = in.read(buffer, 0, block)) > 0) {
				md.update(buffer, 0, length);
				if (length < block)
					break;
			}
			byte[] bytes = md.digest();

			StringBuffer result = new StringBuffer("0x");
			for (int i = 0; i < bytes.length; i++) {
				result.append(toHexString(bytes[i]));
			}

			md5sum = result.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} finally {
			// The stream is closed in finally so that it is released even when hashing throws.
			if (in != null)
				in.close();
		}
		return md5sum;
	}
	
	/**
	 * Deletes everything inside dir, depth first, so that each subdirectory is already empty when
	 * its own delete is attempted. The directory passed in is left in place. A null listing, as
	 * for a plain file, makes the call a no-op.
	 */
	public static void deleteFilesRecursively(File dir) {
		try {
			File[] files = dir.listFiles();
			if (files != null) {
				for (int j = 0, k = files.length; j < k; j++) {
					if (files[j].isDirectory()) {
						deleteFilesRecursively(files[j]);
						try {
							files[j].delete();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						if (files[j].exists()) {
							// For a plain file, this recursive call lists nothing and returns at
							// once. Only the delete that follows has an effect.
							deleteFilesRecursively(files[j]);
							try {
								files[j].delete();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断外部存储器是否可用
	 */
	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}


	/**
	 * Returns 0 for a path that does not exist, rather than failing.
	 */
	private static long getFileSize(File file) throws Exception {
		long fileSize = 0;
		if (file.exists()) {
			fileSize = file.length();
		}
		return fileSize;
	}

	public static String getServerDir() {
		String dir;
		// When external storage is not mounted, the folder is placed under the system data
		// directory instead. In both branches, missing folders are created before the path is
		// returned.
		if (isExternalStorageMounted()) {
			File file = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator  
					+ "laobanmeng"
					+ File.separator + "server");
			if (!file.exists())
				file.mkdirs();
			dir = file.getAbsolutePath();
		} else {
			File file = new File(Environment.getDataDirectory() + File.separator
					+ "laobanmeng" + File.separator
					+ "server");
			if (!file.exists())
				file.mkdirs();
			dir = file.getAbsolutePath();
		}
		return dir;
	}
	
	/**
	 * Measures directories recursively and files directly, then formats the total. A missing path,
	 * or an error while measuring, ends as size 0 and returns "0k".
	 */
	public static String getFormattedSize(String path) {
		File file = new File(path);
		long size = 0;
		try {
			if (file.isDirectory())
				size = getDirectorySize(file);
			else
				size = getFileSize(file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return formatSize(size);
	}
	
	/**
	 * Sums the lengths of all files in the tree, recursing into subdirectories. A folder that
	 * cannot be listed adds 0.
	 */
	private static long getDirectorySize(File f) throws Exception {
		long size = 0;
		File flist[] = f.listFiles();
		if (flist == null)
			return size;
		for (int i = 0; i < flist.length; i++) {
			if (flist[i].isDirectory()) {
				size = size + getDirectorySize(flist[i]);
			} else {
				size = size + getFileSize(flist[i]);
			}
		}
		return size;
	}
	
	/**
	 * Creates the "image" folder under the server directory if it is missing, and returns its
	 * absolute path.
	 */
	public static String getImageDir() {
		String dirStr = getServerDir();
		File dir = new File(dirStr, "image");
		if (!dir.exists())
			dir.mkdirs();
		return dir.getAbsoluteFile().toString();
	}
	
	/**
	 * Same as getImageDir, but for a "pictures" subfolder.
	 */
	public static String getPicturesDir() {
		String dirStr = getServerDir();
		File dir = new File(dirStr, "pictures");
		if (!dir.exists())
			dir.mkdirs();
		return dir.getAbsoluteFile().toString();
	}

	/**
	 * Asks the media scanner to add the file, so galleries show it.
	 */
	public static void notifyMediaScan(Context context, File file) {
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
	}
}
