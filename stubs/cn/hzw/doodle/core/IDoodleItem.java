// Stand-in for the Doodle library (cn.hzw.doodle): one drawn item (a stroke) on the board.
package cn.hzw.doodle.core;

public interface IDoodleItem {
}
