package jddiagdb4.megatron;

/**
 * Settings for opening the databases of a scenario check.
 */
public class VelneTixSettings {
	/** ESA time shift in ms (cfg esaarchive/esaTimeDrift), added to the ESA loader's one hour. */
	public long esaTimeDrift;
}
