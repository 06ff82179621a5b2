// Stand-in for the U8 channel SDK (com.u8.sdk): the role data a game submits to the channel. The code
// only passes it on, so it has no members here.
package com.u8.sdk;

public class UserExtraData {
}
