/*
 * With countdown_count 2, the tests expect two repeat() calls, then cancel(false).
 */
package com.almetix.iapprevision_iwebrevision;

/**
 * Implemented by the app for setRepeatRequestServer: repeat() sends the request again,
 * cancel(isSuccess) ends the retries.
 */
public interface RequestCallBack {

	void repeat();

	void cancel(boolean isSuccess);
}
