package com.rscja.deviceapi.entity;

/**
 * Holds mode, user length and user offset, each 0 unless set. Instances come only from
 * InventoryModeBuilder, whose setters return the builder so calls chain before build.
 */
public class InventoryModeEntity {

	public int getMode() {
		return mode;
	}

	public int getUserLength() {
		return userLength;
	}

	public int getUserOffset() {
		return userOffset;
	}

	private int mode;

	private int userLength;

	private int userOffset;

    public static class InventoryModeBuilder
	{
		/**
		 * build hands out this same instance every time, so setters called after build still
		 * modify an entity already returned.
		 */
		private InventoryModeEntity entity = new InventoryModeEntity();

		public InventoryModeBuilder setMode(int mode)
		{
			entity.mode = mode;
            return this;
		}

		public InventoryModeBuilder setUserLength(int userLength)
		{
			entity.userLength = userLength;
            return this;
		}

		public InventoryModeBuilder setUserOffset(int userOffset)
		{
			entity.userOffset = userOffset;
            return this;
		}

		public InventoryModeEntity build()
		{
			return entity;
		}

	}

	private InventoryModeEntity() {
	}
}
