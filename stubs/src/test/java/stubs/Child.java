package stubs;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs a main class in a child JVM through Buttons, with its own user home and working folder,
 * since the programs end their JVM with System.exit. Its output is kept in output.txt there.
 */
public class Child {

    public final int exitCode;
    public final String output;

    private Child(int exitCode, String output) {
        this.exitCode = exitCode;
        this.output = output;
    }

    public static Child run(File home, File dir, String[] labels, String mainClass, String... args)
            throws Exception {
        List<String> command = new ArrayList<>(Arrays.asList(
            new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", System.getProperty("java.class.path"), "-Duser.home=" + home,
            Buttons.class.getName()));
        command.addAll(Arrays.asList(labels));
        command.add("--");
        command.add(mainClass);
        command.addAll(Arrays.asList(args));
        File log = new File(dir, "output.txt");
        ProcessBuilder builder = new ProcessBuilder(command).directory(dir)
            .redirectErrorStream(true).redirectOutput(log);
        builder.environment().put("CMD_START_LOG", new File(home, "start.txt").getPath());
        Process process = builder.start();
        if (!process.waitFor(120, TimeUnit.SECONDS)) {
            process.destroyForcibly().waitFor();
        }
        String output = new String(Files.readAllBytes(log.toPath()));
        return new Child(process.exitValue(), output);
    }
}
