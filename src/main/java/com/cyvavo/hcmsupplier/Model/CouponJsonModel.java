/*
 * Describes one group coupon response: the same three status fields as BaseJsonModel, declared
 * again rather than inherited, plus the coupon's name, codes and dates, all kept as strings.
 */
package com.cyvavo.hcmsupplier.Model;

import java.io.Serializable;

/**
 * Serializable, yet declares no serialVersionUID, so the JVM derives one from the class shape and
 * any field change makes earlier serialized copies unreadable.
 */
public class CouponJsonModel implements Serializable {
	// 提示码
	public Integer Code;
	// 查询到的记录总数
	public Integer TotalCout;
	// 执行操作结果信息
	public String MessageInfo;

	/**
	 * Fields are public, so code can set them without the setters; none of the accessors checks or
	 * converts its value.
	 */
	public String GroupName;// :团券名称
	public String CouponUsedDt;// :团券使用时间
	public String CouponCode;// :立即消费码
	public String CouponPwd;// : 团券二维码
	public String RefundDate;// : 退款日期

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

	public String getGroupName() {
		return GroupName;
	}

	public void setGroupName(String groupName) {
		GroupName = groupName;
	}

	public String getCouponUsedDt() {
		return CouponUsedDt;
	}

	public void setCouponUsedDt(String couponUsedDt) {
		CouponUsedDt = couponUsedDt;
	}

	public String getCouponCode() {
		return CouponCode;
	}

	public void setCouponCode(String couponCode) {
		CouponCode = couponCode;
	}

	public String getCouponPwd() {
		return CouponPwd;
	}

	public void setCouponPwd(String couponPwd) {
		CouponPwd = couponPwd;
	}

	public String getRefundDate() {
		return RefundDate;
	}

	public void setRefundDate(String refundDate) {
		RefundDate = refundDate;
	}

}
