/*
 * Collects operating system, Java, memory and sampler audio settings into an ordered map of text
 * values, which toString turns into one line per fact for a support report. getCurrent is the only
 * way to get an instance.
 */
package telvozo;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import com.solvato.telvozo.prefs.SystemPreferences;

/**
 * System and program facts attached to a support report.
 */
public class SupportData {

	/**
	 * LinkedHashMap keeps insertion order, so the lines appear in the order getCurrent adds them.
	 */
	private final Map<String, String>	entries	= new LinkedHashMap<String, String>();

	private SupportData () {

	}

	/**
	 * Collects the facts as they are now.
	 */
	public static SupportData getCurrent () {

		SystemPreferences prefs = SystemPreferences.getInstance();
		SupportData data = new SupportData();
		data.put("date", new Date());
		data.put("program", prefs.getAppNameAndVersion());
		data.put("os", System.getProperty("os.name") + " " + System.getProperty("os.version") + " (" + System.getProperty("os.arch") + ")");
		data.put("java", System.getProperty("java.version") + " (" + System.getProperty("java.vendor") + ")");
		data.put("locale", Locale.getDefault());
		// Bytes to whole megabytes, rounded down, e.g. 536870912 gives 512.
		data.put("max memory (MB)", Runtime.getRuntime().maxMemory() / (1024 * 1024));
		data.put("sound system", prefs.audio_getSoundSystem());
		data.put("sound card", prefs.getSoundcard());
		data.put("latency (ms)", prefs.audio_getLatency());
		data.put("mixer quality", prefs.audio_getMixerQuality());
		return data;
	}

	private void put (String key, Object value) {

		// Values become text when collected; a null becomes "null" instead of failing.
		entries.put(key, String.valueOf(value));
	}

	/** One "key: value" line per fact. */
	@Override
	public String toString () {

		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> entry : entries.entrySet()) {
			text.append(entry.getKey()).append(": ").append(entry.getValue()).append('\n');
		}
		return text.toString();
	}
}
