import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class M extends GameCanvas implements Runnable {

	public static Random RNG;
	public static Image I;
	public static M T;
	public static Graphics G;
	/**
	 * keyPressed stores the code in both fields; keyReleased clears only KP, so KC keeps the last
	 * pressed code.
	 */
	public static int KC, KP;
	public static int[] IC;
	public static int h, w;
	public static Image chell0;
	public static Image[] tile;
	/**
	 * dmx and dmy are the camera offsets in pixels, 0 or negative: screen position equals map
	 * position plus the offset.
	 */
	public static int byte_, delayfps, dmx, dmy, dmx2, dmy2;
	public static String img;
	public static int i, i2, key, key2, iner;
	public static InputStream test;
	public static int map, layers, lastsavedtime, kolvofps, mapx, mapy, n, tiles;
	/**
	 * usk and iner are vertical (positive is down) and horizontal speeds in pixels per frame; usk2
	 * counts frames for gravity; tx and ty hold the last cell tested by block.
	 */
	public static int usk, usk2, tx, ty, x, y;

	public M() {
		super(false);
		setFullScreenMode(true);
	}

	public void paint(Graphics g) {
		g.drawImage(I, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public void run() {
		try {
			// Any exception from the menu or the game ends up here and closes the app.
			R();
		} catch (Exception e) {
			e.printStackTrace();
			FW.fw.destroyApp(true);
		}
	}

	public void keyPressed(int keyCode) {
		KC = keyCode;
		KP = keyCode;
	}

	public void keyReleased(int keyCode) {
		KP = 0;
	}

	public static void menu() throws Exception {
		String[] items = new String[4];
		for (IC[0] = 0; IC[0] <= 3; IC[0]++) {
			items[IC[0]] = new String();
		}
		int mcurs = 1;
		int menuBegin = 20;
		int menuLeft = 0;
		int divide = 10;
		int separator = 30;
		int lineheight = 25;
		// Eleven bands are drawn for i from 0 to 10; with a height of 320, len is 32 and shades
		// run from 255 down to 155 in steps of 10.
		int len = I.getHeight() / divide;
		items[0] = "Play";
		items[1] = "Settings";
		items[2] = "Info";
		items[3] = "Exit";
		while (true) {

			G.setColor(255, 255, 255);
			G.fillRect(0, 0, I.getWidth(), I.getHeight());
			for (i = 0; i <= divide; i++) {
				G.setColor(255 - i * 10, 255 - i * 10, 255 - i * 10);
				G.fillRect(0, i * len, I.getWidth(), len);
			}
			// Item rows sit at y 50, 80, 110 and 140; the selected one is 20 px wider with its
			// text indented 20 instead of 5.
			for (i = 1; i <= 4; i++) {
				if (i == mcurs) {
					G.setColor(0, 15, 15);
					G.fillRoundRect(menuLeft - 20, menuBegin + i * separator, I.getWidth() - (40 + menuLeft * 2), lineheight, 20, 20);
					G.setColor(255, 255, 255);
					G.drawString(items[i - 1], menuLeft + 20, menuBegin + i * separator, Graphics.TOP | Graphics.LEFT);
				} else {
					G.setColor(0, 0, 0);
					G.fillRoundRect(menuLeft - 20, menuBegin + i * separator, I.getWidth() - (60 + menuLeft * 2), lineheight, 20, 20);
					G.setColor(255, 255, 255);
					G.drawString(items[i - 1], menuLeft + 5, menuBegin + i * separator, Graphics.TOP | Graphics.LEFT);

				}
			}
			G.setColor(0, 0, 0);
			G.drawString("Portal", menuBegin + 30, 10, Graphics.TOP | Graphics.LEFT);
			T.repaint();
			T.serviceRepaints();
			Thread.sleep(30);
			int lastkey = Lib_ukey.getkeyreleased();
			if (lastkey != 0) {
				key2 = T.getGameAction(lastkey);
			} else {
				key2 = 0;
			}
			// UP and DOWN wrap the cursor between 1 and 4.
			if (key2 == Canvas.UP) {

				if (mcurs == 1) {
					mcurs = 4;
				} else {
					mcurs--;
				}
			}

			if (key2 == Canvas.DOWN) {
				if (mcurs == 4) {
					mcurs = 1;
				} else {
					mcurs++;
				}
			}

			if (key2 == Canvas.FIRE) {
				if (mcurs == 4) {
					FW.fw.destroyApp(true);
					// Joining the current thread waits on itself and never returns, so nothing
					// after the exit request runs.
					Thread.currentThread().join();
					Thread.sleep(1000);
				}

				if (mcurs == 1) {
					game();
				}
			}
		}
	}

	public static void gameloader() throws Exception {
		h = I.getHeight();
		w = I.getWidth();
		delayfps = 25;
		for (i = 0; i <= 2; i++) {
			// Three tiles are loaded because drawmap indexes tile[] by stored cell values, which
			// must be 0 to 2.
			tile[i] = Image.createImage("/img/tile" + i + ".png");
		}

		chell0 = Image.createImage("/img/chell0.png");

	}

	public static void currentlevel() throws Exception {
		test = S.r("/maps/test0.lvl");
		if (test == null) {
			FW.fw.destroyApp(true);
			Thread.currentThread().join();
			Thread.sleep(1000);
		}
	}

	public static void maploader() throws Exception {
		// The file starts with the width, the height and a layer count, followed by width*height
		// cell bytes, row by row. mapx and mapy keep the last column and row.
		dmx = 0;
		// With both offsets at 0, the start position set below is in map and screen coordinates at
		// once.
		dmy = 0;
		// A width byte of 20 gives mapx 19.
		mapx = S.rb(test) - 1;
		mapy = S.rb(test) - 1;
		layers = S.rb(test);
		Lib_array2d.dim(mapx + 1, mapy + 1);
		Lib_array2d.dim2(mapx + 1, mapy + 1);
		for (i = 0; i <= mapy; i++) {
			for (i2 = 0; i2 <= mapx; i2++) {
				byte_ = S.rb(test);
				// Value 1 is also marked solid in the second grid; any byte above 3 would later
				// index past tile[].
				if (byte_ != 3) {
					Lib_array2d.putint(i2, i, byte_);
				}
				if (byte_ == 1) {
					Lib_array2d.putint2(i2, i, 1);
				}
				// cell 3 is the player's start position, drawn as tile 2
				if (byte_ == 3) {
					Lib_array2d.putint(i2, i, 2);
					// Start column 2, row 5 gives x 53, y 120; the sprite is drawn 24 px above y,
					// so y is its bottom.
					x = i2 * 24 + 5;
					y = i * 24;
				}
			}
		}
		S.r(test);
	}

	public static void fps() throws Exception {
		n++;
		// The second test catches the int-truncated clock falling below the saved value; n then
		// holds the frames counted over the last second.
		if ((lastsavedtime - (int) System.currentTimeMillis() < -1000) | ((int) System.currentTimeMillis() < lastsavedtime)) {
			kolvofps = n;
			lastsavedtime = (int) System.currentTimeMillis();
			n = 0;
		}
		G.setColor(0, 0, 0);
		G.drawString("" + kolvofps, 2, 1, Graphics.TOP | Graphics.LEFT);

		G.drawString("" + dmx + " " + dmy, w - 50, 1, Graphics.TOP | Graphics.LEFT);
	}

	public static void drawmap() throws Exception {
		G.setColor(255, 255, 255);
		G.fillRect(0, 0, w, h);
		// only the tiles visible on screen are drawn
		dmy2 = -dmy / 24 + h / 24 + 1;
		if (dmy2 > mapy) {
			dmy2 = mapy;
		}
		for (i = -dmy / 24; i <= dmy2; i++) {
			dmx2 = -dmx / 24 + w / 24 + 1;
			if (dmx2 > mapx) {
				dmx2 = mapx;
			}
			for (i2 = -dmx / 24; i2 <= dmx2; i2++) {
				G.drawImage(tile[Lib_array2d.getint(i2, i)], i2 * 24 + dmx, i * 24 + dmy, Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	// returns -1 if the tile under the given map pixel is solid, otherwise 0
	public static int block(int px, int py) throws Exception {
		// Negative pixels divide toward zero, so -5 maps to cell 0.
		int result = 0;
		tx = px / 24;
		ty = py / 24;
		if (Lib_array2d.getint2(tx, ty) == 1) {
			result = -1;
		}
		return result;
	}

	public static void phys() throws Exception {
		// Gravity adds 1 to usk every second frame; iner decays by 1 toward 0 each frame, then
		// both are clamped to ±10.
		usk2++;
		if (usk2 > 1) {
			usk++;
			usk2 = 0;
		}
		if (iner > 0) {
			iner--;
		}
		if (iner < 0) {
			iner++;
		}
		if (usk > 10) {
			usk = 10;
		}
		if (usk < -10) {
			usk = -10;
		}
		if (iner > 10) {
			iner = 10;
		}
		if (iner < -10) {
			iner = -10;
		}
		// Floor: two probes at the left edge and 8 px right, just above the new bottom. On a hit
		// or past the map's last row, y snaps to the top of row ty and falling stops.
		if (((block(x - dmx, y - 1 + usk - dmy) | block(x + 8 - dmx, y - 1 + usk - dmy)) != 0)
				| (y + usk - dmy > mapy * 24)) {
			y = ty * 24 + dmy;
			usk = 0;
		}
		// Ceiling: probes 24 px above the bottom; a hit, or going above row 2, places y two rows
		// below the hit row.
		if (((block(x - dmx, y - 24 + usk - dmy) | block(x + 8 - dmx, y - 24 + usk - dmy)) != 0)
				| (y + usk - dmy < 24 * 2)) {
			y = (ty + 2) * 24 + dmy;
			usk = 0;
		}
		// Side walls probe 1 and 23 px above the bottom; the player is 9 px wide, so the right
		// snap is tx*24-9.
		if (((block(x - 1 + iner - dmx, y - 1 - dmy) | block(x - 1 + iner - dmx, y - 23 - dmy)) != 0)
				| (x + iner - dmx < 24)) {
			x = (tx + 1) * 24 + dmx;
			iner = 0;
		}
		if (((block(x + 9 + iner - dmx, y - 1 - dmy) | block(x + 9 + iner - dmx, y - 23 - dmy)) != 0)
				| (x + iner - dmx > mapx * 24 - 9)) {
			x = tx * 24 - 9 + dmx;
			iner = 0;
		}
	}

	public static void camera() throws Exception {

		// The offset shifts by the player's distance from the centre, clamped to [-(mapx+1)*24+w,
		// 0]. The player is re-centred only strictly inside that range. Example: w 240, mapx 19, x
		// 150 gives dmx -30.
		if (x != w / 2) {
			dmx = dmx + w / 2 - x;
			if (dmx < -(mapx + 1) * 24 + w) {dmx = -(mapx + 1) * 24 + w;}
			if (dmx > 0) {dmx = 0;}
			if ((dmx < 0) & (dmx > -(mapx + 1) * 24 + w)) {x = w / 2;}
		}
		if (y != h / 2) {
			dmy = dmy + h / 2 - y;
			if (dmy < -(mapy + 1) * 24 + h) {dmy = -(mapy + 1) * 24 + h;}
			if (dmy > 0) {dmy = 0;}
			if ((dmy < 0) & (dmy > -(mapy + 1) * 24 + h)) {y = h / 2;}
		}
	}

	public static void keys() throws Exception {
		// Keys are numbered from 1; UP jumps only on a usk2==0 frame with a solid cell at the
		// bottom line.
		for (i = 1; i <= Lib_ukey.getkeynum(); i++) {
			int now = Lib_ukey.getkey(i);

			if (now != 0) {
				key = T.getGameAction(now);
			} else {
				key = 0;
			}
			if ((key == Canvas.RIGHT) & (iner < 4)) {
				iner = 4;
			}
			if ((key == Canvas.LEFT) & (iner > -4)) {
				iner = -4;
			}
			if ((key == Canvas.UP) & (usk2 == 0) & ((block(x - dmx, y - dmy) | block(x + 7 - dmx, y - dmy)) != 0)) {
				usk -= 6;
				usk2 = 0;
			}
			if (key == Canvas.DOWN) {
				usk--;
			}
		}
		// This compares the raw key code, not a game action.
		if (Lib_ukey.getkeyreleased() == Canvas.KEY_NUM0) {
			menu();
		}

	}

	public static void game() throws Exception {
		gameloader();
		currentlevel();
		maploader();
		while (true) {
			camera();
			drawmap();
			fps();
			keys();
			phys();
			// Speeds are applied after phys has clamped them and snapped the position.
			x += iner;
			y += usk;
			G.drawImage(chell0, x, y - 24, Graphics.TOP | Graphics.LEFT);
			T.repaint();
			T.serviceRepaints();
			Thread.sleep(delayfps);
		}
	}

	public static void R() throws Exception {
		RNG = new Random();
		IC = new int[25];

		KC = 0;
		KP = 0;
		h = 0;
		w = 0;
		img = new String();
		key = 0;
		key2 = 0;
		// 1x1 images keep tile and chell0 non-null until gameloader loads the real ones.
		chell0 = Image.createImage(1, 1);
		tile = new Image[3];
		for (IC[0] = 0; IC[0] <= 2; IC[0]++) {
			tile[IC[0]] = Image.createImage(1, 1);
		}
		test = null;
		byte_ = 0;
		i = 0;
		i2 = 0;
		map = 0;
		tiles = 0;
		mapx = 0;
		mapy = 0;
		layers = 0;
		x = 0;
		y = 0;
		iner = 0;
		usk = 0;
		usk2 = 0;
		tx = 0;
		ty = 0;
		lastsavedtime = 0;
		n = 0;
		kolvofps = 0;
		delayfps = 0;
		dmx = 0;
		dmy = 0;
		dmx2 = 0;
		dmy2 = 0;
		Lib_ukey.keystart();
		G.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		menu();
		FW.fw.destroyApp(true);
	}
}
