package com.dortelio.guangdong.qingyuan.jiaojing;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public final static boolean DEBUG = true;
}
