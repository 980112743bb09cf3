/*
 * Runs the device VPN as an Android VpnService whose tunnel work is done in a native library,
 * while Java handles client messaging, server lookup and analytics. Bound clients talk to it
 * through a Messenger: they register reply Messengers, ask for status or info, and get status,
 * location, error, info and analytics messages back. A start command checks the stored user id and
 * token and calls native connect, and startVPN fetches a server list as XML over HTTP, falling
 * back to a JSON config filtered by user preferences, then hands the chosen address to the native
 * AVVPN or WireGuard connect on its own thread. For WireGuard, keys are generated natively and
 * registered with the API in two chained requests before connecting. The connection status lives
 * in native code, is read and changed through getVpnStatus and setVpnStatus, and is pushed to
 * every client by vpnStatusUpdated.
 */
package com.renrino.avvpn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.VpnService;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.os.StrictMode;
import android.util.Log;
import android.util.Xml;

import com.renrino.helpers.S3VpnServerConfig;
import com.renrino.helpers.S3VpnServerInfo;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.moshi.Moshi;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

import timber.log.Timber;

import activity.TransitionUtilsKt;
import app.api.ApiProvider;
import app.core.ClientStorage;
import app.core.PhonerResult;
import app.core.SessionPreferences;
import app.core.StreamingSupport;
import app.core.VpnProtocol;
import app.dialog.Analytics;
import app.dialog.AnalyticsEvent;
import app.dialog.AppUtils;

/**
 * Extends VpnService so it can build the tunnel interface with Builder and exclude sockets with
 * protect; one instance holds the client list, the encoded credentials and the tunnel descriptor
 * shared by all the flows below.
 */
public class AVVpnService extends VpnService {
    /**
     * Empty constructor; all setup happens in onCreate, once the service has a Context.
     */
    public AVVpnService() {
    }

    /**
     * Assigned in onCreate; handleMessage and onStartCommand log through it, which works because
     * Android calls onCreate before either of them.
     */
    private FirebaseAnalytics mFirebaseAnalytics = null;

    /**
     * Also the name of the native library loaded in the static block and the tag used by writeLog.
     */
    private static final String TAG_VPN_CORE = "vpncore";
    private static final String TAG_AVVPN = "avvpn";

    private static final String TAG_AVVPN_SERVICE = "avvpnservice";

    /**
     * URL-encoded user id and token, set by startVPN and cleared at the start of each attempt;
     * every later API request appends them to its query, so those requests depend on startVPN
     * having run first.
     */
    String userIdEncoded;
    String tokenEncoded;
    /**
     * Address of the server picked from the XML lookup; written by the response parser and read by
     * the connect thread it starts.
     */
    String ipAddress;

    /**
     * Raw tunnel descriptor detached by getVPNInterface; 0 means none is held, and startVPN closes
     * a non-zero value through closeFD before stopping.
     */
    int vpnFD;
    /**
     * Set true by onStartCommand and false by a stop request; startVPN checks it first, so a
     * queued retry ends itself once a stop has been asked for.
     */
    boolean vpnRunning = false;

    // Handler class to receive messages from clients
    class ClientMessageHandler extends Handler {
        /**
         * Dispatches on Message.what: register, unregister and status requests reply to
         * inputMessage.replyTo with STATUS_UPDATE carrying the native status in arg1, stop and
         * restart change the native status, and unknown codes go to the base Handler.
         */
        @Override
        public void handleMessage(Message inputMessage) {
            switch (inputMessage.what) {
                // Adds the sender's reply Messenger and answers at once, so a new client learns
                // the current status without waiting for the next change; a client that registers
                // twice is stored twice and gets each broadcast twice.
                case REGISTER_CALLBACK:
                    Log.d("avvpnservice", "received callback registration");
                    mClients.add(inputMessage.replyTo);
                    Message registerReplyMsg = Message.obtain(null, STATUS_UPDATE, getVpnStatus(), 0);
                    try {
                        // A RemoteException here only loses this reply; the Messenger stays in
                        // mClients until a later broadcast to it fails.
                        inputMessage.replyTo.send(registerReplyMsg);
                    } catch (RemoteException ignored) {
                    }
                    break;
                // ArrayList.remove matches by equals and drops only the first matching entry.
                case UNREGISTER_CALLBACK:
                    mClients.remove(inputMessage.replyTo);
                    Log.d("avvpnservice", "received callback de-registration");
                    // falls through to reply with the current status
                case GET_CURRENT_STATUS:
                    Message replyMsg = Message.obtain(null, STATUS_UPDATE, getVpnStatus(), 0);
                    try {
                        inputMessage.replyTo.send(replyMsg);
                    } catch (RemoteException ignored) {
                    }
                    break;
                // The runnable is posted on this same handler, so it runs on the handler's thread
                // after one second, and vpnRunning stays true until then.
                case STOP_VPN: {
                    // the stop request is carried out after a one second delay
                    postDelayed(() -> finishStopRequest(), 1000);
                    break;
                }
                // Only asks native code for RUNNING to RUNNING_STOP_REQUESTED, leaving vpnRunning
                // untouched; the broadcast then reports whatever status native code now holds.
                case RESTART_VPN:
                    setVpnStatus(VPN_STATUS_RUNNING, VPN_STATUS_RUNNING_STOP_REQUESTED);
                    vpnStatusUpdated(getVpnStatus());
                    break;
                case GET_VPN_INFO:
                    // getVpnInfo is native; only a return of -1 is acted on here, by logging a
                    // Firebase event, and this case sends no reply.
                    int errorCode = getVpnInfo();
                    if (errorCode == -1) {  // error
                        mFirebaseAnalytics.logEvent("ExtensionIPDataError", null);
                    }
                    break;
                default:
                    super.handleMessage(inputMessage);
            }
        }

        /**
         * Clears vpnRunning first so any retry queued by startVPN ends instead of reconnecting. It
         * then passes STARTING (1) to STARTING_STOP_REQUESTED (2) to setVpnStatus and, only if
         * that call returns false, RUNNING (4) to RUNNING_STOP_REQUESTED (5).
         */
        private void finishStopRequest() {
            vpnRunning = false;
            if (!setVpnStatus(VPN_STATUS_STARTING, VPN_STATUS_STARTING_STOP_REQUESTED)) {
                setVpnStatus(VPN_STATUS_RUNNING, VPN_STATUS_RUNNING_STOP_REQUESTED);
            }
            // Clients get the status read back from native code after the attempt, not the value
            // that was requested.
            vpnStatusUpdated(getVpnStatus());
        }
    }

    // Target published to clients for sending messages to ClientMessageHandler.
    final Messenger mMessenger = new Messenger(new ClientMessageHandler());

