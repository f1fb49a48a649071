// CameraX (camera-camera2) internals inlined by R8 into MultiHolder: CameraCaptureSessionCompat/CameraDeviceCompat API-level impl choice, CaptureSession/SynchronizedCaptureSession failure bookkeeping, DynamicRangesCompat from characteristics.
// Cannot compile: camcompat.*, capture.*, dynamicrange.*, adapter.SharedSurface and app.util2.Logs stand for obfuscated private CameraX classes that exist nowhere on the classpath.
// Built class instead: the constructors call CameraCaptureSessionCompat/CameraDeviceCompat's public factories, onFailure() only logs, fromCharacteristics() calls DynamicRangesCompat.fromCameraCharacteristics().
// --- first commit, src/main/java/app/compat2/MultiHolder.kt lines 5-5 ---
import android.hardware.camera2.CameraCharacteristics
// --- first commit, src/main/java/app/compat2/MultiHolder.kt lines 7-7 ---
import android.hardware.camera2.params.DynamicRangeProfiles
// --- first commit, src/main/java/app/compat2/MultiHolder.kt lines 22-22 ---
import app.util2.Logs
// --- first commit, src/main/java/app/compat2/MultiHolder.kt lines 28-28 ---
import java.util.concurrent.CancellationException
// --- first commit, src/main/java/app/compat2/MultiHolder.kt lines 38-38 ---
import adapter.SharedSurface
// --- first commit, src/main/java/app/compat2/MultiHolder.kt lines 40-46 ---
import camcompat.CharacteristicsWrapper
import camcompat.DeviceCompatApi28
import camcompat.DeviceCompatBase
import camcompat.HandlerWrapper
import camcompat.SessionCompatApi28
import dynamicrange.DynamicRangeDefaults
import dynamicrange.ProfilesWrapper
// --- first commit, src/main/java/app/compat2/MultiHolder.kt lines 49-51 ---
import capture.SessionController
import capture.SessionImpl
import capture.SessionStates
// --- first commit, src/main/java/app/compat2/MultiHolder.kt lines 121-145 ---
    /**
     * On API 28+ the session goes into SessionCompatApi28. Older APIs pair it with a kind-9 holder
     * whose target is the handler.
     */
    constructor(capture: CameraCaptureSession, executor: Handler) {
        // Kind 8 marks a holder that wraps a capture session.
        kind = 8
        target =
            if (Build.VERSION.SDK_INT >= 28) {
                // On this branch the handler is not passed on: SessionCompatApi28 gets the session
                // and null.
                SessionCompatApi28(capture, null)
            } else {
                // Below API 28 the handler is wrapped in a second MultiHolder of kind 9, which is
                // paired with the session in a TaggedHolder.
                TaggedHolder(capture, MultiHolder(executor, 9))
            }
    }
    /**
     * Only the API 28+ branch checks camera for null.
     */
    constructor(camera: CameraDevice, executor: Handler) {
        // Kind 11 marks a holder that wraps a camera device.
        kind = 11
        val sdk = Build.VERSION.SDK_INT
        target = if (sdk >= 28) {
            DeviceCompatApi28(Preconditions.checkNotNull(camera), null)
        } else {
            // Below API 28 the handler is wrapped in HandlerWrapper and passed to DeviceCompatBase
            // together with the device.
            DeviceCompatBase(camera, HandlerWrapper(executor))
        }
    }
// --- first commit, src/main/java/app/compat2/MultiHolder.kt lines 196-252 ---
    @Suppress("UNCHECKED_CAST")
    override fun onFailure(error: Throwable?) {
        // Kind 4 always clears the tracker under the lock. It releases only when the state index
        // is 3, 5 or 6 and the error is not a cancellation.
        when (kind) {
            // onFailure picks its path by kind. Kind 4 holds a SessionController, and every other
            // kind is treated as a SessionImpl.
            4 -> {
                val state = target as SessionController
                synchronized(state.lock) {
                    // The tracker is cleared whatever the state or the error, before the release
                    // decision is made.
                    state.tracker.clear()
                    // status is the position of stateCode in SessionStates, and that position
                    // decides whether the session is released.
                    val status = SessionStates.indexOf(state.stateCode)
                    // For example, state index 5 with an IOException releases, state index 5 with
                    // a CancellationException or a subclass of it does not, and state index 4
                    // never releases.
                    if ((status == 3 || status == 5 || status == 6) && error !is CancellationException) {
                        val id = state.stateCode
                        Logs.debug("CaptureSession")
                        // release runs inside the same lock hold as the clear, so no other holder
                        // of state.lock sees the tracker cleared before the release.
                        state.release()
                    }
                }
            }
            else -> {
                // Each session's surfaces are released once and then nulled, so a repeated call
                // skips them.
                val session = target as SessionImpl
                // The null check, the releases and the nulling happen in one hold of session.lock,
                // so two callers cannot both release the same surfaces.
                synchronized(session.lock) {
                    session.surfaces?.let { listeners ->
                        for (f in listeners as List<SharedSurface>) {
                            f.release()
                        }
                        session.surfaces = null
                    }
                }

                // The close signal is completed even when surfaces was already null, and it always
                // comes after the release.
                session.closeSignal.complete()
                // The repository holds the ordered session list and closingSessions, both used
                // below.
                val holder = session.repository
                // Closes every session listed before this one, stopping at it. Later sessions are
                // untouched, and if this session is not listed, all of them are closed.
                val it = (holder.getSessions() as ArrayList<SessionImpl>).iterator()
                // For example, with sessions [A, B, C] and this session B, only A is closed. The
                // loop stops at B and C is left as it was.
                while (true) {
                    if (!it.hasNext()) break
                    val session2 = it.next()
                    if (session2 === session) break
                    synchronized(session2.lock) {
                        session2.surfaces?.let { listeners ->
                            for (f2 in listeners as List<SharedSurface>) {
                                f2.release()
                            }
                            session2.surfaces = null
                        }
                    }

                    // Each earlier session's signal is completed after its surfaces are released,
                    // the same order used for this session.
                    session2.closeSignal.complete()
                }
                // This session leaves closingSessions only after the earlier sessions are closed.
                synchronized(holder.lock) {
                    (holder.closingSessions as LinkedHashSet<Any?>).remove(session)
                }
            }
        }
    }
// --- first commit, src/main/java/app/compat2/MultiHolder.kt lines 300-315 ---
        @JvmStatic
        fun fromCharacteristics(characteristics: CharacteristicsWrapper): MultiHolder? {
            // The result is built from dynamic range profiles only on API 33 and above.
            val sdk = Build.VERSION.SDK_INT
            var result: MultiHolder? = null
            if (sdk >= 33) {
                // profiles is null when the characteristics report no value for this key, and then
                // result stays null.
                val profiles = characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES) as DynamicRangeProfiles?
                if (profiles != null) {
                    Preconditions.checkState(
                        sdk >= 33,
                        "DynamicRangeProfiles can only be converted to DynamicRangesCompat on API 33 or higher."
                    )
                    // Kind 16 marks a holder that wraps the profiles.
                    result = MultiHolder(ProfilesWrapper(profiles), 16)
                }
            }
            // The fallback is returned whenever no profiles were wrapped. For example, API 31
            // always gets the fallback, and so does API 34 when profiles is null.
            return result ?: DynamicRangeDefaults.fallback
        }
