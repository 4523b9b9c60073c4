/*
 * Stand-in for Bmob's configuration (see Bmob): it gives queries the app's Context.
 */
package cn.bmob.v3;

import android.content.Context;

public class BmobConfig {
    final Context context;

    private BmobConfig(Context context) {
        this.context = context;
    }

    public static class Builder {
        private final BmobConfig config;

        public Builder(Context context) {
            config = new BmobConfig(context.getApplicationContext());
        }

        /** The stand-in holds one local database, so the id selects nothing. */
        public Builder setApplicationId(String applicationId) {
            return this;
        }

        /** The stand-in reads local files, so no time-out applies. */
        public Builder setConnectTimeout(int seconds) {
            return this;
        }

        public BmobConfig build() {
            return config;
        }
    }
}
