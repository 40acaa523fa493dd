package app.timing;

/**
 * Mutable pair of a long offset and an int level, with a getter and setter for each.
 */
public class Sample {
    public long offset;
    public int level;
    public Sample(long offset, int level) { this.offset = offset; this.level = level; }
    public long getOffset() { return offset; }
    public void setLevel(int level) { this.level = level; }
    public void setOffset(long offset) { this.offset=offset; }
    public int getLevel() { return level; }
}
