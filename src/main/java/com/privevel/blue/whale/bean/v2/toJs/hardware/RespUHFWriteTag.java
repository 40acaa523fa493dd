/*
 * Parses a tag-write result string of the form state,oldEpc,newEpc into public EPC fields plus
 * transient state and error fields. epcOld and epc1 both hold the old EPC, and epc and epc2 both
 * hold the new one.
 */
package com.privevel.blue.whale.bean.v2.toJs.hardware;

import android.content.Context;
import android.text.TextUtils;

import com.privevel.blue.whale.bean.v2.toJs.RespDataBean;
import com.privevel.blue.whale.core.R;

public class RespUHFWriteTag extends RespDataBean {
    public String epcOld;
    public String epc;
    public String epc1;
    public String epc2;
    public transient boolean state;
    public transient int errCode;
    public transient String errStr;

    public RespUHFWriteTag(Context context, String data) {
        this.state = false;
        //格式: true,旧epc,新epc 或 false,旧epc,新epc
        if (TextUtils.isEmpty(data)) {
            errCode = R.string.write_error;
            errStr = context.getString(errCode);
            return;
        }

        // Exactly three parts are needed. For example, "false,A,B" sets both EPC pairs to A and B
        // and reports write_fail with the raw data, while a missing part gives write_error.
        String[] split = data.split(",");
        if (split.length != 3) {
            errCode = R.string.write_error;
            errStr = context.getString(errCode) + ": " + data;
            return;
        }
        state = Boolean.parseBoolean(split[0]);
        epcOld = epc1 = split[1];
        epc = epc2 = split[2];
        if (!state) {
            errCode = R.string.write_fail;
            errStr = context.getString(errCode) + ": " + data;
            return;
        }
    }
}
