/*
 * Describes one RFID command as a type string plus an optional value string. The type is meant to
 * be one of the string constants declared here, and each constant holds the exact text a command
 * is matched by.
 */
package com.privevel.blue.whale.bean.v1.fromJs;

/**
 * describe: RFID对象
 */
public class RfidBean {
    /**
     * 打开连接
     */
    public static final String OPEN = "open";
    /**
     * 关闭连接
     */
    public static final String CLOSE = "close";
    /**
     * Separate from END_CHECK, STOP_EPC, STOP_FIND and CANCEL, each of which has its own distinct
     * command string.
     */
    public static final String STOP = "stop";
    /**
     * 启动RFID模块
     */
    public static final String START = "startActivity";
    /**
     * 开始盘点
     */
    public static final String START_CHECK = "startCheck";
    /**
     * 停止盘点
     */
    public static final String END_CHECK = "endCheck";
    /**
     * 设置默认的RFID设备
     */
    public static final String DEFAULTRFIDDEVICE = "defaultRfidDevice";
    /**
     * 设置Pwm
     */
    public static final String SET_PWM = "setPwm";
    /**
     * 获取Pwm
     */
    public static final String GET_PWM = "getPwm";
    /**
     * 获取Q值
     */
    public static final String GET_Q_VALUE = "getQValue";
    /**
     * The constant name and its string share the spelling "Men", so any comparison must use the
     * string exactly as written here.
     */
    public static final String GET_MEN_SEARCH = "getMenSearch";
    /**
     * 获取 频率和等级
     */
    public static final String GET_PARAM = "getParam";
    /**
     * 设置 频率和等级
     */
    public static final String SET_PARAM = "setParam";
    /**
     * 获取 频率
     */
    public static final String GET_BAND = "getBand";
    /**
     * 获取最大/小频率
     */
    public static final String GET_MIN_MAX_BAND = "getMinMaxBand";
    /**
     * 开始扫描电子标签
     */
    public static final String START_EPC = "startEpc";
    /**
     * 停止扫描电子标签
     */
    public static final String STOP_EPC = "stopEpc";
    /**
     * 清除电子标签
     */
    public static final String CLEAR_EPC = "clearEpc";
    /**
     * 返回电子标签
     */
    public static final String RETURNEPCBYTIME = "returnEpcbyTime";
    /**
     * 获取电子标签扫描时间
     */
    public static final String GET_MEM_TIME = "getMemTime";
    /**
     * 取消 RFID 指令
     */
    public static final String CANCEL = "cancel";
    /**
     * 寻找货物
     */
    public static final String FIND_GOODS = "findGoods";
    /**
     * 停止寻找货物
     */
    public static final String STOP_FIND = "stopFind";
    /**
     * 类型/命名
     * 取值范围：详见 RfidBean 中的静态字段
     */
    public String type;
    /**
     * Free-form argument for the command named in type, kept as a string whatever the command
     * expects.
     */
    public String value;
}
