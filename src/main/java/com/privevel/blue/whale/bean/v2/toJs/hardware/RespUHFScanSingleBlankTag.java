/*
 * Parses a single blank-tag scan result string of the form status,payload into either an EPC or an
 * error. On success, state is true and epc is set. Otherwise errCode holds a string resource id
 * and errStr its text, with the raw data appended when the input is malformed.
 */
package com.privevel.blue.whale.bean.v2.toJs.hardware;

import android.content.Context;
import android.text.TextUtils;

import com.privevel.blue.whale.bean.v2.toJs.RespDataBean;
import com.privevel.blue.whale.core.R;

public class RespUHFScanSingleBlankTag extends RespDataBean {
    public String epc;
    public transient boolean state;
    public transient int errCode;
    public transient String errStr;

    public RespUHFScanSingleBlankTag(Context context, String data) {
        this.state = false;
        this.errCode = 0;
        if (TextUtils.isEmpty(data)) {
            errCode = R.string.scan_error;
            errStr = context.getString(errCode);
            return;
        }
        // Exactly two comma-separated parts are required. For example, "true,E200" sets state and
        // sets epc to E200, while "true" alone or "a,b,c" gives a scan error.
        String[] split = data.split(",");
        if (split.length != 2) {
            errCode = R.string.scan_error;
            errStr = context.getString(errCode) + ": " + data;
            return;
        }

        // Boolean.parseBoolean accepts only "true", in any letter case, so any other first part
        // counts as failure and the second part is then read as a flag.
        state = Boolean.parseBoolean(split[0]);
        if (state) {
            epc = split[1];
            return;
        }

        try {
            // After a failure, flag 0 means timeout and 1 means multiple tags. Any other number,
            // or a part that is not a number, gives a scan error with the data appended.
            int flag = Integer.parseInt(split[1]);
            if (flag == 0) {
                errCode = R.string.scan_timeout;
                errStr = context.getString(errCode);
            } else if (flag == 1) {
                errCode = R.string.scan_multi;
                errStr = context.getString(errCode);
            } else {
                errCode = R.string.scan_error;
                errStr = context.getString(errCode) + ": " + data;
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
            errCode = R.string.scan_error;
            errStr = context.getString(errCode) + ": " + data;
        }


    }

}
