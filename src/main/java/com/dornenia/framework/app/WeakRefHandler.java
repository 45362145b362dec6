/*
 * Handler base that holds its target only through a WeakReference and passes each message to
 * onMessage together with the target. A queued message therefore does not by itself keep the
 * target alive.
 */
package com.dornenia.framework.app;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 避免handler的内存泄漏.<br>
 * 替换<br>
 * private Handler handler = new Handler(){<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;@Override<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;public void handleMessage(Message msg) {<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;}<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;};
 * 
 */
public abstract class WeakRefHandler<T> extends Handler
{
	private WeakReference<T> ref;

	public WeakRefHandler(T r){
		ref = new WeakReference<>(r);
	}

	@Override
	public void handleMessage(Message msg)
	{
		T t = ref.get();
		// Once the target has been collected, the message is dropped without calling onMessage.
		if(null == t){
			return;
		}
		onMessage(t, msg);
	}

	protected abstract void onMessage(T r, Message msg);
}
