/*
 * Robolectric tests of library pieces built directly: the carousel debug decoration, layout
 * listener and snap helper, the AttributionManager tasks, the sign-in preferences cache, and the
 * roles of MultiRoleHolder, from file lock, installation record and marker file to rollout
 * parsing, protobuf field entries, sheet insets, crash report sending and analytics routing. Main
 * looper idles let layout and posted work run before checks.
 */
package library;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.RecyclerView;

import adservices.*;
import attribution.AttributionManager;
import carousel.*;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.carousel.CarouselLayoutManager;
import config.*;
import encoding.*;
import installations.*;
import java.io.File;
import java.nio.channels.FileLock;
import java.util.*;
import org.json.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import reporting.CrashController;
import signin.SignInPrefsCache;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {
    Application app = RuntimeEnvironment.getApplication();
    int layouts;

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void carouselDrawsKeylinesAndRefreshesOnBoundsChange() {
        // The subclass counts requestLayout calls in layouts, so the test sees whether the
        // carousel listener asks for a new layout.
        RecyclerView rv = new RecyclerView(app) {
            @Override
            public void requestLayout() {
                layouts++;
                super.requestLayout();
            }
        };
        // Padding 10, 20, 30, 40 in a 200 by 100 view sets the expected lines: horizontally the
        // keyline at 0 spans y 20 to 100 minus 40, i.e. 60; vertically it spans x 10 to 200 minus
        // 30, i.e. 170.
        rv.setPadding(10, 20, 30, 40);
        rv.setAdapter(new RecyclerView.Adapter() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int t) { return null; }
            public void onBindViewHolder(RecyclerView.ViewHolder h, int i) { }
            public int getItemCount() { return 0; }
        });
        CarouselLayoutManager lm = new CarouselLayoutManager(RecyclerView.HORIZONTAL);
        rv.setLayoutManager(lm);
        Robolectric.setupActivity(Activity.class).setContentView(rv, new ViewGroup.LayoutParams(200, 100));
        idle();
        List<String> lines = new ArrayList<>();
        // The canvas records each drawLine as "x0,y0,x1,y1" instead of drawing, so the
        // decoration's output compares as strings.
        Canvas canvas = new Canvas() {
            @Override
            public void drawLine(float x0, float y0, float x1, float y1, Paint p) {
                lines.add(x0 + "," + y0 + "," + x1 + "," + y1);
            }
        };
        CarouselDebugDecoration decoration = new CarouselDebugDecoration();
        // One keyline gives one line per draw, first for the horizontal manager and then for the
        // vertical one set next.
        decoration.keylines = List.of(new Keyline());
        decoration.onDraw(canvas, rv);
        rv.setLayoutManager(new CarouselLayoutManager(RecyclerView.VERTICAL));
        idle();
        decoration.onDraw(canvas, rv);
        assertEquals(List.of("0.0,20.0,0.0,60.0", "10.0,0.0,170.0,0.0"), lines);

        CarouselLayoutListener listener = new CarouselLayoutListener(lm, 0);
        rv.setLayoutManager(lm);
        idle();
        layouts = 0;
        // Unchanged 200 by 100 bounds must not request a layout; a height change from 100 to 120
        // must, and the idle lets any posted request run before counting.
        listener.onLayoutChange(rv, 0, 0, 200, 100, 0, 0, 200, 100);
        idle();
        assertEquals(0, layouts);
        listener.onLayoutChange(rv, 0, 0, 200, 120, 0, 0, 200, 100);
        idle();
        assertTrue(layouts > 0);
        CarouselSnapHelper snap = new CarouselSnapHelper();
        snap.attachToRecyclerView(rv);
        // Attaching installs the snap helper as the RecyclerView's fling listener.
        assertSame(snap, rv.getOnFlingListener());
    }

    @Test
    public void attributionCallsReachTheMeasurementService() throws Exception {
        MeasurementClient client = new MeasurementClient();
        AttributionManager manager = new AttributionManager(client);
        Uri a = Uri.parse("https://a.example"), b = Uri.parse("https://b.example");
        // Each call's get() waits for its task, so the calls finish in this order; the status is
        // expected to be 1.
        assertEquals(1, manager.getMeasurementStatus().get());
        manager.registerSource(a, null).get();
        manager.registerWebSource(new WebSourceRequest(b)).get();
        manager.registerTrigger(a).get();
        manager.registerWebTrigger(new WebTriggerRequest(b)).get();
        manager.deleteRegistrations(new DeletionRequest(List.of(a))).get();
        // After the deletion request naming a, both lists are expected to hold only b.
        assertEquals(List.of(b), client.sources);
        assertEquals(List.of(b), client.triggers);
        // A null trigger URI throws from registerTrigger itself, before any task result is
        // awaited.
        assertThrows(NullPointerException.class, () -> manager.registerTrigger(null));
    }

    @Test
    public void signInCacheIsOneOverItsPreferences() {
        // With the singleton cleared, the first call builds the cache from a ContextWrapper and a
        // later call with the application returns the same object; its preferences are the
        // "com.google.android.gms.signin" file, and a null context throws.
        SignInPrefsCache.instance = null;
        SignInPrefsCache cache = SignInPrefsCache.getInstance(new ContextWrapper(app));
        assertSame(cache, SignInPrefsCache.getInstance(app));
        cache.preferences.edit().putString("k", "v").commit();
        assertEquals("v", app.getSharedPreferences("com.google.android.gms.signin", 0).getString("k", null));
        assertThrows(NullPointerException.class, () -> SignInPrefsCache.getInstance(null));
    }

    @Test
    public void holderFilesLockRecordAndMarker() {
        MultiRoleHolder lock = MultiRoleHolder.createCrossProcessLock(app);
        // The lock holder's second element is a FileLock that stays valid until releaseLock.
        assertTrue(((FileLock) lock.second).isValid());
        lock.releaseLock();
        assertFalse(((FileLock) lock.second).isValid());
        MultiRoleHolder store = new MultiRoleHolder(new core.AppInstance(app, "key"));
        InstallationRecord record = new InstallationRecord("fid", RegistrationStatus.REGISTERED, "auth", "refresh", 60, 1000, null);
        // A record written through the holder reads back equal.
        store.writePersistedInstallation(record);
        assertEquals(record, store.readInstallation());
        // createMarkerFile makes a file named after the holder's string inside the FileStore
        // directory.
        new MultiRoleHolder("marker", 0, new storage.FileStore(app.getFilesDir())).createMarkerFile();
        assertTrue(new File(app.getFilesDir(), "marker").exists());
    }

    @Test
    public void holderBuildsRolloutsAndFieldEntry() throws Exception {
        JSONArray meta = new JSONArray("[{rolloutId:r1,variantId:v,affectedParameterKeys:[a]},"
                + "{rolloutId:r2,variantId:v,affectedParameterKeys:[b]},{rolloutId:r3,variantId:v,affectedParameterKeys:[c]}]");
        // Each rollout takes its key's value from the first cache that has it: a is 1 in the first
        // so r1=1, b is only in the second so r2=2, and c is in neither so r3 gets an empty value.
        MultiRoleHolder holder = new MultiRoleHolder(new ConfigCache(new ConfigSnapshot(new JSONObject("{a:1}"), null, 0)), 0,
                new ConfigCache(new ConfigSnapshot(new JSONObject("{a:2,b:2}"), null, 0)));
        Set<String> values = new HashSet<>();
        holder.parseRollouts(new ConfigSnapshot(null, meta, 7)).assignments.forEach(r -> values.add(r.rolloutId + "=" + r.parameterValue));
        assertEquals(Set.of("r1=1", "r2=2", "r3="), values);
        // A rollout with only rolloutId makes parseRollouts throw ConfigClientException.
        assertThrows(v5.ConfigClientException.class, () -> holder.parseRollouts(new ConfigSnapshot(null, new JSONArray("[{rolloutId:r}]"), 7)));
        MultiRoleHolder field = new MultiRoleHolder(0, "name");
        field.registerComponent(new ProtobufFieldValue(3));
        // buildEntry names the entry "name" and keys the registered value by the ProtobufField
        // type, keeping tag 3.
        v4.FieldInfo info = field.buildEntry();
        assertEquals("name", info.name);
        assertEquals(3, ((ProtobufFieldValue) info.properties.get(ProtobufField.class)).tag);
    }

    @Test
    public void holderAppliesSheetInsets() {
        BottomSheetBehavior behavior = new BottomSheetBehavior();
        behavior.o = behavior.p = behavior.q = behavior.s = behavior.t = behavior.u = true;
        View view = new View(app);
        new FrameLayout(app).addView(view, new ViewGroup.MarginLayoutParams(10, 10));
        // Padding adds the system bar insets to the start values 1, 2, 3: left 1+5=6, right
        // 2+15=17, bottom 3+20=23; margins take the insets as they are, left 5, right 15, top 10;
        // w and v get 10 and 20 and the peek height the 25 gesture inset.
        ViewCompat.setOnApplyWindowInsetsListener(view, new MultiRoleHolder(new widget.SheetInsetsState(behavior, true), 0, new layout.PaddingValues(1, 2, 3)));
        ViewCompat.dispatchApplyWindowInsets(view, new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(5, 10, 15, 20))
                .setInsets(WindowInsetsCompat.Type.mandatorySystemGestures(), Insets.of(0, 0, 0, 25)).build());
        ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        assertEquals(List.of(6, 17, 23, 5, 15, 10), List.of(view.getPaddingLeft(), view.getPaddingRight(), view.getPaddingBottom(), margins.leftMargin, margins.rightMargin, margins.topMargin));
        assertEquals(List.of(10, 20, 25), List.of(behavior.w, behavior.v, behavior.effectivePeekHeight));
    }

    @Test
    public void holderSendsReportsWhenSettingsArriveAndRoutesAnalytics() throws Exception {
        CrashController crashes = new CrashController();
        crashes.cachedReports.add("report");
        // then(TRUE) sends nothing until settings arrive; AppSettingsData then sends the cached
        // report and completes reportsHandled, while null settings leave reportsHandled
        // incomplete.
        Task decided = new MultiRoleHolder(null, 0, crashes).then(Boolean.TRUE);
        assertTrue(crashes.reportSender.sent.isEmpty());
        crashes.settings.setResult(new settings.AppSettingsData());
        assertTrue(decided.isComplete() && crashes.reportsHandled.getTask().isComplete());
        assertEquals(List.of("report"), crashes.reportSender.sent);
        CrashController noSettings = new CrashController();
        new MultiRoleHolder(null, 0, noSettings).then(Boolean.TRUE);
        noSettings.settings.setResult(null);
        assertFalse(noSettings.reportsHandled.getTask().isComplete());

        List<String> clx = new ArrayList<>(), other = new ArrayList<>();
        // Messages are routed by the "_o" entry of their nested params bundle: "clx" goes to the
        // first receiver and a message with no params to the second.
        MultiRoleHolder analytics = new MultiRoleHolder((events.AnalyticsEventReceiver) (n, p) -> clx.add(n), 0, (events.AnalyticsEventReceiver) (n, p) -> other.add(n));
        Bundle params = new Bundle();
        params.putString("_o", "clx");
        Bundle crash = new Bundle();
        crash.putString("name", "crash");
        crash.putBundle("params", params);
        Bundle plain = new Bundle();
        plain.putString("name", "plain");
        analytics.onAnalyticsMessage(1, crash);
        analytics.onAnalyticsMessage(2, plain);
        assertEquals(List.of("crash"), clx);
        assertEquals(List.of("plain"), other);
    }
}
