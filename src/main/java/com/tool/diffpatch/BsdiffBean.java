/*
 * Mutable holder for a byte buffer, a boolean flag and an extra byte array; the setters store the
 * given references as they are, without checks or copies.
 */
package com.tool.diffpatch;

public class BsdiffBean {
      public byte[] buff;
      public boolean type;
      public byte[] extra;

      public byte[] getBuff() {
            return buff;
      }

      public byte[] getExtra() {
            return extra;
      }

      public boolean isType() {
            return type;
      }



      public void setBuff(byte[] buff) {
            this.buff = buff;
      }

      public void setExtra(byte[] extra) {
            this.extra = extra;
      }

      public void setType(boolean type) {
            this.type = type;
      }



}
