/*
 * Directions the ball can roll; NONE means no roll.
 */
package com.mivevan.android.RollMe;

public enum Direction 
{
	NONE,LEFT,RIGHT,UP,DOWN;
}
