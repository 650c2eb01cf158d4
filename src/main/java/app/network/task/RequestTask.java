/*
 * Runnable unit that sends one request, adding stored cookies first, and can be cancelled before
 * or during the send. cancel sets a volatile flag checked at the start of run and also cancels
 * whatever Cancelable is held in the field.
 */
package app.network.task;

import app.network.cookie.CookieManager2;

import android.text.TextUtils;

import anet.channel.request.Cancelable;
import anet.channel.request.Request;
import anet.channel.session.b;
import anet.channel.util.StringUtils;

/**
 * A task to send request with retry function.
 *
 */
public class RequestTask implements CancelableTask {
	public RequestHolder owner;
	public Request request;
	public int attempts = 0;
	public int retryCount = 0;
	public volatile boolean cancelled = false;
	public volatile Cancelable cancelable = null;

    public RequestTask(RequestHolder owner) {
		this.owner = owner;
		this.request = owner.params.getRequest();
	}


	@Override
	public void cancel() {
		cancelled = true;
		if (cancelable != null) {
			cancelable.cancel();
		}
	}

	@Override
	public void run() {
		if (cancelled) {
			return;
		}
		if (owner.params.isCookieEnabled()) {
			String cookie = CookieManager2.getCookie(owner.params.getUrlString());
			if (!TextUtils.isEmpty(cookie)) {
				Request.Builder builder = request.newBuilder();
				String oldCookie = request.getHeaders().get("Cookie");
				// Stored cookies go after any existing Cookie header, separated by "; ", so "a=1"
				// plus "b=2" gives "a=1; b=2".
				cookie = TextUtils.isEmpty(oldCookie) ? cookie : StringUtils.concatString(oldCookie, "; ", cookie);
				builder.addHeader("Cookie", cookie);
				request = builder.build();
			}
		}
		request.a.degraded = 2;
		// Records the time elapsed from request start until this send.
		request.a.sendBeforeTime = System.currentTimeMillis() - request.a.reqStart;
		b.a(request, new RequestCallback(this));
	}	

}
