package com.dorrarex.components.mdm.aidl.vpn;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrarex.components.mdm.aidl.common.CommonProfileSectionUser;

import java.util.List;

/**
 * Class represents full VPN profile which can be installed on device by MDM.
 * Profile consists of several sections:
 * <ul>
 *   <li>{@link CommonProfileSectionUser} - user credentials;</li>
 *   <li>{@link VpnProfileSectionGeneral} - general settings for VPN;</li>
 *   <li>{@link VpnProfileSectionIpSec} - settings for IPSec-based VPN connections;</li>
 *   <li>{@link VpnProfileSectionL2tpPptp} - settings for VPN connections based on L2TP and/or PPTP protocols.</li>
 * </ul>
 * A new instance is created by configuring a {@link VpnProfile.Builder} and building it to final {@link VpnProfile}.
 * 
 * @see CommonProfileSectionUser
 * @see VpnProfileSectionGeneral
 * @see VpnProfileSectionL2tpPptp
 * @see VpnProfileSectionIpSec
 *
 */
public class VpnProfile implements Parcelable
{
	/**
	 * Section with user's credential settings. (common one)
	 */
	private CommonProfileSectionUser		mSectionUser;
	/**
	 * General settings for VPN.
	 */
	private VpnProfileSectionGeneral		mSectionGeneral;

	/**
	 * IPSec settings for VPN protocol.
	 */
	private VpnProfileSectionIpSec			mSectionIpSec;

	/**
	 * Settings for L2TP and PPTP VPN protocols.
	 */
	private VpnProfileSectionL2tpPptp		mSectionL2tpPptp;

	/**
	 * Takes the builder's section objects by reference, not as copies. Setters called on the same
	 * Builder after build() therefore also change every profile already built from it.
	 */
	public VpnProfile(Builder builder)
	{
		mSectionUser = builder.mSectionUser;
		mSectionGeneral = builder.mSectionGeneral;
		mSectionIpSec = builder.mSectionIpSec;
		mSectionL2tpPptp = builder.mSectionL2tpPptp;
	}

	/**
	 * Construct a new instance, used by Android framework.</br>
	 * This constructor is required by {@link Parcelable} interface.
	 * @param in	parcel
	 */
	public VpnProfile(Parcel in)
	{
		readFromParcel(in);
	}

	/**
	 * Used by Android framework. </br>
	 * Reads the sections from the parcel.
	 * 
	 * @param in
	 *	parcel
	 */
	public void readFromParcel(Parcel in)
	{
		// Sections are read in the order writeToParcel writes them: user, general, IPSec, then
		// L2TP/PPTP. Each read uses its own class's loader so the concrete type can be found. A
		// section written as null is read back as null.
		mSectionUser = in.readParcelable(CommonProfileSectionUser.class.getClassLoader());
		mSectionGeneral = in.readParcelable(VpnProfileSectionGeneral.class.getClassLoader());
		mSectionIpSec = in.readParcelable(VpnProfileSectionIpSec.class.getClassLoader());
		mSectionL2tpPptp = in.readParcelable(VpnProfileSectionL2tpPptp.class.getClassLoader());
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
	 * @param out
	 *	parcel to be written to
	 * @param flags
	 *	parcel writing flags
	 */
	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		// Each section is written with its class name ahead of its data, and readParcelable uses
		// that name to pick the creator. Changing this order breaks readFromParcel.
		out.writeParcelable(mSectionUser, flags);
		out.writeParcelable(mSectionGeneral, flags);
		out.writeParcelable(mSectionIpSec, flags);
		out.writeParcelable(mSectionL2tpPptp, flags);
	}

	// implements Parcelable
	/**
	 * Parcelable field, used by Android framework.
	 */
	public static final Parcelable.Creator<VpnProfile> CREATOR
		= new Parcelable.Creator<VpnProfile>() {
		@Override
		public VpnProfile createFromParcel(Parcel in)
		{
			return new VpnProfile(in);
		}

		@Override
		public VpnProfile[] newArray(int size)
		{
			return new VpnProfile[size];
		}
	};

	@Override
	public int hashCode()
	{
		// Only the general section feeds the hash, in step with equals. A profile with a null
		// general section hashes to 31 * 1 + 0 = 31.
		final int prime = 31;
		int result = 1;
		result	= prime	* result
							+ ((mSectionGeneral == null) ? 0 : mSectionGeneral.hashCode());

		return result;
	}

