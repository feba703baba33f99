/*
 * Bundles several unrelated jobs behind two untyped slots, first and second. One of many
 * constructors fills the slots, and whichever method is called casts them back to the types it
 * needs. The holder acts as a window-insets listener for a bottom sheet, as task continuations
 * that send crash reports or run a stored Callable, and as a file lock shared across processes. It
 * also reads and writes a persisted installation JSON file, parses rollout metadata against two
 * config caches, creates marker files, routes analytics messages, refreshes purchase state and
 * builds field entries.
 */
package carousel;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import app.control.PremiumFoundRunnable;
import installations.InstallationRecordBuilder;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import app.control.SkuDetailsListener;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.weltenex.t9.mouse.cursor.clicky.MainActivity;

import layout.PaddingValues;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import reporting.CrashController;

import widget.SheetInsetsState;

import common.CommonBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import callbacks.DeferredCall;

// Holds two values whose roles depend on kind; each method uses the pair for one of those roles.
public final class MultiRoleHolder implements OnApplyWindowInsetsListener, SuccessContinuation, Continuation {
    /**
     * Only the int constructor, where 12 skips the counters, and then(Object), where 8 differs
     * from every other value, read kind; the other methods rely only on what the slots hold.
     */
    public final int kind;
    /**
     * Calling a method on a holder built for another role fails with ClassCastException when the
     * slots are cast.
     */
    public Object first;
    public Object second;

    public MultiRoleHolder(int kind) {
        this.kind = kind;
        // Kind 12 leaves both slots null; every other kind starts them as two AtomicInteger
        // counters at 0.
        if (kind == 12) {
            return;
        }
        this.first = new AtomicInteger();
        this.second = new AtomicInteger();
    }

