/*
 * Holds the server addresses the SDK reads from public static fields. The static block restores
 * the saved environment number and passes it to setEnv. setEnv copies one of three sets of private
 * constants into the fields, then rewrites each one through a helper that moves the address onto a
 * local server, but only when the dratevio.server system property is set. The helpers are string
 * functions that read the property again on every call.
 */
package com.dratevio.meetsdk.net;

import com.blankj.utilcode.util.Utils;
import com.dratevio.meetsdk.CommonManager;
import com.dratevio.meetsdk.util.SPUtil;

public class UrlManager {
    /**
     * Per-environment fields: they stay empty until setEnv runs, which the static block does
     * during class initialization, before any other class can read them.
     */
    public static String shareCloudApiUrl =  "";
    public static String appApiUrl = "";
    public static String fileMgrApiUrl = "";
    /**
     * These fixed addresses do not depend on the environment, and setEnv never changes them.
     * Like every address here, they follow the dratevio.server setting (see server()).
     */
    public static String onlineCustomerService = server("https://your-app-id.s4.udesk.cn/im_client/?web_plugin_id=your-plugin-id");
    public static String rtcServerUrl = "";
    /**
     * Field initializers run once at class load, before the static block, so the property must
     * already be set when UrlManager is first used for these to point at the local server.
     */
    public static String userPrivateUrl = server("https://www.docsite.example/page/150.html");
    public static String userProtocolUrl = server("https://www.docsite.example/page/151.html");
    public static String ytmpQuestionnaireUrl = "" ;
    public static String helpCenterUrl = server("https://cloud.docsite.example/product/docCenter?type=10&pathId=551");
    public static String netWorkTestUrl = "";
    public static String httpServerUrlMiddleAuth = "";
    public static String httpServerUrlDrateVioConference = "";
    public static String httpServerUrlH5Page = "";
    public static String imWebSocketServerUrl = "";

    private static final String dev_shareCloudApiUrl = "https://devapi.linkhost.example";
    private static final String online_shareCloudApiUrl = "https://api.vidconf.example";
    private static final String test_shareCloudApiUrl = "https://api.test.vidconf.example";

    private static final String dev_appApiUrl = "https://devapi.linkhost.example/ybshare-file";
    private static final String online_appApiUrl = "https://api.vidconf.example/ybshare-file";
    private static final String test_appApiUrl = "https://api.test.vidconf.example/ybshare-file";

    private static final String dev_fileMgrApiUrl = "https://devapi.linkhost.example/ybshare-file";
    private static final String online_fileMgrApiUrl = "https://api.vidconf.example/ybshare-file";
    private static final String test_fileMgrApiUrl = "https://api.test.vidconf.example/ybshare-file";

    private static final String dev_ytmpQuestionnaireUrl = "https://survey.dev.linkhost.example";
    private static final String online_ytmpQuestionnaireUrl = "https://survey.linkhost.example";
    private static final String test_ytmpQuestionnaireUrl = "https://survey.test.linkhost.example";

    private static final String dev_rtcServerUrl = "live.streamhub.example/signal-server";
    private static final String online_rtcServerUrl = "signal.rtcnode.example/signal-server";
    private static final String test_rtcServerUrl = "signal.test.rtcnode.example/signal-server";

    private static final String dev_httpServerUrlMiddleAuth = "https://gw.apigate.example";
    private static final String online_httpServerUrlMiddleAuth = "https://api.vidconf.example";
    private static final String test_httpServerUrlMiddleAuth = "https://api.test.vidconf.example";

    private static final String dev_httpServerUrlDrateVioConference = "https://devapi.linkhost.example";
    private static final String online_httpServerUrlDrateVioConference = "https://api.vidconf.example";
    private static final String test_httpServerUrlDrateVioConference = "https://api.test.vidconf.example";

    private static final String dev_netWorkTestUrl =  "signal.test.rtcnode.example";
    private static final String online_netWorkTestUrl = "signal.rtcnode.example";
    private static final String test_netWorkTestUrl = "signal.test.rtcnode.example";

    private static final String dev_httpServerUrlH5Page = "https://devweb.linkhost.example";
    private static final String online_httpServerUrlH5Page = "https://web.vidconf.example";
    private static final String test_httpServerUrlH5Page = "https://www.test.vidconf.example";

