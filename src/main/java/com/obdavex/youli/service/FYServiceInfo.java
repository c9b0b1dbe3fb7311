/*
 * A plain holder of string fields that are all null until set; FYService reads the player fields
 * to build and sign its requests.
 */
package com.obdavex.youli.service;

/**
 * The player and the request that the customer service pages are opened for.
 */
public class FYServiceInfo {

	/**
	 * Sent as server_id along with the other player fields; none of them is checked for null.
	 */
	private String server_id;
	private String player_id;
	private String username;
	private String nickname;
	/**
	 * Sent under the name player_level.
	 */
	private String playLevel;
	private String player_vip_level;
	/**
	 * Sent and signed as ts.
	 */
	private String ts;
	/**
	 * This and the next two are read only from the info given to doInit, when doQuestionnaire
	 * runs. A null one is replaced there by a marker string, and app_callback_ext is sent as
	 * app_ext.
	 */
	private String app_callback_ext;
	private String callbackUrl;
	private String memo;

	public String getServer_id() {
		return server_id;
	}

	public void setServer_id(String server_id) {
		this.server_id = server_id;
	}

	public String getPlayer_id() {
		return player_id;
	}

	public void setPlayer_id(String player_id) {
		this.player_id = player_id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPlayLevel() {
		return playLevel;
	}

	public void setPlayLevel(String playLevel) {
		this.playLevel = playLevel;
	}

	public String getPlayer_vip_level() {
		return player_vip_level;
	}

	public void setPlayer_vip_level(String player_vip_level) {
		this.player_vip_level = player_vip_level;
	}

	public String getTs() {
		return ts;
	}

	public void setTs(String ts) {
		this.ts = ts;
	}

	public String getApp_callback_ext() {
		return app_callback_ext;
	}

	public void setApp_callback_ext(String app_callback_ext) {
		this.app_callback_ext = app_callback_ext;
	}

	public String getCallbackUrl() {
		return callbackUrl;
	}

	public void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}
}
