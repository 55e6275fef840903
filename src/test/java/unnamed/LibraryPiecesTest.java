/*
 * Robolectric tests of library pieces kept in this package and of the stubs they use. They cover
 * how Lifecycling types observers and finds adapters, how FragmentLifecycleDispatcher forwards
 * events to a parent manager before its own callbacks, and how MetadataListReader finds the emoji
 * table in a hand-built font buffer. They also cover how DownloadingTileProvider loads tiles from
 * a loopback HTTP server and holds back failed URLs, how PackageSignatures judges a package, how
 * PreviousMonthClickListener pages back, and what StubGoogleApiClient answers. The tile tests
 * share server, status and hits with serve(), whose handler reads status on each request, and
 * stopServer() closes the server after every test.
 */
package unnamed;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentHostCallback;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;
import androidx.lifecycle.OnLifecycleEvent;
import com.google.android.gms.common.api.Scope;
import com.google.android.material.datepicker.MaterialCalendar;
import com.google.android.material.datepicker.MonthsPagerAdapter;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.Consumer;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
    /**
     * Gen has the adapter class declared at the end of this file; Sub extends Gen without one of
     * its own, and Annotated has an annotated method but no adapter.
     */
    static class Gen implements LifecycleObserver {}
    static class Sub extends Gen {}
    static class Annotated implements LifecycleObserver { @OnLifecycleEvent(Lifecycle.Event.ON_START) void on() {} }

    @Test public void lifecyclingUsesGeneratedAdapter() {
        assertEquals(2, Lifecycling.getObserverType(Gen.class));
        Gen gen = new Gen();
        // The cached constructor list for Gen must build an adapter that wraps this very observer.
        Object adapter = Lifecycling.createAdapter(Lifecycling.adapterConstructors.get(Gen.class).get(0), gen);
        assertSame(gen, ((LibraryPiecesTest_Gen_LifecycleAdapter) adapter).observer);
    }

    @Test public void lifecyclingTypeOneAndInheritedAdapters() {
        // Type 1 for an observer with no adapter, with or without annotated methods; for Annotated
        // the cache records that it has the methods and keeps no constructors.
        assertEquals(1, Lifecycling.getObserverType(new LifecycleObserver() {}.getClass()));
        assertEquals(1, Lifecycling.getObserverType(Annotated.class));
        assertEquals(Boolean.TRUE, ClassesInfoCache.instance.hasLifecycleMethods.get(Annotated.class));
        assertFalse(Lifecycling.adapterConstructors.containsKey(Annotated.class));
        // Sub inherits Gen's constructor list, records no lifecycle methods of its own, and has
        // its type 2 cached.
        assertEquals(2, Lifecycling.getObserverType(Sub.class));
        assertEquals(Lifecycling.adapterConstructors.get(Gen.class), Lifecycling.adapterConstructors.get(Sub.class));
        assertEquals(Boolean.FALSE, ClassesInfoCache.instance.hasLifecycleMethods.get(Sub.class));
        assertEquals(Integer.valueOf(2), Lifecycling.callbackCache.get(Sub.class));
    }

    @Test public void fragmentEventsGoToParentFirstAsRecursive() {
        Context c = RuntimeEnvironment.getApplication();
        FragmentHostCallback host = new FragmentHostCallback(c);
        FragmentManager top = new FragmentManager(null, host);
        // A callback throws on a dispatch that is not recursive.
        top.lifecycleCallbacksDispatcher.callbacks.add(new FragmentLifecycleDispatcher.FragmentLifecycleCallbacks());
        // Counts how often the child manager reaches its parent's manager.
        int[] up = {0};
        Fragment parent = new Fragment() {
            @Override public FragmentManager getParentFragmentManager() { up[0]++; return top; }
        };
        // Dispatcher of a manager nested under parent, so each event must first go up to top.
        FragmentLifecycleDispatcher d = new FragmentManager(parent, host).lifecycleCallbacksDispatcher;
        Fragment f = new Fragment();
        Bundle s = new Bundle();
        View v = new View(c);
        List<Consumer<Boolean>> all = Arrays.asList(r -> d.dispatchActivityCreated(f, s, r),
                r -> d.dispatchAttached(f, r), r -> d.dispatchCreated(f, s, r), r -> d.dispatchDestroyed(f, r),
                r -> d.dispatchDetached(f, r), r -> d.dispatchPaused(f, r), r -> d.dispatchPreAttached(f, r),
                r -> d.dispatchPreCreated(f, s, r), r -> d.dispatchResumed(f, r),
                r -> d.dispatchSaveInstanceState(f, s, r), r -> d.dispatchStarted(f, r),
                r -> d.dispatchStopped(f, r), r -> d.dispatchViewCreated(f, v, s, r),
                r -> d.dispatchViewDestroyed(f, r));
        // All 14 events with recursive false: each climbs once to top, and top's throwing callback
        // stays silent, so the forwarded call must be marked recursive.
        for (Consumer<Boolean> e : all) e.accept(false);
        assertEquals(14, up[0]);
        d.callbacks.add(new FragmentLifecycleDispatcher.FragmentLifecycleCallbacks());
        // With a callback on the child's own dispatcher, every event now throws, yet the count
        // still reaches 28, so the parent gets each event before the local callbacks run.
        for (Consumer<Boolean> e : all) assertThrows(NullPointerException.class, () -> e.accept(false));
        assertEquals(28, up[0]);
    }

    /**
     * Tag values written into the font's table record and into its meta map.
     */
    static final int META = 0x6D657461, EMJI = 0x456D6A69;

    /** One table record, one meta map, and at byte 56 the little-endian offset 8. */
    static ByteBuffer font(int count, int table, int map) {
        // The table count sits at byte 4 and the table record at 12, pointing to offset 28. The
        // meta map record sits at 44 and points 28 further, to byte 56. The 8 stored there leads
        // to the expected offset 64.
        return ByteBuffer.allocate(72).putInt(0x10000).putShort((short) count).put(new byte[6])
                .putInt(table).putInt(0).putInt(28).putInt(0).putInt(1).putInt(0).putInt(0).putInt(1)
                .putInt(map).putInt(28).putInt(4).order(ByteOrder.LITTLE_ENDIAN).putInt(8).rewind();
    }

    @Test public void metadataListReaderFindsEmojiTable() throws IOException {
        ByteBuffer font = font(1, META, EMJI);
        assertEquals(64, MetadataListReader.readMetadata(font).offset);
        // Reading must leave the caller's buffer position where it was.
        assertEquals(0, font.position());
        assertEquals(64, MetadataListReader.readMetadata(font(1, META, 0x656D6A69)).offset);
    }

    @Test public void metadataListReaderRejectsMissingTablesOrTooMany() {
        // 101 tables, a table tag other than META, and a map tag other than the accepted ones each
        // fail.
        for (ByteBuffer f : new ByteBuffer[] {font(101, META, EMJI), font(1, 0x676C7966, EMJI), font(1, META, 0x6D6F726F)})
            assertThrows(IOException.class, () -> MetadataListReader.readMetadata(f));
    }

    HttpServer server;
    /**
     * volatile because the handler runs on the server's thread while the test reads and writes
     * these.
     */
    volatile int status = 200, hits;
    /**
     * One fixed tile index used by every tile test.
     */
    static final long TILE = (1L << 58) | 1;

    /** A loopback server answering every GET with a 4x4 PNG, or an empty body unless status is 200. */
    OnlineTileSource serve() throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the system pick a free port, which is read back for the source's base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            hits++;
            byte[] body = status == 200 ? png.toByteArray() : new byte[0];
            // A length of -1 tells HttpServer there is no body; otherwise the exact PNG length is
            // sent.
            x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        server.start();
        return new OnlineTileSource(0, 19, "http://127.0.0.1:" + server.getAddress().getPort() + "/", ".png", 2);
    }

    @After public void stopServer() {
        // Stopping with no delay frees the port before the next test; tests that never call
        // serve() leave server null.
        if (server != null) server.stop(0);
    }

    @Test public void tileFromLoopbackServerLoads() throws IOException {
        OnlineTileSource source = serve();
        TileWriter writer = new TileWriter();
        // The loaded drawable is the 4-pixel-wide PNG, and the same object goes to the writer
        // under the tile's URL.
        Drawable d = new DownloadingTileProvider(source, writer, null).tileLoader.loadTile(TILE);
        assertEquals(4, ((BitmapDrawable) d).getBitmap().getWidth());
        assertSame(d, writer.tiles.get(source.getTileUrl(TILE)));
    }

    @Test public void failedUrlSkippedUntilItsDelayPasses() throws IOException {
        OnlineTileSource source = serve();
        DownloadingTileProvider p = new DownloadingTileProvider(source, new TileWriter(), null);
        String url = source.getTileUrl(TILE);
        status = 404;
        // A 404 gives no tile and records a RetryDelay for the URL.
        assertNull(p.tileLoader.loadTile(TILE));
        RetryDelay delay = p.failures.entries.get(url);
        long first = delay.nextAttemptTime;
        status = 200;
        // Before the delay passes, the URL is skipped without a request: even with status 200
        // nothing loads and hits stays 1.
        assertNull(p.tileLoader.loadTile(TILE));
        assertEquals(1, hits);
        // Forcing the attempt time into the past makes the URL due again; a second 404 keeps the
        // same entry but pushes its next attempt later than the first.
        delay.nextAttemptTime = Long.MIN_VALUE;
        status = 404;
        assertNull(p.tileLoader.loadTile(TILE));
        assertSame(delay, p.failures.entries.get(url));
        assertTrue(delay.nextAttemptTime > first);
        delay.nextAttemptTime = Long.MIN_VALUE;
        status = 200;
        // Once due, a success loads the tile and drops the entry; the three hits are the two
        // failures and this one.
        assertNotNull(p.tileLoader.loadTile(TILE));
        assertFalse(p.failures.entries.containsKey(url));
        assertEquals(3, hits);
    }

    static PackageInfo pkg(Signature... s) {
        PackageInfo p = new PackageInfo();
        p.signatures = s;
        return p;
    }

    /**
     * Built from the raw bytes of the first trusted signature, so it matches exactly.
     */
    static final Signature TRUSTED = new Signature(((RawSignature) TrustedSignatures.signatures[0]).bytes);

    @Test public void trustedSignaturePasses() {
        assertTrue(PackageSignatures.hasTrustedSignature(pkg(TRUSTED)));
    }

    @Test public void noneSeveralOrOtherSignaturesFail() {
        // A null package, a null or empty signature array, the trusted signature twice, and
        // foreign bytes all fail: only a single signature that is trusted passes.
        for (PackageInfo p : new PackageInfo[] {null, pkg((Signature[]) null), pkg(), pkg(TRUSTED, TRUSTED),
                pkg(new Signature(new byte[] {1, 2, 3}))})
            assertFalse(PackageSignatures.hasTrustedSignature(p));
    }

    @Test public void previousMonthClickShowsMonthBeforeUntilFirst() {
        Calendar start = Calendar.getInstance();
        start.set(2024, Calendar.JANUARY, 1);
        MonthsPagerAdapter adapter = new MonthsPagerAdapter(start);
        // Calendar opened on page 1 of an adapter that starts at January 2024.
        MaterialCalendar calendar = new MaterialCalendar(adapter, adapter.getPageMonth(1));
        PreviousMonthClickListener listener = new PreviousMonthClickListener(calendar, adapter);
        // One click scrolls to page 0 and sets the month to January; on the first page a further
        // click leaves the month object unchanged.
        listener.onClick(null);
        assertEquals(0, calendar.getLayoutManager().findLastVisibleItemPosition());
        assertEquals(Calendar.JANUARY, calendar.month.get(Calendar.MONTH));
        Calendar first = calendar.month;
        listener.onClick(null);
        assertSame(first, calendar.month);
    }

    @Test public void stubClientAnswers() {
        StubGoogleApiClient c = new StubGoogleApiClient();
        assertEquals(0, c.getAvailableFeatures().length);
        assertTrue(c.getScopes().isEmpty());
        // The scope set is empty and read-only.
        assertThrows(UnsupportedOperationException.class, () -> c.getScopes().add(new Scope()));
        assertFalse(c.requiresSignIn() || c.providesSignIn());
        assertEquals(0, c.getMinApkVersion());
        assertNull(c.getLastDisconnectMessage());
        assertNotNull(c.getSignInIntent());
        // Each call builds a new sign-in intent.
        assertNotSame(c.getSignInIntent(), c.getSignInIntent());
        c.reset();
        // These calls accept nulls without throwing.
        c.dump("", null, null, null);
        c.onUserSignOut(null);
        c.getRemoteService(null, null);
    }
}

/**
 * Adapter that Lifecycling finds for Gen; it only keeps the observer, and callMethods does
 * nothing, which is fine since no test sends it events.
 */
final class LibraryPiecesTest_Gen_LifecycleAdapter implements GeneratedAdapter {
    final LibraryPiecesTest.Gen observer;

    LibraryPiecesTest_Gen_LifecycleAdapter(LibraryPiecesTest.Gen observer) {
        this.observer = observer;
    }

    @Override public void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {}
}
