package com.q1.sdk.utils.biz;

public class ShowUtil {
}
