// Stand-in for the U8 channel SDK (com.u8.sdk.platform): the game's listener for the channel's exit
// prompt. The code only stores it, so it has no members here.
package com.u8.sdk.platform;

public interface U8ExitListener {
}
