package com.q1.sdk.entity;

/**
 * The game user record returned by the user info lookup; nothing reads its fields.
 */
public class GameUserInfo {
}