    private static final String dev_imWebSocketServerUrl = "wss://gw.apigate.example/chat";
    private static final String online_imWebSocketServerUrl = "wss://api.vidconf.example/chat";
    private static final String test_imWebSocketServerUrl = "wss://api.test.vidconf.example/chat";


    static {
        // Reads the "env" value that setEnv saves through SPUtil.put, with 0 (the online_ set) as
        // the default.
        setEnv((Integer) SPUtil.get(Utils.getApp(),
                CommonManager.TAG, "env", 0));
    }

    /**
     * Stores env first, then fills the fields and rewrites them; because the method is
     * synchronized, two concurrent calls cannot interleave their writes.
     */
    synchronized public static void setEnv(int env) {
        SPUtil.put(Utils.getApp(),
                CommonManager.TAG, "env", env);
        // 0 takes the online_ constants, 1 the test_ ones and 2 the dev_ ones. Any other number
        // matches no case, so the fields keep their previous values (empty at class load) and only
        // the rewrite below runs.
        switch (env) {
            case 0:
                netWorkTestUrl = online_netWorkTestUrl;
                rtcServerUrl = online_rtcServerUrl;
                httpServerUrlMiddleAuth = online_httpServerUrlMiddleAuth;
                httpServerUrlDrateVioConference = online_httpServerUrlDrateVioConference;
                httpServerUrlH5Page = online_httpServerUrlH5Page;
                imWebSocketServerUrl = online_imWebSocketServerUrl;
                appApiUrl = online_appApiUrl;
                fileMgrApiUrl = online_fileMgrApiUrl;
                shareCloudApiUrl = online_shareCloudApiUrl;
                ytmpQuestionnaireUrl = online_ytmpQuestionnaireUrl;
                break;
            case 2:
                netWorkTestUrl = dev_netWorkTestUrl;
                rtcServerUrl = dev_rtcServerUrl;
                httpServerUrlMiddleAuth = dev_httpServerUrlMiddleAuth;
                httpServerUrlDrateVioConference = dev_httpServerUrlDrateVioConference;
                httpServerUrlH5Page = dev_httpServerUrlH5Page;
                imWebSocketServerUrl = dev_imWebSocketServerUrl;
                appApiUrl = dev_appApiUrl;
                fileMgrApiUrl = dev_fileMgrApiUrl;
                shareCloudApiUrl = dev_shareCloudApiUrl;
                ytmpQuestionnaireUrl = dev_ytmpQuestionnaireUrl;
                break;
            case 1:
                netWorkTestUrl = test_netWorkTestUrl;
                rtcServerUrl = test_rtcServerUrl;
                httpServerUrlMiddleAuth = test_httpServerUrlMiddleAuth;
                httpServerUrlDrateVioConference = test_httpServerUrlDrateVioConference;
                httpServerUrlH5Page = test_httpServerUrlH5Page;
                imWebSocketServerUrl = test_imWebSocketServerUrl;
                appApiUrl = test_appApiUrl;
                fileMgrApiUrl = test_fileMgrApiUrl;
                shareCloudApiUrl = test_shareCloudApiUrl;
                ytmpQuestionnaireUrl = test_ytmpQuestionnaireUrl;
                break;

        }
        // With the dratevio.server setting, whichever set was chosen points at this machine.
        netWorkTestUrl = serverHost(netWorkTestUrl);
        // rtcServer ignores the chosen path and always ends in /rtc with no scheme, matching the
        // bare form of the rtc constants.
        rtcServerUrl = rtcServer(rtcServerUrl);
        // For an env outside 0 to 2, the fields already rewritten are rewritten again; with the
        // property unchanged this leaves them as they were, because a local address maps to
        // itself.
        httpServerUrlMiddleAuth = server(httpServerUrlMiddleAuth);
        httpServerUrlDrateVioConference = server(httpServerUrlDrateVioConference);
        httpServerUrlH5Page = server(httpServerUrlH5Page);
        imWebSocketServerUrl = socketServer(imWebSocketServerUrl);
        appApiUrl = server(appApiUrl);
        fileMgrApiUrl = server(fileMgrApiUrl);
        shareCloudApiUrl = server(shareCloudApiUrl);
        ytmpQuestionnaireUrl = server(ytmpQuestionnaireUrl);
    }

