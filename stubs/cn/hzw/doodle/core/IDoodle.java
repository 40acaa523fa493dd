// Stand-in for the Doodle library (cn.hzw.doodle), which no registry here serves: the board the pens draw on.
package cn.hzw.doodle.core;

public interface IDoodle {
    /** Removes every item drawn so far. */
    void clear();
}
