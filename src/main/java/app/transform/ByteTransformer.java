/*
 * Base for steps that map one byte array to another.
 */
package app.transform;

public abstract class ByteTransformer {
  public abstract byte[] transform(byte[] data);
}
