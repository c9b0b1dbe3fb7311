package com.obdavex.youli.sdk.base.bean;

import java.util.TreeMap;

/** Stand-in for the account SDK's order. */
public class SDKPayInfo {
	private final TreeMap<String, String> fields = new TreeMap<String, String>();

	public void setAmount(String value) { fields.put("amount", value); }
	public void setCoinType(String value) { fields.put("coinType", value); }
	public void setExt(String value) { fields.put("ext", value); }
	public void setNotifyUri(String value) { fields.put("notifyUri", value); }
	public void setOrderId(String value) { fields.put("orderId", value); }
	public void setProductId(String value) { fields.put("productId", value); }
	public void setProductName(String value) { fields.put("productName", value); }
	public void setRoleId(String value) { fields.put("roleId", value); }
	public void setRoleLevel(String value) { fields.put("roleLevel", value); }
	public void setRoleName(String value) { fields.put("roleName", value); }
	public void setServerId(String value) { fields.put("serverId", value); }
	public void setServerName(String value) { fields.put("serverName", value); }
	public void setUserId(String value) { fields.put("userId", value); }
	public void setUsername(String value) { fields.put("username", value); }
	public void setVipLevel(String value) { fields.put("vipLevel", value); }

	@Override
	public String toString() {
		return fields.toString();
	}
}