    /**
     * Opens or creates generatefid.lock in the app files directory and blocks in lock() until it
     * holds an exclusive lock, so another process doing the same waits. It returns a holder with
     * the channel in first and the lock in second, the layout that releaseLock expects.
     */
    public static MultiRoleHolder createCrossProcessLock(Context context) {
        FileChannel fileChannel = null;
        FileLock fileLock = null;
        try {
            fileChannel = new RandomAccessFile(new File(context.getFilesDir(), "generatefid.lock"), "rw").getChannel();
            fileLock = fileChannel.lock();
            return new MultiRoleHolder(fileChannel, 14, fileLock);
        } catch (IOException | Error | OverlappingFileLockException e) {
            Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e);
            if (fileLock != null) {
                try {
                    fileLock.release();
                } catch (IOException ignored) {
                }
            }
            if (fileChannel != null) {
                try {
                    fileChannel.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        }
    }

    public final v4.FieldInfo buildEntry() {
        // A null second gives an empty map. Otherwise the map is copied into a new HashMap before
        // it is wrapped, so later registerComponent calls do not change an entry that was already
        // built.
        return new v4.FieldInfo((String) this.first, this.second == null ? Collections.emptyMap() : Collections.unmodifiableMap(new HashMap((Map) this.second)));
    }

    public final void createMarkerFile() {
        try {
            storage.FileStore fileStore = (storage.FileStore) this.second;
            String markerName = (String) this.first;
            fileStore.getClass();
            // If the marker already exists, createNewFile returns false and nothing happens; only
            // an IOException is logged.
            new File((File) fileStore.rootDir, markerName).createNewFile();
        } catch (IOException e) {
            Log.e("FirebaseCrashlytics", "Error creating marker: " + ((String) this.first), e);
        }
    }

    /**
     * For each rollout, the value of its first affected key is looked up in the cache held in
     * first, then in the one held in second, and otherwise becomes an empty string. Every
     * assignment carries the passed snapshot's template version. Any JSONException, such as a
     * missing rolloutId, variantId or affectedParameterKeys, aborts the whole parse with
     * ConfigClientException, so no partial snapshot is returned.
     */
    public final rollouts.RolloutsSnapshot parseRollouts(config.ConfigSnapshot snapshot) throws v5.ConfigClientException {
        long templateVersion = snapshot.templateVersion;
        HashSet assignments = new HashSet();
        JSONArray rolloutsMetadata = snapshot.rolloutsMetadata;
        int index = 0;
        while (index < rolloutsMetadata.length()) {
            try {
                JSONObject rollout = rolloutsMetadata.getJSONObject(index);
                String rolloutId = rollout.getString("rolloutId");
                JSONArray affectedKeys = rollout.getJSONArray("affectedParameterKeys");
                // Extra keys only produce a warning; keys [a, b] yield a single assignment for a.
                if (affectedKeys.length() > 1) {
                    Log.w("FirebaseRemoteConfig", String.format("Rollout has multiple affected parameter keys.Only the first key will be included in RolloutsState. rolloutId: %s, affectedParameterKeys: %s", new Object[]{rolloutId, affectedKeys}));
                }
                // An empty key array does not throw; it gives optString's empty-string fallback.
                String parameterKey = affectedKeys.optString(0, "");
                config.ConfigSnapshot activeConfig = ((config.ConfigCache) this.first).getCached();
                String fallbackValue = null;
                String parameterValue;
                if (activeConfig != null) {
                    try {
                        // getString throws when the key is absent, and that is turned into null so
                        // the default cache in second is tried next.
                        parameterValue = activeConfig.configs.getString(parameterKey);
                    } catch (JSONException missing) {
                        parameterValue = null;
                    }
                } else {
                    parameterValue = null;
                }
                if (parameterValue == null) {
                    config.ConfigSnapshot defaultConfig = ((config.ConfigCache) this.second).getCached();
                    if (defaultConfig != null) {
                        try {
                            fallbackValue = defaultConfig.configs.getString(parameterKey);
                        } catch (JSONException missing) {
                        }
                    }
                    if (fallbackValue != null) {
                        parameterValue = fallbackValue;
                    } else {
                        parameterValue = "";
                    }
                }
                int initMarker = rollouts.RolloutAssignment.initMarker;
                rollouts.RolloutAssignmentBuilder builder = new rollouts.RolloutAssignmentBuilder();
                if (rolloutId != null) {
                    builder.rolloutId = rolloutId;
                    String variantId = rollout.getString("variantId");
                    if (variantId != null) {
                        builder.variantId = variantId;
                        if (parameterKey != null) {
                            builder.parameterKey = parameterKey;
                            builder.parameterValue = parameterValue;
                            builder.templateVersion = templateVersion;
                            builder.setFlags |= 1;
                            assignments.add(builder.build());
                            // The index advances only after an assignment has been added, so a
                            // failure can leave the loop only through an exception.
                            index++;
                        } else {
                            throw new NullPointerException("Null parameterKey");
                        }
                    } else {
                        throw new NullPointerException("Null variantId");
                    }
                } else {
                    throw new NullPointerException("Null rolloutId");
                }
            } catch (JSONException e) {
                throw new v5.ConfigClientException("Exception parsing rollouts metadata to create RolloutsState.", e);
            }
        }
        return new rollouts.RolloutsSnapshot(assignments);
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insetsSnapshot) {
        boolean marginsChanged;
        SheetInsetsState sheetState = (SheetInsetsState) this.first;
        PaddingValues initialPadding = (PaddingValues) this.second;
        int start = initialPadding.start;
        int end = initialPadding.end;
        int bottom = initialPadding.bottom;
        sheetState.getClass();
        Insets systemInsets = insetsSnapshot.getInsets(WindowInsetsCompat.Type.systemBars());
        Insets gestureInsets = insetsSnapshot.getInsets(WindowInsetsCompat.Type.mandatorySystemGestures());
        BottomSheetBehavior behavior = (BottomSheetBehavior) sheetState.behavior;
        // The top system-bar inset is stored on the behavior on every pass, before any flag is
        // checked.
        behavior.w = systemInsets.top;
        boolean isRtl = CommonBase.isLayoutRtl(view);
        int paddingBottom = view.getPaddingBottom();
        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();
        boolean bottomPaddingEnabled = behavior.o;
        if (bottomPaddingEnabled) {
            behavior.v = insetsSnapshot.getSystemWindowInsetBottom();
            // The bottom padding is the captured bottom plus the raw system-window bottom inset,
            // which is also kept on the behavior; for example, 24 + 48 = 72.
            paddingBottom = bottom + behavior.v;
        }
        if (behavior.p) {
            paddingLeft = (isRtl ? end : start) + systemInsets.left;
        }
        if (behavior.q) {
            paddingRight = (isRtl ? start : end) + systemInsets.right;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // A margin is written only when its flag is set and the value differs, and setLayoutParams
        // runs once, only if some margin changed, to avoid a needless relayout.
        if (!behavior.s || marginLayoutParams.leftMargin == systemInsets.left) {
            marginsChanged = false;
        } else {
            marginLayoutParams.leftMargin = systemInsets.left;
            marginsChanged = true;
        }
        if (behavior.t && marginLayoutParams.rightMargin != systemInsets.right) {
            marginLayoutParams.rightMargin = systemInsets.right;
            marginsChanged = true;
        }
        if (behavior.u && marginLayoutParams.topMargin != systemInsets.top) {
            marginLayoutParams.topMargin = systemInsets.top;
            marginsChanged = true;
        }
        if (marginsChanged) {
            view.setLayoutParams(marginLayoutParams);
        }
        // The top padding stays as the view already has it; only the left, right and bottom follow
        // the insets.
        view.setPadding(paddingLeft, view.getPaddingTop(), paddingRight, paddingBottom);
        if (sheetState.handleGestureInsets) {
            behavior.m = gestureInsets.bottom;
        }
        // K() runs only when the bottom padding or the gesture insets were applied.
        if (bottomPaddingEnabled || sheetState.handleGestureInsets) {
            behavior.K();
        }
        // The insets are returned exactly as received, with nothing consumed.
        return insetsSnapshot;
    }

    @Override
    public final Task then(Object obj) {
        Task result;
        switch (this.kind) {
            case 8:
                if ((settings.AppSettingsData) obj == null) {
                    Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", (Throwable) null);
                } else {
                    CrashController.prepareSend((CrashController) ((MultiRoleHolder) ((DeferredCall) this.second).target).second);
                    ((CrashController) ((MultiRoleHolder) ((DeferredCall) this.second).target).second).reportSender.send(null, (Executor) this.first);
                    ((CrashController) ((MultiRoleHolder) ((DeferredCall) this.second).target).second).reportsHandled.trySetResult(null);
                }
                result = Tasks.forResult(null);
                break;
            default:
                Boolean sendReports = (Boolean) obj;
                result = ((CrashController) this.second).backgroundWorker.submit(new DeferredCall(this, 3, sendReports));
                break;
        }
        return result;
    }

    @Override
    public final Object then(Task pendingTask) throws Exception {
        // Ignores the finished task and runs the Callable in first; the continuation's task takes
        // its result or its exception.
        return ((Callable) this.first).call();
    }

    public final File getInstallationFile() {
        // Double-checked lazy setup: the outer check skips locking once the path exists, and the
        // inner one stops two threads from both building it. The name puts the app's persistence
        // key between "PersistedInstallation." and ".json".
        if (this.first == null) {
            synchronized (this) {
                if (this.first == null) {
                    core.AppInstance app = (core.AppInstance) this.second;
                    app.ensureActive();
                    File filesDir = app.context.getFilesDir();
                    StringBuilder sb = new StringBuilder("PersistedInstallation.");
                    sb.append(((core.AppInstance) this.second).getPersistenceKey());
                    sb.append(".json");
                    this.first = new File(filesDir, sb.toString());
                }
            }
        }
        return (File) this.first;
    }

    /**
     * Writes the record to a temporary file in the same directory and then renames it onto the
     * installation file, so the final path never holds a half-written file. A failed rename or any
     * JSON or IO error is silently dropped, and the old file stays in place.
     */
    public final void writePersistedInstallation(installations.InstallationRecord record) {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("Fid", record.fid);
            // The status is saved as its ordinal, and readInstallation maps it back through
            // values()[status], so reordering the enum changes what saved files mean.
            jSONObject.put("Status", record.status.ordinal());
            jSONObject.put("AuthToken", record.authToken);
            jSONObject.put("RefreshToken", record.refreshToken);
            jSONObject.put("TokenCreationEpochInSecs", record.tokenCreationEpochInSecs);
            jSONObject.put("ExpiresInSecs", record.expiresInSecs);
            jSONObject.put("FisError", record.fisError);
            core.AppInstance app = (core.AppInstance) this.second;
            app.ensureActive();
            File createTempFile = File.createTempFile("PersistedInstallation", "tmp", app.context.getFilesDir());
            try (FileOutputStream fileOutputStream = new FileOutputStream(createTempFile)) {
                fileOutputStream.write(jSONObject.toString().getBytes("UTF-8"));
            }
            if (!createTempFile.renameTo(getInstallationFile())) {
                throw new IOException("unable to rename the tmpfile to PersistedInstallation");
            }
        } catch (JSONException | IOException ignored) {
        }
    }

    /**
     * A message without a name is dropped, and a missing params bundle becomes an empty one.
     * Events whose params have _o equal to "clx" go to the receiver in first and all others go to
     * second; a null receiver drops the event.
     */
    public final void onAnalyticsMessage(int id, Bundle bundle) {
        String format = String.format(Locale.US, "Analytics listener received message. ID: %d, Extras: %s", new Object[]{Integer.valueOf(id), bundle});
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", format, (Throwable) null);
        }
        String string = bundle.getString("name");
        if (string != null) {
            Bundle params = bundle.getBundle("params");
            if (params == null) {
                params = new Bundle();
            }
            events.AnalyticsEventReceiver receiver = (events.AnalyticsEventReceiver) ("clx".equals(params.getString("_o")) ? this.first : this.second);
            if (receiver != null) {
                receiver.onEvent(string, params);
            }
        }
    }

