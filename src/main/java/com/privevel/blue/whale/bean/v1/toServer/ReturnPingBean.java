/*
 * Turns one PingModel plus the local ip into display strings. Times get an "ms" suffix, counts
 * become plain text, the loss rate gets "%", and start and end times pass through the shared
 * static formatter.
 */
package com.privevel.blue.whale.bean.v1.toServer;

import app.bean.JsonBean2;
import com.privevel.blue.whale.bean.v1.android.PingModel;

import java.text.Format;
import java.text.SimpleDateFormat;

import app.util3.NumberFormatUtil;

public class ReturnPingBean extends JsonBean2 {

    // common
    public String localip; // 本机ip
    public String pingip;

    // area
    public String maximum; // 最大时延
    public String minimum; // 最小时延
    public String average; // 平均时延
    public String sent;
    public String received; // 收包数量
    public String loss; // 包丢失数量
    public String packetloss; // 丢包率
    public String starttime; // 开始时间
    public String endtime; // 结束时间

    public ReturnPingBean(String localip,PingModel model){
        this.localip = localip;
        pingip = model.ip;
        maximum = NumberFormatUtil.roundToString(model.maxTimeMillis)+"ms";
        minimum = NumberFormatUtil.roundToString(model.minTimeMillis)+"ms";
        average = NumberFormatUtil.formatFloat(model.averageTimeMillis,2)+"ms";
        sent = model.execCount+"";
        received = model.successCount+"";
        int failCount = model.getFailCount();
        loss = failCount+"";
        // With no executions the loss rate is fixed at "100.0%" instead of dividing by zero.
        // Otherwise the counts become floats so the division is not integer division: 10 sent and
        // 2 failed gives 2*100/10 = 20, formatted with one decimal place.
        if(model.execCount != 0){
            float float1 = model.execCount;
            float float2 = failCount;
            packetloss = NumberFormatUtil.formatFloat(float2*100/float1,1)+"%";
        }else {
            packetloss = 100.0+"%";
        }
        starttime = sdf.format(model.startTimeMillis);
        endtime = sdf.format(model.endTimeMillis);
    }

    /**
     * Pattern yields text such as year-month-day, then 24-hour time to the second.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
}
