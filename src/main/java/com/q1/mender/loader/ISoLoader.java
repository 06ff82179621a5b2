/*
 * Loads so libraries from a patch directory, and unloads them.
 */
package com.q1.mender.loader;

import android.content.Context;

import com.q1.mender.entity.SoPatchResult;

public interface ISoLoader {

    SoPatchResult load(Context appContext, String soPatchDir);

    void unload();
}
