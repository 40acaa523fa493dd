/*
 * Immutable pair of float width and height with value equality, a hash built from both, and a
 * "WxH" text form.
 */
package app.geom;

public class FloatSize {
	public final float width;
	public final float height;

	public FloatSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public float getHeight() {
		return height;
	}

	public float getWidth() {
		return width;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		if (this == o) {
			return true;
		}
		if (o instanceof FloatSize) {
			FloatSize s = (FloatSize) o;
			return width == s.width && height == s.height;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// XORs the raw bit patterns of both sides, so a size and its transpose, e.g. 2x3 and 3x2,
		// get the same hash.
		return Float.floatToIntBits(width) ^ Float.floatToIntBits(height);
	}

	@Override
	public String toString() {
		return (width + "x" + height);
	}
}
