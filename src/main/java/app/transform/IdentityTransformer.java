package app.transform;

/**
 * IdentityTransformer: a transformer that returns its input unchanged.
 */
public class IdentityTransformer extends ByteTransformer {
  @Override
  public byte[] transform(byte[] data) {
    // Returns the same array reference, so later writes by either side are shared.
    return data; // no-op
  }
}
