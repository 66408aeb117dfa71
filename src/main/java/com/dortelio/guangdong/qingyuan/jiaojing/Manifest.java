package com.dortelio.guangdong.qingyuan.jiaojing;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    /**
     * Holds the custom permission name for JPush messages, scoped to this package name.
     */
    public static final class permission {
        public final static String JPUSH_MESSAGE = "com.dortelio.guangdong.qingyuan.jiaojing.permission.JPUSH_MESSAGE";
    }
}