    /**
     * Clears isPremium and then scans the purchases. The first purchase whose first element of a()
     * equals "buy_premium" sets isPremium, posts a UI runnable and ends the scan. If nothing
     * matched, the buy button is enabled with a click action and, when first holds SkuDetails,
     * labeled "Buy Premium " followed by the price string. In every case the final state is stored
     * through storePurchaseStateToPref.
     */
    public final void updatePurchaseState(List list) {
        Log.d("MainActivity", "onQueryPurchasesResponse");
        ((SkuDetailsListener) this.second).activity.isPremium = false;
        if (list == null || list.isEmpty()) {
            Log.d("MainActivity", "No purchases");
        } else {
            Iterator<Purchase> it = list.iterator();
            while (true) {
                if (it.hasNext()) {
                    Purchase next = it.next();
                    // get(0) requires a non-empty list; an empty one throws
                    // IndexOutOfBoundsException.
                    String sku = (String) next.a().get(0);
                    Log.d("MainActivity", "thisSKU:" + sku);
                    SkuDetailsListener skuDetailsListener = (SkuDetailsListener) this.second;
                    skuDetailsListener.getClass();
                    if (sku.compareTo("buy_premium") == 0) {
                        MainActivity premiumActivity = ((SkuDetailsListener) this.second).activity;
                        premiumActivity.isPremium = true;
                        premiumActivity.runOnUiThread(new PremiumFoundRunnable(22, this));
                        break;
                    }
                    Log.d("MainActivity", "Not purchased");
                } else {
                    break;
                }
            }
        }
        if (!((SkuDetailsListener) this.second).activity.isPremium) {
            Log.d("MainActivity", "SKU not purchased");
            ((SkuDetailsListener) this.second).activity.buyPremiumButton.setEnabled(true);
            ((SkuDetailsListener) this.second).activity.buyPremiumButton.setOnClickListener(new actions.ClickAction(4, this));
            if (((SkuDetails) this.first) != null) {
                MainActivity mainActivity = ((SkuDetailsListener) this.second).activity;
                StringBuilder sb = new StringBuilder("Buy Premium ");
                sb.append(((SkuDetails) this.first).b.optString("price"));
                mainActivity.buyPremiumButton.setText(sb.toString());
            }
        } else {
            Log.d("MainActivity", "SKU purchased");
        }
        ((SkuDetailsListener) this.second).activity.storePurchaseStateToPref();
    }

