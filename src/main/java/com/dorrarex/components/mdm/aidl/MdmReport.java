package com.dorrarex.components.mdm.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Mdm report to be sent to server. If the status bits of mCode are zero, then action is successful, else
 * there was an error.
 */
public class MdmReport implements Parcelable {
    /**
     * Successful finish of action
     */
    public static final int REPORT_CODE_SUCCESS                            = 0;
    /**
     * Mask for action status. If the status bits are zero, the action
     * was successful, else message will contain additional information
     */
    public static final int REPORT_CODE_MASK_STATUS                        = 0x00f0;
    /**
     * Mask for operation. Values have (prefix)_APPLYING_(status) shape
     */
    public static final int REPORT_CODE_MASK_OPERATION                     = 0x0f00;
    /**
     * Mask for any additional information. It's value depends on context and specified on corresponding constant
     */
    public static final int REPORT_CODE_MASK_INFO                        = 0x000f;
    /**
     * Code for applying firewall setting failure
     */
    public static final int REPORT_CODE_FIREWALL_APPLYING_FAIL             = MdmReport.REPORT_CODE_FW_APPLYING | MdmReport.REPORT_CODE_FAIL;
    /**
     * Reserved. Shouldn't be received in report
     */
    public static final int REPORT_CODE_RESERVED                           = -1;
    /**
     * Code for firewall setting success
     */
    public static final int REPORT_CODE_FIREWALL_APPLYING_SUCCESS         = MdmReport.REPORT_CODE_FW_APPLYING | REPORT_CODE_SUCCESS;
    /**
     * Code for firewall setting success or fail
     */
    public static final int REPORT_CODE_FW_APPLYING                        = 0x0100;
    /**
     * Generic code for operation failure
     */
    public static final int REPORT_CODE_FAIL                               = 0x0010;
    /**
     * Code for EML activation failure
     */
    public static final int REPORT_CODE_INIT_FAIL_EML_ACTIVATION_ERROR     = MdmReport.REPORT_CODE_INITIALIZATION | REPORT_CODE_FAIL | 0x0004;
    /**
     * Code for mdm app version too low
     */
    public static final int REPORT_CODE_INIT_FAIL_TOO_LOW_MDM_VERSION      = MdmReport.REPORT_CODE_INITIALIZATION | REPORT_CODE_FAIL | 0x0003;
    /**
     * Code for mdm app not set as DeviceAdmin
     */
    public static final int REPORT_CODE_INIT_FAIL_NOT_DEVICE_ADMIN         = MdmReport.REPORT_CODE_INITIALIZATION | REPORT_CODE_FAIL | 0x0002;
    /**
     * Code for no permissions
     */
    public static final int REPORT_CODE_INIT_FAIL_NO_PERMISSIONS           = MdmReport.REPORT_CODE_INITIALIZATION | REPORT_CODE_FAIL | 0x0001;
    /**
     * Code for KML activation failure
     */
    public static final int REPORT_CODE_INIT_FAIL_KML_ACTIVATION_ERROR     = MdmReport.REPORT_CODE_INITIALIZATION | REPORT_CODE_FAIL | 0x0008;
    /**
     * Code for container creation failure
     */
    public static final int REPORT_CODE_INIT_FAIL_CONTAINER_CREATION_ERROR = MdmReport.REPORT_CODE_INITIALIZATION | REPORT_CODE_FAIL | 0x0009;
    /**
     * Code for APN setting success
     */
    public static final int REPORT_CODE_APN_APPLYING_SUCCESS               = MdmReport.REPORT_CODE_APN_APPLYING | REPORT_CODE_SUCCESS;
    /**
     * Code for VPN setting failure
     */
    public static final int REPORT_CODE_VPN_APPLYING_FAIL                  = MdmReport.REPORT_CODE_VPN_APPLYING | REPORT_CODE_FAIL;
    /**
     * Code for apn applying setting failure
     */
    public static final int REPORT_CODE_APN_APPLYING_FAIL                  = MdmReport.REPORT_CODE_APN_APPLYING | REPORT_CODE_FAIL;
    /**
     * Code for EAS setting failure
     */
    public static final int REPORT_CODE_EXCHANGE_APPLYING_FAIL             = 0x0300 | REPORT_CODE_FAIL;
    /**
     * Code for VPN setting success or failure
     */
    public static final int REPORT_CODE_VPN_APPLYING                       = 0x0200;
    /**
     * Mask for initialization status. The status could be success by REPORT_CODE_INIT_SUCCESS constant or fail by REPORT_CODE_INIT_FAIL_* status
     */
    public static final int REPORT_CODE_INITIALIZATION                     = 0x0000;
    /**
     * Code for no permissions to add and remove container
     */
    public static final int REPORT_CODE_INIT_FAIL_NO_CONTAINER_PERMISSIONS = REPORT_CODE_INITIALIZATION | REPORT_CODE_FAIL | 0x0006;
    /**
     * Unexpected error
     */
    public static final int REPORT_CODE_INIT_FAIL_CATCHED_EXCEPTION        = REPORT_CODE_INITIALIZATION | REPORT_CODE_FAIL | 0x0005;
    /**
     * Code for APN setting success or failure
     */
    public static final int REPORT_CODE_APN_APPLYING                       = 0x0400;
    /**
     * Code for EAS setting success
     */
    public static final int REPORT_CODE_EXCHANGE_APPLYING_SUCCESS          = 0x0300 | REPORT_CODE_SUCCESS;
    /**
     * Code for no container available
     */
    public static final int REPORT_CODE_INIT_FAIL_NO_CONTAINER_AVAILABLE   = REPORT_CODE_INITIALIZATION | REPORT_CODE_FAIL | 0x0007;
    /**
     * Code for device not being a Samsung device
     */
    public static final int REPORT_CODE_INIT_FAIL_NOT_SAMSUNG              = REPORT_CODE_INITIALIZATION | REPORT_CODE_FAIL | 0x0000;
    /**
     * Code for VPN setting success
     */
    public static final int REPORT_CODE_VPN_APPLYING_SUCCESS               = REPORT_CODE_VPN_APPLYING | REPORT_CODE_SUCCESS;
    /**
     * Code for EAS setting success or failure
     */
    public static final int REPORT_CODE_EXCHANGE_APPLYING                  = 0x0300;
    /**
     * Code for initialization success
     */
    public static final int REPORT_CODE_INIT_SUCCESS                       = REPORT_CODE_INITIALIZATION | REPORT_CODE_SUCCESS;

