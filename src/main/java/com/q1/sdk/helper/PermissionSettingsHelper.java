package com.q1.sdk.helper;

public class PermissionSettingsHelper {
}