    /**
     * Reads the whole file into memory in 16384-byte chunks and parses it. A missing file, a read
     * error or bad JSON gives an empty object, so every field falls back to a null string, 0 or
     * status 0. The values set on the builder first are all replaced by the parsed ones below.
     */
    public final installations.InstallationRecord readInstallation() {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[16384];
        JSONObject jSONObject;
        try {
            try (FileInputStream fileInputStream = new FileInputStream(getInstallationFile())) {
                while (true) {
                    int read = fileInputStream.read(buffer, 0, 16384);
                    if (read < 0) {
                        jSONObject = new JSONObject(byteArrayOutputStream.toString());
                        break;
                    }
                    byteArrayOutputStream.write(buffer, 0, read);
                }
            }
        } catch (IOException | JSONException e) {
            jSONObject = new JSONObject();
        }
        String fid = jSONObject.optString("Fid", null);
        int status = jSONObject.optInt("Status", 0);
        String authToken = jSONObject.optString("AuthToken", null);
        String refreshToken = jSONObject.optString("RefreshToken", null);
        long tokenCreationEpochInSecs = jSONObject.optLong("TokenCreationEpochInSecs", 0L);
        long expiresInSecs = jSONObject.optLong("ExpiresInSecs", 0L);
        String fisError = jSONObject.optString("FisError", null);
        int initMarker = installations.InstallationRecord.initMarker;
        InstallationRecordBuilder builder = new InstallationRecordBuilder();
        builder.q = 0L;
        builder.l(installations.RegistrationStatus.ATTEMPT_MIGRATION);
        builder.p = 0L;
        builder.l = fid;
        // The status indexes RegistrationStatus.values(): a file without Status gives index 0, the
        // first constant, and a stored value past the last constant throws
        // ArrayIndexOutOfBoundsException.
        builder.l(installations.RegistrationStatus.values()[status]);
        builder.n = authToken;
        builder.o = refreshToken;
        builder.q = tokenCreationEpochInSecs;
        builder.p = expiresInSecs;
        builder.r = fisError;
        return builder.h();
    }

