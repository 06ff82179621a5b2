// Stand-in for the Kuaishou (Turbo) attribution SDK (com.kwai.monitor.device): the SDK's own OAID
// reader. It reads the id through the device's MSA identifier service, which this machine doesn't
// have, so it gives none and TurboHelper falls back to the app's OAIDProxy.
package com.kwai.monitor.device;

public class DeviceIdHelper {

    public static String getOAID() {
        return null;
    }
}
