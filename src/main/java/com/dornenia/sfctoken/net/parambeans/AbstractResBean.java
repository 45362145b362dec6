package com.dornenia.sfctoken.net.parambeans;

/**
 * The envelope every service reply shares: a status code (2000 when the request succeeded, 2001
 * and on for the errors ApiClient.resolveMessage maps) and the service's description.
 */
public abstract class AbstractResBean {
	public static final int STATUS_OK = 2000;

	protected int status;

	protected String desc;

	public boolean isOK() {
		return status == STATUS_OK;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getErrorDescFromResponse() {
		return desc;
	}
}
