/*
 * One component class implements many injector and marker interfaces, so a single object can be
 * handed to fragments, dialogs, views and the download list. Every instance points at the same
 * SingletonComponent. Its provider creates the SearchEngineManager on the first get and returns
 * that same manager afterwards.
 */
package application;

import app.about.ActivityComponentMarker;
import app.about.DialogInjector;
import app.about.FragmentComponentMarker;
import app.about.FragmentInjector;
import app.about.ViewComponentMarker;
import app.about.ViewInjector;
import app.browser2.SearchEngineManager;

/** Component handed to the settings fragments; its singletons are shared by the whole app. */
public final class ActivityComponentImpl implements ActivityComponentMarker, FragmentComponentMarker, ViewComponentMarker, FragmentInjector, DialogInjector, ViewInjector, app.download.list.BaseListInjector, app.download.list.DownloadListInjector, app.download.list.DialogDismissListener {
    public final SingletonComponent singletonComponent = SingletonComponent.INSTANCE;

    public static final class SingletonComponent {
        /**
         * Created eagerly when the class initialises, so each component's singletonComponent field
         * shares it.
         */
        static final SingletonComponent INSTANCE = new SingletonComponent();
        private SearchEngineManager searchEngineManager;

        /**
         * Locking on the SingletonComponent makes the null check and the creation one step, so
         * threads racing on the first get still share one manager.
         */
        public final Provider searchEngineManagerProvider = () -> {
            synchronized (SingletonComponent.this) {
                if (searchEngineManager == null) {
                    searchEngineManager = new SearchEngineManager();
                }
                return searchEngineManager;
            }
        };
    }

    public interface Provider {
        Object get();
    }
}
