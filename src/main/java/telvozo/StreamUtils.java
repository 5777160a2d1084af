package telvozo;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.IOUtils;

/**
 * Stream helpers.
 */
public class StreamUtils {

	/**
	 * Reads the stream to its end as UTF-8 text and closes it. A read error is logged and gives
	 * empty text.
	 */
	public static String readFully (InputStream in) {

		try (InputStream stream = in) {
			return IOUtils.toString(stream, StandardCharsets.UTF_8);
		} catch (IOException e) {
			Logger.getLogger(StreamUtils.class.getName()).log(Level.WARNING, "", e);
			return "";
		}
	}
}
