import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;

// One game played in order, a job a step, as a user plays it.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobsTest {

	static final int FLOOR = 8 * 24, START = 2 * 24 + 5;

	@BeforeClass
	public static void start() throws Exception {
		Host.start();
	}

	@Test
	public void j1StartShowsMenuOnPlay() throws Exception {
		assertEquals(176, M.I.getWidth());
		Host.waitFor(() -> Host.cursorOn(1));
	}

	@Test
	public void j2MenuCursorWraps() throws Exception {
		Host.press(Host.UP);
		Host.waitFor(() -> Host.cursorOn(4));
		Host.press(Host.DOWN);
		Host.waitFor(() -> Host.cursorOn(1));
		Host.press(Host.DOWN);
		Host.waitFor(() -> Host.cursorOn(2));
		Host.press(Host.UP);
		Host.waitFor(() -> Host.cursorOn(1));
	}

	@Test
	public void j3PlayLoadsLevelAndPlayerLands() throws Exception {
		Host.press(Host.FIRE);
		Host.waitFor(() -> Host.mapY() == FLOOR && M.usk == 0);
		assertEquals(19, M.mapx);
		assertEquals(8, M.mapy);
		assertEquals(2, Lib_array2d.getint(2, 2));
		assertEquals(START, Host.mapX());
	}

	@Test
	public void j4RightWalksToWallWithCamera() throws Exception {
		M.T.keyPressed(Host.RIGHT);
		// 3 px a frame from 53 never reaches 183 by itself: only the wall at column 8 puts it there
		Host.waitFor(() -> Host.mapX() == 8 * 24 - 9);
		M.T.keyReleased(Host.RIGHT);
		// the camera keeps the player at the middle of the screen
		Host.waitFor(() -> M.dmx == M.w / 2 - (8 * 24 - 9));
	}

	@Test
	public void j5UpJumpsAndFalls() throws Exception {
		M.T.keyPressed(Host.UP);
		Host.waitFor(() -> Host.mapY() < FLOOR - 20);
		M.T.keyReleased(Host.UP);
		Host.waitFor(() -> Host.mapY() == FLOOR);
	}

	@Test
	public void j6KeyZeroMenuPlayRestartsAtStart() throws Exception {
		Host.press(Host.KEY0);
		Host.waitFor(() -> Host.cursorOn(1));
		Host.press(Host.FIRE);
		// the last game also left the player on the floor: only the start column tells them apart
		Host.waitFor(() -> Host.mapX() == START && Host.mapY() == FLOOR && M.usk == 0);
		assertEquals(0, M.dmx);
	}

	@Test
	public void j7ExitEndsMidlet() throws Exception {
		Host.press(Host.KEY0);
		Host.press(Host.UP);
		Host.waitFor(() -> Host.cursorOn(4));
		Host.press(Host.FIRE);
		Host.waitFor(Host::ended);
	}
}
