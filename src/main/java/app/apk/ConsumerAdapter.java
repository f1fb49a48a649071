package app.apk;

import java.util.function.Consumer;

import org.xbill.DNS.Cache;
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
        // The target's type must match the kind. Kinds 0 and 1 expect a Consumer, which gets the
        // argument, and others a LookupSessionBuilder, which adds the Cache argument.
        switch (this.kind) {
            case 0:
                ((Consumer) this.target).accept(obj);
                return;
            case 1:
                ((Consumer) this.target).accept(obj);
                return;
            default:
                ((LookupSession.LookupSessionBuilder) this.target).cache((Cache) obj);
                return;
        }
    }
}
