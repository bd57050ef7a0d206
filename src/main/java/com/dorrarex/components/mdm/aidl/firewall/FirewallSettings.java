package com.dorrarex.components.mdm.aidl.firewall;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrarex.components.mdm.aidl.MdmSectionSettings;
import com.dorrarex.components.mdm.aidl.MdmSectionSettingsType;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents section of Firewall rules which can be configured by MDM.
 * @see MdmSectionSettings
 * @see MdmSectionSettingsType
 *
 */
public class FirewallSettings implements MdmSectionSettings
{
	/**
	 * Rule type used by default.
	 */
	public static final FirewallRuleType	RULE_TYPE_DEFAULT = FirewallRuleType.AllowRule;

	/**
	 * Rule content used by default.
	 */
	public static final String	RULE_CONTENT_DEFAULT	= "";

	/**
	 * Type of this settings section. For Firewall it is <code>com.dorrarex.components.mdm.aidl.FirewallSettings</code>
	 * 
	 */
	public static final String TYPE = "com.dorrarex.components.mdm.aidl.FirewallSettings";

	/**
	 * List of configured rules.
	 */
	private List<FirewallRule> mRules;

	/**
	 * List of applications which are excluded from Firewall rules.
	 */
	private List<String> mContainerExclusions;

	/**
	 * Container block flag.
	 */
	private boolean mContainerBlockEnabled;

	/**
	 * Constructs a new instance for default section settings with all fields set to defaults.
	 * 
	 */
	public FirewallSettings()
	{
		// Defaults use empty lists rather than null, so the getters on a default instance return
		// lists that can be iterated.
		this	(	new ArrayList<FirewallRule>(),
					new ArrayList<String>(),
					false
				);
	}

	/**
	 * Constructs a new instance with all fields set to given values.
	 * 
	 * @param rules
	 * 	List of rules configured by MDM.
	 *
	 * @param containerExclusions				List of trusted applications (excluded from Firewall rules)
	 *
	 * @param containerBlockEnabled				Container block flag
	 */
	public FirewallSettings(List<FirewallRule> rules, List<String> containerExclusions, boolean containerBlockEnabled)
	{
		// The lists are kept by reference. The caller, the getters and this instance all share
		// them, so a change made through any of them shows in these settings.
		mRules = rules;
		mContainerExclusions = containerExclusions;
		mContainerBlockEnabled = containerBlockEnabled;
	}

	/**
	 * Constructor used by Android framework.</br>
	 * This constructor is required by {@link Parcelable} interface.
	 * @param input
	 *	parcel
	 */
	public FirewallSettings(Parcel input)
	{
		readFromParcel(input);
	}

	// implements MdmSectionSettings
	/**
	 * Returns type of this settings section.
	 * 
	 * @return Section type: MdmSectionSettingsType.Firewall.
	 */
	@Override
	public MdmSectionSettingsType getType()
	{
		return MdmSectionSettingsType.Firewall;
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
		// Read order must mirror writeToParcel: rules, then exclusions, then the block flag. A
		// null list written by writeTypedList or writeStringList is read back as null, not as an
		// empty list.
		mRules = input.createTypedArrayList(FirewallRule.CREATOR);

		mContainerExclusions = input.createStringArrayList();

		// Any nonzero byte means enabled; writeToParcel only ever writes 1 or 0.
		mContainerBlockEnabled = input.readByte()==0?false:true;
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
		// Writes a count and then each rule through FirewallRule.writeToParcel. A null rule list
		// is written as a count of -1.
		parcel.writeTypedList(mRules);

		parcel.writeStringList(mContainerExclusions);

		parcel.writeByte(mContainerBlockEnabled?(byte)1:(byte)0);
	}

	// implements Parcelable
	/**
	 * Parcelable field, used by Android framework.
	 */
	public static final Parcelable.Creator<FirewallSettings> CREATOR
		= new Parcelable.Creator<FirewallSettings>() {
		@Override
		public FirewallSettings createFromParcel(Parcel parcel)
		{
			return new FirewallSettings(parcel);
		}

		@Override
		public FirewallSettings[] newArray(int arg)
		{
			return new FirewallSettings[arg];
		}
	};

	/**
	 * Getter method for list of {@link FirewallRule}.
	 * @return list of rules.
	 */
	public List<FirewallRule> getRules()
	{
		return mRules;
	}

	/**
	 * Getter method for list of trusted applications (excluded from {@link FirewallRule} checking)
	 * @return List of application ids
	 */
	public List<String> getContainerExclusions()
	{
		return mContainerExclusions;
	}

	/**
	 * Getter method for the container block flag.
	 *
	 * @return mContainerBlockEnabled field value
	 */
	public boolean isContainerBlockEnabled()
	{
		return mContainerBlockEnabled;
	}
}
