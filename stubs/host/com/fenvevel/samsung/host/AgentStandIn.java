package com.fenvevel.samsung.host;

import android.content.ComponentName;

import com.dorrarex.components.mdm.aidl.IMdmService;
import com.dorrarex.components.mdm.aidl.MdmReport;
import com.dorrarex.components.mdm.aidl.MdmSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the agent's (KES's) MDM service, which is another app and not rebuilt. It hands out
 * the settings it was given and keeps copies of the reports it receives.
 */
public class AgentStandIn extends IMdmService.Stub {
    public static final ComponentName COMPONENT =
            new ComponentName("com.dorrarex.kes", "com.dorrarex.kes.MdmService");

    private final List<MdmReport> mReports = new ArrayList<MdmReport>();
    private volatile MdmSettings mSettings;

    public void setSettings(MdmSettings settings) {
        mSettings = settings;
    }

    @Override
    public MdmSettings getSettings() {
        return mSettings;
    }

    @Override
    public synchronized boolean sendReports(List<MdmReport> reports) {
        for (MdmReport report : reports) {
            mReports.add(new MdmReport(report.getCode(), report.getMessage()));
        }
        return true;
    }

    public synchronized List<MdmReport> getReports() {
        return new ArrayList<MdmReport>(mReports);
    }

    /**
     * The codes received, in order.
     */
    public synchronized List<Integer> getReportCodes() {
        List<Integer> codes = new ArrayList<Integer>();
        for (MdmReport report : mReports) {
            codes.add(report.getCode());
        }
        return codes;
    }
}