    /**
     * Undoes createCrossProcessLock by releasing the lock before closing the channel; an
     * IOException from release skips the close and is only logged.
     */
    public final void releaseLock() {
        try {
            ((FileLock) this.second).release();
            ((FileChannel) this.first).close();
        } catch (IOException e) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e);
        }
    }

    /**
     * Creates the map on first use and keys it by the ProtobufField class, so a second call
     * replaces the earlier value; buildEntry copies the map when it runs.
     */
    public final void registerComponent(encoding.ProtobufFieldValue fieldValue) {
        if (this.second == null) {
            this.second = new HashMap();
        }
        ((Map) this.second).put(encoding.ProtobufField.class, fieldValue);
    }

    /**
     * Kind 3 pairs the target with a Handler on the main looper, so anything posted through second
     * runs on the main thread.
     */
    public MultiRoleHolder(ui.MainThreadTarget target) {
        this.kind = 3;
        this.first = target;
        this.second = new Handler(Looper.getMainLooper());
    }

    /**
     * Leaves both slots null, without the counters that the one-argument constructor creates.
     */
    public MultiRoleHolder(int kind, int ignored) {
        this.kind = kind;
    }

    public MultiRoleHolder(int kind, Object firstValue) {
        this.kind = kind;
        this.first = firstValue;
        this.second = null;
    }

    /**
     * The position of each argument, not its name, decides its slot: this constructor takes second
     * before first, while the next one takes first before second.
     */
    public MultiRoleHolder(Object secondValue, Object firstValue, int kind) {
        this.kind = kind;
        this.first = firstValue;
        this.second = secondValue;
    }

    public MultiRoleHolder(Object firstValue, int kind, Object secondValue) {
        this.kind = kind;
        this.first = firstValue;
        this.second = secondValue;
    }

    /**
     * The two getClass() calls make a null keyline throw NullPointerException.
     */
    public MultiRoleHolder(Keyline from, Keyline to) {
        this.kind = 0;
        from.getClass();
        to.getClass();
        if (!(0.0f <= 0.0f)) {
            throw new IllegalArgumentException();
        }
        this.first = from;
        this.second = to;
    }

    /**
     * Kind 16 keeps the store in first and a synchronized map in second, so several threads can
     * share the map.
     */
    public MultiRoleHolder(store.BackingStore backingStore) {
        this.kind = 16;
        this.second = Collections.synchronizedMap(new HashMap());
        this.first = backingStore;
    }

    /**
     * Kind 15 sets only second; first stays null until getInstallationFile fills it.
     */
    public MultiRoleHolder(core.AppInstance app) {
        this.kind = 15;
        this.second = app;
    }
}
