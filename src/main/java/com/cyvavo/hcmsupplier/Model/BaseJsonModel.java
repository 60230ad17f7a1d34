/*
 * Plain response envelope with a status code, a total record count and a result message; the
 * fields are public, so they can be read directly or through the accessors.
 */
package com.cyvavo.hcmsupplier.Model;

public class BaseJsonModel {
	public Integer Code;// 提示码
	public Integer TotalCout;// 查询到的记录总数
	public String MessageInfo;// 执行操作结果信息

	public Integer getCode() {
		return Code;
	}

	public void setCode(Integer code) {
		Code = code;
	}

	public Integer getTotalCout() {
		return TotalCout;
	}

	public void setTotalCout(Integer totalCout) {
		TotalCout = totalCout;
	}

	public String getMessageInfo() {
		return MessageInfo;
	}

	public void setMessageInfo(String messageInfo) {
		MessageInfo = messageInfo;
	}

}
