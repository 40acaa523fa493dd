/*
 * Carries a UID array, afi, desfid and a TagType for an HF 15693 request. Both constructors are
 * private, so instances come only from the nested HF15693RequestBuilder. Unset values stay a null
 * UID, zero afi and desfid, and UNKNOWN type.
 */
package com.rscja.deviceapi.entity;

public class HF15693RequestEntity {

	public byte getAfi() {
		return afi;
	}

	public byte getDesfid() {
		return desfid;
	}

	public TagType getType() {
		return type;
	}

	/**
	 * Returns the array held since setUid, not a copy, so changes made through either reference
	 * are shared.
	 */
	public byte[] getUid() {
		return uid;
	}
	private byte[] uid;
	private byte afi = 0;
	private byte desfid = 0;
	private TagType type = TagType.UNKNOWN;

    public static class HF15693RequestBuilder
	{
		/**
		 * Each builder owns one entity. build returns that same instance every time, so setters
		 * called after build still change the returned object.
		 */
		private HF15693RequestEntity entity = new HF15693RequestEntity();

		public void setUid(byte[] uid)
		{
			entity.uid = uid;
		}

		public void setDesfid(byte desfid)
		{
			entity.desfid = desfid;
		}

		public void setAfi(byte afi)
		{
			entity.afi = afi;
		}

		public void setType(TagType type)
		{
			entity.type = type;
		}

		public HF15693RequestEntity build()
		{
			return entity;
		}

	}

    /**
     * Each constant keeps a fixed code from getValue: 0, 4, 8, 12, or 100 for UNKNOWN.
     */
    public enum TagType {
        ICODE2(0),
        TI2048(4),
        STLRIS64K(8),
		EM4033(12),
		UNKNOWN(100);
        private final int value;

        TagType(int value)
		{
			this.value = value;
		}

        public int getValue()
		{
			return value;
		}
    }

	private HF15693RequestEntity() {
	}
	private HF15693RequestEntity(byte[] uid, byte afi, byte desfid, TagType type) {
		this.uid = uid;
		this.afi = afi;
		this.desfid = desfid;
		this.type = type;
	}
}
