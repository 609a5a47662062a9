// Stand-in for Huawei's HMS ads-identifier SDK, which no registry here serves and which needs HMS Core
// on a Huawei device. It plays the device's part: the OAID is read from Settings.Global "pps_oaid" and
// the limit flag from Settings.Global "pps_track_limit"; a device holding no OAID gives an IOException.
package com.huawei.hms.ads.identifier;

import android.content.Context;
import android.provider.Settings;
import java.io.IOException;

public class AdvertisingIdClient {
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        String id = Settings.Global.getString(context.getContentResolver(), "pps_oaid");
        if (id == null) {
            throw new IOException("No OAID on this device");
        }
        String limit = Settings.Global.getString(context.getContentResolver(), "pps_track_limit");
        return new Info(id, Boolean.parseBoolean(limit));
    }

    public static final class Info {
        private final String id;
        private final boolean limitAdTrackingEnabled;

        Info(String id, boolean limitAdTrackingEnabled) {
            this.id = id;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }
    }
}
