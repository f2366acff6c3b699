/*
 * Tests the push notification path: GCM registration at game start, the intent service's handling
 * of messages and errors, the notification a push posts and what tapping it opens, and the
 * transfer manager's resending of failed sends. setUp starts a bare HTTP server that records each
 * request as query|body and answers with the status field. It also points the transfer manager at
 * that server, resets MRGService's shared singleton, and installs a delegate that records each
 * notification report into told. Sends reach the server on other threads, so received is a
 * synchronized list read through waitFor.
 */
package ru.pelraro.mrgservice;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ru.pelraro.games.GameTest.waitFor;

import android.app.*;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.my.might.glory.fantasy.strategy.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.util.*;

import ru.pelraro.games.MightAndGlory.MightAndGloryActivity;

@RunWith(RobolectricTestRunner.class)
public class MRGSGCMTest {
    /**
     * Actions of the GCM registration and receive intents.
     */
    static final String REG = "com.google.android.c2dm.intent.REGISTRATION", RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    final Application app = RuntimeEnvironment.getApplication();
    final List<String> received = Collections.synchronizedList(new ArrayList<>()), told = new ArrayList<>();
    HttpServer server;
    /**
     * Status the server answers with; a test sets 500 to make sends fail.
     */
    int status = 200;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String got = ex.getRequestURI().getQuery() + "|" + new String(ex.getRequestBody().readAllBytes());
            // A length of -1 sends the headers with no response body.
            ex.sendResponseHeaders(status, -1);
            received.add(got);
            ex.close();
        });
        server.start();
        System.setProperty(MRGSTransferManager.SERVER_URL_SETTING, "http://127.0.0.1:" + server.getAddress().getPort());
        // The singleton outlives each test, so its flags are reset, and the push icon goes back to
        // a fresh instance's default.
        var core = MRGService.instance();
        core._isAppActive = false;
        core._pushNotifications = null;
        core._pushIcon = new MRGService()._pushIcon;
        // Records each report as id,title,message,opened.
        MRGSPushNotificationHandler._delegate = (id, title, msg, opened) -> told.add(id + "," + title + "," + msg + "," + opened);
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Only gameStartRegistersToken sets this property.
        System.clearProperty("gcm.registration_id");
    }

    static boolean logged(String message) {
        return ShadowLog.getLogsForTag(MRGSLog.LOG_TAG).stream().anyMatch(i -> i.msg.equals(message));
    }

    static void start(Intent intent) {
        // Runs onCreate, then onStartCommand with flags 0 and start id 1, which hands the intent
        // to the service.
        Robolectric.buildService(MRGSGCMIntentService.class, intent).create().startCommand(0, 1);
    }

    // The game's start asks GCM to register; the host runs the service its answer starts.
    static void startGame() {
        Robolectric.buildActivity(MightAndGloryActivity.class).setup().pause().stop().destroy();
        // The next started service is the registration answer's intent, and running it sends the
        // device token.
        start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    Notification push(String aps) {
        // The aps extra carries the JSON payload and ref is 7; the notification is looked up under
        // id 7, so ref becomes the notification id.
        Robolectric.setupService(MRGSGCMIntentService.class).onMessage(app, new Intent().putExtra("aps", aps).putExtra("ref", "7"));
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(7);
    }

    @Test
    public void receiverStartsService() {
        // A receive broadcast addressed to the app's package category starts the intent service
        // once the main looper runs.
        app.sendBroadcast(new Intent(RECEIVE).addCategory(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MRGSGCMIntentService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void senderIdCoreElseSettings() {
        var service = Robolectric.setupService(MRGSGCMIntentService.class);
        // With no sender id in the core, the settings value is used; once the core holds "42",
        // that value is used instead.
        assertArrayEquals(new String[] {"YOUR_GCM_SENDER_ID"}, service.getSenderIds(app));
        MRGService.instance()._pushNotifications = "42";
        assertArrayEquals(new String[] {"42"}, service.getSenderIds(app));
    }

    @Test
    public void gameStartRegistersToken() throws Exception {
        System.setProperty("gcm.registration_id", "abc");
        startGame();
        // Registration uses the settings sender id.
        assertTrue(ShadowLog.getLogsForTag("GCMRegistrar").stream().anyMatch(i -> i.msg.equals("register YOUR_GCM_SENDER_ID")));
        String sent = "action=deviceToken|";
        waitFor(() -> received.stream().anyMatch(r -> r.startsWith(sent)));
        // The body's fields are compared as a set, so their order does not matter; the time zone
        // id is URL-encoded, which turns a slash into %2F.
        String body = received.stream().filter(r -> r.startsWith(sent)).findFirst().get().substring(sent.length());
        assertEquals(Set.of("deviceToken=abc", "testDevice=false", "language=" + Locale.getDefault().getLanguage(),
                "timeZone=" + java.net.URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8")), Set.of(body.split("&")));
    }

    @Test
    public void messagePostsNotificationTellsDelegate() throws Exception {
        var n = push("{\"alert\":\"Hi\",\"sound\":\"default\"}");
        assertEquals("Might and Glory", shadowOf(n).getContentTitle());
        assertEquals("Hi", shadowOf(n).getContentText());
        assertEquals(R.drawable.icon, n.getSmallIcon().getResId());
        // Sound "default" adds DEFAULT_SOUND to DEFAULT_VIBRATE.
        assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE, n.defaults);
        assertEquals(List.of("7,Might and Glory,Hi,false"), told);
        // After the push, the server also gets a clickPushNotification report carrying ref 7 as
        // pushArtikulId.
        waitFor(() -> received.contains("action=clickPushNotification|pushArtikulId=7"));

        n = push("{\"alert\":\"Hi\",\"sound\":\"bell\"}");
        // A named sound resolves to raw/bell in the app's package, and DEFAULT_SOUND is dropped.
        assertEquals(Uri.parse("android.resource://" + app.getPackageName() + "/raw/bell"), n.sound);
        assertEquals(Notification.DEFAULT_VIBRATE, n.defaults);

        app.getSystemService(NotificationManager.class).cancelAll();
        // While the app is active, a push posts no notification but still tells the delegate, so
        // told reaches three.
        MRGService.instance()._isAppActive = true;
        assertNull(push("{\"alert\":\"Hi\"}"));
        assertEquals(3, told.size());
        // A message without an aps extra neither notifies nor reports.
        push(null);
        assertEquals(3, told.size());
    }

    @Test
    public void tapOpensGame() {
        // The content intent opens MRGSGCMActivity, which reports opened=true as the second report
        // and finishes at once.
        Intent tap = shadowOf(push("{\"alert\":\"Hi\"}").contentIntent).getSavedIntent();
        assertTrue(Robolectric.buildActivity(MRGSGCMActivity.class, tap).create().get().isFinishing());
        assertEquals("7,Might and Glory,Hi,true", told.get(1));
        // That activity starts the game activity.
        Intent game = shadowOf(app).getNextStartedActivity();
        assertEquals(MightAndGloryActivity.class.getName(), game.getComponent().getClassName());

        var controller = Robolectric.buildActivity(MightAndGloryActivity.class, game).setup();
        // The running game marks the app active and sets the push icon; destroying it clears the
        // flag.
        assertTrue(MRGService.instance()._isAppActive);
        assertEquals("ic_launcher", MRGService.instance()._pushIcon);
        controller.pause().stop().destroy();
        assertFalse(MRGService.instance()._isAppActive);
    }

    @Test
    public void errorsLoggedAndFailedSendsQueued() throws Exception {
        // Together with the game start and the deleted-messages intent, these produce the three
        // log lines waited on below.
        start(new Intent(REG).putExtra("unregistered", "pkg"));
        startGame();
        start(new Intent(RECEIVE).putExtra("message_type", "deleted_messages").putExtra("total_deleted", "3"));
        waitFor(() -> logged("Device unregistered") && logged("Received error: ACCOUNT_MISSING") && logged("Received deleted messages notification"));
        // SERVICE_NOT_AVAILABLE is treated as recoverable, so the call returns true.
        assertTrue(Robolectric.setupService(MRGSGCMIntentService.class).onRecoverableError(app, "SERVICE_NOT_AVAILABLE"));

        // A GET map holding action=a and an empty POST map, which the server records as action=a
        // with an empty body.
        var data = new MRGSMap("GET", new MRGSMap("action", "a"));
        data.put("POST", new MRGSMap());
        // With status 500, this first send fails.
        status = 500;
        MRGSTransferManager.addToSendingBuffer(data);
        waitFor(() -> received.contains("action=a|"));
        status = 200;
        // Sent again with the new copy.
        MRGSTransferManager.addToSendingBuffer(data);
        // Three arrivals in all: the failed attempt, its queued copy sent again, and the second
        // addition.
        waitFor(() -> Collections.frequency(received, "action=a|") == 3);
        // None of these sends was a device token.
        assertFalse(received.stream().anyMatch(r -> r.startsWith("action=deviceToken")));
    }
}
