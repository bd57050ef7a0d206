/*
 * Defines a Binder interface with two calls to the MDM side: one sends a list of MdmReport, the
 * other fetches the current MdmSettings. Stub is the service-side base class. An implementer
 * subclasses it, and its onTransact reads each incoming call, invokes the matching method and
 * writes the reply. Proxy is the client side: it writes the interface token and arguments into a
 * Parcel, calls transact on the remote binder, and reads the reply in the same order Stub wrote
 * it. asInterface returns the local object when caller and service share a process, and a Proxy
 * otherwise.
 */
package com.dorrarex.components.mdm.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

/**
 * Interface to contact with MDM
 */
public interface IMdmService extends IInterface {
    /**
     * Send reports to MDM
     * @return result flag returned by MDM
     */
    boolean sendReports(List<MdmReport> reports) throws RemoteException;

    /**
     * Receive MDM settings. Returns current settings from mdm (or null if no settings set in MDM)
     */
    MdmSettings getSettings() throws RemoteException;

    /**
     * Stub for aidl
     */
    abstract class Stub extends Binder implements IMdmService {
        /**
         * Proxy writes this descriptor as the interface token, and Stub checks it with
         * enforceInterface, so both ends must use the same string.
         */
        private static final String DESCRIPTOR = "com.dorrarex.components.mdm.aidl.IMdmService";
        /**
         * Both ends must use the same transaction codes. Renumbering them makes each side dispatch
         * calls to the wrong method.
         */
        static final int TRANSACTION_sendReports = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getSettings = (IBinder.FIRST_CALL_TRANSACTION + 1);

        /**
         * Stub for aidl
         */
        public Stub() {
            // Registering the descriptor here lets queryLocalInterface in asInterface find this
            // object within the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast binder as local implementation if it is a Stub object of the process where invocation is performed
         * @return if not a binder of local implementation, returns proxy for it
         */
        public static IMdmService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iin = iBinder.queryLocalInterface(DESCRIPTOR);
            // When the object is in the same process, calls go straight to it without any parcel
            // marshalling.
            if (iin != null && iin instanceof IMdmService) {
                return (IMdmService) iin;
            }
            return new IMdmService.Stub.Proxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int method, Parcel dataIn, Parcel dataOut, int flags) throws RemoteException {
            switch (method) {
            // The system's interface query is answered with the descriptor.
            case INTERFACE_TRANSACTION: {
                dataOut.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_sendReports: {
                dataIn.enforceInterface(DESCRIPTOR);
                List<MdmReport> _arg0;
                // This reads the list in the format that Proxy's writeTypedList writes, one entry
                // per element, using MdmReport.CREATOR.
                _arg0 = dataIn.createTypedArrayList(MdmReport.CREATOR);
                boolean _result = this.sendReports(_arg0);
                // writeNoException must come before the result, because Proxy calls readException
                // before it reads the int. The boolean travels as 1 or 0.
                dataOut.writeNoException();
                dataOut.writeInt((_result ? 1 : 0));
                return true;
            }
            case TRANSACTION_getSettings: {
                dataIn.enforceInterface(DESCRIPTOR);
                MdmSettings _result = this.getSettings();
                dataOut.writeNoException();
                // A leading int of 1 means settings follow and 0 means null. Proxy reads this flag
                // before deciding whether to call CREATOR.
                if ((_result != null)) {
                    dataOut.writeInt(1);
                    _result.writeToParcel(dataOut, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    dataOut.writeInt(0);
                }
                return true;
            }
            default: {
                // Unknown transaction codes fall through to Binder's default handling.
                return super.onTransact(method, dataIn, dataOut, flags);
            }
            }
        }

        /**
         * Proxy for aidl
         */
        private static class Proxy implements IMdmService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public boolean sendReports(List<MdmReport> reports) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result = false;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedList(reports);
                    // Flag 0 is not FLAG_ONEWAY, so this call blocks until the service writes its
                    // reply.
                    mRemote.transact(Stub.TRANSACTION_sendReports, _data, _reply, 0);
                    // If the service side reported an exception in the reply, it is rethrown here
                    // before any result is read.
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    // The parcels are recycled in finally, so they return to the pool even when
                    // transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public MdmSettings getSettings() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                MdmSettings _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getSettings, _data, _reply, 0);
                    _reply.readException();
                    // This mirrors the flag Stub writes: a non-zero value means settings were
                    // written after it.
                    if ((0 != _reply.readInt())) {
                        _result = MdmSettings.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
