package com.dorrarex.components.mdm.aidl.firewall;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Representation of a Firewall rule.
 */
public class FirewallRule implements Parcelable
{

	/**
	 * Template string of the rule.
	 * 
	 */
	private String mContent;

	/**
	 * Type of the rule. 
	 * 
	 */
	private FirewallRuleType mType;

	/**
	 * Constructs a new instance for default rule with all fields set to defaults.
	 */
	public FirewallRule()
	{
		// Default rule: empty content and the allow type, both taken from the FirewallSettings
		// constants.
		this	(	FirewallSettings.RULE_CONTENT_DEFAULT,
					FirewallSettings.RULE_TYPE_DEFAULT
				);
	}

	/**
	 * Constructs a new instance with all fields set to given values.
	 * @param content	Template string which identifies rule conditions.
	 * @param type		Type of the rule.
	 */
	public FirewallRule(String content, FirewallRuleType type)
	{
		mContent = content;
		mType = type;
	}

	/**
	 * Constructor used by Android framework.</br>
	 * This constructor is required by {@link Parcelable} interface.
	 * @param input
	 *	parcel
	 */
	public FirewallRule(Parcel input)
	{
		readFromParcel(input);
	}

	/**
	 * Used by Android framework. </br>
	 * Reads the fields from the parcel.
	 * 
	 * @param input
	 *	parcel
	 */
	public void readFromParcel(Parcel input)
	{
		mContent = input.readString();
		// The type travels as its enum ordinal, so writer and reader must share the same
		// FirewallRuleType constant order. An ordinal outside values() throws
		// ArrayIndexOutOfBoundsException.
		mType = FirewallRuleType.values()[input.readInt()];
	}

	// implements Parcelable
	/**
	 * Used by Android framework.
	 */
	@Override
	public int describeContents()
	{
		return 0;
	}

	// implements Parcelable
	/**
	 * Used by Android framework.
	 * 
	 * @param parcel
	 *	parcel to be written to
	 * @param flags
	 *	parcel writing flags
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags)
	{
		// Field order here must match readFromParcel: content string first, then the type ordinal.
		parcel.writeString(mContent);
		parcel.writeInt(mType.ordinal());
	}

	// implements Parcelable
	/**
	 * Parcelable field, used by Android framework.
	 */
	public static final Parcelable.Creator<FirewallRule> CREATOR
		= new Parcelable.Creator<FirewallRule>() {
		@Override
		public FirewallRule createFromParcel(Parcel parcel)
		{
			return new FirewallRule(parcel);
		}

		@Override
		public FirewallRule[] newArray(int arg)
		{
			return new FirewallRule[arg];
		}
	};

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// Null fields hash as 0, so a rule with null content and null type hashes to 31 * (31 * 1
		// + 0) + 0 = 961.
		result = prime * result + ((mContent == null) ? 0 : mContent.hashCode());
		result = prime	* result
						+ ((mType == null) ? 0 : mType.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if	(	this == obj
			)
		{
			return true;
		}

		if	(	obj == null
			)
		{
			return false;
		}

		// Uses instanceof, so a subclass instance can compare equal to a plain FirewallRule.
		if	(	!(obj instanceof FirewallRule)
			)
		{
			return false;
		}

		final FirewallRule other = (FirewallRule) obj;

		if	(	mContent == null
			)
		{
			if	(	other.mContent != null
				)
			{
				return false;
			}
		}
		else
			if	(	!mContent
							.equals(other.mContent)
				)
		{
			return false;
		}

		// Enum constants are singletons, so a reference comparison is enough.
		if	(	mType != other.mType
			)
		{
			return false;
		}

		return true;
	}

	@Override
	public String toString()
	{
		return	(	"[FirewallRule/"
					+ "mContent=" + mContent + ", mType=" + mType
					+ "]"
				);
	}

	/**
	 * Getter method for the template string of the rule.
	 * @return String representing the rule template.
	 */
	public String getContent()
	{
		return mContent;
	}

	/**
	 * Getter method for the type of the rule.
	 * @return type.
	 */
	public FirewallRuleType getType()
	{
		return mType;
	}
}
