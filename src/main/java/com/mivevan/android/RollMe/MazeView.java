/*
 * Draws the current maze from the GameEngine. calculateUnit fits square cells into the view and
 * centres the grid, initMazeTiles scales the ball and goal images, and onDraw paints walls, then
 * goals, then the ball. Both setup methods run on every size change and read the engine, so
 * setGameEngine must be called before the view is laid out. The ball asks for a redraw after each
 * step, so each frame shows its current cell.
 */
package com.mivevan.android.RollMe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The game panel: draws the map's walls, the goals left and the ball where it is now, the maze
 * centred in the view.
 */
public class MazeView extends View {
	private GameEngine mGameEngine;
	private float mUnit;
	private float mLeft;
	private float mTop;
	private Bitmap mBallTile;
	private Bitmap mGoalTile;
	private final Paint mWallPaint = new Paint();
	private final RectF mCell = new RectF();

	public MazeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mWallPaint.setColor(Color.WHITE);
		mWallPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setGameEngine(GameEngine gameEngine) {
		mGameEngine = gameEngine;
	}

	/**
	 * A cell's size from the view's size and the map's.
	 */
	public void calculateUnit() {
		Map map = mGameEngine.getMap();
		// Example: a 600 by 800 view with a 6 by 6 map gives a unit of min(100, 133.3) = 100, left
		// 0, and top (800 - 600) / 2 = 100.
		mUnit = Math.min(getWidth() / (float) map.getSizeX(), getHeight() / (float) map.getSizeY());
		mLeft = (getWidth() - mUnit * map.getSizeX()) / 2;
		mTop = (getHeight() - mUnit * map.getSizeY()) / 2;
		// Stays at least 2 pixels wide so that walls remain visible on small cells.
		mWallPaint.setStrokeWidth(Math.max(2, mUnit / 10));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		calculateUnit();
		initMazeTiles(mGameEngine.tiles);
	}

	/**
	 * Makes the ball and goal images for a maze of that many cells a side, scaled to a cell.
	 */
	public void initMazeTiles(int tiles) {
		// The old bitmaps are recycled before the new ones replace them.
		releaseMazeTiles();
		// Integer division can give 0 for a tiny view, and createScaledBitmap rejects a zero size,
		// hence the floor of 1.
		int size = Math.max(1, Math.min(getWidth(), getHeight()) / tiles);
		mBallTile = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ball), size, size, true);
		mGoalTile = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.goal), size, size, true);
	}

	public void releaseMazeTiles() {
		if (mBallTile != null) {
			mBallTile.recycle();
			mBallTile = null;
		}
		if (mGoalTile != null) {
			mGoalTile.recycle();
			mGoalTile = null;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Map map = mGameEngine.getMap();
		int[][] goals = map.getGoals();
		for (int y = 0; y < map.getSizeY(); y++) {
			for (int x = 0; x < map.getSizeX(); x++) {
				setCell(x, y);
				// A wall between two cells is reported by both of them, so it is drawn twice, once
				// from each side.
				int walls = map.getWalls(x, y);
				if ((walls & Wall.TOP) != 0) {
					canvas.drawLine(mCell.left, mCell.top, mCell.right, mCell.top, mWallPaint);
				}
				if ((walls & Wall.RIGHT) != 0) {
					canvas.drawLine(mCell.right, mCell.top, mCell.right, mCell.bottom, mWallPaint);
				}
				if ((walls & Wall.BOTTOM) != 0) {
					canvas.drawLine(mCell.left, mCell.bottom, mCell.right, mCell.bottom, mWallPaint);
				}
				if ((walls & Wall.LEFT) != 0) {
					canvas.drawLine(mCell.left, mCell.top, mCell.left, mCell.bottom, mWallPaint);
				}
				if (goals[y][x] != 0) {
					// A null source rectangle scales the whole image into the cell.
					canvas.drawBitmap(mGoalTile, null, mCell, null);
				}
			}
		}
		Ball ball = mGameEngine.getBall();
		// The ball is drawn after every goal so that it sits on top. setCell takes floats, so the
		// same code places any ball position.
		setCell(ball.getX(), ball.getY());
		canvas.drawBitmap(mBallTile, null, mCell, null);
	}

	private void setCell(float x, float y) {
		mCell.set(mLeft + x * mUnit, mTop + y * mUnit, mLeft + (x + 1) * mUnit, mTop + (y + 1) * mUnit);
	}
}
