// Stand-in for the Play Store's in-app billing AIDL interface (com.android.vending.billing), which
// is not served here. It holds only the members the app calls. Stub.asInterface returns the
// service only for a binder in this process that implements it (a test's own service); there is
// no proxy to a store, so for any other binder it returns null. Nothing here answers "paid".
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) throws RemoteException;

    /**
     * Unlike the AIDL-generated Stub, this one has no onTransact, so calls arriving through the
     * binder from another process are never dispatched to its methods.
     */
    abstract class Stub extends Binder implements IInAppBillingService {
        private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IInAppBillingService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IInAppBillingService) {
                return (IInAppBillingService) local;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
