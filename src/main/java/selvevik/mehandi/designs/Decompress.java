/*
 * Unpacks a zip file at a given path into a folder by reading each entry in turn from one
 * ZipInputStream. Directory entries become folders and file entries are streamed out in 1 KB
 * chunks. The first failure is logged and ends the loop, and entries already written stay on disk.
 */
package selvevik.mehandi.designs;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Extracts every entry of a zip file under a location, making the folders the entries name.
 */
public class Decompress {

	private final String zipFile;
	private final String location;

	public Decompress(String zipFile, String location) {
		this.zipFile = zipFile;
		this.location = location;
	}

	public void unzip() {
		try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile))) {
			ZipEntry ze;
			byte[] buffer = new byte[1024];
			while ((ze = zin.getNextEntry()) != null) {
				// Each entry name is resolved relative to location, so nested names land in
				// matching subfolders.
				File target = new File(location, ze.getName());
				if (ze.isDirectory()) {
					target.mkdirs();
					continue;
				}
				// A file entry can come before any entry for its folder, so its parents are made
				// here.
				target.getParentFile().mkdirs();
				try (FileOutputStream out = new FileOutputStream(target)) {
					int read;
					// At the end of the current entry read returns -1, even when more entries
					// follow in the archive.
					while ((read = zin.read(buffer)) != -1) {
						out.write(buffer, 0, read);
					}
				}
				zin.closeEntry();
			}
		} catch (Exception e) {
			Log.e("Decompress", "unzip " + zipFile, e);
		}
	}
}
