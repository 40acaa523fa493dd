/*
 * Holds tag EPCs with index-aligned passwords. When passwords is absent, getPassword fills it with
 * one password per filterSolmeNia entry.
 */
package com.privevel.blue.whale.bean.v2.fromJs.hardware;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改标签密码
 */
public class ReqUHFModify {
    public List<String> filterSolmeNia; //要修改密码的标签的epc集合
    public List<String> passwords; //要修改标签的密码list，与epc list是一一对应关系
    public String password;
    public byte writeByte = 0x00;

    /**
     * The list is built once and stored. For example, three entries and an empty password give
     * three copies of the built-in default. A null filterSolmeNia gives an empty list.
     */
    public List<String> getPassword() {
        if (passwords == null){
            passwords = new ArrayList<>();
            if (filterSolmeNia != null){
                String pwd = TextUtils.isEmpty(password) ? "12345678" : password;
                for (int i = 0; i < filterSolmeNia.size(); i++) {
                    passwords.add(pwd);
                }
            }
        }
        return passwords;
    }
}