    /**
     * Messengers are added by REGISTER_CALLBACK and removed by UNREGISTER_CALLBACK or when a send
     * to them throws RemoteException; duplicates are allowed.
     */
    ArrayList<Messenger> mClients = new ArrayList<>(); // Keeps track of all currently registered clients.

    /**
     * Its onReceive moves RUNNING to RUNNING_STOP_REQUESTED or, when setVpnStatus returns false,
     * STARTING to STARTING_STOP_REQUESTED; onDestroy drops the reference.
     */
    BroadcastReceiver connectivityBroadcastReceiver;

    /**
     * Codes for Message.what: 1 to 3, 5, 6 and 9 arrive from clients, while 4, 7, 8, 10 and 11 are
     * sent to them; 4 and 7 carry their value in arg1, and 8, 10 and 11 carry a Bundle in obj.
     */
    public static final int REGISTER_CALLBACK = 1;
    public static final int UNREGISTER_CALLBACK = 2;
    public static final int GET_CURRENT_STATUS = 3;
    public static final int STATUS_UPDATE = 4;
    public static final int STOP_VPN = 5;
    public static final int RESTART_VPN = 6;
    public static final int VPN_ERROR = 7;
    public static final int VPN_INFO = 8;
    public static final int GET_VPN_INFO = 9;
    public static final int SERVER_LOCATION_UPDATE = 10;
    public static final int ANALYTICS_EVENT_UPDATE = 11;

    /**
     * Status values as returned by getVpnStatus; each STOP_REQUESTED value is the value of the
     * state it comes from plus one.
     */
    public static final int VPN_STATUS_STOPPED = 0;
    public static final int VPN_STATUS_STARTING = 1;
    public static final int VPN_STATUS_STARTING_STOP_REQUESTED = 2;
    public static final int VPN_STATUS_RUNNING = 4;
    public static final int VPN_STATUS_RUNNING_STOP_REQUESTED = 5;

    /**
     * Sent in arg1 of VPN_ERROR by notifyOutOfData.
     */
    public static final int VPN_ERROR_OUT_OF_DATA = 1;

