/*
 * Wraps a string's UTF-8 bytes in an in-memory stream so that it can be fed to stream-based
 * readers.
 */
package com.cyvavo.hcmsupplier.common.http;

import com.cyvavo.hcmsupplier.AppException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class StringToStream
{
	/**
	 * 将String 转换为 InputStream 对象
	 * 
	 * @param keyword
	 *            转换的目标字符串
	 * @return
	 */
	public static InputStream transformInputStream(String keyword)
	{
		// Stays null if anything in the try block throws, including a null keyword, because the
		// catch prints the error and falls through to return null.
		InputStream is = null;
		try
		{
			is = new ByteArrayInputStream(keyword.getBytes("UTF-8"));
		}
		catch (Exception e)
		{
			AppException.run(e).printStackTrace();
		}
		return is;
	}
}
