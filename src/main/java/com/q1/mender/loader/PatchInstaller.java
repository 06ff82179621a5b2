/*
 * Installs an already parsed PatchInfo and returns its PatchResult; it also offers uninstall.
 */
package com.q1.mender.loader;

import android.content.Context;

import com.q1.mender.entity.PatchInfo;
import com.q1.mender.entity.PatchResult;

public interface PatchInstaller {

    PatchResult installParsedPatch(Context appContext, PatchInfo patchInfo);

    void uninstall();
}
