package com.cyvavo.hcmsupplier.common.http;

/**
 * HttpResponse passes code -1 for no network and -2 for other failures. The default onFail ignores
 * both.
 */
public abstract class RequestDataHandler
{
	/**
	 * 访问服务端成功后返回的对象
	 * 
	 * @param obj
	 *            对象
	 */
	public abstract void onSuccess(Object obj);

	/**
	 * 当访问服务端发生异常，但是编码正确时返回的异常对象
	 * 
	 * @param error
	 *            对象
	 */
	public void onFail(ResultModule error)
	{
	}
}
