package boost.service;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/** Accepts the per-core entries of the cpu sysfs directory: cpu0, cpu1, ... */
public class CpuDirFilter implements FileFilter {
    private static final Pattern CPU_DIR = Pattern.compile("cpu[0-9]+");

    @Override
    public boolean accept(File file) {
        return file != null && CPU_DIR.matcher(file.getName()).matches();
    }
}
