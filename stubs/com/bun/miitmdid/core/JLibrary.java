// Stand-in for the MSA OAID SDK, 1.0.10-1.0.13 (com.bun.miitmdid.core): the SDK's entry set-up, which
// has nothing to set up here.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    public static void InitEntry(Context context) {
    }
}
