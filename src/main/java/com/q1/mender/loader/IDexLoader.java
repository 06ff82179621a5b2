/*
 * Loads a dex patch from a path into the app, and unloads it.
 */
package com.q1.mender.loader;

import android.content.Context;

import com.q1.mender.entity.DexPatchResult;

public interface IDexLoader {

    DexPatchResult load(Context appContext, String dexPatchPath);

    void unload();
}
