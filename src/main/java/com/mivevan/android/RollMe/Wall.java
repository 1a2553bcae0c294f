/*
 * Single-bit values combine with OR into one int and are tested with AND; for example, TOP | LEFT
 * gives 9.
 */
package com.mivevan.android.RollMe;

/**
 * Bit flags for the four walls.
 */
public final class Wall {
	private Wall() {
		throw new AssertionError();
	}

	public static final int TOP = 0x00000001;
	public static final int RIGHT = 0x00000002;
	public static final int BOTTOM = 0x00000004;
	public static final int LEFT = 0x00000008;
}
