package com.obdavex.youli.sdk.base.bean;

/** Stand-in for the account SDK's init settings. */
public class SDKInitInfo {
	private String gameVersion;

	public void setGameVersion(String gameVersion) {
		this.gameVersion = gameVersion;
	}

	@Override
	public String toString() {
		return "gameVersion=" + gameVersion;
	}
}
