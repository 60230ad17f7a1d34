package com.cyvavo.hcmsupplier.GlobalModel;

/**
 * Reply of the take-away service's Ping.
 */
public class PingModel {
	private Boolean Result;
	private String Message;
	private Integer Code;
	public Boolean getResult() {
		return Result;
	}
	public void setResult(Boolean result) {
		Result = result;
	}
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}
	public Integer getCode() {
		return Code;
	}
	public void setCode(Integer code) {
		Code = code;
	}
}
