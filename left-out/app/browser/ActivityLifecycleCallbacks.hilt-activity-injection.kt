// Hilt-generated member injection merged by R8 into this OnContextAvailableListener: the Hilt_ bases of FirebaseCloudActivity (kind 1), FirebaseDeployActivity (2), HomePersonalActivity (4) and LinkageRecyclerViewActivity (5) with their generated entry points.
// Cannot compile: the Hilt_ bases (FirebaseCloudHost, HomePersonalHost, app.browser.ui.LinkageHost) and the entry-point interfaces exist nowhere; these activities extend other bases here, and FirebaseDeployActivity.uaDao is a lazy val.
// Built class instead: nothing constructs kinds 1, 2, 4, 5; those activities read their bindings from the application component themselves (e.g. FirebaseDeployActivity.uaDao).
// --- first commit, src/main/java/app/browser/ActivityLifecycleCallbacks.java lines 9-10 ---
import com.telrilix.securebrowser.page.FirebaseCloudActivity;
import com.telrilix.securebrowser.page.FirebaseDeployActivity;
// --- first commit, src/main/java/app/browser/ActivityLifecycleCallbacks.java lines 12-13 ---
import com.telrilix.securebrowser.page.HomePersonalActivity;
import com.telrilix.securebrowser.page.LinkageRecyclerViewActivity;
// --- first commit, src/main/java/app/browser/ActivityLifecycleCallbacks.java lines 26-28 ---
import app.browser.ui.FirebaseCloudHost;
import app.browser.ui.FirebaseCloudComponent;
import app.browser.ui.FirebaseDeployComponent;
// --- first commit, src/main/java/app/browser/ActivityLifecycleCallbacks.java lines 31-34 ---
import app.browser.ui.HomePersonalHost;
import app.browser.ui.HomePersonalComponent;
import app.browser.ui.LinkageHost;
import app.browser.ui.LinkageComponent;
// --- first commit, src/main/java/app/browser/ActivityLifecycleCallbacks.java lines 82-99 ---
            case 1: {
                // Each case casts owner to its activity, so a mismatched owner throws
                // ClassCastException; the injected flag makes the body run at most once per
                // activity instance.
                FirebaseCloudHost activity = (FirebaseCloudActivity) owner;
                if (!activity.injected) {
                    // The flag is set before the component is read; the cast then only checks the
                    // component's type, since the getClass() result is discarded and nothing is
                    // stored on the activity.
                    activity.injected = true;
                    ((FirebaseCloudComponent) activity.getComponent()).getClass();
                }
                return;
            }

            case 2: {
                // Here the activity keeps its own type, with no host variable, because uaDao is
                // written on it directly.
                FirebaseDeployActivity activity = (FirebaseDeployActivity) owner;
                if (!activity.injected) {
                    // Unlike the other cases, this one stores a value: the component is cast
                    // through FirebaseDeployComponent to HiltComponentFactory, and
                    // uaDaoProvider.get() is cast to UaDao.
                    activity.injected = true;
                    // This activity takes only the UA store from its component.
                    activity.uaDao = (UaDao) ((HiltComponentFactory) (FirebaseDeployComponent) activity.getComponent()).components.uaDaoProvider.get();
                }
                return;
            }
// --- first commit, src/main/java/app/browser/ActivityLifecycleCallbacks.java lines 110-126 ---
            case 4: {
                // Cases 4 and 5 follow case 1: they type-check the component and store nothing.
                HomePersonalHost activity = (HomePersonalActivity) owner;
                // A second callback on the same activity sees injected as true and goes straight
                // to return.
                if (!activity.injected) {
                    activity.injected = true;
                    ((HomePersonalComponent) activity.getComponent()).getClass();
                }
                return;
            }

            case 5: {
                LinkageHost activity = (LinkageRecyclerViewActivity) owner;
                if (!activity.injected) {
                    activity.injected = true;
                    ((LinkageComponent) activity.getComponent()).getClass();
                }
                return;
            }
