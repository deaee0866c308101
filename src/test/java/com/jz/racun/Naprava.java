package com.jz.racun;

import com.jz.racun.Utils.Common;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.robolectric.RuntimeEnvironment;

/**
 * The host side of the device: the database folder that the app names by its Android path
 * (Common.DATABASE_FILENAME_DB_PATH) is a link to the folder where this run's app keeps its databases.
 */
public class Naprava {

    public static void poveziMapoBaz() throws IOException {
        Path mapa = RuntimeEnvironment.getApplication().getDatabasePath("x").getParentFile().toPath();
        Files.createDirectories(mapa);
        Path povezava = Paths.get(Common.DATABASE_FILENAME_DB_PATH);
        Files.createDirectories(povezava.getParent());
        if (Files.isSymbolicLink(povezava) || !Files.isDirectory(povezava)) {
            Files.deleteIfExists(povezava);
        } else {
            for (File f : povezava.toFile().listFiles()) f.delete();
            Files.delete(povezava);
        }
        Files.createSymbolicLink(povezava, mapa);
    }
}
