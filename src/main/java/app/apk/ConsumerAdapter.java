package app.apk;

import java.util.function.Consumer;

import org.xbill.DNS.Cache;
import org.xbill.DNS.Message;
import org.xbill.DNS.lookup.LookupSession;

public final class ConsumerAdapter implements Consumer {
    public final int kind;
    public final Object target;

    /**
     * Argument order is target first, then kind.
     */
    public ConsumerAdapter(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        // The target's type must match the kind. Kinds 0 and 1 expect DownloadHostActivity, 2 a
        // Message with a Cache argument, and others a LookupSessionBuilder.
        switch (this.kind) {
            case 0:
                ((DownloadHostActivity) this.target).invoke(obj);
                return;
            case 1:
                ((DownloadHostActivity) this.target).invoke(obj);
                return;
            case 2:
                LookupSession.d((Message) this.target, (Cache) obj);
                return;
            default:
                ((LookupSession.LookupSessionBuilder) this.target).cache((Cache) obj);
                return;
        }
    }
}
