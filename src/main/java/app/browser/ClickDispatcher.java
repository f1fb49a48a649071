/*
 * A shared View.OnClickListener in which type selects both the class that target is cast to and
 * the action the click performs, so one class serves many screens. The cases close a web popup,
 * finish an activity, toggle the camera torch, clear search input, toggle password visibility,
 * dismiss dialogs, and run item or deferred actions. The target must be an instance of the class
 * its case expects, or the cast throws ClassCastException.
 */
package app.browser;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telrilix.securebrowser.page.LinkageRecyclerViewActivity;
import com.telrilix.securebrowser.widget.CustomToolbar;

import app.about.DeferredActionFunction;
import app.scan2.BaseCameraScanActivity;
import app.settings.InfoItem;
import app.scan3.CameraScanController;
import textinput.ClearHandler;
import textinput.PasswordToggleHost;
import textinput.SearchInputHost;
import notice.ImageNoticeDialog;

public final class ClickDispatcher implements View.OnClickListener {
    public final int type;
    public final Object target;

    public ClickDispatcher(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0: {
                BrowserChromeClient chromeClient = (BrowserChromeClient) target;
                // The popup WebView is destroyed first, and then the dialog that held it is
                // dismissed.
                chromeClient.popupWebView.destroy();
                chromeClient.popupDialog.dismiss();
                break;
            }

            case 1: {
                int defaultFlag = LinkageRecyclerViewActivity.defaultFlag;
                ((LinkageRecyclerViewActivity) target).finish();
                break;
            }

            case 2: {
                BaseCameraScanActivity activity = (BaseCameraScanActivity) target;
                CameraScanController cameraScan = activity.cameraScan;
                // With no scan controller the click does nothing, and the button state is left as
                // it was.
                if (cameraScan != null) {
                    boolean torchOn = cameraScan.isTorchOn();
                    CameraScanController cameraScan1 = activity.cameraScan;
                    // newState is the flipped torch state: a torch that is on gives false. The
                    // same value drives both the torch and the button's selected look, so the two
                    // stay in step.
                    boolean newState = !torchOn;
                    cameraScan1.setTorch(newState);
                    View closeButton = activity.closeButton;
                    if (closeButton != null) {
                        closeButton.setSelected(newState);
                    }
                }
                break;
            }

            case 3: {
                SearchInputHost host = (SearchInputHost) target;
                EditText input = host.input;
                // onCleared runs whenever an input view exists. A null Editable is simply skipped
                // and still counts as cleared.
                if (input != null) {
                    Editable text = input.getText();
                    if (text != null) text.clear();
                    host.onCleared();
                }
                break;
            }

            case 4: {
                ((ClearHandler) target).onClear();
                break;
            }

            case 5: {
                PasswordToggleHost host = (PasswordToggleHost) target;
                TextView passwordView = host.passwordView;
                if (passwordView != null) {
                    // getSelectionEnd returns -1 when the view has no cursor or selection, and the
                    // check below skips that case.
                    int selection = passwordView.getSelectionEnd();
                    TextView view = host.passwordView;
                    // If the password mask is present, the text is hidden, so removing the mask
                    // reveals it. Otherwise the mask is applied.
                    if (view != null && view.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        host.passwordView.setTransformationMethod(null);
                    } else {
                        host.passwordView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    // Keep the cursor where it was after switching the transformation
                    if (selection >= 0) {
                        host.passwordView.setSelection(selection);
                    }
                    // refreshToggle runs after the transformation changes, so the toggle reflects
                    // the new visibility.
                    host.refreshToggle();
                }
                break;
            }

            case 6: {
                com.google.android.material.datepicker.MaterialDatePicker dialog = (com.google.android.material.datepicker.MaterialDatePicker) target;
                dialog.dismiss();
                break;
            }

            case 7: {
                InfoItem item = (InfoItem) target;
                // The item's action is called with the item itself as its argument.
                item.getAction().invoke(item);
                break;
            }

            // Cases 8 and 9 behave identically: both invoke the target DeferredActionFunction.
            case 8: {
                int defaultAttr = 0;
                ((DeferredActionFunction) target).invoke();
                break;
            }

            case 9: {
                int defaultAttr = 0;
                ((DeferredActionFunction) target).invoke();
                break;
            }

            default: {
                // Any type outside 0 to 9 treats target as an ImageNoticeDialog.
                ImageNoticeDialog dialog2 = (ImageNoticeDialog) target;
                // dismiss() passes both of its flags as false.
                dialog2.dismiss();
                break;
            }
        }
    }
}