    /**
     * Layout: operation in 0x0f00, status in 0x00f0, detail in 0x000f. For example 0x0011 is
     * initialization (operation 0), failed (status 0x10), detail 1, the no-permissions code, and
     * 0x0210 is a failed VPN setting.
     */
    private int                 mCode;

    /**
     * May be null when there is nothing to report beyond the code.
     */
    private String              mMessage;

    /**
     * Report creator
     * @param code - report code. Usually one of the REPORT_CODE_* constants
     * @param message - exception message, if any
     */
    public MdmReport(int code, String message) {
        // The code is stored as given; it isn't checked against the constants.
        mCode = code;
        mMessage = message;
    }

    /**
     * Report creator for obtaining report from parcel
     */
    public MdmReport(Parcel parcel) {
        // Fields are filled by readFromParcel, so both paths share one reading routine.
        readFromParcel(parcel);
    }

    /**
     * 
     * @return true if status bits of mCode are zero
     */
    public boolean isSuccessful() {
        // Only the status nibble is tested, so detail bits don't matter: 0x0001 counts as
        // successful. REPORT_CODE_RESERVED (-1) has every status bit set and reads as failed.
        return (mCode & REPORT_CODE_MASK_STATUS) == REPORT_CODE_SUCCESS;
    }

    /**
     * 
     * @return true is operation code is REPORT_CODE_INITIALIZATION
     */
    public boolean isInitialization() {
        // Initialization is operation 0, so any code with a clear operation nibble matches,
        // including REPORT_CODE_SUCCESS and every init failure. -1 has operation bits 0x0f00 and
        // matches no operation.
        return (mCode & REPORT_CODE_MASK_OPERATION) == REPORT_CODE_INITIALIZATION;
    }

    /**
     * 
     * @return true is operation code is REPORT_CODE_FW_APPLYING
     */
    public boolean isFirewallApplying() {
        // Only the operation nibble is compared, so the success and failure codes of one operation
        // both match.
        return (mCode & REPORT_CODE_MASK_OPERATION) == REPORT_CODE_FW_APPLYING;
    }

    /**
     * 
     * @return true is operation code is REPORT_CODE_APN_APPLYING
     */
    public boolean isApnApplying() {
        return (mCode & REPORT_CODE_MASK_OPERATION) == REPORT_CODE_APN_APPLYING;
    }

    /**
     * 
     * @return true is operation code is REPORT_CODE_EXCHANGE_APPLYING
     */
    public boolean isExchangeApplying() {
        return (mCode & REPORT_CODE_MASK_OPERATION) == REPORT_CODE_EXCHANGE_APPLYING;
    }

    /**
     * 
     * @return true is operation code is REPORT_CODE_VPN_APPLYING
     */
    public boolean isVpnApplying() {
        return (mCode & REPORT_CODE_MASK_OPERATION) == REPORT_CODE_VPN_APPLYING;
    }

    /**
     * @see Parcelable
     * 
     * @param parcel parcel to read object from
     */
    public void readFromParcel(Parcel parcel) {
        // Field order must match writeToParcel: code first, then message.
        mCode = parcel.readInt();
        mMessage = parcel.readString();
    }

    /**
     * @see Parcelable
     * 
     * @param dest parcel to write object to
     * @param flags write flags (ignored)
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mCode);
        // A null message is allowed; Parcel's writeString and readString carry null through.
        dest.writeString(mMessage);
    }

    /**
     * @see Parcelable
     * 
     * @return 0
     */
    public int describeContents() {
        return 0;
    }

    /**
     * 
     * @return string representatoin for debug purpose
     */
    public String toString() {
        return "[MdmReport / mCode=" + mCode + ", mMessage=" + mMessage + "]";
    }

    /**
     * 
     * @return report code
     */
    public int getCode() {
        return mCode;
    }

    /**
     * 
     * @return exception message, is any
     */
    public String getMessage() {
        return mMessage;
    }

    /**
     * Required for Parcelable
     */
    public static final Parcelable.Creator<MdmReport> CREATOR = new Parcelable.Creator<MdmReport>() {
        // Used by createTypedArrayList in IMdmService to rebuild reports on the receiving side.
        public MdmReport createFromParcel(Parcel in) {
            return new MdmReport(in);
        }

        public MdmReport[] newArray(int size) {
            return new MdmReport[size];
        }
    };
}
