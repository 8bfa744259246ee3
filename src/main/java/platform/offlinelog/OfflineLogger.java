package platform.offlinelog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Appends one line per event (time, name, parameters or push id) to events.log in the folder given
 * at start.
 */
public class OfflineLogger {

    private static File logFile;

    public static void init(File dir) {
        logFile = new File(dir, "events.log");
    }

    public static void onEvent(String event) {
        write(event, "");
    }

    public static void onEventWithParams(String event, Map<String, String> params) {
        write(event, String.valueOf(params));
    }

    public static void onPushEvent(String event, String pushId) {
        write(event, "push_id=" + pushId);
    }

    private static synchronized void write(String event, String detail) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(logFile, true), StandardCharsets.UTF_8)) {
            writer.write(time + "\t" + event + "\t" + detail + "\n");
        } catch (IOException e) {
            // An event that can't be written is dropped; statistics never stop the app.
        }
    }
}
