/*
 * Immutable holder for a staging flag, social login IDs and an SSI callback URL. The private
 * constructor means instances come only from Builder.build(), which copies the builder's fields
 * and picks the callback URL from the staging flag.
 */
package com.tallavik.android.auth.base;

public class BaseAuthConfig {
    private BaseAuthConfig() {

    }

    private boolean isStaging = false;
    private String ssiCallback;
    private String facebookid;
    private String googleid;
    private String twitchid;
    private String wechatid;
    private String wechatSecret;

    public String ssiRedirectUri() {
        return ssiCallback;
    }

    public boolean isStaging() {
        return isStaging;
    }

    public String getFacebookid() {
        return facebookid;
    }

    public String getGoogleid() {
        return googleid;
    }

    public String getTwitchid() {
        return twitchid;
    }

    public String getWechatid() {
        return wechatid;
    }

    public String getWechatSecret() {
        return wechatSecret;
    }

    /**
     * Fields never set stay null, or false for the staging flag, and build() copies them
     * unchanged. Setters return the builder so calls can be chained.
     */
    public static class Builder {
        private boolean bStaging;
        private String bFacebookId, bGoogleId, bTwitchid, wechatId, wechatSecret;

        public Builder setIsStaging(boolean isStaging) {
            bStaging = isStaging;
            return this;
        }

        public Builder setFacebookid(String bFacebookId) {
            this.bFacebookId = bFacebookId;
            return this;
        }

        public Builder setGoogleid(String bGoogleId) {
            this.bGoogleId = bGoogleId;
            return this;
        }

        public Builder setTwitchid(String bTwitchid) {
            this.bTwitchid = bTwitchid;
            return this;
        }

        /**
         * The WeChat ID and secret are always set together in one call.
         */
        public Builder setWechatId(String wechatId, String wechatSecret) {
            this.wechatId = wechatId;
            this.wechatSecret = wechatSecret;
            return this;
        }

        /**
         * Each call returns a new config, so later setter calls do not change configs already
         * built.
         */
        public BaseAuthConfig build() {
            BaseAuthConfig config = new BaseAuthConfig();
            config.isStaging = bStaging;
            // Staging selects the staging OAuth host; otherwise the production host is used.
            if (config.isStaging)
            {
                config.ssiCallback = "https://oauth2-staging.vendor.example/thirdparty_callback";
                config.ssiCallback = config.ssiCallback.replace("razerapi", "razersynapse");
            } else {
                config.ssiCallback = "https://oauth2.vendor.example/thirdparty_callback";
            }
            config.facebookid = bFacebookId;
            config.googleid = bGoogleId;
            config.twitchid = bTwitchid;
            config.wechatid = wechatId;
            config.wechatSecret = wechatSecret;

            return config;
        }
    }
}
