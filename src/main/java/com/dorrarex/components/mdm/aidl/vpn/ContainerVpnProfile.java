/*
 * A mutable holder of container VPN profile settings: strings, integer codes, flags and a list of
 * forward routes, each reachable through a getter and setter pair. Its Parcelable methods write
 * every field to a Parcel and read them back in one fixed order, so the order in writeToParcel and
 * readFromParcel must stay identical whenever a field is added or moved. The CREATOR rebuilds
 * instances from a Parcel through the Parcel constructor. equals and hashCode compare and hash
 * every field, so two profiles with the same values are equal whether they were built by setters
 * or unparcelled.
 */
package com.dorrarex.components.mdm.aidl.vpn;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents container VPN profile settings.
 */

public class ContainerVpnProfile implements Parcelable
{
	/**
	 * Type of the VPN
	 */
	private String mVpnType;

	/**
	 * Type of routing
	 */
	private int mRouteType;

	/**
	 * Type of authentication
	 */
	private int mAuthMethod = 1;

	/**
	 * Enabled or not backup server
	 */
	private boolean mBackupServerEnabled;

	/**
	 * Backup server name
	 */
	private String mBackupVpnServer = "";

	/**
	 * Enable or not Dead Peer Detection
	 */
	private boolean mDeadPeerDetect;

	/**
	 * List of forward routes
	 */
	private List<String> mForwardRoutes = new ArrayList<>();

	/**
	 * Group name
	 */
	private String mGroupName = "";

	/**
	 * Type of IPSec identifier
	 */
	private int mIpSecIdType = 0;

	/**
	 * IKE Version used
	 */
	private int mIkeVersion = 1;

	/**
	 * IPSec user authentication enabling flag
	 */
	private boolean mIsUserAuthEnabled;

	/**
	 * MOBIKE enabling flag
	 */
	private boolean mMobikeEnabled;

	/**
	 * Key exchange (DH) group
	 */
	private int mP1DhGroup = 0;

	/**
	 * IKE mode
	 */
	private int mP1Mode = 2;

	/**
	 * User's password
	 */
	private String mPassword = "";

	/**
	 * PFS flag
	 */
	private boolean mPfs;

	/**
	 * IPSec pre-shared key
	 */
	private String mPsk = "";

	/**
	 * Type of the split tunnel
	 */
	private int mSplitTunnelType = 0;

	/**
	 * Type of the suite B (cryptography)
	 */
	private int mSuiteBType = 0;

	/**
	 * User's name
	 */
	private String mUsername = "";

	/**
	 * Server address
	 */
	private String mHost = "";

	/**
	 * Profile name
	 */
	private String mProfileName = "";

	/**
	 * Leaves each field at its declared initial value: mVpnType is null, mRouteType is 0,
	 * mAuthMethod and mIkeVersion are 1, mP1Mode is 2, the strings are empty and the route list is
	 * a new empty ArrayList.
	 */
	public ContainerVpnProfile()
	{
	}

	/**
	 * Constructor used by Android framework.</br>
	 * This constructor is required by {@link Parcelable} interface.
	 *
	 * @param input
	 *	parcel
	 */
	public ContainerVpnProfile(Parcel input)
	{
		// readFromParcel replaces every field, including those with declared initial values, so
		// nothing from the field initializers survives unparcelling.
		readFromParcel(input);
	}

	public String getVpnType()
	{
		return mVpnType;
	}

	public void setVpnType(String vpnType)
	{
		mVpnType = vpnType;
	}

	public int getRouteType()
	{
		return mRouteType;
	}

	public void setRouteType(int routeType)
	{
		mRouteType = routeType;
	}

	public int getAuthMethod()
	{
		return mAuthMethod;
	}

	public void setAuthMethod(int authMethod)
	{
		mAuthMethod = authMethod;
	}

	public boolean isBackupServerEnabled()
	{
		return mBackupServerEnabled;
	}

