package com.q1.sdk.utils;

public class Q1SpUtils {
}
