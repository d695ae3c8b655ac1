public class Lib_ukey {

	// Reads the keys that M's handlers keep: M.KP is the key held now (0 for none), M.KC the
	// last key pressed.
	public static void keystart() {
		M.KC = 0;
		M.KP = 0;
	}

	public static int getkeynum() {
		if (M.KP != 0) {
			return 1;
		}
		return 0;
	}

	public static int getkey(int n) {
		return M.KP;
	}

	// the last key pressed once it is let go, given once, else 0
	public static int getkeyreleased() {
		int k = M.KC;
		if ((k == 0) | (M.KP != 0)) {
			return 0;
		}
		M.KC = 0;
		return k;
	}
}
