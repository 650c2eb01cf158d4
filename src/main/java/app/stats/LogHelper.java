/*
 * Thin wrappers around AppLogger. logMessage passes a null first argument with the format and
 * args, and logEvent logs debug output under a group. initMetaBrowser installs a result callback
 * bound to a service registry named "meta_browser".
 */
package app.stats;

import app.lib.logger.ResultCallback;
import app.lib.logger.AppLogger;
import app.lib.logger.ServiceRegistry;

public class LogHelper {

    public static void logMessage(String log, Object... args) {
        AppLogger.log(null, log, args);
    }

    public static void logEvent(String group, Object... args) {
        AppLogger.debug(group, args);
    }

    public static void initMetaBrowser() {
        ServiceRegistry.Builder builder = ServiceRegistry.builder();
        builder.name("meta_browser");
        ServiceRegistry registry = builder.build();
        AppLogger.setCallback(new ResultCallback(registry) {
            @Override
            public boolean onResult(int action, String value) {
                // Every action and value is accepted by returning true; nothing is recorded or
                // acted on.
                return true;
            }
        });
    }

}
