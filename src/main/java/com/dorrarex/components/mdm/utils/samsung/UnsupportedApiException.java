package com.dorrarex.components.mdm.utils.samsung;

/** Class for indicating unsupported API calling */
public class UnsupportedApiException extends UnsupportedOperationException 
{
	/**
	 * Unchecked, because it extends UnsupportedOperationException.
	 */
	public UnsupportedApiException(String message) 
	{
		super(message);
	}
}
