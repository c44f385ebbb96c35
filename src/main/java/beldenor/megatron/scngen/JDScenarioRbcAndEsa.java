/*
 * Declares a class with no fields or methods.
 */
package beldenor.megatron.scngen;

public class JDScenarioRbcAndEsa {
}
