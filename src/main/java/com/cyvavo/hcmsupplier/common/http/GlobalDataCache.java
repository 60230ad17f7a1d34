/*
 * Keeps process-wide static caches that every caller shares. One map holds strong references by
 * key, one holds soft references, and there are two ID sets and a code-to-status-name map. The
 * static block fills the tempCover IDs and the four status names. clearData empties everything
 * except tempCover and then restores the status names. HttpResponse uses the share map to serve
 * repeated GET requests.
 */
package com.cyvavo.hcmsupplier.common.http;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GlobalDataCache {

	/**
	 * HttpResponse keys this map by hash strings of a URL. Entries stay until they are removed or
	 * until clearData runs.
	 */
	private static HashMap<String, Object> globalDataShareMap = new HashMap<String, Object>();
	/**
	 * Values are SoftReference wrappers, so the garbage collector may clear entries under memory
	 * pressure. In that case getCache returns null for a key that was put.
	 */
	private static HashMap<String, Object> globalCacheMap = new HashMap<String, Object>();
	private static Set<Long> globalPhotoAlbumSet = new HashSet<Long>();
	/**
	 * A fixed set of member IDs that the static block fills. clearData never empties it.
	 */
	private static Set<Long> tempCover = new HashSet<Long>();

	private static Map<Integer, String> authorizeStatueCache = new HashMap<Integer, String>();
	// 临时缓存额 的用户ID memberID
	static {
		putTempCover(1L);
		putTempCover(3L);
		putTempCover(8888L);
		putTempCover(8892L);
		putTempCover(8893L);
		putTempCover(8894L);
		putTempCover(8895L);
		putTempCover(8897L);
		putTempCover(8901L);
		putTempCover(8905L);
		putTempCover(8909L);
		putTempCover(8910L);
		putTempCover(8911L);
		putTempCover(8912L);

		putTempCover(8913L);
		putTempCover(8916L);
		putTempCover(8918L);
		putTempCover(8919L);
		putTempCover(8921L);
		putTempCover(8923L);
		putTempCover(8924L);
		putTempCover(8925L);
		putTempCover(8926L);
		putTempCover(8933L);
		putTempCover(8934L);
		putTempCover(8935L);
		putTempCover(8936L);
		putTempCover(8937L);
		putTempCover(8939L);

		putTempCover(8940L);
		putTempCover(8941L);
		putTempCover(8943L);
		putTempCover(8946L);
		putTempCover(8948L);
		putTempCover(8949L);
		putTempCover(8950L);
		putTempCover(8951L);
		putTempCover(8953L);
		putTempCover(8955L);
		putTempCover(8980L);
		putTempCover(8984L);
		putTempCover(8984L);
		putTempCover(8985L);

		// clearData puts these four back.
		putAuthorizeStatusCache(0, "已删除");
		putAuthorizeStatusCache(1, "未处理");
		putAuthorizeStatusCache(2, "已审批");
		putAuthorizeStatusCache(3, "已拒绝");
	}

	public static void putShare(String key, Object obj) {
		globalDataShareMap.put(key, obj);
	}

	public static Object getShare(String key) {
		return globalDataShareMap.get(key);
	}

	public static void putPhotoAlbumSet(Long albumId) {
		if (!isContainPhotoAlbumSet(albumId)) {
			globalPhotoAlbumSet.add(albumId);
		}
	}

	public static boolean isContainPhotoAlbumSet(Long albumId) {
		return globalPhotoAlbumSet.contains(albumId);
	}

	public static boolean isTempCover(Long temp) {
		return tempCover.contains(temp);
	}

	public static void putTempCover(Long temp) {
		if (!isTempCover(temp)) {
			tempCover.add(temp);
		}
	}

	public static void removeShare(String key) {
		globalDataShareMap.remove(key);
	}

	public static void putCache(String key, Object obj) {
		// Only this method writes globalCacheMap, which keeps the unchecked cast in getCache
		// valid.
		SoftReference<Object> sr = new SoftReference<Object>(obj);
		globalCacheMap.put(key, sr);
	}

	public static void putAuthorizeStatusCache(Integer code, String status) {
		authorizeStatueCache.put(code, status);
	}

	/**
	 * Returns null for any code other than 0 to 3 unless putAuthorizeStatusCache has added it.
	 */
	public static String getAuthorizeStatusCache(Integer code) {
		String status = authorizeStatueCache.get(code);
		if (null == status) {
			status = null;
		}
		return status;
	}

	public static Object getCache(String key) {
		SoftReference<Object> sr = (SoftReference<Object>) globalCacheMap.get(key);
		// Returns null both when no entry exists and when the referent has already been collected.
		return (sr != null) ? sr.get() : null;
	}

	/**
	 * tempCover is left as it is, and the status names are put back.
	 */
	public static void clearData() {
		// Also drops any status codes that were added after startup, leaving only the four
		// defaults.
		globalCacheMap.clear();
		globalDataShareMap.clear();
		globalPhotoAlbumSet.clear();
		authorizeStatueCache.clear();
		putAuthorizeStatusCache(0, "已删除");
		putAuthorizeStatusCache(1, "未处理");
		putAuthorizeStatusCache(2, "已审批");
		putAuthorizeStatusCache(3, "已拒绝");
	}

}
