package com.cyvavo.hcmsupplier.common.http;

import com.cyvavo.hcmsupplier.AppException;

public class ResponseTools
{
	/**
	 * read checks the static mappings at call time, so a failed load here is retried by any later
	 * Persister.getInstance.
	 */
	private static Persister	persister	= Persister.getInstance();

	/**
	 * From respone data to a module object ....
	 * 
	 * @param res
	 *            respone data from server by http
	 * @return a module
	 */
	public static Object readResult(Class cls, String res) throws AppException
	{

		return persister.read(cls, res);
	}

	/**
	 * From respone data to a module object ....
	 * 
	 * @param res
	 *            respone data from server by http
	 * @return a module
	 */
	public static ResultModule readResult(String res) throws AppException
	{

		// A parser returning another type throws ClassCastException here, while null passes
		// through.
		return (ResultModule) persister.read(ResultModule.class, res);
	}
}
