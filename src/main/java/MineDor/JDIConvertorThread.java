/*
 * Runnable conversion job whose file and cluster progress, status text and running flag can be
 * polled, and which can be asked to stop.
 */
package MineDor;

public interface JDIConvertorThread extends Runnable{

	abstract int getFileCount();
	abstract int getCurrentFileIdx();
	abstract int getClusterCount();
	abstract int getCurrentClusterIdx();
	abstract String getStatusMessage();
	abstract boolean isRunning();
	@Override
	abstract void run();
	abstract void stopMe();
	
}
