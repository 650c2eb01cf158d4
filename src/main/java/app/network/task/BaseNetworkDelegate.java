/*
 * Bridges parcelable requests to request executors for asynchronous, session-based and blocking
 * callers. Both sendAsync and openAsync build a RequestConfig and go through createCall, which
 * runs a RequestExecutor and wraps its result as a StreamResponse. openAsync also makes a
 * ResponseSession the call's listener and stores the call handle in that session. sendSync builds
 * on openAsync by draining the session's stream into a byte array and copying status, headers and
 * trace id into a NetworkResponse.
 */
package app.network.task;

import app.network.aidl.NetworkListener;
import app.network.aidl.NetworkSession;
import app.network.aidl.RemoteListener;
import app.network.aidl.ResponseHandle;
import app.network.aidl.stub.NetworkStub;
import app.network.aidl.session.ResponseCallbackAdapter;
import app.network.aidl.session.ResponseSession;
import app.network.aidl.session.StreamResponse;
import net.welsania.core.RequestConfig;
import net.welsania.core.ResponseRepeater;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import anet.channel.bytes.ByteArray;
import anet.channel.bytes.a;
import anet.channel.util.ALog;
import anet.channel.util.StringUtils;

import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableRequest;
import anetwork.channel.http.NetworkSdkSetting;

import java.io.ByteArrayOutputStream;

public abstract class BaseNetworkDelegate extends NetworkStub {

	/**
	 * Passed into every RequestConfig built here.
	 */
	public int                     version           = 1;

	public BaseNetworkDelegate(Context context){
		// Initialises the SDK settings with the context at construction, before any of the send
		// methods can be called.
		NetworkSdkSetting.init(context);
	}


	public final ResponseHandle createCall(RequestConfig config, NetworkListener networkListener) {
		// The caller's listener is wrapped together with the config in a ResponseRepeater, and the
		// executor's result is handed back as a StreamResponse.
		RequestExecutor executor = new RequestExecutor(config, new ResponseRepeater(networkListener, config));
		return new StreamResponse(executor.execute());
	}


	/**
	 * 通过异步会话读取完整响应
	 */
	public final NetworkResponse sendSync(ParcelableRequest request) {
		NetworkResponse networkResponse = new NetworkResponse();
		try {
			// The cast holds because openAsync here returns a ResponseSession; an override
			// returning another type would fail the cast and end in the generic catch with -201.
			ResponseSession responseSession = (ResponseSession) this.openAsync(request);
			RemoteListener remoteListener = responseSession.getRemoteListener();
			if (remoteListener != null) {
				// Initial capacity is the reported length when positive, else 1024; the stream
				// grows as needed.
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(remoteListener.length() > 0 ? remoteListener.length() : 1024);
				//read data from session
				ByteArray temp = a.a_2.a.a(2 * 1024);
				int readBytes = 0;
				// Reads into a 2048-byte buffer until read returns -1, copying only the bytes read
				// on each pass.
				while ((readBytes = remoteListener.read(temp.getBuffer())) != -1) {
					byteArrayOutputStream.write(temp.getBuffer(), 0, readBytes);
				}
				//set response's bytedata
				networkResponse.OooO0oO(byteArrayOutputStream.toByteArray());
			}
			int statusCode = responseSession.getStatusCode();
			//set network connection errorcode and response headers
			if (statusCode < 0) {
				// A negative status discards any body read above, and headers are kept only for
				// non-negative codes.
				networkResponse.OooO0oO(null);
			} else {
				networkResponse.OooOOOo(responseSession.getHeaders());
			}
			networkResponse.OooOOoo(statusCode);
			networkResponse.OooOOo(responseSession.getTraceId());
		} catch (RemoteException e) {
			// Remote failures report -103 and append the exception message to the existing
			// message, joined by a bar.
			networkResponse.OooOOoo(-103);
			String errorMsg = e.getMessage();
			if (!TextUtils.isEmpty(errorMsg)) {
				networkResponse.OooOOo0(StringUtils.concatString(networkResponse.OooO0O0(), "|", errorMsg));
			}
		} catch (Exception e) {
			//catch exception, return error code
			networkResponse.OooOOoo(-201);
		}
		return networkResponse;
	}

	/**
	 * 提交异步请求
	 */
	@Override
	public ResponseHandle sendAsync(ParcelableRequest request, NetworkListener networkListener) throws RemoteException {
		try {
			// Differs from openAsync only in the false flag, where openAsync passes true.
			RequestConfig config = new RequestConfig(request, version, false);
			return this.createCall(config, networkListener);
		} catch (Exception e) {
			// Any failure while building or starting the call is logged and rethrown as a
			// RemoteException carrying only the message.
			ALog.e("anet.UnifiedNetworkDelegate", "asyncSend failed", request.OooOOoo, e, new Object[0]);
			throw new RemoteException(e.getMessage());
		}
	}

	/**
	 * 提交同步请求
	 */
	@Override
	public NetworkResponse send(ParcelableRequest request) {
		return sendSync(request);
	}


	/**
	 * 此方法为异步请求模式
	 */
	@Override
	public NetworkSession openAsync(ParcelableRequest request) throws RemoteException {
		try {
			RequestConfig config = new RequestConfig(request, version, true);
			ResponseSession responseSession = new ResponseSession(config);
			// The session, through an adapter, is the call's listener; the handle can only be
			// stored after the call exists.
			ResponseHandle call = this.createCall(config, new ResponseCallbackAdapter(responseSession, null, null));
			responseSession.setHandle(call);
			return responseSession;
		} catch (Exception e) {
			ALog.e("anet.UnifiedNetworkDelegate", "asyncSend failed", request.OooOOoo, e, new Object[0]);
			throw new RemoteException(e.getMessage());
		}
	}	
}
