package com.elvania.ffmpeg;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs one FFmpeg command line and reports whether it succeeded. The callers pass the arguments
 * without the program name; the command is run by the system's "ffmpeg" binary, and process()
 * blocks until it exits, so it is called from a worker thread. Each call starts its own process,
 * so the instance can be used again (and from several threads) after a job ends.
 */
public class NativeKit {

    private static final String TAG = "NativeKit";
    /**
     * Single shared instance, created on first request; getInstance is synchronized so two threads
     * calling it first never create two.
     */
    private static NativeKit nativeKit = null;

    private NativeKit() {
    }

    public static synchronized NativeKit getInstance() {
        if (nativeKit == null) {
            nativeKit = new NativeKit();
        }
        return nativeKit;
    }

    /**
     * Returns true when ffmpeg exits with 0. The output file is whatever ffmpeg wrote; callers add
     * "-y" themselves when an existing file is to be overwritten.
     */
    public boolean process(String[] args) {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        for (String arg : args) {
            command.add(arg);
        }
        ProcessBuilder builder = new ProcessBuilder(command);
        // One stream for stdout and stderr, read to the end below so ffmpeg never blocks on a full pipe
        builder.redirectErrorStream(true);
        Process process;
        try {
            process = builder.start();
        } catch (IOException e) {
            Log.e(TAG, "ffmpeg could not be started: " + e.getMessage());
            return false;
        }
        try {
            // No input: ffmpeg sees end of file instead of waiting for keys
            process.getOutputStream().close();
            // Only the final output line is kept as the failure summary; it stays null when ffmpeg
            // printed nothing.
            String lastLine = null;
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                lastLine = line;
            }
            reader.close();
            // Waiting starts only after the output has reached end of stream, so the process
            // cannot stall on a full pipe while this thread waits.
            int exitCode = process.waitFor();
            if (exitCode != 0) {
                Log.e(TAG, "ffmpeg exited with " + exitCode + ": " + lastLine);
            }
            return exitCode == 0;
        } catch (IOException e) {
            Log.e(TAG, "ffmpeg output could not be read: " + e.getMessage());
            // Ends the child process so it does not keep running after its output can no longer be
            // read.
            process.destroy();
            return false;
        } catch (InterruptedException e) {
            process.destroy();
            // Restores the interrupt flag so the calling thread still sees that it was
            // interrupted.
            Thread.currentThread().interrupt();
            return false;
        }
    }
}
