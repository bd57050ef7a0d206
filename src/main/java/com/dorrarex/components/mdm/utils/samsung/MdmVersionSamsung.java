package com.dorrarex.components.mdm.utils.samsung;

/** Enum type for mdm API versions */
public enum MdmVersionSamsung 
{ 
	/** 1.0 */
	SamsungMdm1_0,
	
	/** 2.0 */
	SamsungMdm2_0,
	
	/** 2.1 */
	SamsungMdm2_1,
	
	/** 2.2 */
	SamsungMdm2_2,
	
	/** 3.0 */
	SamsungMdm3_0,
	/** 4.0 */
	SamsungMdm4_0,
	/** 4.0.1 */
	SamsungMdm4_0_1,
	
	/**
	 * Above 4.0.1
	 */
	SamsungMdmAbove4_0_1,
}
