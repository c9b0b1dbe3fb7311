package com.obdavex.youli.sdk.base.bean;

import java.util.TreeMap;

/** Stand-in for the account SDK's role data. */
public class SDKDataInfo {
	private final TreeMap<String, String> fields = new TreeMap<String, String>();

	public void setSid(String sid) { fields.put("sid", sid); }
	public void setPid(String pid) { fields.put("pid", pid); }
	public void setUid(String uid) { fields.put("uid", uid); }
	public void setUsername(String username) { fields.put("username", username); }

	@Override
	public String toString() {
		return fields.toString();
	}
}
