/*
 * The Play Store's in-app billing (version 3) service interface, as the Java that the AIDL tool
 * generates from the app's IInAppBillingService.aidl, for the calls the app makes.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Each method is one binder transaction. The proxy writes the interface token, apiVersion and
 * packageName, then the method's own arguments, and the stub reads them back in that same order,
 * so changing a signature means changing both sides together.
 */
public interface IInAppBillingService extends IInterface {
    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
            throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
            throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type, String developerPayload,
            Bundle extraParams) throws RemoteException;

    /**
     * Server side: subclasses implement the six methods, and the stub unpacks each incoming
     * transaction into one of those calls.
     */
    abstract class Stub extends Binder implements IInAppBillingService {
        /**
         * Written as the interface token by every proxy call and checked by the stub; both
         * processes must use the same string.
         */
        private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
        /**
         * Each code must equal the one the other process uses for the same method; a mismatch
         * calls the wrong method with misread arguments.
         */
        static final int TRANSACTION_isBillingSupported = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getSkuDetails = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getBuyIntent = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getPurchases = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_consumePurchase = IBinder.FIRST_CALL_TRANSACTION + 4;
        /**
         * Offsets 5 and 6 are not handled here, so those codes reach super.onTransact.
         */
        static final int TRANSACTION_getBuyIntentExtraParams = IBinder.FIRST_CALL_TRANSACTION + 7;

        public Stub() {
            // Registering this object under the descriptor is what lets queryLocalInterface find
            // it in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /** The local service itself when in this process, else a proxy that calls it over the binder. */
        public static IInAppBillingService asInterface(IBinder obj) {
            // A null binder gives null, so callers must check before use.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IInAppBillingService) {
                return (IInAppBillingService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answers the framework's descriptor query without any token check.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes below the first, codes between consumePurchase and getBuyIntentExtraParams,
            // and codes above it all go to Binder's default handling.
            if (code < TRANSACTION_isBillingSupported
                    || (code > TRANSACTION_consumePurchase && code != TRANSACTION_getBuyIntentExtraParams)) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException when the caller wrote a different interface token.
            data.enforceInterface(DESCRIPTOR);
            // apiVersion and packageName lead every request, so they are read once before
            // dispatch.
            int apiVersion = data.readInt();
            String packageName = data.readString();
            switch (code) {
                case TRANSACTION_isBillingSupported: {
                    int result = isBillingSupported(apiVersion, packageName, data.readString());
                    // Int results write the no-exception header themselves; Bundle results get it
                    // from writeBundle.
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getSkuDetails: {
                    String type = data.readString();
                    Bundle skus = readBundle(data);
                    writeBundle(reply, getSkuDetails(apiVersion, packageName, type, skus));
                    return true;
                }
                case TRANSACTION_getBuyIntent: {
                    String sku = data.readString();
                    String type = data.readString();
                    String payload = data.readString();
                    writeBundle(reply, getBuyIntent(apiVersion, packageName, sku, type, payload));
                    return true;
                }
                case TRANSACTION_getPurchases: {
                    String type = data.readString();
                    String token = data.readString();
                    writeBundle(reply, getPurchases(apiVersion, packageName, type, token));
                    return true;
                }
                case TRANSACTION_consumePurchase: {
                    int result = consumePurchase(apiVersion, packageName, data.readString());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // Reached only for getBuyIntentExtraParams, since the range check above lets no
                // other code through.
                default: {
                    String sku = data.readString();
                    String type = data.readString();
                    String payload = data.readString();
                    Bundle extraParams = readBundle(data);
                    writeBundle(reply, getBuyIntentExtraParams(apiVersion, packageName, sku, type, payload, extraParams));
                    return true;
                }
            }
        }

        private static Bundle readBundle(Parcel parcel) {
            // A leading int flags presence: 0 means null, and anything else means a Bundle
            // follows; putBundle writes this same layout.
            return parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel) : null;
        }

        private static void writeBundle(Parcel reply, Bundle result) {
            // The header comes first because the proxy's readException reads it before the
            // payload.
            reply.writeNoException();
            if (result != null) {
                reply.writeInt(1);
                result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else {
                reply.writeInt(0);
            }
        }

        /**
         * Used when the service lives in another process; it only writes arguments and reads
         * results, holding no state besides the binder.
         */
        private static class Proxy implements IInAppBillingService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    // Flags 0 make a two-way call that blocks until the service replies.
                    remote.transact(code, data, reply, 0);
                    // Rethrows an exception the service reported in the reply header.
                    reply.readException();
                } catch (RemoteException | RuntimeException e) {
                    // On failure the reply is recycled here, because no caller will receive it.
                    reply.recycle();
                    throw e;
                } finally {
                    // The request parcel is recycled on every path; callers must not reuse it
                    // after call.
                    data.recycle();
                }
                // On success the caller owns the reply and must recycle it, which intOf and
                // bundleOf do.
                return reply;
            }

            /**
             * Opens a request with the header the stub reads first; every proxy method starts
             * here.
             */
            private static Parcel start(int apiVersion, String packageName) {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(apiVersion);
                data.writeString(packageName);
                return data;
            }

            private static void putBundle(Parcel data, Bundle bundle) {
                if (bundle != null) {
                    data.writeInt(1);
                    // Flags 0 here, unlike the stub's return-value flag, because this Bundle is an
                    // argument.
                    bundle.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
            }

            private static Bundle bundleOf(Parcel reply) {
                // The reply is recycled even when reading the Bundle throws.
                try {
                    return readBundle(reply);
                } finally {
                    reply.recycle();
                }
            }

            private static int intOf(Parcel reply) {
                try {
                    // Reads the int the stub wrote after the no-exception header.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException {
                Parcel data = start(apiVersion, packageName);
                data.writeString(type);
                return intOf(call(TRANSACTION_isBillingSupported, data));
            }

            @Override
            public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
                    throws RemoteException {
                Parcel data = start(apiVersion, packageName);
                data.writeString(type);
                // A null skusBundle is sent as a 0 flag and arrives at the stub as null.
                putBundle(data, skusBundle);
                return bundleOf(call(TRANSACTION_getSkuDetails, data));
            }

            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                    String developerPayload) throws RemoteException {
                Parcel data = start(apiVersion, packageName);
                // The order must match the stub's reads: for getBuyIntent the parcel holds token,
                // apiVersion, packageName, sku, type and payload.
                data.writeString(sku);
                data.writeString(type);
                data.writeString(developerPayload);
                return bundleOf(call(TRANSACTION_getBuyIntent, data));
            }

            @Override
            public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
                    throws RemoteException {
                Parcel data = start(apiVersion, packageName);
                data.writeString(type);
                data.writeString(continuationToken);
                return bundleOf(call(TRANSACTION_getPurchases, data));
            }

            @Override
            public int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException {
                Parcel data = start(apiVersion, packageName);
                data.writeString(purchaseToken);
                return intOf(call(TRANSACTION_consumePurchase, data));
            }

            @Override
            public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type,
                    String developerPayload, Bundle extraParams) throws RemoteException {
                Parcel data = start(apiVersion, packageName);
                data.writeString(sku);
                data.writeString(type);
                data.writeString(developerPayload);
                // extraParams goes last, after the three strings, matching the order read in the
                // stub's default branch.
                putBundle(data, extraParams);
                return bundleOf(call(TRANSACTION_getBuyIntentExtraParams, data));
            }
        }
    }
}
