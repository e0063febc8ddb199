/*
 * Shared constants: a splash ad slot id and the full-charge runtime used to estimate remaining
 * time.
 */
package com.raldedex.zk.bclearservice.base;

public class Config {
    /** 开屏广告位 id */
    public static final String splashAD = "splash_main";
    /** 满电时可用的分钟数，剩余时间按电量比例估算 */
    public static final int FULL_BATTERY_MINUTES = 24 * 60;
}
