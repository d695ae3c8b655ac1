import java.util.function.BooleanSupplier;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

// Starts the MIDlet FW in MicroEmulator's headless host, in this JVM, and plays it through M.T.
class Host {

	static final int UP = -1, DOWN = -2, RIGHT = -4, FIRE = -5, KEY0 = 48;

	static void start() throws Exception {
		System.setProperty("java.awt.headless", "true");
		Headless.main(new String[] {"--appclassloader", "system", "FW"});
		waitFor(() -> M.T != null && M.T.isShown());
	}

	static void waitFor(BooleanSupplier c) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!c.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(5);
		}
	}

	// a key pressed and let go, then taken by the game
	static void press(int code) throws InterruptedException {
		M.T.keyPressed(code);
		M.T.keyReleased(code);
		waitFor(() -> M.KC == 0);
	}

	static boolean ended() {
		return MIDletBridge.getCurrentMIDlet() != FW.fw;
	}

	// the menu's item 1..4 is drawn with the cursor's wider bar
	static boolean cursorOn(int item) {
		int[] p = new int[1];
		M.I.getRGB(p, 0, 1, M.I.getWidth() - 70, 20 + item * 30 + 12, 1, 1);
		return (p[0] & 0xffffff) == 0x000f0f;
	}

	static int mapX() {
		return M.x - M.dmx;
	}

	static int mapY() {
		return M.y - M.dmy;
	}
}
