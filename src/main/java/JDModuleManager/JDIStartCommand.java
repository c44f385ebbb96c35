package JDModuleManager;

/**
 * A module that takes the program's start command (its arguments joined by spaces). The command is
 * handed over before the module starts.
 */
public interface JDIStartCommand {
	public void setStartCommand(String cmd);
}
