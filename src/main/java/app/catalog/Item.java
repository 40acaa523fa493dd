package app.catalog;

/**
 * Mutable record for one catalog entry: name, label, code, a boxed count and start and end times
 * held as longs.
 */
public class Item {
    public String name;
    /**
     * label has a setter but no getter, so it is read only through the public field.
     */
    public String label;
    /**
     * count is a boxed Integer and may be null, so callers that unbox getCount to int would throw.
     */
    public Integer count;
    public String code;
    public long startTime;
    public long endTime;

    public long getEndTime() {return endTime;}
    public long getStartTime() {return startTime;}
    public Integer getCount() {return count;}
    public String getCode() {return code;}
    public String getName() {return name;}

    public void setEndTime(long endTime) {this.endTime = endTime;}
    public void setStartTime(long startTime) {this.startTime=startTime;}
    public void setCount(Integer count) {this.count=count;}
    public void setCode(String code) {this.code=code;}
    public void setLabel(String label) {this.label = label;}
    public void setName(String name) {this.name=name;}
}