	/**
	 * Equality looks only at the general section. Profiles that differ only in user credentials,
	 * IPSec or L2TP/PPTP settings compare equal and are treated as the same key in hash-based
	 * collections.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
	        return true;
	    }
	    if (obj == null) {
	        return false;
	    }
	    // Uses instanceof, so subclass instances may compare equal.
	    if (! (obj instanceof VpnProfile)) {
	        return false;
	    }

		VpnProfile other = (VpnProfile) obj;
		if (mSectionGeneral == null) {
			if (other.mSectionGeneral != null) {
				return false;
			}
		} else if (!mSectionGeneral.equals(other.mSectionGeneral)) {
			return false;
		}

		return true;
	}

	@Override
	public String toString()
	{
		return "[VpnProfile/" + "mSectionUser=" + mSectionUser + ", mSectionGeneral=" + mSectionGeneral + ", mSectionIpSec=" + mSectionIpSec + ", mSecitonL2tpPptp=" + mSectionL2tpPptp + "]";
	}

	public CommonProfileSectionUser getSectionUser()
	{
		return mSectionUser;
	}

	public VpnProfileSectionGeneral getSectionGeneral()
	{
		return mSectionGeneral;
	}

	public VpnProfileSectionIpSec getSectionIpSec()
	{
		return mSectionIpSec;
	}

	public VpnProfileSectionL2tpPptp getSectionL2tpPptp()
	{
		return mSectionL2tpPptp;
	}

	/**
	 * Builder class for {@link VpnProfile}.
	 * 
	 */
	public static class Builder
	{
		/**
		 * Section with user's credential settings. (common one)
		 */
		private CommonProfileSectionUser		mSectionUser = new CommonProfileSectionUser();
		/**
		 * General settings for VPN.
		 */
		private VpnProfileSectionGeneral		mSectionGeneral;

		/**
		 * IPSec settings for VPN protocol.
		 */
		private VpnProfileSectionIpSec			mSectionIpSec;

		/**
		 * Settings for L2TP and PPTP VPN protocols.
		 */
		private VpnProfileSectionL2tpPptp		mSectionL2tpPptp;

		/**
		 * Constructs a new instance with all fields set to provided values.
		 * 
		 * @param profileName
		 * 	Name of the profile.
		 */
		public Builder(String profileName)
		{
			// The user section comes from its field initializer, and the other three are created
			// here. All four exist once the constructor returns and are never replaced, so the
			// setters can be called in any order and a built profile has no null section.
			mSectionGeneral = new VpnProfileSectionGeneral(profileName);
			mSectionIpSec = new VpnProfileSectionIpSec();
			mSectionL2tpPptp = new VpnProfileSectionL2tpPptp();
		}

		/**
		 * Sets VPN profile user name.
		 * 
		 * @param userName
		 * 	User name.
		 * 
		 * @return
		 * 	Corresponding Builder instance
		 */
		public Builder setUserName(String userName)
		{
			// User setters go to the credentials section, which is separate from the general
			// section that equals compares.
			mSectionUser.setUserName(userName);
			return this;
		}

		/**
		 * Sets VPN profile user password.
		 * 
		 * @param userPassword
		 * 	User's password.
		 * 
		 * @return
		 * 	Corresponding Builder instance
		 */
		public Builder setUserPassword(String userPassword)
		{
			mSectionUser.setUserPassword(userPassword);
			return this;
		}

		/**
		 * Sets VPN profile name.
		 * 
		 * @param name
		 * 	Name of the profile.
		 * 
		 * @return
		 * 	Corresponding Builder instance
		 */
		public Builder setProfileName(String name)
		{
			// Overwrites the name given to the constructor; the last call wins.
			mSectionGeneral.setProfileName(name);
			return this;
		}

		/**
		 * Sets name of the VPN server.
		 * 
		 * @param serverName
		 * 	String with VPN server name.
		 * 
		 * @return
		 * 	Corresponding Builder instance
		 */
		public Builder setServerName(String serverName)
		{
			mSectionGeneral.setServerName(serverName);
			return this;
		}

		/**
		 * Sets VPN connection type.
		 * 
		 * @param type
		 * 	Value of the VPN connection type from {@link VpnType} enum.
		 * 
		 * @return
		 * 	Corresponding Builder instance
		 * 
		 * @see VpnType
		 */
		public Builder setVpnType(VpnType type)
		{
			mSectionGeneral.setVpnType(type);
			return this;
		}

