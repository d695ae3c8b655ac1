import java.io.IOException;
import java.io.InputStream;

public class S {

	// opens a resource of the MIDlet's own classes, null when there is none
	public static InputStream r(String name) {
		return S.class.getResourceAsStream(name);
	}

	// the next byte, 0..255
	public static int rb(InputStream in) throws IOException {
		return in.read();
	}

	public static void r(InputStream in) throws IOException {
		in.close();
	}
}
