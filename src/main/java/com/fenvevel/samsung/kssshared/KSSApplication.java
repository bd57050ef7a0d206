/*
 * Application object that puts MDM setup behind an ordered chain of device checks. initApplication
 * reports the first check that fails and takes a license or container step where that check
 * allows. On every path it connects the service manager and sends queued reports. The Knox key in
 * KeyStorage is compared with the key passed in, so a new key replaces the old one and the method
 * retries.
 */
package com.fenvevel.samsung.kssshared;

import android.app.Application;
import android.app.enterprise.license.EnterpriseLicenseManager;
import android.content.Context;
import android.text.TextUtils;

import com.dorrarex.components.log.KLLog;
import com.dorrarex.components.mdm.aidl.MdmReport;
import com.dorrarex.components.mdm.utils.samsung.KnoxEnterpriseUtils;
import com.dorrarex.components.mdm.utils.samsung.MdmUtilsSamsung;
import com.fenvevel.samsung.communication.ReportsManager;
import com.fenvevel.samsung.communication.ServiceManager;
import com.fenvevel.samsung.communication.SettingsManager;
import com.fenvevel.samsung.deviceadmin.DeviceAdminUtils;
import com.fenvevel.samsung.mdm.MdmConfigurator;
import com.fenvevel.samsung.mdm.apn.ApnConfigurator;
import com.fenvevel.samsung.mdm.exchange.ExchangeConfigurator;
import com.fenvevel.samsung.mdm.firewall.FirewallConfigurator;
import com.fenvevel.samsung.mdm.vpn.VpnConfigurator;
import com.sec.enterprise.knox.container.KnoxContainerManager;
import com.sec.enterprise.knox.license.KnoxEnterpriseLicenseManager;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class KSSApplication extends Application {
	/**
	 * Each class needs a public constructor taking a Context; createConfigurators builds them in
	 * this order and stops at the first failure.
	 */
	private static final Class<? extends MdmConfigurator>[] MDM_CONFIGURATORS = new Class[] {
			FirewallConfigurator.class, VpnConfigurator.class,
			ApnConfigurator.class, ExchangeConfigurator.class };

	private static final String TAG = "MDM::"
			+ KSSApplication.class.getSimpleName();

	/**
	 * Set in the constructor, before onCreate, so getApp works statically; it is also the context
	 * handed to license managers and configurators.
	 */
	private static Context sAppContext;

	private List<MdmConfigurator> mConfigurators;
	private SettingsManager mSettingsManager;
	
	private boolean mIsInitialised;

	public KSSApplication() {
		sAppContext = this;
	}

	@Override
	public void onCreate() {		
		mConfigurators = new ArrayList<MdmConfigurator>();
		mIsInitialised = false;
		
		initApplication();
	}

	public static KSSApplication getApp() {
		return (KSSApplication) sAppContext;
	}

	public SettingsManager getSettingsManager() {
		return mSettingsManager;
	}
	public List<MdmConfigurator> getConfigurators() {
		return mConfigurators;
	}

	public boolean isInitialised() {
		return mIsInitialised;
	}

	public void initApplication() {
		// Passes the stored key as the new key, so the key-change branch does not fire, and a null
		// ELM key means no ELM license request.
		initApplication(null, KeyStorage.getKlmKey(this), false);
	}
	
	private boolean isKlmKeyChanged(String klmKey) {
		// Null compares as the empty string, matching how KeyStorage stores null, so null against
		// an unset key is not a change.
		return !getPreviousKlmKey().equals(klmKey == null ? "" : klmKey);
	}

	private boolean isKlmKeyEmpty(String klmKey) {
		return TextUtils.isEmpty(klmKey);
	}
	
	private String getPreviousKlmKey(){
		return KeyStorage.getKlmKey(this);
	}
	
	/**
	 * Returns true only when already initialised; a call that completes initialisation still
	 * returns false, so callers should check isInitialised. Synchronized, so the calls from
	 * onCreate and the admin receiver cannot interleave.
	 */
	synchronized public boolean initApplication(String elmKey, String klmKey,
			boolean needReInit) {		
		if(needReInit) {
			mIsInitialised = false;
		}
		
		// Already initialised: skip every check, report success again and reconnect.
		if(mIsInitialised) {
			addReport(MdmReport.REPORT_CODE_INIT_SUCCESS);
			ServiceManager.getInstance().connect(this);
			ReportsManager.getInstance().sendReports();
			
			return true;
		}		

		mSettingsManager = new SettingsManager();

		if(!MdmUtilsSamsung.isSamsungDevice(this)) {
			addReport(MdmReport.REPORT_CODE_INIT_FAIL_NOT_SAMSUNG);
		} else if(!DeviceAdminUtils.isDeviceAdminActive(this)) {
			addReport(MdmReport.REPORT_CODE_INIT_FAIL_NOT_DEVICE_ADMIN);
		} else if(!MdmUtilsSamsung.isPermissionGranted(this)) {
			addReport(MdmReport.REPORT_CODE_INIT_FAIL_NO_PERMISSIONS);
			
			// This is the only branch that requests the ELM license, and it stores the KLM key
			// alongside; a null ELM key does neither.
			if (elmKey != null) {
				KeyStorage.saveKlmKey(this, klmKey);
				activateElmLicense(elmKey);
			}
		} else if (KnoxEnterpriseUtils.isApiAvailable() && isKlmKeyChanged(klmKey)){
			final String previousKlmKey = getPreviousKlmKey();
			if (!isKlmKeyEmpty(previousKlmKey) && KeyStorage.isKlmActivated(this)){
				addReport(MdmReport.REPORT_CODE_INIT_FAIL_NO_CONTAINER_PERMISSIONS);
				deActivateKlmLicense(previousKlmKey);
			}
			KeyStorage.saveKlmKey(this, klmKey);
			KeyStorage.setKlmActivated(this, false);
			initApplication(elmKey, klmKey, needReInit);
		} else if (!isKlmKeyEmpty(klmKey) && KnoxEnterpriseUtils.isApiAvailable() && !KeyStorage.isKlmActivated(this)){
			addReport(MdmReport.REPORT_CODE_INIT_FAIL_NO_CONTAINER_PERMISSIONS);
			activateKlmLicense(klmKey);
		} else if (KnoxEnterpriseUtils.isApiAvailable() && KeyStorage.isKlmActivated(this) && !KnoxEnterpriseUtils.isContainerExists()){
			addReport(MdmReport.REPORT_CODE_INIT_FAIL_NO_CONTAINER_AVAILABLE);
			tryCreateContainer();
		} else if(!MdmUtilsSamsung.isMdmVersionMatched(this)) {
			addReport(MdmReport.REPORT_CODE_INIT_FAIL_TOO_LOW_MDM_VERSION);
		} else if(createConfigurators()) {
			addReport(MdmReport.REPORT_CODE_INIT_SUCCESS);
			
			mIsInitialised = true;
		}

		ServiceManager.getInstance().connect(this);
		ReportsManager.getInstance().sendReports(); 

		return false;
	}
	
	private void activateElmLicense(String elmKey) {
		if(MdmUtilsSamsung.isELMSupported(sAppContext)) {
			EnterpriseLicenseManager.getInstance(sAppContext).activateLicense(elmKey);
		}
	}
	
	private void activateKlmLicense(String klmKey) {
		if (KnoxEnterpriseUtils.isKlmSupported()) {			
			KnoxEnterpriseLicenseManager.getInstance(sAppContext).activateLicense(klmKey);
		}
	}
	
	private void deActivateKlmLicense(String klmKey) {
		if (KnoxEnterpriseUtils.isKlmSupported()) {
			KnoxEnterpriseLicenseManager.getInstance(sAppContext).deActivateLicense(klmKey);
		}
	}
	
	private boolean tryCreateContainer(){
		boolean result = true;
		try {
			KnoxContainerManager.createContainer("knox-b2b");
		} catch (SecurityException se) {
			result = false;
		}
		return result;
		}
	
	private void addReport(int reportCode) {
		ReportsManager.getInstance().addReport(reportCode);		
	}

	/**
	 * Clears the list first so a retry starts empty. On the first reflective failure it logs,
	 * reports and stops, leaving the earlier configurators in the list and returning false.
	 */
	public boolean createConfigurators() {
		boolean result = true;
		mConfigurators.clear();

		for (Class<? extends MdmConfigurator> configurator : MDM_CONFIGURATORS) {
			try {
				MdmConfigurator item = configurator.getConstructor(Context.class).newInstance(sAppContext);
				mConfigurators.add(item);
			} catch (IllegalArgumentException iae) {
				result = false;
				KLLog.e(TAG, iae);
				ReportsManager.getInstance().addReport(MdmReport.REPORT_CODE_INIT_FAIL_CATCHED_EXCEPTION);
				break;
			} catch (InstantiationException ie) {
				result = false;
				KLLog.e(TAG, ie);
				ReportsManager.getInstance().addReport(MdmReport.REPORT_CODE_INIT_FAIL_CATCHED_EXCEPTION);
				break;
			} catch (IllegalAccessException iae) {
				result = false;
				KLLog.e(TAG, iae);
				ReportsManager.getInstance().addReport(MdmReport.REPORT_CODE_INIT_FAIL_CATCHED_EXCEPTION);
				break;
			} catch (InvocationTargetException ite) {
				result = false;
				KLLog.e(TAG, ite);
				ReportsManager.getInstance().addReport(MdmReport.REPORT_CODE_INIT_FAIL_CATCHED_EXCEPTION);
				break;
			} catch (NoSuchMethodException nsme) {
				result = false;
				KLLog.e(TAG, "Can't find " + configurator.getSimpleName()
						+ " constructor" + nsme);
				ReportsManager.getInstance().addReport(MdmReport.REPORT_CODE_INIT_FAIL_CATCHED_EXCEPTION);
				
				break;
			}		
		}
		return result;
	}
}
