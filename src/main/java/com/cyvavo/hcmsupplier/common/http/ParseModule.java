/*
 * Pairs a model class name with the name of the parser class that Persister maps it to.
 */
package com.cyvavo.hcmsupplier.common.http;

public class ParseModule
{
	public String	moduleClass;
	public String	parseClass;

	@Override
	public String toString()
	{
		return "ParseModule [moduleClass=" + moduleClass + ", parseClass=" + parseClass + "]";
	}

}
