/*
 * Thin wrapper over Bugly's CrashReport for tagging the user and posting caught exceptions.
 */
package com.dornenia.sfctoken.utils;

import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;

public class CrashReporter {
	public static void setUserInfo(String loginId, String fundAccountId, String cusId) {

		// Each non-empty part gets a leading space, so ("u1", null, "c9") yields " u1 c9", and
		// all-empty input sets "".
		StringBuilder userInfo = new StringBuilder();

		if (!TextUtils.isEmpty(loginId)) {
			userInfo.append(" " + loginId);
		}

		if (!TextUtils.isEmpty(fundAccountId)) {
			userInfo.append(" " + fundAccountId);
		}

		if (!TextUtils.isEmpty(cusId)) {
			userInfo.append(" " + cusId);
		}

		CrashReport.setUserId(userInfo.toString());
	}

	public static void postException(Throwable n) {
		CrashReport.postCatchedException(n);
	}

	/**
	 * Same call as postException.
	 */
	public static void postCaughtException(Throwable n) {
		CrashReport.postCatchedException(n);
	}
}
