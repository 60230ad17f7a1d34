/*
 * Wraps any exception thrown while parsing or reading and writing, so callers deal with one
 * checked type; the private constructor leaves run as the only way to make one.
 */
package com.cyvavo.hcmsupplier;

/**
 * 统一包装解析与读写时发生的异常
 */
public class AppException extends Exception {
	private static final long serialVersionUID = 1L;

	private AppException(Exception cause) {
		super(cause);
	}

	public static AppException run(Exception e) {
		return new AppException(e);
	}
}
