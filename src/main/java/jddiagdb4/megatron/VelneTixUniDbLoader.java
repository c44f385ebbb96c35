package jddiagdb4.megatron;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The registry of the database loaders, one per extension (a loader added again for its extension
 * replaces the earlier one), and the opening of a file or folder by its extension.
 */
public class VelneTixUniDbLoader {
	private static Map<String, VelneTixSpecificDbLoader> loaders = new LinkedHashMap<String, VelneTixSpecificDbLoader>();

	public static void addLoader(VelneTixSpecificDbLoader loader) {
		loaders.put(loader.getSupportedDbTypeExtension().toLowerCase(), loader);
	}

	/** The registered extensions (with the dot). */
	public static List<String> getExtensions() {
		return new ArrayList<String>(loaders.keySet());
	}

	/**
	 * Opens the file (or folder) with the loader of its extension.
	 * @throws VelneTixException when no loader takes it or the loader can't open it
	 */
	public static VelneTixSpecificDb openDb(String path, VelneTixSettings settings) throws VelneTixException {
		String name = new File(path).getName().toLowerCase();
		int dot = name.lastIndexOf('.');
		VelneTixSpecificDbLoader loader = dot < 0 ? null : loaders.get(name.substring(dot));
		if (loader == null || loader.isFolder() != new File(path).isDirectory()) {
			throw new VelneTixException("no loader for " + path);
		}
		VelneTixSpecificDb db = loader.openDb(path, settings);
		if (db == null) {
			throw new VelneTixException("can't open " + path);
		}
		return db;
	}
}
