// Stand-in for the host's dalvik.system.DexFile, which Robolectric lacks: lists the classes found
// in the directories of the classpath, so that Sugar finds its tables.
package com.quarovik.webgift.stubs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Set;
import java.util.LinkedHashSet;
import java.util.stream.Stream;

import dalvik.system.DexFile;

@Implements(DexFile.class)
public class ShadowDexFile {

    @Implementation
    protected void __constructor__(String fileName) {
    }

    /**
     * The real DexFile lists the classes of the dex file it opened. This one ignores the file name
     * and walks the classpath's class directories, skipping jars.
     */
    @Implementation
    protected Enumeration<String> entries() throws Exception {
        Set<String> names = new LinkedHashSet<>();
        for (URL url : Collections.list(ShadowDexFile.class.getClassLoader().getResources(""))) {
            if (!"file".equals(url.getProtocol())) continue;
            Path root = Paths.get(url.toURI());
            try (Stream<Path> files = Files.walk(root)) {
                files.filter(f -> f.toString().endsWith(".class")).forEach(f -> {
                    String name = root.relativize(f).toString();
                    names.add(name.substring(0, name.length() - 6).replace(root.getFileSystem().getSeparator(), "."));
                });
            }
        }
        return Collections.enumeration(names);
    }
}
