/*
 * Drives the game screen end to end. It starts BallPuzzleActivity with a maze number, reads its
 * private engine, and commands rolls by key, fling or accelerometer. solve finds a roll sequence
 * by breadth-first search that follows Ball's rules, so tests can win a maze or stop part way. The
 * tests cover drawing, input, winning and the stored result, reset and the tilt switch, closing
 * the screen mid-roll, recreation, the level menu, and whether every design can be solved.
 */
package com.mivevan.android.RollMe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/** The game screen as Grid starts it: a maze by its number in the extra "loadmap". */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest extends AppTest {
	/**
	 * Four parallel tables indexed by d from 0 to 3: the direction, the wall that blocks it, and
	 * its x and y step.
	 */
	static final Direction[] DIRS = { Direction.LEFT, Direction.RIGHT, Direction.UP, Direction.DOWN };
	static final int[] WALL = { Wall.LEFT, Wall.RIGHT, Wall.TOP, Wall.BOTTOM };
	static final int[] DX = { -1, 1, 0, 0 };
	static final int[] DY = { 0, 0, -1, 1 };
	static final int[] KEY = { KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_UP,
			KeyEvent.KEYCODE_DPAD_DOWN };

	SensorManager sensors;
	Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	ActivityController<BallPuzzleActivity> controller;
	BallPuzzleActivity game;
	GameEngine engine;

	@Before
	public void addAccelerometer() {
		sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(accelerometer);
	}

	void play(int maze) {
		use(Robolectric.buildActivity(BallPuzzleActivity.class, new Intent().putExtra("loadmap", maze)).setup());
	}

	void use(ActivityController<BallPuzzleActivity> controller) {
		this.controller = controller;
		game = controller.get();
		// The engine is private to the activity, so it is read by reflection. use must run again
		// after recreate, because that builds a new activity.
		engine = ReflectionHelpers.getField(game, "mGameEngine");
	}

	void press(Direction dir) {
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KEY[dir.ordinal() - 1]));
		// idle runs the whole roll, so the ball is at its stop cell when press returns.
		idle();
	}

	void fling(int d) {
		long t = SystemClock.uptimeMillis();
		game.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 150, 0));
		// Example for d = 1: down at 150,150, move to 200,150, and up at 250,150, all within 20
		// ms.
		game.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 150 + 50 * DX[d], 150 + 50 * DY[d], 0));
		game.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 150 + 100 * DX[d], 150 + 100 * DY[d], 0));
		idle();
	}

	/** A legacy accelerometer reading that tilts toward d (the listener gets the signs flipped). */
	void tilt(int d) {
		// Example for d = 0: values x = 5, y = 0. For d = 3: x = 0, y = 5.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { -5 * DX[d], 5 * DY[d], 0 }).setTimestamp(1).build());
		idle();
	}

	int ballX() {
		return Math.round(engine.getBall().getX());
	}

	int ballY() {
		return Math.round(engine.getBall().getY());
	}

	int steps() {
		return ReflectionHelpers.getField(engine, "mStepCount");
	}

	int mapId() {
		return ReflectionHelpers.getField(engine, "mCurrentMap");
	}

	/** The first direction from the ball's cell that a wall blocks, or that none does. */
	int way(boolean blocked) {
		int d = 0;
		// Tries d from 0 upward. If no direction matches, reading WALL[4] throws and ends the
		// test.
		while (((engine.getMap().getWalls(ballX(), ballY()) & WALL[d]) != 0) != blocked) {
			d++;
		}
		return d;
	}

	/** Rolls toward d through the given way of commanding it, and checks that a wall stopped it. */
	void rollsToTheWall(int d, Runnable command) {
		int x = ballX(), y = ballY(), before = steps();
		command.run();
		// The dot product of the move with the direction's step is positive only if the ball went
		// forward.
		assertTrue((ballX() - x) * DX[d] + (ballY() - y) * DY[d] > 0);
		assertTrue((engine.getMap().getWalls(ballX(), ballY()) & WALL[d]) != 0);
		// A roll that moves adds exactly one step.
		assertEquals(before + 1, steps());
	}

	void assertBallAtStart() {
		assertEquals(engine.getMap().getInitialPositionX(), ballX());
		assertEquals(engine.getMap().getInitialPositionY(), ballY());
	}

	record Step(int x, int y, BitSet goals, List<Direction> path) {
	}

	/** The shortest rolls that take every goal: a search over the ball's cell and the goals left. */
	static List<Direction> solve(Map map, int x, int y) {
		// The width is used for both axes, which holds because every design is square. Goal i is
		// at row i / n, column i % n; with n = 5, i = 7 is row 1, column 2.
		int n = map.getSizeX();
		BitSet goals = new BitSet();
		for (int i = 0; i < n * n; i++) {
			goals.set(i, map.getGoals()[i / n][i % n] != 0);
		}
		ArrayDeque<Step> queue = new ArrayDeque<>(List.of(new Step(x, y, goals, List.of())));
		Set<String> seen = new HashSet<>();
		while (!queue.isEmpty()) {
			Step s = queue.poll();
			// The goal test happens on dequeue and the queue is first-in first-out, so the first
			// path returned has the fewest rolls.
			if (s.goals.isEmpty()) {
				return s.path;
			}
			// The state is the cell plus the goals left. A BitSet's string lists its set bits, so
			// equal states give equal keys.
			if (!seen.add(s.x + " " + s.y + " " + s.goals)) {
				continue;
			}
			for (int d = 0; d < 4; d++) {
				int cx = s.x, cy = s.y;
				BitSet left = (BitSet) s.goals.clone();
				// Like Ball.roll, it walks to the wall; like Ball's step, it clears the goal of
				// every cell entered but not the starting one. A blocked direction enqueues the
				// same state again, and the seen set then drops it.
				while ((map.getWalls(cx, cy) & WALL[d]) == 0) {
					cx += DX[d];
					cy += DY[d];
					left.clear(cy * n + cx);
				}
				List<Direction> path = new ArrayList<>(s.path);
				path.add(DIRS[d]);
				queue.add(new Step(cx, cy, left, path));
			}
		}
		// Null means that no sequence of rolls takes every goal.
		return null;
	}

	void solveIt() {
		for (Direction d : solve(engine.getMap(), ballX(), ballY())) {
			press(d);
		}
	}

	@Test
	public void mazeOpensWithItsBackgroundWallsGoalsAndBall() {
		play(9);
		Map map = engine.getMap();
		assertEquals(6, map.getSizeX());
		assertEquals(R.drawable.background_6, resource(game.linearView.getBackground()));
		assertBallAtStart();

		MazeView view = game.findViewById(R.id.maze_view);
		Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shot));
		// This matches calculateUnit for a square map, since min(width / 6, height / 6) equals
		// min(width, height) / 6.
		float unit = Math.min(view.getWidth(), view.getHeight()) / 6f;
		float left = (view.getWidth() - 6 * unit) / 2, top = (view.getHeight() - 6 * unit) / 2;
		// Samples each cell at its centre, where the scaled image covers it.
		int ball = shot.getPixel((int) (left + (ballX() + 0.5f) * unit), (int) (top + (ballY() + 0.5f) * unit));
		assertTrue(Color.red(ball) > 200 && Color.green(ball) > 150 && Color.blue(ball) < 100);
		int goalsSeen = 0;
		for (int i = 0; i < 36; i++) {
			if (map.getGoals()[i / 6][i % 6] != 0) {
				int goal = shot.getPixel((int) (left + (i % 6 + 0.5f) * unit), (int) (top + (i / 6 + 0.5f) * unit));
				assertTrue(Color.red(goal) > 200 && Color.green(goal) < 100);
				goalsSeen++;
			}
		}
		assertEquals(map.getGoalCount(), goalsSeen);
		// The top row always has a wall on its edge, so a pixel just under the top line, halfway
		// across the first cell, is white.
		assertEquals(Color.WHITE, shot.getPixel((int) (left + unit / 2), (int) top + 1));
	}

	@Test
	public void flingKeyAndTiltRollTheBallToTheWallAndABlockedRollCountsNothing() {
		play(0);
		int d = way(false);
		rollsToTheWall(d, () -> fling(d));
		int x = ballX(), y = ballY();
		// A roll into a wall moves nothing and adds no step.
		press(DIRS[way(true)]);
		assertEquals(x, ballX());
		assertEquals(y, ballY());
		assertEquals(1, steps());

		int e = way(false);
		rollsToTheWall(e, () -> press(DIRS[e]));
		int f = way(false);
		rollsToTheWall(f, () -> tilt(f));
	}

	@Test
	public void solvingAMazeStoresItUnlocksTheNextAndOkLoadsIt() {
		play(3);
		solveIt();
		assertEquals(0, engine.getMap().getGoalCount());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Winning maze 3 sets cmp_level4, the lock key of the next grid position.
		assertTrue(game.getSharedPreferences("lock", 0).getBoolean("cmp_level4", false));
		// Only the maze just solved left the store's 42 unsolved rows.
		assertEquals(41, new BallPuzzleDBAdapter(game).open().unsolvedMazes().getCount());

		dialog.findViewById(R.id.Ok).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertEquals(4, mapId());
		assertEquals(new Map(MapDesigns.designList.get(4)).getGoalCount(), engine.getMap().getGoalCount());
		assertBallAtStart();
	}

	@Test
	public void solvingTheLastUnsolvedMazeShowsCongratulationsAndOkWrapsToTheFirst() {
		BallPuzzleDBAdapter store = new BallPuzzleDBAdapter(RuntimeEnvironment.getApplication()).open();
		// Marks every other maze solved in the same database file the game uses, so maze 41 is the
		// last unsolved one.
		for (int i = 0; i < 41; i++) {
			store.updateMaze(i, 9);
		}
		play(41);
		solveIt();
		ImageView ok = ShadowDialog.getLatestDialog().findViewById(R.id.Ok);
		assertEquals(R.drawable.congratulations, resource(ok.getDrawable()));
		ok.performClick();
		idle();
		assertEquals(0, mapId());
	}

	@Test
	public void resetRestoresTheMazeAndTheSensorButtonTurnsTiltOffAndOn() {
		play(0);
		int goals = engine.getMap().getGoalCount();
		// Plays the solution only until its first goal falls, so that reset has something to
		// restore.
		for (Direction d : solve(engine.getMap(), ballX(), ballY())) {
			press(d);
			if (engine.getMap().getGoalCount() < goals) {
				break;
			}
		}
		game.btnReset.performClick();
		idle();
		assertEquals(goals, engine.getMap().getGoalCount());
		assertBallAtStart();
		assertEquals(0, steps());

		game.btnSensor.performClick();
		assertFalse(engine.isSensorEnabled());
		assertFalse(game.getPreferences(Activity.MODE_PRIVATE).getBoolean("sensorenabled", true));
		// The button shows sensor_on while tilt is off, the image of what a tap would turn on.
		assertEquals(R.drawable.sensor_on, resource(game.btnSensor.getBackground()));
		tilt(way(false));
		// With tilt off, the reading moves nothing.
		assertBallAtStart();

		game.btnSensor.performClick();
		assertTrue(game.getPreferences(Activity.MODE_PRIVATE).getBoolean("sensorenabled", false));
		assertEquals(R.drawable.sensor_off, resource(game.btnSensor.getBackground()));
		int d = way(false);
		rollsToTheWall(d, () -> tilt(d));
	}

	@Test
	public void leavingTheGameBeforeAResetOrTheLastRollEndsDoesNotCrash() {
		play(0);
		game.btnReset.performClick();
		// Destroy comes before idle, so work posted by the reset runs after the screen is gone.
		controller.pause().stop().destroy();
		idle();
		assertBallAtStart();

		play(1);
		List<Direction> path = solve(engine.getMap(), ballX(), ballY());
		for (Direction d : path.subList(0, path.size() - 1)) {
			press(d);
		}
		// Sent without idle, so the last roll is still running when the screen is destroyed.
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KEY[path.get(path.size() - 1).ordinal() - 1]));
		controller.pause().stop().destroy();
		idle();
		assertFalse(engine.getBall().isRolling());
	}

	@Test
	public void recreatingKeepsTheMazeGoalsBallAndSteps() {
		ActivityController<BallPuzzleActivity> controller = Robolectric
				.buildActivity(BallPuzzleActivity.class, new Intent().putExtra("loadmap", 5)).setup();
		use(controller);
		List<Direction> path = solve(engine.getMap(), ballX(), ballY());
		press(path.get(0));
		press(path.get(1));
		// getGoals returns the live array, so each row is copied before the activity is rebuilt.
		int[][] goals = engine.getMap().getGoals().clone();
		for (int y = 0; y < goals.length; y++) {
			goals[y] = goals[y].clone();
		}
		int x = ballX(), y = ballY();

		use(controller.recreate());
		assertEquals(5, mapId());
		assertArrayEquals(goals, engine.getMap().getGoals());
		assertEquals(x, ballX());
		assertEquals(y, ballY());
		assertEquals(2, steps());
	}

	@Test
	public void menuKeyOpensTheGridWhoseOpenLevelThisGameThenPlays() {
		RuntimeEnvironment.getApplication().getSharedPreferences("lock", 0).edit().putBoolean("cmp_level2", true).commit();
		play(0);
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		IntentForResult request = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(Grid.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		controller.pause();
		// Grid is built from the game's request, so it answers with a result instead of starting a
		// new game.
		ActivityController<Grid> gridScreen = Robolectric.buildActivity(Grid.class, request.intent).setup();
		Grid grid = gridScreen.get();
		shadowOf(grid).setCallingActivity(game.getComponentName());
		GridView levels = grid.findViewById(R.id.gridView1);

		// Only cmp_level2 was set, so position 3 is locked and the grid stays open. Position 2 is
		// unlocked and closes it.
		levels.performItemClick(null, 3, 0);
		assertFalse(grid.isFinishing());
		levels.performItemClick(null, 2, 0);
		assertTrue(grid.isFinishing());
		assertNull(shadowOf(grid).getNextStartedActivity());
		gridScreen.pause();
		// Handing the grid's result back and resuming loads maze 2 at its start cell.
		shadowOf(game).receiveResult(request.intent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
		controller.resume();
		assertEquals(2, mapId());
		assertBallAtStart();
	}

	@Test
	public void everyDesignCanBeSolvedByRolls() {
		assertEquals(42, MapDesigns.designList.size());
		for (int i = 0; i < 42; i++) {
			Map map = new Map(MapDesigns.designList.get(i));
			// There are seven designs per size: i = 13 gives 5 + 1 = 6, and i = 14 gives 7.
			assertEquals(5 + i / 7, map.getSizeX());
			assertNotNull("maze " + i, solve(map, map.getInitialPositionX(), map.getInitialPositionY()));
		}
	}
}
