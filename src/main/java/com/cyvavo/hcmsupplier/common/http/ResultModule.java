/*
 * Carries a response code with error and message texts. HttpResponse creates one with code -1 or
 * -2 for local failures.
 */
package com.cyvavo.hcmsupplier.common.http;

import java.io.Serializable;

public class ResultModule implements Serializable
{
	private static final long	serialVersionUID	= 1L;

	public int					code;
	public String				error;
	public String 				msg;

	@Override
	public String toString()
	{
		return "ResultModule [code=" + code + ", error=" + error + "]";
	}

}
