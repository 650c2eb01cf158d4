// Stand-in for the networking SDK's Config (app key, environment, auth code), kept per app key and environment.
package anet.channel;

import anet.channel.entity.ENV;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Config {
    private static final Map<String, Config> configs = new ConcurrentHashMap<>();

    public final String appkey;
    public final ENV env;
    public final String authCode;

    private Config(String appkey, ENV env, String authCode) {
        this.appkey = appkey;
        this.env = env;
        this.authCode = authCode;
    }

    public static Config getConfig(String appkey, ENV env) {
        return configs.get(appkey + "$" + env);
    }

    public static final class Builder {
        private String appkey;
        private ENV env = ENV.ONLINE;
        private String authCode;

        public Builder setAppkey(String appkey) {
            this.appkey = appkey;
            return this;
        }

        public Builder setEnv(ENV env) {
            this.env = env;
            return this;
        }

        public Builder setAuthCode(String authCode) {
            this.authCode = authCode;
            return this;
        }

        public Config build() {
            Config config = new Config(appkey, env, authCode);
            configs.put(appkey + "$" + env, config);
            return config;
        }
    }
}
