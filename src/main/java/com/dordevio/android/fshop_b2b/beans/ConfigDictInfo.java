/*
 * Serializable pair of a dictionary category name and its code, with accessors and a toString.
 */
package com.dordevio.android.fshop_b2b.beans;

import java.io.Serializable;

public class ConfigDictInfo implements Serializable {

    /**
     * 分类名称
     */
    private String dictdataName;

    /**
     * 字典分类code
     */
    private String dictdataCode;

    /**
     * The accessors use the spelling DictData while the fields are spelled dictdata, and toString
     * prints the accessor spelling; tools that match by field name will see dictdataName and
     * dictdataCode.
     */
    public String getDictDataName() {
        return dictdataName;
    }

    public void setDictDataName(String dictDataName) {
        this.dictdataName = dictDataName;
    }

    public String getDictDataCode() {
        return dictdataCode;
    }

    public void setDictDataCode(String dictDataCode) {
        this.dictdataCode = dictDataCode;
    }

    @Override
    public String toString() {
        return "ConfigDictInfo{" +
                "dictDataName='" + dictdataName + '\'' +
                ", dictDataCode='" + dictdataCode + '\'' +
                '}';
    }
}
