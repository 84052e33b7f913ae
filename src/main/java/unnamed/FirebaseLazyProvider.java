/*
 * Supplies one of three objects on get, chosen by switching_field. With 0 it describes a
 * component's dependencies to its factory and returns what the factory creates. With 1 it returns
 * a ContextStorage for a context and string. Any other value returns a DataCollectionState read
 * from preferences or manifest meta-data. The two Object fields hold that case's inputs and are
 * cast on each call, so a wrong pairing throws ClassCastException. Nothing is cached, and each get
 * repeats the work.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class FirebaseLazyProvider implements Provider2 {
    public final byte switching_field;
    public final Object available;
    public final Object FUNDING_ASSETS;

    public FirebaseLazyProvider(Object obj, Object obj2, byte b) {
        switching_field = b;
        available = obj;
        FUNDING_ASSETS = obj2;
    }

    @Override
    public final Object get() {
        // Data collection counts as enabled unless a stored preference or a manifest entry says
        // otherwise.
        boolean z = true;
        switch (switching_field) {
            case 0:
                AggregatedType0 aggregated = (AggregatedType0) available;
                Component component = (Component) FUNDING_ASSETS;
                ComponentFactory factory = component.factory;
                Deferred container2 = new Deferred();
                // The loop below sorts dependencies into these sets: min_coins takes direct single
                // dependencies, hashSet2 provider single ones, hashSet3 deferred ones of any
                // cardinality, hashSet4 direct sets and hashSet5 provider sets.
                HashSet min_coins = new HashSet();
                HashSet hashSet2 = new HashSet();
                HashSet hashSet3 = new HashSet();
                HashSet hashSet4 = new HashSet();
                HashSet hashSet5 = new HashSet();
                Set dependencies = component.dependencies;
                Set eventTypes = component.eventTypes;
                // injection 0 is direct, 2 is deferred, anything else a provider; cardinality 2 asks for a set
                for (Dependency dependency : (Set<Dependency>) dependencies) {
                    byte injection = dependency.injection;
                    byte cardinality = dependency.cardinality;
                    boolean equals = injection == 0;
                    QualifiedType type = dependency.type;
                    if (equals) {
                        if (cardinality == 2) {
                            hashSet4.add(type);
                        } else {
                            min_coins.add(type);
                        }
                    } else if (injection == 2) {
                        hashSet3.add(type);
                    } else if (cardinality == 2) {
                        hashSet5.add(type);
                    } else {
                        hashSet2.add(type);
                    }
                }
                // A component that declares event types also receives Protocol2 among its direct
                // single dependencies.
                if (!eventTypes.isEmpty()) {
                    min_coins.add(QualifiedType.of(Protocol2.class));
                }
                // Wrapped as unmodifiable views, so the factory cannot change the sets through the
                // container.
                container2.eventCategory = Collections.unmodifiableSet(min_coins);
                container2.objectId = Collections.unmodifiableSet(hashSet2);
                container2.event = Collections.unmodifiableSet(hashSet3);
                container2.rewardType = Collections.unmodifiableSet(hashSet4);
                container2.context = Collections.unmodifiableSet(hashSet5);
                container2.errorCode = aggregated;
                return factory.create(container2);
            case 1:
                return new ContextStorage((Context) available, (String) FUNDING_ASSETS);
            default:
                FirebaseAppHolder firebaseApp = (FirebaseAppHolder) available;
                Context context = (Context) FUNDING_ASSETS;
                // The preference file name ends with this storage key and is read from
                // device-protected storage.
                String storageKey = firebaseApp.getStorageKey();
                Protocol2 publisher = (Protocol2) firebaseApp.components.get(Protocol2.class);
                DataCollectionState state = new DataCollectionState();
                Context deviceProtectedStorageContext = DeviceStorageHelper.createDeviceProtectedStorageContext(context);
                SharedPreferences sharedPreferences = deviceProtectedStorageContext.getSharedPreferences("com.google.firebase.common.prefs:"
                        .concat(storageKey), 0);
                String str = "firebase_data_collection_default_enabled";
                // A stored preference wins over the manifest; when neither is present, z stays
                // true.
                if (sharedPreferences.contains(str)) {
                    z = sharedPreferences.getBoolean(str, true);
                } else {
                    try {
                        PackageManager packageManager = deviceProtectedStorageContext.getPackageManager();
                        if (packageManager != null) {
                            // Flag 128 is PackageManager.GET_META_DATA, which is needed for
                            // metaData to be filled in; the key is read only when the bundle
                            // contains it.
                            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(deviceProtectedStorageContext.getPackageName(), 128);
                            if (!(applicationInfo == null || applicationInfo.metaData == null || !applicationInfo.metaData.containsKey(str))) {
                                z = applicationInfo.metaData.getBoolean(str);
                            }
                        }
                    } catch (PackageManager.NameNotFoundException unused) {
                        // the default stays enabled
                    }
                }
                state.enabled = z;
                return state;
        }
    }
}
