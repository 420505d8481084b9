package net.rendalia.usbdrivedectector.process;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Runs one command and hands its standard output line by line.
 */
public class OSXCommandLineExecutor implements Closeable {

    private Process process = null;
    private BufferedReader input = null;

    public void executeCommand(String[] command) throws IOException {
        process = Runtime.getRuntime().exec(command);
        input = new BufferedReader(new InputStreamReader(process.getInputStream()));
    }

    /**
     * Null at the end of the output.
     */
    public String readOutputLine() throws IOException {
        if (input == null) {
            throw new IllegalStateException("You need to call 'executeCommand' method first");
        }
        return input.readLine();
    }

    @Override
    public void close() throws IOException {
        if (input != null) {
            input.close();
            input = null;
        }
        if (process != null) {
            process.destroy();
            process = null;
        }
    }
}