	public void setBackupServerEnabled(boolean backupServerEnabled)
	{
		mBackupServerEnabled = backupServerEnabled;
	}

	public String getBackupVpnServer()
	{
		return mBackupVpnServer;
	}

	public void setBackupVpnServer(String backupVpnServer)
	{
		mBackupVpnServer = backupVpnServer;
	}

	public boolean isDeadPeerDetect()
	{
		return mDeadPeerDetect;
	}

	public void setDeadPeerDetect(boolean deadPeerDetect)
	{
		mDeadPeerDetect = deadPeerDetect;
	}

	public List<String> getForwardRoutes()
	{
		return mForwardRoutes;
	}

	/**
	 * Stores the given list itself, so later changes the caller makes to that list show up in this
	 * profile, in equals and in hashCode.
	 */
	public void setForwardRoutes(List<String> forwardRoutes)
	{
		mForwardRoutes = forwardRoutes;
	}

	public String getGroupName()
	{
		return mGroupName;
	}

	public void setGroupName(String groupName)
	{
		mGroupName = groupName;
	}

	public int getIpSecIdType()
	{
		return mIpSecIdType;
	}

	public void setIpSecIdType(int ipSecIdType)
	{
		mIpSecIdType = ipSecIdType;
	}

	public int getIkeVersion()
	{
		return mIkeVersion;
	}

	public void setIkeVersion(int ikeVersion)
	{
		mIkeVersion = ikeVersion;
	}

	public boolean isUserAuthEnabled()
	{
		return mIsUserAuthEnabled;
	}

	public void setIsUserAuthEnabled(boolean isUserAuthEnabled)
	{
		mIsUserAuthEnabled = isUserAuthEnabled;
	}

	public boolean isMobikeEnabled()
	{
		return mMobikeEnabled;
	}

	public void setMobikeEnabled(boolean mobikeEnabled)
	{
		mMobikeEnabled = mobikeEnabled;
	}

	public int getP1DhGroup()
	{
		return mP1DhGroup;
	}

	public void setP1DhGroup(int p1DhGroup)
	{
		mP1DhGroup = p1DhGroup;
	}

	public int getP1Mode()
	{
		return mP1Mode;
	}

	public void setP1Mode(int p1Mode)
	{
		mP1Mode = p1Mode;
	}

	public String getPassword()
	{
		return mPassword;
	}

	public void setPassword(String password)
	{
		mPassword = password;
	}

	public boolean isPfs()
	{
		return mPfs;
	}

	public void setPfs(boolean pfs)
	{
		mPfs = pfs;
	}

	public String getPsk()
	{
		return mPsk;
	}

	public void setPsk(String psk)
	{
		mPsk = psk;
	}

	public int getSplitTunnelType()
	{
		return mSplitTunnelType;
	}

	public void setSplitTunnelType(int splitTunnelType)
	{
		mSplitTunnelType = splitTunnelType;
	}

	public int getSuiteBType()
	{
		return mSuiteBType;
	}

	public void setSuiteBType(int suiteBType)
	{
		mSuiteBType = suiteBType;
	}

	public String getUsername()
	{
		return mUsername;
	}

	public void setUsername(String username)
	{
		mUsername = username;
	}

	public String getHost()
	{
		return mHost;
	}

	public void setHost(String host)
	{
		mHost = host;
	}

	public String getProfileName()
	{
		return mProfileName;
	}

