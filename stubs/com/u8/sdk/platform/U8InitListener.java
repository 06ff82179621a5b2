// Stand-in for the U8 channel SDK (com.u8.sdk.platform): the game's listener for channel results. The
// code only stores and passes it on, so it has no members here.
package com.u8.sdk.platform;

public interface U8InitListener {
}
