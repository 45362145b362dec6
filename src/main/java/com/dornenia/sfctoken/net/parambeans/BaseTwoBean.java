package com.dornenia.sfctoken.net.parambeans;

import java.util.List;

/**
 * The envelope of the paged lists (transactions, community): the items come as a list in data.
 */
public class BaseTwoBean<T> extends AbstractResBean {
	private List<T> data;

	public List<T> getData() {
		return data;
	}

	public void setData(List<T> data) {
		this.data = data;
	}
}