	public void setProfileName(String profileName)
	{
		mProfileName = profileName;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; Parcel values carry no names,
	 * so any mismatch shifts every later read onto the wrong field or type.
	 */
	private void readFromParcel(Parcel input)
	{
		mVpnType = input.readString();

		mRouteType = input.readInt();

		mAuthMethod = input.readInt();

		// Flags travel as single bytes; any nonzero byte reads as true, matching the 1 or 0 that
		// writeToParcel writes.
		mBackupServerEnabled = input.readByte()!=0;

		mBackupVpnServer = input.readString();

		mDeadPeerDetect = input.readByte()!=0;

		// A null route list written by writeStringList comes back as null here, and an empty list
		// comes back as a new empty ArrayList.
		mForwardRoutes = input.createStringArrayList();

		mGroupName = input.readString();

		mIpSecIdType = input.readInt();

		mIkeVersion = input.readInt();

		mIsUserAuthEnabled = input.readByte()!=0;

		mMobikeEnabled = input.readByte()!=0;

		mP1DhGroup = input.readInt();

		mP1Mode = input.readInt();

		mPassword = input.readString();

		mPfs = input.readByte()!=0;

		mPsk = input.readString();

		mSplitTunnelType = input.readInt();

		mSuiteBType = input.readInt();

		mUsername = input.readString();

		mHost = input.readString();

		mProfileName = input.readString();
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
		// Writes the fields in the same sequence readFromParcel consumes them: string, int, int,
		// byte, string, byte, string list, string, and so on to mProfileName.
		parcel.writeString(mVpnType);

		parcel.writeInt(mRouteType);

		parcel.writeInt(mAuthMethod);

		// Booleans are encoded as byte 1 for true and 0 for false.
		parcel.writeByte(mBackupServerEnabled?(byte)1:(byte)0);

		parcel.writeString(mBackupVpnServer);

		parcel.writeByte(mDeadPeerDetect?(byte)1:(byte)0);

		// writeStringList records the list size before its elements, and a negative size for null,
		// so readFromParcel can rebuild the list or null.
		parcel.writeStringList(mForwardRoutes);

		parcel.writeString(mGroupName);

		parcel.writeInt(mIpSecIdType);

		parcel.writeInt(mIkeVersion);

		parcel.writeByte(mIsUserAuthEnabled?(byte)1:(byte)0);

		parcel.writeByte(mMobikeEnabled?(byte)1:(byte)0);

		parcel.writeInt(mP1DhGroup);

		parcel.writeInt(mP1Mode);

		parcel.writeString(mPassword);

		parcel.writeByte(mPfs?(byte)1:(byte)0);

		parcel.writeString(mPsk);

		parcel.writeInt(mSplitTunnelType);

		parcel.writeInt(mSuiteBType);

		parcel.writeString(mUsername);

		parcel.writeString(mHost);

		parcel.writeString(mProfileName);
	}

	// implements Parcelable
	/**
	 * Parcelable field, used by Android framework.
	 */
	public static final Parcelable.Creator<ContainerVpnProfile> CREATOR
			= new Parcelable.Creator<ContainerVpnProfile>() {
		@Override
		public ContainerVpnProfile createFromParcel(Parcel parcel)
		{
			// Delegates to the Parcel constructor, which reads all fields through readFromParcel.
			return new ContainerVpnProfile(parcel);
		}

		@Override
		public ContainerVpnProfile[] newArray(int arg)
		{
			// Returns an array of nulls of the requested length for the framework to fill.
			return new ContainerVpnProfile[arg];
		}
	};

	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		// Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
		// ContainerVpnProfile even when all fields match.
		if (o == null || getClass() != o.getClass()) return false;

		ContainerVpnProfile that = (ContainerVpnProfile) o;

		// Primitive fields are compared first with !=, then the reference fields below with a
		// null-aware equals.
		if (mAuthMethod != that.mAuthMethod) return false;
		if (mBackupServerEnabled != that.mBackupServerEnabled) return false;
		if (mDeadPeerDetect != that.mDeadPeerDetect) return false;
		if (mIkeVersion != that.mIkeVersion) return false;
		if (mIpSecIdType != that.mIpSecIdType) return false;
		if (mIsUserAuthEnabled != that.mIsUserAuthEnabled) return false;
		if (mMobikeEnabled != that.mMobikeEnabled) return false;
		if (mP1DhGroup != that.mP1DhGroup) return false;
		if (mP1Mode != that.mP1Mode) return false;
		if (mPfs != that.mPfs) return false;
		if (mRouteType != that.mRouteType) return false;
		if (mSplitTunnelType != that.mSplitTunnelType) return false;
		if (mSuiteBType != that.mSuiteBType) return false;
		// Each reference field matches when both sides are null or when equals reports the same
		// content; a null on one side only makes the profiles unequal.
		if (mBackupVpnServer != null ? !mBackupVpnServer.equals(that.mBackupVpnServer) : that.mBackupVpnServer != null) return false;
		// List equality compares elements in order, so the same routes in a different order make
		// the profiles unequal.
		if (mForwardRoutes != null ? !mForwardRoutes.equals(that.mForwardRoutes) : that.mForwardRoutes != null)
			return false;
		if (mGroupName != null ? !mGroupName.equals(that.mGroupName) : that.mGroupName != null) return false;
		if (mHost != null ? !mHost.equals(that.mHost) : that.mHost != null) return false;
		if (mPassword != null ? !mPassword.equals(that.mPassword) : that.mPassword != null) return false;
		if (mProfileName != null ? !mProfileName.equals(that.mProfileName) : that.mProfileName != null) return false;
		if (mPsk != null ? !mPsk.equals(that.mPsk) : that.mPsk != null) return false;
		if (mUsername != null ? !mUsername.equals(that.mUsername) : that.mUsername != null) return false;
		if (mVpnType != null ? !mVpnType.equals(that.mVpnType) : that.mVpnType != null) return false;

		return true;
	}

