/*
 * Holds one product row with getters and setters and no logic, so whatever fills it decides every
 * value. Price and status are kept as text and never parsed here. The id and both quantities are
 * boxed, so they read null until set.
 */
package com.cyvavo.hcmsupplier.GlobalModel;

/**
 * One product of a coupon supplier, as GetProductListBySupplierId returns it.
 */
public class GetProductListBySupplierIdModel {
	private Integer GroupProductId;
	private String GroupName;
	/**
	 * Kept as a String; any arithmetic on price has to parse it first.
	 */
	private String Price;
	private String Status;
	private String Photo;
	/**
	 * Boxed Integer, so unboxing an unset quantity throws.
	 */
	private Integer TotalSaleQuantity;
	private Integer TotalUsedQuantity;
	public Integer getGroupProductId() {
		return GroupProductId;
	}
	public void setGroupProductId(Integer groupProductId) {
		GroupProductId = groupProductId;
	}
	public String getGroupName() {
		return GroupName;
	}
	public void setGroupName(String groupName) {
		GroupName = groupName;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public String getPhoto() {
		return Photo;
	}
	public void setPhoto(String photo) {
		Photo = photo;
	}
	public Integer getTotalSaleQuantity() {
		return TotalSaleQuantity;
	}
	public void setTotalSaleQuantity(Integer totalSaleQuantity) {
		TotalSaleQuantity = totalSaleQuantity;
	}
	public Integer getTotalUsedQuantity() {
		return TotalUsedQuantity;
	}
	public void setTotalUsedQuantity(Integer totalUsedQuantity) {
		TotalUsedQuantity = totalUsedQuantity;
	}
}
