// Stand-in for the updater class: no network. Its update server is the folder releases/ in the server's
// working folder, holding <plugin name>-<version>.jar files; a download copies the newest one to
// plugins/update/<the plugin's jar name>.
package net.gravitydevelopment.updater;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bukkit.plugin.Plugin;

public class Updater {
    /**
     * Has no DEFAULT type, unlike the library's Updater, whose DEFAULT both checks the version and
     * downloads.
     */
    public enum UpdateType {
        NO_VERSION_CHECK, NO_DOWNLOAD
    }

    public enum UpdateResult {
        SUCCESS, NO_UPDATE, FAIL_DOWNLOAD, UPDATE_AVAILABLE
    }

    private final UpdateResult result;

    /**
     * The whole search and copy run here in the constructor, on the calling thread, so getResult
     * is settled once it returns; the library's Updater works on a thread of its own, which
     * getResult waits for.
     */
    public Updater(Plugin plugin, int id, File file, UpdateType type, boolean announce) {
        String prefix = plugin.getName() + "-";
        File newest = null;
        String newestVersion = null;
        File[] releases = new File("releases").listFiles();
        for (File release : releases == null ? new File[0] : releases) {
            String name = release.getName();
            if (name.startsWith(prefix) && name.endsWith(".jar")) {
                String version = name.substring(prefix.length(), name.length() - 4);
                if (newestVersion == null || compare(version, newestVersion) > 0) {
                    newest = release;
                    newestVersion = version;
                }
            }
        }
        if (newest == null || (type != UpdateType.NO_VERSION_CHECK && compare(newestVersion, plugin.getDescription().getVersion()) <= 0)) {
            result = UpdateResult.NO_UPDATE;
        } else if (type == UpdateType.NO_DOWNLOAD) {
            result = UpdateResult.UPDATE_AVAILABLE;
        } else {
            result = download(newest, new File(plugin.getDataFolder().getParentFile(), "update"), file.getName(), announce);
        }
    }

    private static UpdateResult download(File release, File folder, String jarName, boolean announce) {
        try {
            folder.mkdirs();
            Files.copy(release.toPath(), new File(folder, jarName).toPath(), StandardCopyOption.REPLACE_EXISTING);
            if (announce) {
                System.out.println("[Updater] Downloaded " + release.getName() + " to " + new File(folder, jarName));
            }
            return UpdateResult.SUCCESS;
        } catch (IOException ex) {
            System.out.println("[Updater] Download failed: " + ex);
            return UpdateResult.FAIL_DOWNLOAD;
        }
    }

    /** Compares dotted versions number by number: 1.10 is newer than 1.9. */
    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int left = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int right = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (left != right) {
                return left < right ? -1 : 1;
            }
        }
        return 0;
    }

    public UpdateResult getResult() {
        return result;
    }
}
