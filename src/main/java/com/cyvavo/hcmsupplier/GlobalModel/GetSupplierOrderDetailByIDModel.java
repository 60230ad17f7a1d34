/*
 * Holds one order line returned for a supplier: order identity, buyer contact, price, quantity,
 * payment and state flags, each reached through a getter and setter pair with no logic of its own.
 * It implements Serializable, so an instance can be put in an Android Bundle or Intent extra, and
 * the serialVersionUID below fixes its stream format.
 */
package com.cyvavo.hcmsupplier.GlobalModel;

import java.io.Serializable;

public class GetSupplierOrderDetailByIDModel implements Serializable{
	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 8140794155849793015L;
	/**
	 * Wrapper types such as this Integer stay null until set, so callers must check before
	 * unboxing.
	 */
	private Integer GroupProductID;
	private Integer UserID;
	private Integer OrderID;
	private String OrderCode;
	/**
	 * Kept as raw text; this class neither parses nor validates the date.
	 */
	private String OrderDt;
	private String Mobile;
	/**
	 * Price and PayMoney are primitive doubles, so an unset value reads as 0.0 rather than null,
	 * and binary floating point cannot hold most decimal amounts exactly.
	 */
	private double Price;
	private Integer Quantity;
	private String GroupName;
	private double PayMoney;
	private Integer PaymentTypeID;
	private Integer PayTypeDescID;
	/**
	 * The Boolean flags from here on are wrappers and may be null; using one directly in an if
	 * statement unboxes it and throws NullPointerException when it is null.
	 */
	private Boolean IsOnlinePay;
	private String ContactPerson;
	private String ContactRemark;
	private String Address;
	private String Note;
	private Integer OrderState;
	private Boolean IsCommented;
	private Boolean CanComment;
	private Boolean IsPay;
	public Integer getGroupProductID() {
		return GroupProductID;
	}
	public void setGroupProductID(Integer groupProductID) {
		GroupProductID = groupProductID;
	}
	public Integer getUserID() {
		return UserID;
	}
	public void setUserID(Integer userID) {
		UserID = userID;
	}
	public Integer getOrderID() {
		return OrderID;
	}
	public void setOrderID(Integer orderID) {
		OrderID = orderID;
	}
	public String getOrderCode() {
		return OrderCode;
	}
	public void setOrderCode(String orderCode) {
		OrderCode = orderCode;
	}
	public String getOrderDt() {
		return OrderDt;
	}
	public void setOrderDt(String orderDt) {
		OrderDt = orderDt;
	}
	public String getMobile() {
		return Mobile;
	}
	public void setMobile(String mobile) {
		Mobile = mobile;
	}
	public Integer getQuantity() {
		return Quantity;
	}
	public void setQuantity(Integer quantity) {
		Quantity = quantity;
	}
	public double getPrice() {
		return Price;
	}
	public void setPrice(double price) {
		Price = price;
	}
	public double getPayMoney() {
		return PayMoney;
	}
	public void setPayMoney(double payMoney) {
		PayMoney = payMoney;
	}
	public Integer getPaymentTypeID() {
		return PaymentTypeID;
	}
	public void setPaymentTypeID(Integer paymentTypeID) {
		PaymentTypeID = paymentTypeID;
	}
	public Integer getPayTypeDescID() {
		return PayTypeDescID;
	}
	public void setPayTypeDescID(Integer payTypeDescID) {
		PayTypeDescID = payTypeDescID;
	}
	public Boolean getIsOnlinePay() {
		return IsOnlinePay;
	}
	public void setIsOnlinePay(Boolean isOnlinePay) {
		IsOnlinePay = isOnlinePay;
	}
	public String getContactPerson() {
		return ContactPerson;
	}
	public void setContactPerson(String contactPerson) {
		ContactPerson = contactPerson;
	}
	public String getContactRemark() {
		return ContactRemark;
	}
	public void setContactRemark(String contactRemark) {
		ContactRemark = contactRemark;
	}
	public Integer getOrderState() {
		return OrderState;
	}
	public void setOrderState(Integer orderState) {
		OrderState = orderState;
	}
	public Boolean getIsCommented() {
		return IsCommented;
	}
	public void setIsCommented(Boolean isCommented) {
		IsCommented = isCommented;
	}
	public Boolean getCanComment() {
		return CanComment;
	}
	public void setCanComment(Boolean canComment) {
		CanComment = canComment;
	}
	public Boolean getIsPay() {
		return IsPay;
	}
	public void setIsPay(Boolean isPay) {
		IsPay = isPay;
	}
	public String getGroupName() {
		return GroupName;
	}
	public void setGroupName(String groupName) {
		GroupName = groupName;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getNote() {
		return Note;
	}
	public void setNote(String note) {
		Note = note;
	}
	/**
	 * Static accessor for the serialization constant; it has no effect on how serialization
	 * behaves.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
	
}
