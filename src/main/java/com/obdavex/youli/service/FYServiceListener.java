/*
 * The game's callbacks; fysInitCallback is delivered on the UI thread.
 */
package com.obdavex.youli.service;

public interface FYServiceListener {

	/** The answer of FYService.doInit. */
	void fysInitCallback(FYResponse data);

	/** The player closed the questionnaire page. */
	void fysCloseCallBack(FYResponse data);
}
