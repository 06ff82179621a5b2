// Stand-in for the Kuaishou (Turbo) attribution SDK (com.kwai.monitor.log): lets the app hand the SDK an OAID.
package com.kwai.monitor.log;

public interface OAIDProxy {
    String getOAID();
}
