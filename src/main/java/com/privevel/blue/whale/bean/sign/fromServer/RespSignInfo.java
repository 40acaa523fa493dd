/*
 * Holds the server's sign-in schedule and decides when an automatic sign-in is due. init parses
 * each time string into a TimeRange and keeps the valid ones in static fields, so the most
 * recently initialised instance drives every check. needSign compares the current time of day with
 * those ranges and the last recorded sign-in, caching the matching range in withinRange.
 * setSignSuccess then stores that range with today's date, so needSign must run first. Times are
 * compared by time of day only, with every date moved onto 1 January 1970.
 */
package com.privevel.blue.whale.bean.sign.fromServer;

import com.privevel.blue.whale.bean.sign.BaseSignBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

import app.util2.LogUtil;

/**
 * 签到规则
 * <p>
 * {"type":"sign_info", time:['8:00-8:30'],"auto":true}
 * 在指定的时间段内，签到
 */
public class RespSignInfo extends BaseSignBean {

    public static final String TAG = SIGN_INFO;
    public static ArrayList<TimeRange> timeRangeList;
    public static LastSign lastSign;
    /** 当前时间所在为签到范围 */
    public static TimeRange withinRange;
    /**
     * 自动签到
     */
    public boolean auto;
    public String[] time;
    public boolean byWifi;
    public boolean byGps;

    public RespSignInfo() {
        super(SIGN_INFO);
    }

    public RespSignInfo(String[] time, boolean byWifi, boolean byGps) {
        this();
        this.time = time;
        this.byWifi = byWifi;
        this.byGps = byGps;
    }

    /**
     * 当前时间所在为签到范围
     */
    public TimeRange getWithinRange() {
        // Returns the first listed range that holds the current time of day, or null when none
        // does or init has not run.
        if (timeRangeList != null && timeRangeList.size() > 0) {
            Calendar now = Calendar.getInstance();
            for (TimeRange timeRange : timeRangeList) {
                if (timeRange.isIn(now)) {
                    return timeRange;
                }
            }
        }
        return null;
    }

    public void init() {
        lastSign = null;
        // A fresh list, and forgetting the last sign-in, means calling init again also resets the
        // sign-in history.
        timeRangeList = new ArrayList<>();
        if (time != null) {
            for (String s : time) {
                TimeRange timeRange = new TimeRange(s);
                // Strings that do not give two parsable times are logged and dropped, and the rest
                // of the schedule is kept.
                if (timeRange.isValid()) {
                    timeRangeList.add(timeRange);
                } else {
                    LogUtil.info(TAG, s + " parse error");
                }
            }
        }
        LogUtil.info(TAG, "sign timeRange => " + Arrays.toString(timeRangeList.toArray()));
    }

    /**
     * 根据当前时间，确定是否需要签到
     */
    public boolean needSign() {
        if (timeRangeList != null && timeRangeList.size() > 0) {
            // Cleared first so setSignSuccess does not record a range left over from an earlier
            // check.
            withinRange = null;
            if (lastSign == null) {
                withinRange = getWithinRange();
            } else {
                // After a previous sign-in, a range is looked up only when LastSign reports that
                // the current window is still unsigned.
                if (lastSign.needSign(timeRangeList)) {
                    withinRange = getWithinRange();
                }
            }
            return withinRange != null;
        }
        return false;
    }

    /**
     * Records the range found by the last needSign call with today's date; if that call found
     * none, the stored range is null.
     */
    public void setSignSuccess() {
        lastSign = new LastSign(withinRange);
    }

    public class LastSign {
        public TimeRange range;
        public int day;
        private int year, dayOfYear;

        public LastSign(TimeRange range) {
            this.range = range;
            Calendar calendar = Calendar.getInstance();
            day = calendar.get(Calendar.DAY_OF_MONTH);
            year = calendar.get(Calendar.YEAR);
            dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        }

        public boolean isToday() {
            Calendar calendar = Calendar.getInstance();
            return calendar.get(Calendar.YEAR) == year && calendar.get(Calendar.DAY_OF_YEAR) == dayOfYear;
        }

        /**
         * True only when the current time of day is in a range and the last sign-in was on another
         * day or its range does not hold the current time. Example: ranges 8:00-8:30 and
         * 17:00-17:30, signed today in 8:00-8:30. At 8:10 the recorded range holds 8:10, so the
         * result is false. At 17:10 it does not, so the result is true. At 12:00 no range matches,
         * so the result is false.
         */
        public boolean needSign(ArrayList<TimeRange> ranges) {
            boolean output = false;
            if (ranges != null && ranges.size() != 0) {
                Calendar calendar = Calendar.getInstance();
                boolean sameDay = isToday();
                // Setting the date to 1970-01-01 keeps only the time of day, which matches the
                // dates SimpleDateFormat gives for a bare time.
                calendar.set(1970, Calendar.JANUARY, 1);
                Date date = calendar.getTime();
                boolean isIn = false;
                boolean isSign = false;
                // only the first range containing the current time is considered
                for (TimeRange timeRange : ranges) {
                    isIn = timeRange.isIn(date);
                    if (isIn) {
                        if (sameDay) {
                            if (range != null) {
                                isSign = range.isIn(date);
                            }
                        }
                        break;
                    }
                }
                if (isIn) {
                    output = !isSign;
                }
            }
            return output;
        }
    }

    public static class TimeRange {
        public static final String SEPARATOR = "-";
        public static final SimpleDateFormat sdf_hms = new SimpleDateFormat("HH:mm:ss");
        public static final SimpleDateFormat sdf_hm = new SimpleDateFormat("HH:mm");
        public static SimpleDateFormat sdf;
        public Date beginTime, endTime;

        /**
         * Accepts strings such as "8:00-8:30" or "08:00:00-08:30:00", with full-width colons
         * converted first; anything that does not split into exactly two parts on "-" leaves both
         * times null.
         */
        public TimeRange(String time) {
            time = time.replace("：", ":").trim();
            String[] timeString = time.split(SEPARATOR);
            if (timeString.length == 2) {
                // Only the begin part picks the pattern, so with "8:00:00-8:30" the end fails to
                // parse and the range becomes invalid.
                if (Pattern.matches("\\d{1,2}:\\d{1,2}:\\d{1,2}", timeString[0])) {
                    sdf = sdf_hms;
                } else {
                    sdf = sdf_hm;
                }
                try {
                    beginTime = sdf.parse(timeString[0]);
                    endTime = sdf.parse(timeString[1]);
                } catch (ParseException e) {
                    e.printStackTrace();
                    beginTime = endTime = null;
                }
            }
        }

        public boolean isValid() {
            return beginTime != null && endTime != null;
        }

        public boolean isIn(Date now) {
            // Both bounds are exclusive: for 8:00-8:30, exactly 8:00 and 8:30 are outside.
            return now.after(beginTime) && now.before(endTime);
        }

        public boolean isIn(Calendar calendar) {
            calendar.set(1970, Calendar.JANUARY, 1);
            return isIn(calendar.getTime());
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            TimeRange timeRange = (TimeRange) o;

            if (!beginTime.equals(timeRange.beginTime)) return false;
            return endTime.equals(timeRange.endTime);

        }

        @Override
        public int hashCode() {
            int result = beginTime.hashCode();
            result = 31 * result + endTime.hashCode();
            return result;
        }

        @Override
        public String toString() {
            if (isValid()) {
                return sdf.format(beginTime) + SEPARATOR + sdf.format(endTime);
            } else {
                return null;
            }

        }
    }

}
