package com.fenvevel;

/**
 * Common project configuration
 */
public class ProjectConfig {

	/**
	 * Whether ELM is used
	 */
	public final static boolean IS_USED_ELM = true;
}