    /**
     * The one server setting: the system property dratevio.server = "host:port" points every
     * server address of the app and the SDK at a server on this machine. HTTP addresses become
     * http://host:port/<same path>; the WebSockets are on port + 1 (IM ws://host:(port+1)/<same
     * path>, RTC signalling host:(port+1)/rtc). Without the property every address stays as given.
     */
    public static final String SERVER_PROPERTY = "dratevio.server";

    /**
     * "host:port" from the property, or null when it is not set.
     */
    public static String localServer() {
        // Read on every call, so a property changed later affects the next setEnv but not the
        // fixed addresses built at class load.
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.trim().isEmpty()) {
            return null;
        }
        return server.trim();
    }

    /**
     * An http(s) address (or host/path without scheme) on the local server:
     * "https://api.example/a/b?c=d" gives "http://host:port/a/b?c=d". Unchanged without the
     * setting or when empty.
     */
    public static String server(String url) {
        String local = localServer();
        // Null or blank input comes back as is, so a field that is still empty stays empty instead
        // of becoming a bare local root.
        if (local == null || url == null || url.trim().isEmpty()) {
            return url;
        }
        // The scheme is always http, even for https input: with the property h:8080, an https
        // address whose path is /ybshare-file becomes an http address on h:8080 with that same
        // path, and its own host is dropped.
        return "http://" + local + pathOf(url);
    }

    /**
     * A WebSocket address on the local server's socket port: "wss://api.example/chat" gives
     * "ws://host:(port+1)/chat".
     */
    public static String socketServer(String url) {
        String local = localServer();
        if (local == null || url == null || url.trim().isEmpty()) {
            return url;
        }
        // With the property h:8080, a wss address ending in /chat becomes a ws address on h:8081
        // with path /chat; the socket port is always the HTTP port plus one.
        return "ws://" + socketHostPort(local) + pathOf(url);
    }

    /**
     * The RTC signalling address, host and path with no scheme: "host:(port+1)/rtc".
     */
    public static String rtcServer(String url) {
        String local = localServer();
        if (local == null || url == null || url.trim().isEmpty()) {
            return url;
        }
        // The input only has to be non-blank, since its host and path are ignored: with h:8080
        // every RTC address becomes h:8081/rtc.
        return socketHostPort(local) + "/rtc";
    }

    /**
     * A bare host name (DNS look-ups, pings): the local server's host with the setting.
     */
    public static String serverHost(String host) {
        String local = localServer();
        if (local == null || host == null || host.trim().isEmpty()) {
            return host;
        }
        // lastIndexOf splits off only the final :port, so any extra colons stay in the host; with
        // no colon the whole value is the host.
        int colon = local.lastIndexOf(':');
        return colon < 0 ? local : local.substring(0, colon);
    }

    /**
     * Gives the property's host with the port raised by one. A value without a colon throws
     * IllegalArgumentException, and a non-numeric port throws NumberFormatException from parseInt.
     * Either one propagates out of setEnv, and during class load it fails UrlManager's
     * initialization.
     */
    private static String socketHostPort(String local) {
        int colon = local.lastIndexOf(':');
        if (colon < 0) {
            throw new IllegalArgumentException(SERVER_PROPERTY + " must be host:port, not " + local);
        }
        int port = Integer.parseInt(local.substring(colon + 1).trim());
        return local.substring(0, colon) + ":" + (port + 1);
    }

    /**
     * Path, query and fragment of an address with or without scheme; "" when it has none.
     */
    private static String pathOf(String url) {
        String rest = url.trim();
        // Only the first "://" counts as the scheme separator; inputs without one, such as the rtc
        // constants, are scanned from their host onward.
        int scheme = rest.indexOf("://");
        if (scheme >= 0) {
            rest = rest.substring(scheme + 3);
        }
        // start begins at the end, so if none of '/', '?' or '#' occurs the path is empty;
        // otherwise it begins at the earliest of the three.
        int start = rest.length();
        for (char c : new char[]{'/', '?', '#'}) {
            int i = rest.indexOf(c);
            if (i >= 0 && i < start) {
                start = i;
            }
        }
        String path = rest.substring(start);
        // Worked cases: host/a?b gives /a?b, host?a=1 gives /?a=1, and a bare host gives an empty
        // path, so any non-empty result starts with a slash.
        return path.startsWith("/") || path.isEmpty() ? path : "/" + path;
    }

}
