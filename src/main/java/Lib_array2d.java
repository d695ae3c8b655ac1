public class Lib_array2d {

	// a is the tile grid, a2 the solid grid (1 is solid), both indexed [column][row]
	public static int[][] a, a2;

	public static void dim(int x, int y) {
		a = new int[x][y];
	}

	public static void dim2(int x, int y) {
		a2 = new int[x][y];
	}

	public static void putint(int x, int y, int v) {
		a[x][y] = v;
	}

	public static void putint2(int x, int y, int v) {
		a2[x][y] = v;
	}

	public static int getint(int x, int y) {
		return a[x][y];
	}

	public static int getint2(int x, int y) {
		return a2[x][y];
	}
}
