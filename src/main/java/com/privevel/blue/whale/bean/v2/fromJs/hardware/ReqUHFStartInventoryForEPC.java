package com.privevel.blue.whale.bean.v2.fromJs.hardware;

import java.util.List;

/**
 * isSound is false unless set, and solmeNia is null unless provided.
 */
public class ReqUHFStartInventoryForEPC {
    public String shelf;
    public List<String> solmeNia;
    public boolean isSound; //是否出声
}
