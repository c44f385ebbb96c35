package jddiagdb4.megatron;

/**
 * Opens one kind of database for the scenario checker: the files (or folders, see
 * {@link #isFolder()}) with its extension. Registered in {@link VelneTixUniDbLoader}.
 */
public abstract class VelneTixSpecificDbLoader {

	/** The extension with its dot, e.g. ".bin". */
	public abstract String getSupportedDbTypeExtension();

	/** The opened DB, or null when the file is not of this kind or can't be opened. */
	public abstract VelneTixSpecificDb openDb(String fileName, VelneTixSettings settings) throws VelneTixException;

	/** True when the DB is a folder, false when it is a file. */
	public abstract boolean isFolder();
}
