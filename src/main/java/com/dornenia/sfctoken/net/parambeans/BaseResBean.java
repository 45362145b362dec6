/*
 * Generic response bean that adds two payloads of the same type K, data and out_data, to
 * AbstractResBean.
 */
package com.dornenia.sfctoken.net.parambeans;

public class BaseResBean<K> extends AbstractResBean {
	protected K data;

	protected K out_data;

	public K getData() {
		return data;
	}

	public void setData(K data) {
		this.data = data;
	}

	public K getOut_data() {
		return out_data;
	}

	public void setOut_data(K out_data) {
		this.out_data = out_data;
	}
}
