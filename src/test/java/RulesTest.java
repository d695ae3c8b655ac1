/*
 * Tests M's level loader, collision and camera directly, feeding loader bytes through M.test and
 * setting M's static fields by hand.
 */
import java.io.ByteArrayInputStream;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class RulesTest {

	// width, height, layers, then the cells row by row
	static void load(int... bytes) throws Exception {
		byte[] b = new byte[bytes.length];
		for (int k = 0; k < b.length; k++) {
			b[k] = (byte) bytes[k];
		}
		M.test = new ByteArrayInputStream(b);
		M.maploader();
	}

	@Test
	public void maploaderMakesWallsSolidAndPlacesStart() throws Exception {
		M.dmx = -50;
		M.dmy = -20;
		// Value 3 marks the start: it is stored as tile 2, is not solid and sets x to 2*24+5,
		// while mapx and mapy hold width-1 and height-1.
		load(3, 2, 1,
				1, 0, 3,
				1, 1, 1);
		assertEquals(2, M.mapx);
		assertEquals(1, M.mapy);
		assertEquals(1, Lib_array2d.getint(0, 0));
		assertEquals(1, Lib_array2d.getint2(0, 0));
		assertEquals(0, Lib_array2d.getint2(1, 0));
		assertEquals(2, Lib_array2d.getint(2, 0));
		assertEquals(0, Lib_array2d.getint2(2, 0));
		assertEquals(2 * 24 + 5, M.x);
		assertEquals(0, M.y);
		assertEquals(0, M.dmx);
		assertEquals(0, M.dmy);
	}

	// a 6 x 6 room: walls all round, a ceiling block at column 1, row 3 and a wall block at
	// column 3, row 4 on the floor
	@Test
	public void physLandsOnFloorAndStopsAtWallsAndCeiling() throws Exception {
		load(6, 6, 1,
				1, 1, 1, 1, 1, 1,
				1, 0, 0, 0, 0, 1,
				1, 0, 0, 0, 0, 1,
				1, 1, 0, 0, 0, 1,
				1, 0, 0, 1, 0, 1,
				1, 1, 1, 1, 1, 1);
		M.usk2 = 0;
		M.iner = 0;
		M.x = 50;
		// Three pixels above row 5's top at 120 and falling 8 a frame, the player lands on 120
		// with the fall speed cleared.
		M.y = 5 * 24 - 3;
		M.usk = 8;
		M.phys();
		assertEquals(5 * 24, M.y);
		assertEquals(0, M.usk);

		M.x = 60;
		M.iner = 6;
		M.phys();
		// Walking right, the block at column 3 (x 72) stops the player 9 pixels short of it.
		assertEquals(3 * 24 - 9, M.x);
		assertEquals(0, M.iner);

		M.x = 100;
		M.iner = -6;
		M.phys();
		assertEquals(4 * 24, M.x);
		assertEquals(0, M.iner);

		M.x = 26;
		M.y = 5 * 24 - 2;
		M.usk = -6;
		M.phys();
		assertEquals(5 * 24, M.y);
		assertEquals(0, M.usk);
	}

	@Test
	public void cameraFollowsAndStopsAtEdges() throws Exception {
		M.w = 176;
		M.h = 220;
		M.mapx = 19;
		M.mapy = 8;
		M.dmy = 0;
		M.y = 110;
		M.dmx = 0;
		M.x = 100;
		M.camera();
		// x 100 is 12 past the screen middle of 88, so dmx becomes -12 and the player is drawn at
		// 88.
		assertEquals(-12, M.dmx);
		assertEquals(88, M.x);

		M.dmx = -5;
		M.x = 50;
		M.camera();
		assertEquals(0, M.dmx);
		assertEquals(50, M.x);

		M.dmx = -300;
		M.x = 100;
		M.camera();
		// mapx 19 means 20 columns of 24, which is 480 pixels, so dmx stops at 176 - 480 = -304.
		assertEquals(-20 * 24 + 176, M.dmx);
		assertEquals(100, M.x);
		// a level no taller than the screen keeps dmy at 0
		assertEquals(0, M.dmy);
	}
}
