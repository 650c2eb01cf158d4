/*
 * Runs a one-time startup call, guarded by an atomic flag so repeated start calls do nothing.
 */
package app.network.monitor;

import anet.channel.monitor.b;

import java.util.concurrent.atomic.AtomicBoolean;

public class NetworkMonitorStarter {

	public static AtomicBoolean started = new AtomicBoolean(false);

	synchronized public static void start() {
		if (started.compareAndSet(false, true)) {
			b.a().d();
		}

	}
}
