/*
 * Starts the game: shows the canvas M.T, makes an offscreen image of the canvas's size for
 * drawing, and runs M.T on its own thread.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class FW extends MIDlet {

	public static FW fw;

	public void startApp() {
		// A second startApp on this same MIDlet changes nothing.
		if (fw == this) {
			return;
		}
		fw = this;
		M.T = new M();
		Display.getDisplay(this).setCurrent(M.T);
		M.I = Image.createImage(M.T.getWidth(), M.T.getHeight());
		M.G = M.I.getGraphics();
		new Thread(M.T).start();
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}
}
