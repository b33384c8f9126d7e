/*
 * Contact entry with a name and a code, ordered by the pinyin form of its name, which PinYinUtils
 * computes once in the constructor.
 */
package com.dordevio.android.fshop_b2b.beans;

import com.dordevio.android.fshop_b2b.utils.PinYinUtils;

/**
 * 联系人Bean, 按拼音排序
 */

public class ContactsBean implements Comparable<ContactsBean> {
    /**
     * The fields are public, so assigning a new name later does not refresh pinyin, and sorting
     * still follows the name given at construction.
     */
    public String name;
    public String code;
    public String pinyin;

    public ContactsBean(String name, String code) {
        this.name = name;
        this.code = code;
        this.pinyin = PinYinUtils.getPinYin(name);
    }

    @Override
    public int compareTo(ContactsBean another) {
        // Plain String comparison of the pinyin, so two different names with the same pinyin
        // compare as equal, and a null pinyin on either side throws NullPointerException.
        return pinyin.compareTo(another.pinyin);
    }
}
