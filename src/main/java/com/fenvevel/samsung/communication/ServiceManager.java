/*
 * Binds to the MDM service that resolves for the bind action and keeps its interface for the other
 * managers. When the connection is made, it sends queued reports and, if the application is
 * initialised, reapplies settings. A disconnect or loss of the service clears the reference, and
 * isConnected only tests whether that reference is set.
 */
package com.fenvevel.samsung.communication;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ServiceInfo;
import android.os.IBinder;

import com.dorrarex.components.log.KLLog;
import com.dorrarex.components.mdm.aidl.IMdmService;
import com.fenvevel.samsung.kssshared.KSSApplication;

/**
 * Service manager for working with KES service
 *
 */
public class ServiceManager implements ServiceConnection
{
    private static final String TAG = "MDM::" + ServiceManager.class.getSimpleName();
    /**
     * The single instance is also the ServiceConnection passed to bindService and unbindService,
     * so unbinding matches the same object.
     */
    private static final ServiceManager sInstance = new ServiceManager();

    public static final String BIND_ACTION = "com.dorrarex.components.mdm.MdmService.MDM_BIND";

    /**
     * Volatile because the connection callbacks write it while getService reads it without taking
     * the lock.
     */
    private volatile IMdmService mService;

    private ServiceManager() {
    }

    public static ServiceManager getInstance() {
        return sInstance;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        KLLog.v(TAG, "onServiceConnected(): bound KES service");
        this.mService = IMdmService.Stub.asInterface(service);

        // send pending reports
        ReportsManager.getInstance().sendReports();

        // Settings are requested only for an initialised application, matching the early return in
        // SettingsManager.onSettingsChanged.
        if(KSSApplication.getApp().isInitialised()) {
            KSSApplication.getApp().getSettingsManager().onSettingsChanged();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        KLLog.v(TAG, "onServiceDisconnected(): unbound KES service");
        this.mService = null;
    }

    public IMdmService getService() {
        return mService;
    }

    public synchronized boolean isConnected() {
        return this.mService != null;
    }

    /**
     * Bind MDM service
     *
     * @param context - context
     */
    public synchronized void connect(Context context) {
        if (!isConnected()) {
            try {
                Intent intent = new Intent().setAction(BIND_ACTION);
                // resolveService returns null when no service handles the action; the exception
                // that follows is caught and logged below, so connect then gives up without
                // binding.
                ServiceInfo service = context.getPackageManager().resolveService(intent, 0).serviceInfo;
                intent.setClassName(service.packageName, service.name);
                // The application context is used so the binding is not tied to the lifetime of
                // the context that called connect.
                if (!context.getApplicationContext().bindService(intent, this, Context.BIND_AUTO_CREATE)) {
                    KLLog.w(TAG, "connect(): failed to bind service");
                }
            } catch (Exception e) {
                KLLog.e(TAG, "connect(): failed to bind service", e);
            }
        }
    }

    /**
     * Unbind MDM service
     *
     * @param context - context
     */
    public synchronized void disconnect(Context context) {
        if (isConnected()) {
            try {
                context.getApplicationContext().unbindService(this);
            } catch (Exception e) {
                KLLog.e(TAG, "disconnect(): failed to unbind service", e);
            }
            KLLog.v(TAG, "disconnect(): unbound KES service");
            // Cleared here as well because onServiceDisconnected is not called when the client
            // unbinds itself.
            this.mService = null;
        }
    }
}
