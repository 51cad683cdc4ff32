/*
 * Holds one shopping-cart row entirely as text: product name and ID, unit, image path, remark,
 * price, quantity, color and size IDs, a selection flag, and business and user IDs.
 * ShoppingCartDao fills each field from the ShoppingCart column of the matching name. Nothing is
 * parsed or checked here, so price and qty stay strings until a caller converts them.
 */
package com.welverex.data;

public final class CartItem {
	/**
	 * 产品名称
	 */
	private String productName;	
	/**
	 * 产品ID
	 */
	private String productId;	
	/**
	 * 单位
	 */
	private String unit;	
	/**
	 * 图片路径
	 */
	private String imageUrl;	
	/**
	 * 相关注释
	 */
	private String remark;	
	/**
	 * 价格
	 */
	private String price;	
	/**
	 * 相关份数
	 */
	private String qty;
	/**
	 * 对应颜色ID
	 */
	private String colorId;
	/**
	 *对应尺码ID 
	 */
	private String sizeId;
	/**
	 * 是否被选中
	 */
	private String flag;
	/**
	 * 商家ID
	 */
	private String businessId;
	/**
	 * 用户ID
	 */
	private String userId;
	
	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getPrice() {
		return price;
	}

	/**
	 * No check that the text is numeric; ShoppingCartDao.getCartTotal parses the stored Price
	 * column with Float.parseFloat, where non-numeric text throws NumberFormatException.
	 */
	public void setPrice(String price) {
		this.price = price;
	}

	public String getQty() {
		return qty;
	}

	/**
	 * Quantity is kept as text too and is multiplied by price only in
	 * ShoppingCartDao.getCartTotal.
	 */
	public void setQty(String qty) {
		this.qty = qty;
	}

	public String getColorId() {
		return colorId;
	}

	public void setColorId(String colorId) {
		this.colorId = colorId;
	}

	public String getSizeId() {
		return sizeId;
	}

	public void setSizeId(String sizeId) {
		this.sizeId = sizeId;
	}

	public String getFlag() {
		return flag;
	}

	/**
	 * ShoppingCartDao treats a row as selected only when its flag is 1; any other value keeps the
	 * row out of all three of its queries.
	 */
	public void setFlag(String flag) {
		this.flag = flag;
	}
	
	public String getBusinessId() {
		return businessId;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Only product name, ID and unit are printed, under the label CityEntity, so log lines show
	 * that label rather than the class name.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("CityEntity [ProductName=");
		builder.append(productName);
		builder.append(", ProductID=");
		builder.append(productId);
		builder.append(", Unit=");
		builder.append(unit);					
		builder.append("]");
		return builder.toString();
	}
}
