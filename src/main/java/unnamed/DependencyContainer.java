/*
 * Keeps six untyped Object fields that its methods cast to different types, so what a field holds
 * depends on which constructor or factory built the instance and which methods are used on it. The
 * static factory stores key data after checking the prefix type against the identifier. The
 * request path builds a Transaction and either resolves it asynchronously or hands it to the
 * RequestHandler in objectId. The locator methods forward to the ServiceLocator in errorCode only
 * for keys found in a declared set. The service methods lock on event to bind a connection
 * manager, call the cache service through it and unbind it.
 */
package unnamed;

import android.content.Context;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import java.security.GeneralSecurityException;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class DependencyContainer implements ComponentRegistry, ServiceLocator, ComponentHolder {


    /**
     * Non-RAW prefix types need an identifier and RAW must have none; for example, RAW with
     * identifier 7 goes to BigIntUtil.fail. The null returns are reached only if fail returns
     * normally.
     */
    public static DependencyContainer create(String name, ByteString2 value,
                                             KeyParameters parameters, OutputPrefixType2 prefixType,
                                             Integer identifier)
            throws GeneralSecurityException {
        if (prefixType != OutputPrefixType2.RAW) {
            if (identifier == null) {
                BigIntUtil.fail(
                        "Keys with output prefix type different from raw should have an"
                                + " id requirement.");
                return null;
            }
        } else {
            if (identifier != null) {
                BigIntUtil.fail(
                        "Keys with output prefix type raw should not have an id requirement.");
                return null;
            }
        }
        // The value bi7.b gives for the name goes into objectId, the prefix type into context and
        // the identifier into errorCode.
        final gq7 primitiveSet = bi7.b(name);
        DependencyContainer container = new DependencyContainer();
        container.eventCategory = name;
        container.objectId = primitiveSet;
        container.event = value;
        container.rewardType = parameters;
        container.context = prefixType;
        container.errorCode = identifier;
        return container;
    }

    /**
     * Each field is cast per method: objectId is read as a RequestHandler in the request path, a
     * Long in buildEventScript and a Set of provider keys in findProvider.
     */
    public Object objectId;

    public Object eventCategory;

    public Object event;

    public Object rewardType;

    public Object context;

    /**
     * errorCode holds the delegate in most roles: the executor for asynchronous resolution, the
     * ServiceLocator for lookups and the RemoteService2 proxy for cache calls.
     */
    public Object errorCode;

    /**
     * Sets up request resolution. context starts null and later holds the Transaction that
     * resolveAsync or resolveWith last handed to the handler.
     */
    public DependencyContainer(RequestHandler rpcHandler, GpxRouteData event, ResultHolder2 rewardType,
                               String eventCategory, Executor2 errorCode
    ) {
        this.objectId = rpcHandler;
        this.event = event;
        this.rewardType = rewardType;
        this.eventCategory = eventCategory;
        this.errorCode = errorCode;
    }

    /**
     * Reads context under the same monitor that resolveAsync holds, and returns null before any
     * handoff has stored a transaction.
     */
    @Override
    public final Object getResult() {
        synchronized (this) {
            return (Transaction) context;
        }
    }

    @Override
    public final g12 resolveAsync(RequestInfo request, ResponseSource responseSource) {
        synchronized (this) {
            // Builds the transaction from the response source's builder for the request key and
            // tags it with a descriptor named by eventCategory.
            RequestBuilder builder = responseSource.builderFor((RequestKey) request.key);
            builder.descriptor = new RequestDescriptor((String) eventCategory);
            Transaction state = (Transaction) builder.build();
            state.query();
            state.query();
            RequestParams params = state.query().params;
            // With neither target set, resolution goes asynchronous. The event source looks up the
            // transaction, and that lookup is passed to om0.g0 together with a ResultCallback7 and
            // the errorCode executor. The callback carries the request, the CallContext and the
            // transaction. context is not updated on this path.
            if (params.primaryTarget == null && params.secondaryTarget == null) {
                QueryHelper queryHelper = state.query();
                CallContext callContext =
                        new CallContext(
                                responseSource,
                                request,
                                queryHelper.params,
                                queryHelper.name,
                                (Executor2) errorCode,
                                queryHelper.options,
                                null);
                return om0.g0(
                        hb7.s(((GpxRouteData) event).lookup(state)),
                        new ResultCallback7(this, request, callContext, responseSource, state, (byte) 1),
                        (Executor2) errorCode);
            } else {
                // Otherwise the transaction is recorded for getResult before the synchronous
                // handoff to the handler.
                context = state;
                return ((RequestHandler) objectId).handleRequest(request, responseSource, state);
            }
        }
    }

    /**
     * Unlike resolveAsync, this takes no lock, and it records the wrapper's transaction first. A
     * cached result skips the handler, after the transaction's task, if any, is linked onto the
     * cached task. Otherwise the value is stored in the transaction's info and the handler runs
     * with a null response source.
     */
    public final g12 resolveWith(ResultWrapper2 result, RequestInfo request) {
        context = result.transaction;
        if (result.cached != null) {
            if (result.transaction.getTask() != null) {
                result.cached.task.linkedTask = (TaskData) result.transaction.getTask();
            }
            return om0.P(result.cached);
        }
        result.transaction.getInfo().data = result.value;
        return ((RequestHandler) objectId).handleRequest(request, null, result.transaction);
    }

    /**
     * Each lookup checks a different field's declared-key set before delegating: eventCategory for
     * instances, rewardType for sets, context for set providers, event for deferred values and
     * objectId for providers. An undeclared key is reported through am2.r, and null is returned if
     * that call returns.
     */
    @Override
    public final Object getInstance(Class componentClass) {
        // The class is wrapped with DependencyKey.of so it can be matched against the keys in the
        // declared set.
        if (((Set) eventCategory).contains(DependencyKey.of(componentClass))) {
            Object response = ((ServiceLocator) errorCode).getInstance(componentClass);
            // A ComponentMarker request gets the delegate's object.
            if (componentClass.equals(ComponentMarker.class)) {
                ComponentMarker marker = (ComponentMarker) response;
                return marker;
            }
            return response;
        }
        am2.r(componentClass, ".",
                "Attempting to request an undeclared dependency ");
        return null;
    }

    @Override
    public final Set getInstances(DependencyKey type) {
        if (((Set) rewardType).contains(type)) {
            return ((ServiceLocator) errorCode).getInstances(type);
        }
        am2.r(type, ">.",
                "Attempting to request an undeclared dependency Set<");
        return null;
    }

    /**
     * Converts the class to a key and reuses findProvider, so the objectId set decides.
     */
    @Override
    public final Provider2 getProvider(Class clz) {
        return findProvider(DependencyKey.of(clz));
    }

    @Override
    public final Provider2 getSetProvider(DependencyKey type) {
        if (((Set) context).contains(type)) {
            return ((ServiceLocator) errorCode).getSetProvider(type);
        }
        am2.r(type, ">>.",
                "Attempting to request an undeclared dependency Provider<Set<");
        return null;
    }

    @Override
    public final nk2 getDeferred(DependencyKey type) {
        if (((Set) event).contains(type)) {
            return ((ServiceLocator) errorCode).getDeferred(type);
        }
        am2.r(type, ">.",
                "Attempting to request an undeclared dependency Deferred<");
        return null;
    }

    @Override
    public final Provider2 findProvider(DependencyKey dependencyKey) {
        if (((Set) objectId).contains(dependencyKey)) {
            return ((ServiceLocator) errorCode).findProvider(dependencyKey);
        }
        am2.r(dependencyKey, ">.",
                "Attempting to request an undeclared dependency Provider<");
        return null;
    }

    /**
     * Checks the same declared set as getInstance, for callers that already hold a key.
     */
    @Override
    public final Object getInstanceByKey(DependencyKey type) {
        if (((Set) eventCategory).contains(type)) {
            return ((ServiceLocator) errorCode).getInstanceByKey(type);
        }
        am2.r(type, ".",
                "Attempting to request an undeclared dependency ");
        return null;
    }

    /**
     * Class-based shortcut into getDeferred, checked against the event set.
     */
    public final nk2 getDeferredFor(Class clz) {
        return getDeferred(DependencyKey.of(clz));
    }

    /**
     * Only the first non-null Context is kept. Under the event lock the field is set once to the
     * application context, and later calls return early. The connectOnInit flag binds at once,
     * connectOnNotify registers a StateHolder listener instead, and with neither flag nothing
     * connects until bindService is called.
     */
    public final void initialize(Context context) {
        if (context == null) {
            return;
        }
        synchronized (event) {
            // this.context is the field here, since the parameter shadows it.
            if (((Context) (this.context)) != null) {
                return;
            }
            this.context = context.getApplicationContext();
            if ((Boolean) AdSettings2.instance.flags.get(AdFlagKeys.connectOnInit)) {
                bindService();
            } else if ((Boolean) AdSettings2.instance.flags.get(AdFlagKeys.connectOnNotify)) {
                StateHolder holder = new StateHolder(this);
                AppContext.instance.listeners.add(holder);
            }
        }
    }

    /**
     * Without a bound remote the call returns an empty CacheResponse. That is also the answer when
     * the binder call throws RemoteException.
     */
    public final CacheResponse callCacheService(CacheRequest request) {
        synchronized (event) {
            if (((RemoteService2) errorCode) == null) {
                return new CacheResponse();
            }
            try {
                // Uses transaction code 2 when usesAlternateCall is true and code 1 otherwise.
                // Both branches write the request, transact, and read a CacheResponse from the
                // reply.
                boolean alternateCall = ((ConnectionManager) rewardType).usesAlternateCall();
                ProxyBase proxy = (RemoteService2) errorCode;
                if (!alternateCall) {
                    Parcel parcel = proxy.obtainParcel();
                    a85.c(parcel, request);
                    parcel =
                            proxy.transact(parcel, 1);
                    CacheResponse response =
                            (CacheResponse) a85.b(parcel, CacheResponse.CREATOR);
                    // The reply is recycled only after a85.b has read the response out of it.
                    parcel.recycle();
                    return response;
                } else {
                    Parcel parcel = proxy.obtainParcel();
                    a85.c(parcel, request);
                    parcel =
                            proxy.transact(parcel, 2);
                    CacheResponse response =
                            (CacheResponse) a85.b(parcel, CacheResponse.CREATOR);
                    parcel.recycle();
                    return response;
                }
            } catch (RemoteException ex) {
                ChunkedLogger.error("Unable to call into cache service.", ex);
                return new CacheResponse();
            }
        }
    }

    /**
     * Here the fields are read as JSON values: objectId as a Long, eventCategory, event and
     * rewardType as Strings, and errorCode and context as Integers. A field of another type throws
     * ClassCastException, which the JSONException handler does not catch.
     */
    public final String buildEventScript() {
        String flagValue = (String) AdSettings2.instance.flags.get(AdFlagKeys.eventFunction);
        JSONObject parametersJson = new JSONObject();
        try {
            // putOpt skips null values, and put with a null eventCategory removes the key, so
            // absent values leave their keys out.
            parametersJson.putOpt("objectId", (Long) this.objectId);
            parametersJson.put("eventCategory", (String) this.eventCategory);
            parametersJson.putOpt("event", (String) this.event);
            parametersJson.putOpt("errorCode", (Integer) this.errorCode);
            parametersJson.putOpt("rewardType", (String) this.rewardType);
            parametersJson.putOpt("rewardAmount", (Integer) this.context);
        } catch (JSONException e) {
            ChunkedLogger.warn("Could not convert parameters to JSON.");
        }
        String parametersString = parametersJson.toString();
        String eventString = "(\"h5adsEvent\",";
        // The capacity is the three part lengths plus two for the closing ");". String.valueOf
        // counts a null flag value as the four characters of "null".
        StringBuilder sb =
                new StringBuilder(
                        String.valueOf(flagValue).length()
                                + eventString.length()
                                + String.valueOf(parametersString).length()
                                + 2);
        return StringFormatter.joinInto(flagValue, eventString, parametersString, ");", sb);
    }

    /**
     * Does nothing until initialize has stored a Context, and creates a ConnectionManager only
     * when none exists, so repeated calls connect once.
     */
    public final void bindService() {
        synchronized (event) {
            if (((Context) context) == null) {
                return;
            }

            if (((ConnectionManager) rewardType) == null) {
                TaskExecutor taskExecutors =
                        new TaskExecutor(this, (byte) 14);

                ConnectionHandler connectionHandler =
                        new ConnectionHandler(this, (byte) 13);

                ConnectionManager connectionManager;
                synchronized (this) {
                    // Built while also holding this instance's monitor, with the current thread
                    // from AppContext and two callbacks that refer back to this container.
                    connectionManager = new ConnectionManager((Context) context, AppContext.instance.threads.current(), taskExecutors, connectionHandler, (byte) 0);
                }
                rewardType = connectionManager;
                connectionManager.connect();
            }
        }
    }

    /**
     * Disconnects only a connection that is active or pending. It then clears the manager and the
     * remote proxy, so a later bindService starts fresh and callCacheService returns empty
     * responses until then.
     */
    public final void unbindService() {
        synchronized (event) {
            if (((ConnectionManager) rewardType) == null) {
                return;
            }
            if (((ConnectionManager) rewardType).isConnected()
                    || ((ConnectionManager) rewardType).isConnecting()) {
                ((ConnectionManager) rewardType).disconnect();
            }
            rewardType = null;
            errorCode = null;
            // Flushes pending binder commands from the current thread after the disconnect.
            Binder.flushPendingCommands();
        }

    }

    /**
     * Sets only eventCategory; every other field stays null.
     */
    public DependencyContainer(String eventCategory) {
        this.eventCategory = eventCategory;
    }

    public DependencyContainer() {}

}
