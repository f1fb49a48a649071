package observer

import android.view.View

/** An adapter observer registered on [adapter] while [attachedView] shows its data. */
class ObserverHolder(var adapter: Any?, val observer: Any, var attachedView: View?)
