/*
 * Moves the ball through a Map one whole cell at a time. roll finds the stop cell at once, then
 * posts a step to the main looper every 40 ms until the ball gets there. Each step takes a goal in
 * the cell it enters and messages the engine, sends a second message when the wall is reached, and
 * asks the MazeView, if one is set, to redraw. mRolling refuses a second roll until the first ends
 * or stop() cancels it. The setters let a caller put the ball back in place without rolling.
 */
package com.mivevan.android.RollMe;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The ball. A roll moves it cell by cell, in time on the main looper, to the last free cell in
 * the commanded direction; it takes each goal that it enters and tells the engine.
 */
public class Ball {
	/**
	 * Milliseconds the ball takes to cross one cell.
	 */
	private static final long STEP_TIME = 40;

	private final GameEngine mEngine;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Map mMap;
	private MazeView mMazeView;
	private float mX;
	private float mY;
	private float mXTarget;
	private float mYTarget;
	private boolean mRolling;

	public Ball(GameEngine engine, Map map, int x, int y, Context context) {
		mEngine = engine;
		mMap = map;
		mX = mXTarget = x;
		mY = mYTarget = y;
	}

	/**
	 * Starts the ball rolling to the last free cell in the given direction. Answers false, and
	 * moves nothing, while the ball is rolling or when a wall blocks its first step.
	 */
	public boolean roll(Direction dir) {
		int wall, dx = 0, dy = 0;
		switch (dir) {
		case LEFT:
			wall = Wall.LEFT;
			dx = -1;
			break;
		case RIGHT:
			wall = Wall.RIGHT;
			dx = 1;
			break;
		case UP:
			wall = Wall.TOP;
			dy = -1;
			break;
		case DOWN:
			wall = Wall.BOTTOM;
			dy = 1;
			break;
		default:
			return false;
		}
		// Positions are floats only so that the view can draw them. They always hold whole
		// numbers, so rounding gives the current cell.
		int x = Math.round(mX);
		int y = Math.round(mY);
		if (mRolling || (mMap.getWalls(x, y) & wall) != 0) {
			return false;
		}
		// Map.getWalls always reports a wall on the maze's edge, so this loop ends inside the
		// grid. Example: from x 1 rolling right, with no wall until the right side of cell 3, x
		// stops at 3.
		while ((mMap.getWalls(x, y) & wall) == 0) {
			x += dx;
			y += dy;
		}
		mXTarget = x;
		mYTarget = y;
		mRolling = true;
		mHandler.postDelayed(mStep, STEP_TIME);
		return true;
	}

	private final Runnable mStep = new Runnable() {
		@Override
		public void run() {
			// signum gives -1, 0 or 1, so one axis moves by exactly one cell per step.
			// Whole-number steps keep the == test below exact.
			mX += Math.signum(mXTarget - mX);
			mY += Math.signum(mYTarget - mY);
			int x = Math.round(mX);
			int y = Math.round(mY);
			// The cell the roll started from is never checked, only the cells entered. The goal
			// message goes before the wall message, so the engine counts the last goal of a roll
			// before the roll ends.
			if (mMap.getGoals()[y][x] != 0) {
				mMap.setGoal(x, y, 0);
				mEngine.sendEmptyMessage(Messages.MSG_REACHED_GOAL);
			}
			if (mX == mXTarget && mY == mYTarget) {
				mRolling = false;
				mEngine.sendEmptyMessage(Messages.MSG_REACHED_WALL);
			} else {
				mHandler.postDelayed(this, STEP_TIME);
			}
			if (mMazeView != null) {
				mMazeView.invalidate();
			}
		}
	};

	public boolean isRolling() {
		return mRolling;
	}

	/**
	 * Ends the roll where the ball is.
	 */
	public void stop() {
		// Removing the pending step and pinning the targets to the current cell keeps any later
		// step from resuming the old roll.
		mHandler.removeCallbacks(mStep);
		mRolling = false;
		mXTarget = mX;
		mYTarget = mY;
	}

	public void setMap(Map map) {
		mMap = map;
	}

	public void setMazeView(MazeView mazeView) {
		mMazeView = mazeView;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public void setX(float x) {
		mX = x;
	}

	public void setY(float y) {
		mY = y;
	}

	public void setXTarget(float x) {
		mXTarget = x;
	}

	public void setYTarget(float y) {
		mYTarget = y;
	}
}
