/*
 * Integer codes for messages about a redraw, the ball reaching a wall or the goal, a restart,
 * rolling and a map change.
 */
package com.mivevan.android.RollMe;

public final class Messages {

	public static final int MSG_INVALIDATE = 1;
	public static final int MSG_REACHED_WALL = 2;
	public static final int MSG_REACHED_GOAL = 3;
	public static final int MSG_RESTART = 4;
	public static final int MSG_BALL_ROLLING = 5;
	public static final int MSG_MAP_PREVIOUS = 6;
	public static final int MSG_MAP_NEXT = 7;
	
}
