/*
 * Supplies one value per kind when invoked as a Kotlin Function0, letting a single class back many
 * lazies and factories; LazyResourceIds, for example, wraps kinds 1 and 2 in lazies. Kinds 10, 17,
 * 18, 20 and 21 build a new object on every call, while the rest return shared singletons,
 * serializer descriptors, fixed integers, Unit, or a filter engine looked up at call time.
 */
package app.apk;

import androidx.lifecycle.ViewModelLazy;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.debug.internal.DebugProbesImpl;
import kotlinx.serialization.json.JsonElementSerializer;

import org.adblockplus.libadblockplus.FilterEngine;
import org.adblockplus.libadblockplus.android.AdblockEngine;
import org.adblockplus.libadblockplus.android.AdblockEngineProvider;
import org.adblockplus.libadblockplus.android.settings.AdblockHelper;

import adapter.TextItemAdapter;
import app.dispatch4.BindingRegistry;
import app.download6.DownloadTask;
import scopes.CompletedState;
import scopes.StoppedState;
import scopes.FailedState;
import scopes.WaitingState;
import scopes.IdleState;
import scopes.DownloadingState;

public final class ValueFactory implements Function0 {
    public final int kind;

    public ValueFactory(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kinds 0, 4 and any kind not listed return Unit, so an unknown kind never throws.
        switch (this.kind) {
            case 0:
                return Unit.INSTANCE;
            case 1: {
                // Reading the holder ensures its class is initialized.
                Lazy resIds = LazyResourceIds.firstResId$delegate;
                // Returns a fixed Integer that LazyResourceIds unboxes; case 2 reads the same
                // holder before returning its own constant.
                return 2131099735;
            }
            case 2: {
                Lazy resIds = LazyResourceIds.firstResId$delegate;
                return 2131100575;
            }
            case 3:
                return androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
            case 4:
                return Unit.INSTANCE;
            case 5:
                return kotlinx.serialization.json.JsonPrimitiveSerializer.INSTANCE.getDescriptor();
            case 6:
                return kotlinx.serialization.json.JsonNullSerializer.INSTANCE.getDescriptor();
            case 7:
                // Takes the element descriptor at index 2 of the JsonElement serializer's
                // descriptor rather than a whole serializer's descriptor.
                return JsonElementSerializer.INSTANCE.getDescriptor().getElementDescriptor(2);
            case 8:
                return kotlinx.serialization.json.JsonObjectSerializer.INSTANCE.getDescriptor();
            case 9:
                return kotlinx.serialization.json.JsonArraySerializer.INSTANCE.getDescriptor();
            case 10:
                // A fresh DownloadTask per call; kinds 11 to 16 instead return one shared state
                // instance each.
                return new DownloadTask();
            case 11:
                return IdleState.instance;
            case 12:
                return WaitingState.instance;
            case 13:
                return DownloadingState.instance;
            case 14:
                return StoppedState.instance;
            case 15:
                return FailedState.instance;
            case 16:
                return CompletedState.instance;
            case 17:
                // Builds a new mutable list each call, so callers may add or remove entries
                // without affecting later results.
                ArrayList arrayList = new ArrayList();
                arrayList.add("android.permission.READ_MEDIA_IMAGES");
                arrayList.add("android.permission.READ_MEDIA_VIDEO");
                arrayList.add("android.permission.READ_MEDIA_AUDIO");
                arrayList.add("android.permission.READ_MEDIA_VISUAL_USER_SELECTED");
                arrayList.add("android.permission.WRITE_EXTERNAL_STORAGE");
                return arrayList;
            case 18:
                ArrayList arrayList2 = new ArrayList();
                // Single-entry list, also newly built per call.
                arrayList2.add("android.permission.POST_NOTIFICATIONS");
                return arrayList2;
            case 19:
                FilterEngine filterEngine = null;
                // Walks helper, provider, engine and filter engine, leaving the result null if any
                // step yields null, so callers must handle a null result.
                AdblockHelper adblockHelper = AdblockHelper.get();
                if (adblockHelper != null) {
                    AdblockEngineProvider provider = adblockHelper.getProvider();
                    if (provider != null) {
                        AdblockEngine engine = provider.getEngine();
                        if (engine != null) {
                            FilterEngine filterEngine2 = engine.getFilterEngine();
                            if (filterEngine2 != null) {
                                filterEngine = filterEngine2;
                            }
                        }
                    }
                }
                return filterEngine;
            case 20:
                return new TextItemAdapter();
            case 21:
                return new BindingRegistry();
            default:
                return Unit.INSTANCE;
        }
    }
}
