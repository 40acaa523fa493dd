/*
 * Two-valued enum of run modes, SYNC and ASYNC.
 */
package app.transform;

public enum ExecMode {
  SYNC, ASYNC
}
