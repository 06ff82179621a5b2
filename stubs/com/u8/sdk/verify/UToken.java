// Stand-in for the U8 channel SDK (com.u8.sdk.verify): the channel's login token. The code only passes
// it on, so it has no members here.
package com.u8.sdk.verify;

public class UToken {
}
