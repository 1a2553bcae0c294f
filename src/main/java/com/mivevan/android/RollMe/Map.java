/*
 * Decodes a design's strings into a grid of wall flags and a grid of goals. The wall grid is fixed
 * once built. The goal grid is handed out by reference through getGoals and changed by setGoal, so
 * the ball, the view and the engine all see the same goals. getWalls merges each cell's own flags
 * with its neighbours' flags and the edge, and both rolling and drawing rely on that.
 */
package com.mivevan.android.RollMe;

/**
 * A maze built from one of MapDesigns' designs: its walls, the ball's start cell and the goals
 * left. It is ready to play once built; init sets the goals back to the design's.
 */
public class Map {
	private final String[] mDesign;
	private final int mSizeX;
	private final int mSizeY;
	private final int mInitialPositionX;
	private final int mInitialPositionY;
	private final int[][] mWalls;
	private final int[][] mGoals;

	public Map(String[] design) {
		mDesign = design;
		String[] start = design[0].split(" ");
		mInitialPositionX = Integer.parseInt(start[0]);
		mInitialPositionY = Integer.parseInt(start[1]);
		// The first string is the start cell, so the rows are the rest. The width comes from the
		// first row, and every row is read as that long. Example: a start string and six strings
		// of six characters give 6 by 6.
		mSizeY = design.length - 1;
		mSizeX = design[1].length();
		mWalls = new int[mSizeY][mSizeX];
		mGoals = new int[mSizeY][mSizeX];
		for (int y = 0; y < mSizeY; y++) {
			for (int x = 0; x < mSizeX; x++) {
				// Lower-casing first makes a goal cell's letter read the same flags as its plain
				// form; 'a' gives no flags.
				mWalls[y][x] = Character.toLowerCase(design[y + 1].charAt(x)) - 'a';
			}
		}
		init();
	}

	/**
	 * Sets the goals back to the design's.
	 */
	public void init() {
		for (int y = 0; y < mSizeY; y++) {
			for (int x = 0; x < mSizeX; x++) {
				// Only the letter's case is read here, so init can run any number of times and
				// always restores the same goals.
				mGoals[y][x] = Character.isUpperCase(mDesign[y + 1].charAt(x)) ? 1 : 0;
			}
		}
	}

	public int getSizeX() {
		return mSizeX;
	}

	public int getSizeY() {
		return mSizeY;
	}

	public int getInitialPositionX() {
		return mInitialPositionX;
	}

	public int getInitialPositionY() {
		return mInitialPositionY;
	}

	/**
	 * The goals as [y][x]: non-zero where a goal is left.
	 */
	public int[][] getGoals() {
		return mGoals;
	}

	public void setGoal(int x, int y, int value) {
		mGoals[y][x] = value;
	}

	/**
	 * The number of goals left.
	 */
	public int getGoalCount() {
		int count = 0;
		for (int[] row : mGoals) {
			for (int goal : row) {
				if (goal != 0) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * The walls around a cell as Wall flags: its own, those that a neighbour names on the side
	 * they share, and the maze's edge.
	 */
	public int getWalls(int x, int y) {
		int walls = mWalls[y][x];
		// Each edge test comes before the neighbour read, so the short-circuit never indexes
		// outside the grid.
		if (y == 0 || (mWalls[y - 1][x] & Wall.BOTTOM) != 0) {
			walls |= Wall.TOP;
		}
		if (x == mSizeX - 1 || (mWalls[y][x + 1] & Wall.LEFT) != 0) {
			walls |= Wall.RIGHT;
		}
		if (y == mSizeY - 1 || (mWalls[y + 1][x] & Wall.TOP) != 0) {
			walls |= Wall.BOTTOM;
		}
		if (x == 0 || (mWalls[y][x - 1] & Wall.RIGHT) != 0) {
			walls |= Wall.LEFT;
		}
		return walls;
	}
}
