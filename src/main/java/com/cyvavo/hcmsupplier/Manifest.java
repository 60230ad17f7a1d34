/*
 * Holds the name string of the app's own push-message broadcast permission.
 */
package com.cyvavo.hcmsupplier;

/**
 * 声明使用的私有权限
 * 
 */
public final class Manifest 
{
	public final static class permission 
	{
		/**
		 * 访问推送广播权限
		 */
		public static final String JPUSH_MESSAGE = "com.cyvavo.hcmsupplier.permission.JPUSH_MESSAGE";
	}
}
