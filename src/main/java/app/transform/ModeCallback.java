/*
 * Single-method callback that receives a Message through onMode.
 */
package app.transform;

import t4.Message;

public interface ModeCallback {
  void onMode(Message message);
}