    static {
        // Loads the native library once, when the class is first used, before any native method
        // below can be called.
        System.loadLibrary(TAG_VPN_CORE);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // One Volley queue serves every HTTP request in the service: the server lookup and both
        // key updates add to it.
        queue = Volley.newRequestQueue(getApplicationContext());
        // Copies the bundled CA certificate from raw resources into app-private storage,
        // overwriting any earlier copy, because native init takes a file path; copy exceptions are
        // caught silently, so init receives the path either way.
        String path = getFilesDir() + "/ca.cert.pem";
        InputStream in = getResources().openRawResource(R.raw.ca_cert);
        try (OutputStream out = new FileOutputStream(path, false)) {
            // A 64 KiB buffer; read returns -1 at end of stream, which ends the loop, and
            // try-with-resources closes the output stream.
            byte[] buf = new byte[64 * 1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        // init is handed the certificate path before the network callback below is registered, so
        // resetEndpoint cannot be reached from that callback before init.
        init(path);

        connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        // Matches any network with internet capability on cellular, Wi-Fi or Ethernet; several
        // transport types in one request are alternatives, not all required at once.
        NetworkRequest networkRequest = (new NetworkRequest.Builder())
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
                .build();
        // Both a network appearing and one being lost make native code reset its endpoint; the
        // callback is kept in networkCallback so onDestroy can unregister it.
        connectivityManager.registerNetworkCallback(networkRequest, networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                AVVpnService.this.resetEndpoint();
            }

            @Override
            public void onLost(Network network) {
                AVVpnService.this.resetEndpoint();
            }

        });

        connectivityBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent intent) {
                if (!setVpnStatus(VPN_STATUS_RUNNING, VPN_STATUS_RUNNING_STOP_REQUESTED)) {
                    setVpnStatus(VPN_STATUS_STARTING, VPN_STATUS_STARTING_STOP_REQUESTED);
                }
            }
        };

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        setupAmplitude();
    }

    /**
     * Initializes the analytics SDK and, only when a user id is found in session or client
     * storage, attaches the user through Analytics.setUser.
     */
    private void setupAmplitude() {
        Analytics.initSdk();

        String userId = getSessionUserId();
        if (userId == null) {
            return;
        }

        Analytics.setUser();
    }

    @Override
    public void onDestroy() {
        // Unregisters the network callback and clears the field, so a second call skips this
        // block.
        if (networkCallback != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
        connectivityBroadcastReceiver = null;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent activityIntent, int flags, int startId) {
        // Marks the service as wanted before any check, so startVPN retries keep going until a
        // stop clears the flag.
        vpnRunning = true;
        Log.d("avvpnservice", "Received start command");
        // The token is checked before the user id, so a missing token is reported as
        // ExtensionTokenInvalid even when the user id is missing too; both cases stop the service
        // and return START_NOT_STICKY so the system does not restart it.
        String token = getToken();
        String userId = getSessionUserId();

        if (token == null) {
            sendAnalyticsEvent(AnalyticsEvent.HOME_CONNECT_APP, MapOf2PairsA.of("success", "false", "errorMessage", "ExtensionTokenInvalid"));
            sendAnalyticsConnectionEvent("precheck", false, MapOf2PairsB.of("functionName", "AVVpnService.onStartCommand", "error", "UserId or token missing"));
            mFirebaseAnalytics.logEvent("ExtensionTokenInvalid", null);
            stopSelf();
            return START_NOT_STICKY;
        }
        if (userId == null) {
            sendAnalyticsEvent(AnalyticsEvent.HOME_CONNECT_APP, MapOf2PairsC.of("success", "false", "errorMessage", "ExtensionUserIDInvalid"));
            sendAnalyticsConnectionEvent("precheck", false, MapOf2PairsD.of("functionName", "AVVpnService.onStartCommand", "error", "UserId or token missing"));
            mFirebaseAnalytics.logEvent("ExtensionUserIDInvalid", null);
            stopSelf();
            return START_NOT_STICKY;
        }

        // Native connect with the raw user id and token, where 0 means success;
        // START_REDELIVER_INTENT asks the system to restart the service with the same intent if it
        // is killed, and any other result stops it without restart.
        int connectionResult = connect(userId, token);
        if (connectionResult == 0) {      // success
            sendAnalyticsConnectionEvent("precheck", true, MapOf1PairA.of("functionName", "AVVpnService.onStartCommand"));
            sendAnalyticsEvent(AnalyticsEvent.HOME_CONNECT_APP, MapOf1PairB.of("success", "true"));
            mFirebaseAnalytics.logEvent("ExtensionUserIDTokenSuccess", null);
            return START_REDELIVER_INTENT;
        }

        sendAnalyticsEvent(AnalyticsEvent.HOME_CONNECT_APP, MapOf2PairsE.of("success", "false", "errorMessage", "ExtensionUserIDTokenFail"));
        mFirebaseAnalytics.logEvent("ExtensionUserIDTokenFail", null);
        stopSelf();
        return START_NOT_STICKY;
    }

    /**
     * Last map sent by sendAnalyticsConnectionEvent, kept so consecutive repeats are dropped.
     */
    Map<String, String> prevEventMap = null;

    /**
     * Builds a string map from step, success and each extra entry, then logs it as
     * ENGINEERING_VPN_CONNECT_FLOW unless it equals the last one sent; it does nothing when
     * connection logging is off or no user id is stored.
     */
    protected void sendAnalyticsConnectionEvent(final String step, final boolean success, final Map<String, Object> otherStuff) {
        if (!SessionPreferences.isConnectionLoggingEnabled()) {
            return;
        }

        if (getSessionUserId() == null)
            return;

        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("step", step);
        eventMap.put("success", TransitionUtilsKt.booleanToString(success));

        if (otherStuff != null) {
            for (String key : otherStuff.keySet()) {
                Object obj = otherStuff.get(key);
                // Booleans go through booleanToString like success does, anything else through
                // String.valueOf, so a null value is stored as the text null; extra keys named
                // step or success overwrite the two set above.
                String strVal = obj instanceof Boolean ? TransitionUtilsKt.booleanToString((Boolean) obj) : String.valueOf(obj);
                eventMap.put(key, strVal);
            }
        }

        // Example: two identical retrieveServer failures in a row are logged once, while failure,
        // success, failure logs all three because the middle event replaced prevEventMap.
        if (shouldSendEvent(eventMap)) {
            Analytics.logEvent(AnalyticsEvent.ENGINEERING_VPN_CONNECT_FLOW, eventMap);
            prevEventMap = eventMap;
        }
    }

    /**
     * Sends ANALYTICS_EVENT_UPDATE to each client with a Bundle holding the event under
     * analyticsEvent and, when given, a HashMap copy of the properties under analyticsProp; one
     * Bundle is shared by all the messages.
     */
    private void sendAnalyticsEvent(AnalyticsEvent eventName, Map<String, String> otherStuff) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("analyticsEvent", eventName);
        if (otherStuff != null) {
            // Copied into a HashMap because the maps passed in are not guaranteed to be
            // Serializable.
            bundle.putSerializable("analyticsProp", new HashMap<>(otherStuff));
        }

        // Walks backwards so removing a client whose send throws does not skip the next one; every
        // broadcast method below uses the same pattern.
        for (int i=mClients.size()-1; i>=0; i--) {
            try {
                mClients.get(i).send(Message.obtain(null, ANALYTICS_EVENT_UPDATE, bundle));
            } catch (RemoteException e) {
                mClients.remove(i);
            }
        }
    }

    /**
     * True when nothing has been sent yet or the new map differs from the last; a size mismatch
     * answers early, otherwise equals compares every key and value.
     */
    private boolean shouldSendEvent(Map<String, String> eventMap) {
        if (prevEventMap == null) {
            return true;
        }

        if (prevEventMap.size() != eventMap.size()) {
            return true;
        }

        if (!prevEventMap.equals(eventMap)) {
            return true;
        }

        return false;
    }

    /**
     * mIndex is a delay in milliseconds: above 0 the call only schedules startVPN(0) on the main
     * looper and returns 0, and at 0 it encodes the credentials, then either schedules a two
     * second retry when offline or starts the server lookup. Once vpnRunning is false, any call
     * closes the tunnel descriptor, reports STOPPED, stops the service and returns -1.
     */
    int startVPN(int mIndex) {
        if (!vpnRunning) {
            if (vpnFD != 0) {
                // The descriptor was detached from its ParcelFileDescriptor, so it is closed
                // through native code, and resetting it to 0 keeps it from being closed twice.
                closeFD(vpnFD);
                vpnFD = 0;
            }

            setVpnStatus(-1, VPN_STATUS_STOPPED);
            vpnStatusUpdated(VPN_STATUS_STOPPED);
            stopSelf();
            return -1;
        }
        else {
            // Example: startVPN(2000) posts a task that calls startVPN(0) two seconds later, which
            // checks vpnRunning again before anything else.
            if (mIndex > 0) {
                // try again after the given delay in milliseconds
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.postDelayed(() -> startVPN(0), mIndex);
            } else {
                // clear the info
                ipAddress = null;
                // Clearing first means a failed encode below leaves these null instead of holding
                // the previous attempt's values.
                userIdEncoded = null;
                tokenEncoded = null;

                try {
                    // convert userId and token into URL safe strings
                    String token = getToken();
                    // URLEncoder.encode throws NullPointerException for a null user id or token,
                    // so a missing credential lands in the catch below, which stops the service.
                    userIdEncoded = URLEncoder.encode(getSessionUserId(), "utf-8");
                    tokenEncoded = URLEncoder.encode(token, "utf-8");
                } catch (Exception e) {
                    Log.d("avvpn", "error starting vpn because userId or token is invalid");
                    setVpnStatus(-1, VPN_STATUS_STOPPED);
                    sendAnalyticsConnectionEvent("retrieveServer", false, MapOf2PairsF.of("currentStatus", getVpnStatus(), "error", "UserId or token missing"));
                    stopSelf();
                    return -1;
                }

                // Each offline check calls startVPN(2000), so the service polls every two seconds
                // until a network is active or a stop clears vpnRunning.
                if (!hasInternet()) {
                    startVPN(2000); // try again in 2 seconds if there is no internet
                } else {
                    // mIndex is 0 on this path; it is passed on so the fallback lookup can hand it
                    // back to startVPN.
                    getVpnServerAndConnect(mIndex);
                }
            }
        }

        return 0;
    }

    /**
     * Relaxes the stored preferences in order until something matches: all of them, then without
     * required characteristics, then without region, then without country. Service class and
     * protocol are kept in every pass, so the result can still be empty; characteristics that do
     * not parse as an integer become StreamingSupport.NONE's value.
     */
    private List<S3VpnServerInfo> filterServersByUserPreferences(List<S3VpnServerInfo> infos) {
        List<S3VpnServerInfo> filteredList;

        boolean highServiceClass = AppPreferences.INSTANCE.isHighServiceClass();
        String country = AppPreferences.INSTANCE.getPreferredCountry();
        String region = AppPreferences.INSTANCE.getPreferredRegion();
        int characteristics;
        try {
            characteristics = Integer.parseInt(AppPreferences.INSTANCE.getPreferredCharacteristics());
        } catch (NumberFormatException e) {
            characteristics = StreamingSupport.NONE.getValue();
        }
        VpnProtocol vpnServerType = SessionPreferences.getVpnServerType();

        // With all as set by user
        filteredList = getEligibleServers(infos, highServiceClass, country, region, characteristics, vpnServerType);

        // Keep country region preference but reset service, if list is empty
        if (filteredList.isEmpty()) {
            filteredList = getEligibleServers(infos, highServiceClass, country, region, StreamingSupport.NONE.getValue(), vpnServerType);
        }

        // Keep country preference but reset service and region, if list is empty
        if (filteredList.isEmpty()) {
            // Example: a preferred country with no server in the preferred region, but servers
            // elsewhere in that country, is satisfied by this third pass.
            filteredList = getEligibleServers(infos, highServiceClass, country, null, StreamingSupport.NONE.getValue(), vpnServerType);
        }

        // Only keep service class and server type, if list is empty
        if (filteredList.isEmpty()) {
            filteredList = getEligibleServers(infos, highServiceClass, null, null, StreamingSupport.NONE.getValue(), vpnServerType);
        }

        return filteredList;
    }

    /**
     * Keeps servers that use the given protocol, are allowed by the service class, match country
     * and region when those are non-null, and have every required characteristic bit; a null
     * country or region means any.
     */
    private List<S3VpnServerInfo> getEligibleServers(List<S3VpnServerInfo> infos, boolean highServiceClass, String country, String region, int characteristics, VpnProtocol vpnServerType) {
        List<S3VpnServerInfo> s3VpnServerInfos = new ArrayList<>();
        for (S3VpnServerInfo info : infos) {
            if (info.getVpnServerType() != vpnServerType.getValue()) {
                continue;
            }

            if (!highServiceClass && info.isHighServiceClass()) {
                continue; // not entitled
            }

            if (country != null && !info.getCountry().equals(country)) {
                continue;
            }

            if (region != null && !info.getRegion().equals(region)) {
                continue;
            }

            // Example: required 0b0101 against a server with 0b0111 gives 0b0101 and passes, while
            // a server with 0b0011 gives 0b0001 and is skipped.
            if ((info.getCharacteristics() & characteristics) != characteristics) {
                continue; // lacks some of the required characteristics
            }

            s3VpnServerInfos.add(info);
        }
        return s3VpnServerInfos;
    }

    /**
     * Picks uniformly at random among the filtered servers; returns null when even the widest pass
     * matched nothing.
     */
    private S3VpnServerInfo selectS3Server(List<S3VpnServerInfo> infos) {
        List<S3VpnServerInfo> filteredList = filterServersByUserPreferences(infos);
        if (filteredList.isEmpty()) {
            return null;
        }
        return filteredList.get(new Random().nextInt(filteredList.size()));
    }

    RequestQueue queue;

    /**
     * Asks the API for a server, parses the XML reply with SAX and starts the native connection to
     * the first VPNServer element. An Error element, a missing ipAddress, an unsupported type or a
     * reply with neither element stops the service, while a failed request falls back to
     * getVpnServerFromS3AndConnect.
     */
    private void getVpnServerAndConnect(final int mIndex) {
        Log.d("avvpnservice", "getting server");
        // One state per lookup: started marks that a server was taken, failed that an error was
        // already handled, and both are read after parsing to catch a reply that did neither.
        final ConnectionState state = new ConnectionState();

        VpnProtocol vpnServerType = SessionPreferences.getVpnServerType();
        // The query carries the encoded credentials from startVPN, the requested protocol value
        // and the supported types from AppUtils.
        String apiUrl = ApiProvider.INSTANCE.requireBaseUrl() + "getAvailableVPNServers?" + "startedFromApp=true&" + "userId=" + userIdEncoded + "&" + "token=" + tokenEncoded + "&" + "vpnServerType=" + vpnServerType.getValue() + "&" + "supportedTypes=" + AppUtils.toJsonArrayString();
        // Only the part before the question mark is logged, which keeps the user id and token out
        // of the log.
        Timber.tag(TAG_AVVPN_SERVICE).d("API call:%s", apiUrl.substring(0, apiUrl.indexOf('?')));

        // Method 0 is Volley's GET; Volley delivers both listeners on the main thread, which is
        // why the native connect below runs on its own thread.
        StringRequest getServerRequest = new StringRequest(0, apiUrl, response -> {
            try {
                Xml.parse(response, new XmlResponseHandler() {
                    @Override
                    public void startElement(String namespaceURI, String localName, String qName, Attributes atts) {
                        if (localName.equals("Error")) {
                            state.failed = true;

                            String errorMessage = atts.getValue("name");
                            Log.d(TAG_AVVPN, "server returned error - " + errorMessage);
                            setVpnStatus(-1, VPN_STATUS_STOPPED);
                            vpnStatusUpdated(getVpnStatus());
                            sendAnalyticsConnectionEvent("retrieveServer", false, MapOf5PairsA.of("serverType", vpnServerType.getValue(), "currentStatus", getVpnStatus(), "apiName", "getAvailableVPNServers", "error", "API returned error", "errorMessage", errorMessage));

                            // Only this error name also sends VPN_ERROR with
                            // VPN_ERROR_OUT_OF_DATA, on top of the STOPPED status update.
                            if (errorMessage != null && errorMessage.equals("VPN_OUT_OF_DATA")) {
                                notifyOutOfData();
                            }

                            stopSelf();
                        } else if (localName.equals("VPNServer")) {
                            // Only the first VPNServer element is used; any later one returns
                            // here.
                            if (state.started) {
                                return;
                            }
                            state.started = true;

                            ipAddress = atts.getValue("ipAddress");
                            String country = atts.getValue("country");
                            String region = atts.getValue("region");
                            String _serverPublicKey = atts.getValue("serverPublicKey");
                            String _vpnServerType = atts.getValue("vpnServerType");
                            int iServerType;
                            try {
                                // A missing or non-numeric vpnServerType attribute falls back to
                                // the protocol that was requested.
                                iServerType = Integer.parseInt(_vpnServerType);
                            } catch (Exception e) {
                                iServerType = vpnServerType.getValue();
                            }
                            final int finalServerType = iServerType;
                            final VpnProtocol finalVpnServerType = VpnProtocol.COMPANION.getByValue(finalServerType);

                            // ipAddress is the field, so a null here also leaves the field null
                            // for later readers.
                            if (ipAddress == null) {
                                state.failed = true;
                                Log.d(TAG_AVVPN, "unexpected server return");
                                setVpnStatus(-1, VPN_STATUS_STOPPED);
                                vpnStatusUpdated(getVpnStatus());
                                sendAnalyticsConnectionEvent("retrieveServer", false, MapOf4PairsA.of("ipAddress", ipAddress, "serverType", finalVpnServerType.getValue(), "currentStatus", getVpnStatus(), "error", "Server has no IP address"));
                                stopSelf();
                                return;
                            }

                            // AVVPN connects by address alone, WireGuard first checks or creates
                            // keys, and any other type stops the service.
                            Thread thread = new Thread(() -> {
                                switch (finalVpnServerType) {
                                    case AVVPN: {
                                        sendAnalyticsConnectionEvent("retrieveServer", true, MapOf3PairsA.of("ipAddress", ipAddress, "serverType", finalVpnServerType.getValue(), "currentStatus", getVpnStatus()));
                                        connectToIpAddress(ipAddress);
                                        break;
                                    }
                                    case WIREGUARD: {
                                        checkAndConnectToWireguard(ipAddress, _serverPublicKey, state);
                                        break;
                                    }
                                    default: {
                                        state.failed = true;
                                        Timber.tag(TAG_AVVPN).i("unsupported vpnServerType returned");
                                        setVpnStatus(-1, VPN_STATUS_STOPPED);
                                        vpnStatusUpdated(getVpnStatus());
                                        sendAnalyticsConnectionEvent("retrieveServer", false, MapOf4PairsB.of("ipAddress", ipAddress, "serverType", finalVpnServerType.getValue(), "currentStatus", getVpnStatus(), "error", "API Error - unsupported vpnServerType returned"));
                                        stopSelf();
                                        return;
                                    }
                                }
                            });
                            thread.setName("Network thread");
                            thread.start();

                            // Clients get the server location as soon as the connect thread
                            // starts, before the connection's outcome is known.
                            serverLocationUpdated(ipAddress, country, region);
                        }
                    }
                });
            } catch (SAXException e) {
                // A malformed response stops the service unless it was already handled
                if (!state.started && !state.failed) {
                    Log.d(TAG_AVVPN, "error in server xml response, try again - " + e.getMessage());
                    setVpnStatus(-1, VPN_STATUS_STOPPED);
                    vpnStatusUpdated(getVpnStatus());
                    sendAnalyticsConnectionEvent("retrieveServer", false, MapOf4PairsC.of("serverType", vpnServerType.getValue(), "currentStatus", getVpnStatus(), "apiName", "getAvailableVPNServers", "error", "API call failed"));
                    stopSelf();
                    return;
                }
            }

            // Reached when parsing ended with no VPNServer or Error element, such as an empty
            // root; after a handled SAX error one flag is already set and this check passes
            // through.
            if (!state.started && !state.failed) {
                Log.d(TAG_AVVPN, "xml structure unexpected");
                setVpnStatus(-1, VPN_STATUS_STOPPED);
                vpnStatusUpdated(getVpnStatus());
                sendAnalyticsConnectionEvent("retrieveServer", false, MapOf4PairsD.of("serverType", vpnServerType.getValue(), "currentStatus", getVpnStatus(), "apiName", "getAvailableVPNServers", "error", "API call failed"));
                stopSelf();
                return;
            }
        }, error -> {
            // A network or HTTP failure does not stop the service; the JSON config is tried
            // instead.
            Log.d(TAG_AVVPN, "getServerRequest:" + error.getMessage());
            sendAnalyticsConnectionEvent("retrieveServer", false, MapOf4PairsE.of("serverType", vpnServerType.getValue(), "currentStatus", getVpnStatus(), "apiName", "getAvailableVPNServers", "error", "API call failed"));

            getVpnServerFromS3AndConnect(mIndex);
        });

        queue.add(getServerRequest);
    }

    /**
     * Fetches a JSON config from the configured URL, parses it with Moshi, filters its servers by
     * user preference and starts the native connection to a random match. A failed fetch restarts
     * the whole flow through startVPN with the same delay value, while an empty, unparsable or
     * unmatched config, or a result that is not a string, stops the service.
     */
    private void getVpnServerFromS3AndConnect(final int mIndex) {
        Timber.tag(TAG_AVVPN_SERVICE).i("getting server from S3");

        final ConnectionState state = new ConnectionState();
        VpnProtocol vpnServerType = SessionPreferences.getVpnServerType();
        String url = AppUtils.getAppComponent().getServerConfigUrl();

        ApiProvider.INSTANCE.getProfileApi().fetchString(null, url, (result) -> {
            if (result instanceof PhonerResult.Failure) {
                Timber.tag(TAG_AVVPN).i("getVpnServerFromS3 failed, trying again");
                sendAnalyticsConnectionEvent("retrieveServer", false, MapOf4PairsF.of("serverType", vpnServerType.getValue(), "currentStatus", getVpnStatus(), "apiName", "getAvailableVPNServersFromS3", "error", "API call failed"));
                // mIndex is 0 when this chain began in startVPN, so the new attempt starts at
                // once, after startVPN checks vpnRunning and internet again.
                this.startVPN(mIndex);
            } else if (result instanceof PhonerResult.Success.StringSuccess) {
                String data = ((PhonerResult.Success.StringSuccess) result).getResult();
                S3VpnServerInfo selectedServer;
                try {
                    S3VpnServerConfig s3VpnServerConfig = new Moshi.Builder().build().adapter(S3VpnServerConfig.class).fromJson(data);
                    // A null config and an empty server list are handled the same way, as no
                    // servers.
                    if (s3VpnServerConfig == null || s3VpnServerConfig.getServers().size() == 0) {
                        state.failed = true;
                        Timber.tag(TAG_AVVPN).i("No server info found from S3");
                        sendAnalyticsConnectionEvent("retrieveServer", false, MapOf5PairsB.of("serverType", vpnServerType.getValue(), "currentStatus", getVpnStatus(), "apiName", "getAvailableVPNServersFromS3", "error", "API call failed", "errorMessage", "No server info found from S3"));
                        setVpnStatus(-1, VPN_STATUS_STOPPED);
                        vpnStatusUpdated(getVpnStatus());
                        stopSelf();
                        return;
                    }

                    selectedServer = selectS3Server(s3VpnServerConfig.getServers());
                    if (selectedServer == null) {
                        state.failed = true;
                        Timber.tag(TAG_AVVPN).i("Unable to find suitable server, end service");
                        sendAnalyticsConnectionEvent("retrieveServer", false, MapOf5PairsC.of("serverType", vpnServerType.getValue(), "currentStatus", getVpnStatus(), "apiName", "getAvailableVPNServersFromS3", "error", "API call failed", "errorMessage", "Unable to find suitable server, end service"));
                        setVpnStatus(-1, VPN_STATUS_STOPPED);
                        vpnStatusUpdated(getVpnStatus());
                        stopSelf();
                        return;
                    }
                } catch (IOException e) {
                    state.failed = true;
                    Timber.tag(TAG_AVVPN).e("Failed to parse S3 config, error:%s", e.getMessage());
                    sendAnalyticsConnectionEvent("retrieveServer", false, MapOf5PairsD.of("serverType", vpnServerType.getValue(), "currentStatus", getVpnStatus(), "apiName", "getAvailableVPNServersFromS3", "error", "API call failed", "errorMessage", "Failed to parse S3 config"));
                    setVpnStatus(-1, VPN_STATUS_STOPPED);
                    vpnStatusUpdated(getVpnStatus());
                    stopSelf();
                    return;
                }

                if (state.started) {
                    return;
                }

                // Marks the server as taken before the connect thread starts.
                state.started = true;
                // A null enum means the server's type value has no matching protocol, which stops
                // the service.
                final VpnProtocol finalVpnServerType = selectedServer.getVpnServerTypeEnum();
                if (finalVpnServerType == null) {
                    state.failed = true;
                    Timber.tag(TAG_AVVPN).i("unsupported vpnServerType returned");
                    sendAnalyticsConnectionEvent("retrieveServer", false, MapOf5PairsE.of("ipAddress", selectedServer.getIpAddress(), "serverType", selectedServer.getVpnServerType(), "currentStatus", getVpnStatus(), "error", "API Error - unsupported vpnServerType returned", "errorMessage", "unsupported vpnServerType returned S3"));
                    setVpnStatus(-1, VPN_STATUS_STOPPED);
                    vpnStatusUpdated(getVpnStatus());
                    stopSelf();
                    return;
                }

                // Same connect split as the XML path; the type is non-null here, so default is
                // reached only for other protocol values and does nothing.
                Thread thread = new Thread(() -> {
                    switch (finalVpnServerType) {
                        case AVVPN: {
                            sendAnalyticsConnectionEvent("retrieveServer", true, MapOf3PairsB.of("ipAddress", selectedServer.getIpAddress(), "serverType", VpnProtocol.AVVPN.getValue(), "currentStatus", getVpnStatus()));
                            connectToIpAddress(selectedServer.getIpAddress());
                            break;
                        }
                        case WIREGUARD: {
                            checkAndConnectToWireguard(selectedServer.getIpAddress(), selectedServer.getServerPublicKey(), state);
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                });
                thread.setName("Network thread");
                thread.start();

                // The location comes from the chosen server record and is sent right after the
                // thread starts.
                serverLocationUpdated(selectedServer.getIpAddress(), selectedServer.getCountry(), selectedServer.getRegion());
            } else {
                Timber.tag(TAG_AVVPN).i("Parse error, PhonerResult is not string");
                setVpnStatus(-1, VPN_STATUS_STOPPED);
                vpnStatusUpdated(getVpnStatus());
                stopSelf();
            }
        });
    }

    /**
     * WireGuard needs the server's public key, so null or the literal text null stops the service.
     * With all three stored keys present it connects directly; if any is missing a fresh set is
     * created and registered first, and the connect runs from the completion callback.
     */
    private void checkAndConnectToWireguard(String ipAddress, String serverPublicKey, ConnectionState state) {
        if (serverPublicKey == null || serverPublicKey.equals("null")) {
            state.failed = true;
            Timber.tag(TAG_AVVPN).i("server returned error - serverPublicKey is null");
            sendAnalyticsConnectionEvent("retrieveServer", false, MapOf4PairsG.of("ipAddress", ipAddress, "serverType", VpnProtocol.WIREGUARD.getValue(), "currentStatus", getVpnStatus(), "error", "Public Key required for Wireguard"));
            setVpnStatus(-1, VPN_STATUS_STOPPED);
            vpnStatusUpdated(getVpnStatus());
            stopSelf();
            return;
        }
        Timber.tag(TAG_AVVPN_SERVICE).i("step::checkAndConnectToWireguard");
        // Trimmed so surrounding whitespace from the server data does not reach native code.
        serverPublicKey = serverPublicKey.trim();
        final String trimmedServerPublicKey = serverPublicKey;
        String wgPrivKey = SessionPreferences.getWireguardPrivateKey();
        String wgPubKey = SessionPreferences.getWireguardPublicKey();
        String wgPreShared = SessionPreferences.getWireguardPreSharedKey();

        if (wgPrivKey == null || wgPubKey == null || wgPreShared == null) {
            generateAndUpdatePublicKey(() -> {
                Timber.tag(TAG_AVVPN_SERVICE).i("step::generateAndUpdatePublicKey.success");
                connectToWireguard(ipAddress, SessionPreferences.getWireguardPrivateKey(), SessionPreferences.getWireguardPreSharedKey(), trimmedServerPublicKey);
            }, state);
        } else {
            sendAnalyticsConnectionEvent("retrieveServer", true, MapOf3PairsC.of("ipAddress", ipAddress, "serverType", VpnProtocol.WIREGUARD.getValue(), "currentStatus", getVpnStatus()));
            connectToWireguard(ipAddress, wgPrivKey, wgPreShared, trimmedServerPublicKey);
        }
    }

    /**
     * Generates a private key and a pre-shared key natively and derives the public key from the
     * private one. It registers the public key, then the pre-shared key, through updateDeviceInfo,
     * and only after both succeed saves all three to session preferences and runs onComplete; a
     * failure before that stops the service and leaves the stored keys as they were.
     */
    private void generateAndUpdatePublicKey(Runnable onComplete, ConnectionState state) {
        Timber.tag(TAG_AVVPN_SERVICE).i("step::generateAndUpdatePublicKey");
        String privateKey = generateKey();
        String clientPublicKey = derivePublicKey(privateKey);
        String preSharedKey = generateKey();
        final String encodedClientPublicKey;
        final String encodedPreSharedKey;
        try {
            // Both values go into query strings, so they are URL-encoded so that any reserved
            // characters in the key text survive the URL.
            encodedClientPublicKey = URLEncoder.encode(clientPublicKey, "utf-8");
            encodedPreSharedKey = URLEncoder.encode(preSharedKey, "utf-8");
        } catch (Exception e) {
            Log.d("avvpn", "error starting vpn because key is invalid");
            setVpnStatus(-1, VPN_STATUS_STOPPED);
            sendAnalyticsConnectionEvent("retrieveServer", false, MapOf4PairsH.of("ipAddress", ipAddress, "serverType", VpnProtocol.WIREGUARD.getValue(), "currentStatus", getVpnStatus(), "error", "Client public key generation failed"));
            stopSelf();
            return;
        }

        String apiUrl = ApiProvider.INSTANCE.requireBaseUrl() + "updateDeviceInfo?" + "userId=" + userIdEncoded + "&" + "token=" + tokenEncoded + "&" + "settingName=wireguardPublicKey&" + "settingValue=" + encodedClientPublicKey;
        // A one-element array because the flag is changed inside the nested handler, which can
        // capture only effectively final locals.
        final boolean[] preSharedKeyRequested = {false};
        Timber.tag(TAG_AVVPN_SERVICE).d("API call:%s", apiUrl.substring(0, apiUrl.indexOf('?')));

        // The constructor without a method argument sends a GET.
        StringRequest updatePublicKeyRequest = new StringRequest(apiUrl, response -> {
            try {
                Xml.parse(response, new XmlResponseHandler() {
                    @Override
                    public void startElement(String namespaceURI, String localName, String qName, Attributes atts) {
                        if (localName.equals("Error")) {
                            state.failed = true;

                            String errorMessage = atts.getValue("name");
                            Log.d(TAG_AVVPN, "server returned error - " + errorMessage);
                            sendAnalyticsConnectionEvent("retrieveServer", false, MapOf6PairsA.of("ipAddress", ipAddress, "serverType", VpnProtocol.WIREGUARD.getValue(), "currentStatus", getVpnStatus(), "apiName", "updateDeviceInfo publicKey", "error", "API returned error", "errorMessage", errorMessage));
                            setVpnStatus(-1, VPN_STATUS_STOPPED);
                            vpnStatusUpdated(getVpnStatus());
                            stopSelf();
                            return;
                        }

                        // The pre-shared key is registered only after the public key call returned
                        // no Error, and only once per response.
                        if (preSharedKeyRequested[0]) {
                            return;
                        }
                        // The first start element not named Error, whatever its name, sets this
                        // flag and starts the pre-shared key update.
                        preSharedKeyRequested[0] = true;
                        updatePreSharedKey(encodedPreSharedKey, () -> {
                            Timber.tag(TAG_AVVPN_SERVICE).i("step::updatePreSharedKey.success");
                            // The three keys are saved together only here, after the pre-shared
                            // key call succeeded.
                            SessionPreferences.setWireguardPublicKey(clientPublicKey);
                            SessionPreferences.setWireguardPrivateKey(privateKey);
                            SessionPreferences.setWireguardPreSharedKey(preSharedKey);

                            sendAnalyticsConnectionEvent("retrieveServer", true, MapOf3PairsD.of("ipAddress", ipAddress, "serverType", VpnProtocol.WIREGUARD.getValue(), "currentStatus", getVpnStatus()));

                            onComplete.run();
                        }, state);
                    }
                });
            } catch (SAXException e) {
                // A malformed response stops the service unless it was already handled
                if (!state.started && !state.failed) {
                    Log.d(TAG_AVVPN, "error in server xml response, try again - " + e.getMessage());
                    setVpnStatus(-1, VPN_STATUS_STOPPED);
                    vpnStatusUpdated(getVpnStatus());
                    sendAnalyticsConnectionEvent("retrieveServer", false, MapOf5PairsF.of("ipAddress", ipAddress, "serverType", VpnProtocol.WIREGUARD.getValue(), "currentStatus", getVpnStatus(), "apiName", "updateDeviceInfo publicKey", "error", "API call failed"));
                    stopSelf();
                    return;
                }
            }
        }, error -> {
            // An HTTP failure of the public key call marks the state failed and stops the service
            // with no retry.
            state.failed = true;
            Log.d(TAG_AVVPN, "updatePublicKeyRequest:" + error.getMessage());
            setVpnStatus(-1, VPN_STATUS_STOPPED);
            vpnStatusUpdated(getVpnStatus());
            sendAnalyticsConnectionEvent("retrieveServer", false, MapOf5PairsF.of("ipAddress", ipAddress, "serverType", VpnProtocol.WIREGUARD.getValue(), "currentStatus", getVpnStatus(), "apiName", "updateDeviceInfo publicKey", "error", "API call failed"));
            stopSelf();
        });

        queue.add(updatePublicKeyRequest);
    }

    /**
     * preSharedKey arrives already URL-encoded from generateAndUpdatePublicKey and is added to the
     * query unchanged; onSuccess runs once, on the first start element not named Error, while an
     * Error element or a failed request stops the service.
     */
    private void updatePreSharedKey(String preSharedKey, Runnable onSuccess, ConnectionState state) {
        String apiUrl = ApiProvider.INSTANCE.requireBaseUrl() + "updateDeviceInfo?" + "userId=" + userIdEncoded + "&" + "token=" + tokenEncoded + "&" + "settingName=preSharedKey&" + "settingValue=" + preSharedKey;
        // An array for the same reason as preSharedKeyRequested: the nested handler has to change
        // it.
        final boolean[] successReported = {false};
        Timber.tag(TAG_AVVPN_SERVICE).d("API call:%s", apiUrl.substring(0, apiUrl.indexOf('?')));

        StringRequest updatePreSharedKeyRequest = new StringRequest(apiUrl, response -> {
            try {
                Xml.parse(response, new XmlResponseHandler() {
                    @Override
                    public void startElement(String namespaceURI, String localName, String qName, Attributes atts) {
                        if (localName.equals("Error")) {
                            state.failed = true;

                            String errorMessage = atts.getValue("name");
                            Log.d(TAG_AVVPN, "server returned error - " + errorMessage);
                            setVpnStatus(-1, VPN_STATUS_STOPPED);
                            vpnStatusUpdated(getVpnStatus());
                            sendAnalyticsConnectionEvent("retrieveServer", false, MapOf6PairsB.of("ipAddress", ipAddress, "serverType", VpnProtocol.WIREGUARD.getValue(), "currentStatus", getVpnStatus(), "apiName", "updateDeviceInfo preSharedKey", "error", "API returned error", "errorMessage", errorMessage));
                            stopSelf();
                            return;
                        }

                        if (successReported[0]) {
                            return;
                        }
                        successReported[0] = true;
                        onSuccess.run();
                    }
                });
            } catch (SAXException e) {
                // A malformed response stops the service unless it was already handled
                if (!state.started && !state.failed) {
                    Log.d(TAG_AVVPN, "error in server xml response, try again - " + e.getMessage());
                    setVpnStatus(-1, VPN_STATUS_STOPPED);
                    vpnStatusUpdated(getVpnStatus());
                    sendAnalyticsConnectionEvent("retrieveServer", false, MapOf5PairsG.of("ipAddress", ipAddress, "serverType", VpnProtocol.WIREGUARD.getValue(), "currentStatus", getVpnStatus(), "apiName", "updateDeviceInfo preSharedKey", "error", "API call failed"));
                    stopSelf();
                    return;
                }
            }
        }, error -> {
            state.failed = true;
            Log.d(TAG_AVVPN, "updatePreSharedKeyRequest:" + error.getMessage());
            setVpnStatus(-1, VPN_STATUS_STOPPED);
            vpnStatusUpdated(getVpnStatus());
            sendAnalyticsConnectionEvent("retrieveServer", false, MapOf5PairsG.of("ipAddress", ipAddress, "serverType", VpnProtocol.WIREGUARD.getValue(), "currentStatus", getVpnStatus(), "apiName", "updateDeviceInfo preSharedKey", "error", "API call failed"));
            stopSelf();
        });

        queue.add(updatePreSharedKeyRequest);
    }

    /**
     * isConnectedOrConnecting also counts a network that is still connecting as available; a null
     * active network means offline.
     */
    private boolean hasInternet() {
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        return isConnected;
    } 

    /**
     * Session preferences first, client storage second; null only when neither holds a user id.
     */
    private String getSessionUserId() {
        String userId = SessionPreferences.getUserId();
        if (userId == null) {
            userId = ClientStorage.getUserId();
        }

        return userId;
    }

    /**
     * Same lookup order as getSessionUserId, for the token.
     */
    private String getToken() {
        String token = SessionPreferences.getToken();
        if (token == null) {
            token = ClientStorage.getToken();
        }

        return token;
    }

    /**
     * Implemented in the library loaded by the static block; here, 0 from connect is read as
     * success and -1 from getVpnInfo as failure.
     */
    private native String generateKey();
    private native String derivePublicKey(String privateKey);
    private native void connectToWireguard(String ipAddress, String privateKey, String preSharedKey, String serverPublicKey);

    private native void connectToIpAddress(String ipAddress);
    private native void closeFD(int descriptor);
    private native int getVpnStatus();
    /**
     * Takes a current and a new status; finishStopRequest and the connectivity receiver use its
     * boolean result to decide whether to try a second pair.
     */
    private native boolean setVpnStatus(int currentStatus, int newStatus);
    private native int getVpnInfo();
    private native void resetEndpoint();
    private native void init(String caPath);
    private native int connect(String uuid, String token);

    /**
     * Last status passed to vpnStatusUpdated, starting at STOPPED.
     */
    private int oldStatus = VPN_STATUS_STOPPED;
    ConnectivityManager connectivityManager;
    private ConnectivityManager.NetworkCallback networkCallback;

    /**
     * Sends STATUS_UPDATE with newStatus in arg1 to every client, dropping any whose send fails,
     * then records newStatus as oldStatus.
     */
    private void vpnStatusUpdated(int newStatus) {
        for (int i=mClients.size()-1; i>=0; i--) {
            try {
                mClients.get(i).send(Message.obtain(null, STATUS_UPDATE, newStatus, 0));
            } catch (RemoteException e) {
                mClients.remove(i);
            }
        }

        if (newStatus == VPN_STATUS_RUNNING) {
            if (oldStatus != VPN_STATUS_RUNNING) {
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            }
        }

        oldStatus = newStatus;
    }

    /**
     * Sends VPN_INFO to every client with the address and the sent and received amounts, building
     * a new Bundle for each client.
     */
    private void updateVpnInfo(final String ipAddress, final double dataSent, final double dataReceived) {
        for (int i=mClients.size()-1; i>=0; i--) {
            try {
                Bundle bundle = new Bundle();
                bundle.putString("ipAddress", ipAddress);
                bundle.putDouble("dataSent", dataSent);
                bundle.putDouble("dataReceived", dataReceived);
                mClients.get(i).send(Message.obtain(null, VPN_INFO, bundle));
            } catch (RemoteException e) {
                mClients.remove(i);
            }

        }
    }

    /**
     * Sends SERVER_LOCATION_UPDATE with address, country and region; from the XML path, country or
     * region is null when the attribute is absent.
     */
    private void serverLocationUpdated(String ipAddress, String country, String region) {
        for (int i=mClients.size()-1; i>=0; i--) {
            try {
                Bundle bundle = new Bundle();
                bundle.putString("ipAddress", ipAddress);
                bundle.putString("country", country);
                bundle.putString("region", region);
                mClients.get(i).send(Message.obtain(null, SERVER_LOCATION_UPDATE, bundle));
            } catch (RemoteException e) {
                mClients.remove(i);
            }
        }
    }

    /**
     * Sends VPN_ERROR with VPN_ERROR_OUT_OF_DATA in arg1 to every client.
     */
    private void notifyOutOfData() {
        for (int i=mClients.size()-1; i>=0; i--) {
            try {
                mClients.get(i).send(Message.obtain(null, VPN_ERROR, VPN_ERROR_OUT_OF_DATA, 0));
            } catch (RemoteException e) {
                mClients.remove(i);
            }
        }
    }

    /**
     * VpnService.protect keeps the socket's traffic out of the tunnel; a false return becomes an
     * Exception so the caller cannot go on with an unprotected socket.
     */
    private void protectSocket(int socket) throws Exception {
        if (! protect(socket)) {
            throw new Exception("Error protecting socket");
        }
    }

    /**
     * Logs under the vpncore tag, the same name as the native library.
     */
    private void writeLog(String message) {
        Log.d(TAG_VPN_CORE, message);
    }

    /**
     * Binding returns the Messenger's binder, so every client uses the message protocol handled by
     * ClientMessageHandler.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Builds and establishes the tunnel interface and returns its raw descriptor, or -1 when
     * establish returns null, as it does when the app is not prepared for VPN use; StrictMode is
     * first opened to all operations on the calling thread.
     */
    private int getVPNInterface() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        Builder builder = new Builder();
        // Two fixed DNS servers, a single /32 tunnel address, a default route that sends all IPv4
        // traffic into the tunnel, and an MTU of 1280 bytes.
        builder.addDnsServer("8.8.8.8");
        builder.addDnsServer("8.8.4.4");
        builder.addAddress("192.168.2.2", 32);
        builder.addRoute("0.0.0.0", 0);
        builder.setMtu(1280);
        builder.setSession("VPN Proxy");

        try {
            // Excludes this package's own traffic from the tunnel; NameNotFoundException is thrown
            // only if that package is not installed, and then the builder carries on.
            builder.addDisallowedApplication("com.renrino.avvpn");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        ParcelFileDescriptor pfd = builder.establish();
        if (pfd == null) {
            return -1;
        }
        else {
            // detachFd hands ownership of the descriptor to the service, so the
            // ParcelFileDescriptor no longer closes it and startVPN later closes it through
            // closeFD.
            vpnFD = pfd.detachFd();
            return vpnFD;
        }
    }

    /**
     * Shared by one lookup's callbacks and the key update chain it starts; once set, neither flag
     * is reset.
     */
    private class ConnectionState {
        boolean started = false;
        boolean failed = false;
    }

    // Base SAX handler with empty callbacks; subclasses implement startElement
    static abstract class XmlResponseHandler implements ContentHandler {
        /**
         * Every callback except startElement is a no-op and startElement is left abstract, so each
         * anonymous handler above must supply it, and text content is ignored.
         */
        @Override
        public void setDocumentLocator(Locator locator) {}

        @Override
        public void startDocument() {}

        @Override
        public void endDocument() {}

        @Override
        public void startPrefixMapping(String prefix, String uri) {}

        @Override
        public void endPrefixMapping(String prefix) {}

        @Override
        public void endElement(String namespaceURI, String localName, String qName) {}

        @Override
        public void characters(char[] ch, int start, int length) {}

        @Override
        public void ignorableWhitespace(char[] ch, int start, int length) {}

        @Override
        public void processingInstruction(String target, String data) {}

        @Override
        public void skippedEntity(String name) {}
    }
}
