/*
 * Pairs an event name with any payload object for the JavaScript side. The two nested classes are
 * payload shapes: one holds an open flag, the other a charge status and a battery level.
 */
package com.privevel.blue.whale.bean.v2.toJs.register;

import com.privevel.blue.whale.bean.v2.toJs.RespDataBean;

public class RespRegistEventBean extends RespDataBean {
    public RespRegistEventBean(String eventName, Object data) {
        this.eventName = eventName;
        this.data = data;
    }

    public String eventName;
    /**
     * Typed as Object so any payload, such as a StatusEvent or BatteryEvent, fits here.
     */
    public Object data;

    static public class StatusEvent {
        public StatusEvent(boolean open) {
            this.open = open;
        }

        public boolean open;
    }

    static public class BatteryEvent {
        public BatteryEvent(int status, int level) {
            this.status = status;
            this.level = level;
        }

        /**
         * 充电
         */
        public int status;
        /**
         * 电量
         */
        public int level;
    }

}
