/*
 * History jump request in which step 0 means reloading the page.
 */
package com.privevel.blue.whale.bean.v2.fromJs.system;

/**
 * 历史记录跳转
 */
public class ReqHistoryGoBean {

    /** =0刷新 */
    public int step;

    /**
     * The int default of 0 means a missing step is also treated as a refresh.
     */
    public boolean isRefresh() {
        return step == 0;
    }
}
