/*
 * Runs a tile platformer on a full-screen MIDP canvas. R resets all static state, loads images and
 * the level stream, and reads the level grid into map. It then loops every 30 ms: redraw the map,
 * read keys, resolve collisions, move and draw the sprite, until the star key is pressed. Drawing
 * goes through the shared G and I, which must already be set. Positions are pixels on a 24-pixel
 * tile grid.
 */
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class M extends GameCanvas implements Runnable{

	public static Random RNG;
	public static Image I;
	public static M T;
	public static Graphics G;
	public static int KC;
	public static int KP;
	public static int[] IC;
	public static int h;
	public static int w;
	public static String img;
	public static int i, i2, a, key, key2;
	public static Image chell0, tile0;
	public static InputStream test;
	public static int[][] map;
	public static int	byte_, mapx, mapy, layers, x, y, iner, usk, tx, ty;
	
	public M() {
		super(false);
		setFullScreenMode(true);
	}

	public void paint(Graphics g) {
		g.drawImage(I, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public void run() {
		try { R(); } catch (Exception e) { e.printStackTrace(); FW.fw.destroyApp(true); };
	}
	public void keyPressed(int key) {KC = key; KP = key; }
	public void keyReleased(int key) {KP = 0;}

	public static void gameloader() throws Exception {
		h = I.getHeight();
		w = I.getWidth();
		tile0 = Image.createImage("/img/tile0.png");
		chell0 = Image.createImage("/img/chell0.png");
	}
	
	public static void currentlevel() throws Exception {
		test = S.r("/maps/test0.lvl");
		if (test == null)	{
			FW.fw.destroyApp(true);
			Thread.currentThread().join();
			Thread.sleep(1000);
		}
	}
	public static void maploader() throws Exception{
			
			// The header stores the size and mapx, mapy keep the last index: a byte of 10 makes the
			// inclusive loops below cover indices 0 to 9.
			mapx = S.rb(test)-1;
			mapy = S.rb(test)-1;
			layers = S.rb(test);
			
			i=0;
			while(mapy>=i) {
				i2=0;
				while(mapx>=i2) {
					// A byte of 1 marks a wall cell as -1 and a byte of 2 sets the spawn point in
					// pixels. Any other value leaves the cell 0, which is passable. Cells are
					// indexed [column][row].
					byte_ = S.rb(test);
					if(byte_==1) {
						G.drawImage(tile0, i2*24, i*24, Graphics.TOP | Graphics.LEFT);
						map[i2][i]=-1;
					}
					if(byte_==2) {
						x=i2*24;
						y=i*24;
					}
					i2++;
				}
				i++;
			}
			S.r(test);
		}
	public static void drawmap() throws Exception{
		G.setColor(255, 255, 255);
		G.fillRect(0, 0, w, h);
		i=0;
		while(mapy>=i) {
			i2=0;
			while(mapx>=i2)	{
				if(map[i2][i]==-1) {
					G.drawImage(tile0, i2*24, i*24, Graphics.TOP | Graphics.LEFT);
				}
				i2++;
			}
			i++;
		}
	}
	public static int block(int x, int y) throws Exception { /*0-проход, -1-коллизия*/
		// Integer division maps pixels to a tile, so x=50 gives column 2. tx and ty stay set for
		// phys to snap against.
		tx=x/24;
		ty=y/24;
		return map[tx][ty];
	}
	public static void phys() throws Exception {
		// usk grows by one each frame as gravity. iner halves each frame, so horizontal motion
		// dies out. Both are clamped to ±10.
		usk = usk+1;
		iner = iner/2;
		
		if(usk > 10) usk = 10;
		if(usk < -10) usk = -10;
		if(iner > 10) iner = 10;
		if(iner < -10) iner = -10;
		
		// OR-ing the two results is nonzero if either probe is -1. The snap uses ty from the
		// second call.
		if(((block(x, y-1+usk)) |
		(block(x+9, y-1+usk))) != 0
		) {
			y = ty*24;
			usk = 0;
		}
		
		if(((block(x, y-24+usk)) |
		(block(x+9, y-24+usk))) != 0
		) {
			// The head probe sits 24 px above the feet, so ty=3 puts the feet at 120, one tile
			// below that row.
			y = (ty+2)*24;
			usk = 0;
		}
		if(((block(x-1+iner, y-1)) |
		(block(x-1+iner, y-23))) != 0
		) {
			x = (tx + 1)*24;
			iner = 0;
		}
		if(((block(x+11+iner, y-1)) |
		(block(x+11+iner, y-23))) != 0
		) {
			// x+11 is the right edge; snapping to tx*24-11 leaves the body just left of the wall.
			x = tx*24-11;
			iner = 0;
		}
	}
	public static void keys() throws Exception {
		i=1;
		while(Lib_ukey.getkeynum()>=i) {
			int code = Lib_ukey.getkey(i);
			if(code!=0) key = T.getGameAction(code);
			else key = 0;
			
			if(key==Canvas.RIGHT) iner = iner+4;
			if(key==Canvas.LEFT) iner = iner-4;
			// A jump is allowed only while a solid tile lies under either foot.
			if(key==Canvas.UP & (((block(x, y)) | (block(x+9, y))) != 0) ) usk = usk-8;
			if(key==Canvas.DOWN) usk = usk-2;
			i++;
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
		chell0 = Image.createImage(1, 1);
		tile0 = Image.createImage(1, 1);
		test = null;
		byte_ = 0;
		i = 0;
		i2 = 0;
		a = 0;
		map = new int[100][100];
		mapx = 0;
		mapy = 0;
		layers = 0;
		x = 0;
		y = 0;
		iner = 0;
		usk = 0;
		tx = 0;
		ty = 0;
		
		Lib_ukey.keystart();
		
		gameloader();
		
		currentlevel();
		
		maploader();
		
		while(true) {
			
			drawmap();
			keys();
			phys();
			
			// Movement is applied after phys has zeroed any blocked axis.
			x=x+iner;
			y=y+usk;
			
			// y is the feet line, so the sprite is drawn 24 px above it.
			G.drawImage(chell0, x, y-24, Graphics.TOP | Graphics.LEFT);
			
			T.repaint();
			T.serviceRepaints();
			Thread.sleep(30);
			if(Lib_ukey.getkey(1)==KEY_STAR) {
				break;
			}
		}
		FW.fw.destroyApp(true);
	}
}
