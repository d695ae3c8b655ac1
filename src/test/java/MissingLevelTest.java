/*
 * Renames the level resource aside, then starts from the menu and expects the MIDlet to end; the
 * file is renamed back even on failure.
 */
import java.io.File;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class MissingLevelTest {

	@Test
	public void playWithoutLevelEndsMidlet() throws Exception {
		File level = new File(S.class.getResource("/maps/test0.lvl").toURI());
		File aside = new File(level.getPath() + ".aside");
		assertTrue(level.renameTo(aside));
		try {
			Host.start();
			Host.waitFor(() -> Host.cursorOn(1));
			Host.press(Host.FIRE);
			Host.waitFor(Host::ended);
		} finally {
			aside.renameTo(level);
		}
	}
}
