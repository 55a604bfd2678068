/*
 * Holds one public, mutable type string that setType sets.
 */
package com.talvizo.ad.util;

/**
 * js调用原生时传入的数据，看广告的结果也用它回传给js
 */
public class DataBean {
    public String type;

    public void setType(String type) {
        this.type = type;
    }
}
