package com.cyvavo.hcmsupplier.common.http;

import com.cyvavo.hcmsupplier.AppException;

/**
 * Implementations need a public no-argument constructor, because Persister creates them by class
 * name.
 */
public interface IGetParseDataResult
{
	/**
	 * 
	 * @param res
	 *            response from server
	 * @return the individual object
	 * @throws AppException
	 *             the re-packaged exception
	 */
	public Object getParseData(String res) throws AppException;
}