	@Override
	public int hashCode()
	{
		// Starts from the hash of mVpnType, or 0 when it is null, then folds in the remaining
		// fields as result = 31 * result + field hash; booleans add 1 or 0 and ints add their
		// value.
		int result = mVpnType != null ? mVpnType.hashCode() : 0;
		// For a profile fresh from the no-argument constructor: 0 after mVpnType, still 0 after
		// mRouteType 0, 31 * 0 + 1 = 1 after mAuthMethod, 31 after the false backup flag, and 961
		// after the empty backup server string, whose hash is 0.
		result = 31 * result + mRouteType;
		result = 31 * result + mAuthMethod;
		result = 31 * result + (mBackupServerEnabled ? 1 : 0);
		result = 31 * result + (mBackupVpnServer != null ? mBackupVpnServer.hashCode() : 0);
		result = 31 * result + (mDeadPeerDetect ? 1 : 0);
		// The list hash depends on element order, consistent with the ordered comparison in
		// equals.
		result = 31 * result + (mForwardRoutes != null ? mForwardRoutes.hashCode() : 0);
		result = 31 * result + (mGroupName != null ? mGroupName.hashCode() : 0);
		result = 31 * result + mIpSecIdType;
		result = 31 * result + mIkeVersion;
		result = 31 * result + (mIsUserAuthEnabled ? 1 : 0);
		result = 31 * result + (mMobikeEnabled ? 1 : 0);
		result = 31 * result + mP1DhGroup;
		result = 31 * result + mP1Mode;
		result = 31 * result + (mPassword != null ? mPassword.hashCode() : 0);
		result = 31 * result + (mPfs ? 1 : 0);
		result = 31 * result + (mPsk != null ? mPsk.hashCode() : 0);
		result = 31 * result + mSplitTunnelType;
		result = 31 * result + mSuiteBType;
		result = 31 * result + (mUsername != null ? mUsername.hashCode() : 0);
		result = 31 * result + (mHost != null ? mHost.hashCode() : 0);
		result = 31 * result + (mProfileName != null ? mProfileName.hashCode() : 0);
		// Every field that equals compares also feeds this value, so equal profiles always produce
		// the same hash; int overflow simply wraps and does not affect correctness.
		return result;
	}
}
