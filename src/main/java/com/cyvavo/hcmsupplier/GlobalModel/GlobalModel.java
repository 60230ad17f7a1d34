/*
 * Holds the fields shared by several replies: a code, a message, a session key and a user id, each
 * with a getter and setter and no checks.
 */
package com.cyvavo.hcmsupplier.GlobalModel;

/**
 * Reply of Login, GetUserType and CouponRegister. GetUserType carries the user type in UserId.
 */
public class GlobalModel {
	/**
	 * Boxed, so it stays null until setCode runs, and unboxing an unset code throws.
	 */
	private Integer Code;
	private String Message;
	private String SessionKey;
	private Integer UserId;
	public Integer getCode() {
		return Code;
	}
	public void setCode(Integer code) {
		Code = code;
	}
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}
	public String getSessionKey() {
		return SessionKey;
	}
	public void setSessionKey(String sessionKey) {
		SessionKey = sessionKey;
	}
	public Integer getUserId() {
		return UserId;
	}
	public void setUserId(Integer userId) {
		UserId = userId;
	}
}
