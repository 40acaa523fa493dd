package com.privevel.blue.whale.bean.v2.fromJs.hardware;

import java.util.List;

/**
 * Plain holder for two string lists, filterSolmeNia and killPasswordList.
 */
public class ReqUHFKillTags {
    public List<String> filterSolmeNia;

    public List<String> killPasswordList;

}
