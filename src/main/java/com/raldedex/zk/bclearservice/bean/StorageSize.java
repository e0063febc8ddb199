/*
 * Holds a numeric storage amount together with its unit suffix text.
 */
package com.raldedex.zk.bclearservice.bean;

public class StorageSize {
    public float value;
    public String suffix;
}