		/**
		 * Sets list of search domains for VPN connection.
		 * 
		 * @param domains
		 * 	List of search domains.
		 * 
		 * @return
		 * 	Corresponding Builder instance
		 */
		public Builder setSearchDomains(List<String> domains)
		{
			mSectionGeneral.setSearchDomains(domains);
			return this;
		}

		/**
		 * Sets list of DNS servers for VPN connection.
		 * 
		 * @param servers
		 * 	List of DNS servers.
		 * 
		 * @return
		 * 	Corresponding Builder instance
		 */
		public Builder setDnsServers(List<String> servers)
		{
			mSectionGeneral.setDnsServers(servers);
			return this;
		}

		/**
		 * Sets list of forward routes for VPN connection.
		 * 
		 * @param routes
		 * 	List of forward routes.
		 * 
		 * @return
		 * 	Corresponding Builder instance
		 */
		public Builder setForwardRoutes(List<String> routes)
		{
			mSectionGeneral.setForwardRoutes(routes);
			return this;
		}

		/**
		 * Sets CA certificate alias for IPSec connection.
		 * 
		 * @param cacert
		 * 	String with alias of the CA certificate.
		 * 
		 * @return
		 * 	Corresponding Builder instance 
		 */
		public Builder setIpSecCaCertificate(String cacert)
		{
			mSectionIpSec.setIpSecCaCertificate(cacert);
			return this;
		}

		/**
		 * Sets pre-shared key for IPSec connection.
		 * 
		 * @param preSharedKey
		 * 	String representing IPSec pre-shared key.
		 * 
		 * @return
		 * 	Corresponding Builder instance 
		 */
		public Builder setIpSecPreSharedKey(String preSharedKey)
		{
			mSectionIpSec.setIpSecPreSharedKey(preSharedKey);
			return this;
		}

		/**
		 * Sets user certificate alias for IPSec connection.
		 * 
		 * @see #setIpSecCaCertificate(String)
		 * 
		 * @param userCert
		 * 	String with alias of the user certificate.
		 * 
		 * @return
		 * 	Corresponding Builder instance 
		 */
		public Builder setIpSecUserCertificate(String userCert)
		{
			mSectionIpSec.setIpSecUserCertificate(userCert);
			return this;
		}

		/**
		 * Sets IPSec identifier for IPSec VPN connection.
		 * 
		 * @param identifier
		 * 	String with VPN IPSec identifier.
		 * 
		 * @return
		 * 	Corresponding Builder instance 
		 */
		public Builder setIpSecIdentifier(String identifier)
		{
			mSectionIpSec.setIpSecIdentifier(identifier);
			return this;
		}

		/**
		 * Sets secret key for L2TP VPN connection.
		 * 
		 * @param secret
		 * 	String with L2TP secret key.
		 * 
		 * @return
		 * 	Corresponding Builder instance 
		 */
		public Builder setL2tpSecret(String secret)
		{
			mSectionL2tpPptp.setL2tpSecret(secret);
			return this;
		}

		/**
		 * Sets whether L2TP secret key is enabled.
		 * 
		 * @param isEnabled
		 * 	Whether L2TP secret will be used.
		 * </br>
		 * 	</br>
		 * 	<code>true</code> - L2TP secret is enabled; </br>
		 * 	<code>false</code> - L2TP secret is disabled.
		 * 
		 * @return
		 * 	Corresponding Builder instance 
		 */
		public Builder setIsL2tpSecretEnabled(boolean isEnabled)
		{
			mSectionL2tpPptp.setIsL2tpSecretEnabled(isEnabled);
			return this;
		}

		/**
		 * Sets whether PPTP encryption is enabled.
		 * 
		 * @param isEnabled
		 * 	Whether PPTP encryption is enabled.
		 * </br>
		 * 	</br>
		 * 	<code>true</code> - PPTP encryption is enabled; </br>
		 * 	<code>false</code> - PPTP encryption is disabled.
		 * 
		 * @return
		 * 	Corresponding Builder instance 
		 */
		public Builder setIsPptpEncryptionEnabled(boolean isEnabled)
		{
			mSectionL2tpPptp.setIsPptpEncryptionEnabled(isEnabled);
			return this;
		}

		/**
		 * Creates new instance of {@link VpnProfile} object and sets all the fields to values specified by this builder instance.
		 * 
		 * @return
		 * 	Instance of fully configured {@link VpnProfile}.
		 */
		public VpnProfile build()
		{
			// Each call makes a new VpnProfile, but all of them share this builder's sections.
			return new VpnProfile(this);
		}
	}
}
