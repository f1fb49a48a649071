package binding;

import android.content.ServiceConnection;

/** A service connection bound through ApiCompat.bindServiceWithExecutor; its callbacks run on the given executor. */
public interface BoundServiceConnection extends ServiceConnection {
}
