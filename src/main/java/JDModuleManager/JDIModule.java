package JDModuleManager;

/**
 * A module of the program. The module manager constructs every module, then starts them with one
 * shared context; modules find each other by name.
 */
public interface JDIModule {
	public String getName();

	public void start(JDModuleContext context);

	public void stop();
}
