/* Stand-in for the app's in-process FFmpeg runner (a native library, outside code): it runs the same argument array
 * (argv[0] is "ffmpeg") with the machine's ffmpeg program, reports ffmpeg's time against the input's duration as percent
 * done, then the exit code and log; cancelTask ends the running process. */
package com.drasazo.textonvideo.ffmpeg;

import com.drasazo.textonvideo.callback.OnHandleListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFmpegCmd {
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+\\.\\d+)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+\\.\\d+)");
    private static volatile Process process;

    public static void execute(String[] commands, OnHandleListener listener) {
        listener.onBegin();
        List<String> command = new ArrayList<>(Arrays.asList(commands));
        command.add(1, "-nostdin");
        StringBuilder log = new StringBuilder();
        int code;
        try {
            process = new ProcessBuilder(command).redirectErrorStream(true).start();
            double limit = limit(commands);
            double duration = 0;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 256)) {
                StringBuilder line = new StringBuilder();
                for (int c; (c = reader.read()) != -1; ) {
                    if (c != '\r' && c != '\n') {
                        line.append((char) c);
                        continue;
                    }
                    log.append(line).append('\n');
                    Matcher matcher = DURATION.matcher(line);
                    if (duration == 0 && matcher.find()) duration = Math.min(seconds(matcher), limit);
                    matcher = TIME.matcher(line);
                    if (duration > 0 && matcher.find()) {
                        double position = seconds(matcher);
                        listener.onProgress((int) Math.min(100, position * 100 / duration), (int) (duration * 1000));
                    }
                    line.setLength(0);
                }
            }
            code = process.waitFor();
        } catch (IOException e) {
            log.append(e);
            code = 1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            code = 1;
        } finally {
            process = null;
        }
        listener.onEnd(code, log.toString());
    }

    public static void cancelTask() {
        Process running = process;
        if (running != null) running.destroyForcibly();
    }

    /** the "-t" duration asked for, if any */
    private static double limit(String[] commands) {
        for (int i = 0; i < commands.length - 1; i++) {
            if (commands[i].equals("-t")) return Double.parseDouble(commands[i + 1]);
        }
        return Double.MAX_VALUE;
    }

    private static double seconds(Matcher matcher) {
        return Integer.parseInt(matcher.group(1)) * 3600 + Integer.parseInt(matcher.group(2)) * 60 + Double.parseDouble(matcher.group(3));
    }
}
