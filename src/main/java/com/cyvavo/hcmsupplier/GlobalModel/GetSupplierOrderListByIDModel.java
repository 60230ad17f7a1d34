/*
 * Groups a cart code, id and total with a list of order lines for that cart, all as plain
 * Serializable fields.
 */
package com.cyvavo.hcmsupplier.GlobalModel;

import java.io.Serializable;
import java.util.List;

public class GetSupplierOrderListByIDModel implements Serializable{
	private static final long serialVersionUID = -8283449716994086650L;
	private Integer ShopCarId;
	private String ShopCarCode;
	/**
	 * Stored exactly as set; nothing here sums the detail prices, so it need not agree with
	 * DetailModel.
	 */
	private double TotalMoney;
	/**
	 * The list and its elements are serialized along with this object, so the list's own class
	 * must also be Serializable.
	 */
	private List<GetSupplierOrderDetailByIDModel> DetailModel;
	public Integer getShopCarId() {
		return ShopCarId;
	}
	public void setShopCarId(Integer shopCarId) {
		ShopCarId = shopCarId;
	}
	public String getShopCarCode() {
		return ShopCarCode;
	}
	public void setShopCarCode(String shopCarCode) {
		ShopCarCode = shopCarCode;
	}
	public double getTotalMoney() {
		return TotalMoney;
	}
	public void setTotalMoney(double totalMoney) {
		TotalMoney = totalMoney;
	}
	public List<GetSupplierOrderDetailByIDModel> getDetailModel() {
		return DetailModel;
	}
	public void setDetailModel(List<GetSupplierOrderDetailByIDModel> detailModel) {
		DetailModel = detailModel;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
	
}
