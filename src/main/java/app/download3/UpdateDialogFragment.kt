/*
 * Shows an update prompt in a bottom dialog. onCreateView inflates layout_update_dialog, and the
 * delegated binding wraps that view. onViewCreated fills in the title and the scrollable remark,
 * then wires the main button either to promote another app from divData or to open versionPath.
 * The secondary button and the top line depend on AppSettings.forceUpdateVersion, which also keeps
 * the dialog open after startDownload.
 */
package app.download3

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import app.adapter.StringUtils
import app.apk.AppSettings
import app.apk.StartupTracker
import app.browser.CallbackDispatcher
import app.browser.DeferredAction
import app.share.AppUtils
import app.share.KeyboardUtils
import app.task.BaseBottomDialogFragment
import app.util2.ImageLoader

import com.telrilix.securebrowser.R
import com.telrilix.securebrowser.databinding.LayoutUpdateDialogBinding
import com.telrilix.securebrowser.model.ipa.UpdateVersionBean

import viewbinding.ViewBindingDelegate

class UpdateDialogFragment(
    private val updateVersionBean: UpdateVersionBean,
    private val setCallback: CallbackDispatcher,
    private val installCallback: DeferredAction
) : BaseBottomDialogFragment() {

    /**
     * Bound by the delegate to the fragment's view, so it must not be read before onCreateView has
     * returned.
     */
    private val binding: LayoutUpdateDialogBinding by ViewBindingDelegate(UpdateDialogBindingFactory.Companion.bindingFactory)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.layout_update_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                // A missing dialog or window simply skips the bottom slide animation.
                val windowParams = window.attributes
                windowParams?.windowAnimations = R.style.BottomDialogAnimation
            }
        }

        // This title is replaced below when the other-app branch runs.
        binding.tvTitle.text = getString(R.string.found_new_version, updateVersionBean.versionName)
        binding.tvRemark.text = updateVersionBean.remark
        binding.tvRemark.movementMethod = ScrollingMovementMethod()

        val divData = updateVersionBean.divData
        // The other-app layout is used only when div is nonzero and divData is present; otherwise
        // the button opens updateVersionBean.versionPath.
        if (updateVersionBean.div != 0 && divData != null) {
            KeyboardUtils.hide(binding.dBIvLogo)
            binding.tvTitle.text = getString(R.string.install_app_exists, divData.appName)
            KeyboardUtils.show(binding.rootDiversion)
            ImageLoader.load(
                image = binding.ivNewLogo,
                uri = divData.appLogo,
                placeholder = R.drawable.iaBannerImg
            )
            val context = requireContext()
            val packageName = divData.packageName
            // Installed app: offer to open it; otherwise (or unknown package) offer download
            run checkInstalled@{
                if (packageName != null && !TextUtils.isEmpty(packageName)) {
                    try {
                        // For a package that isn't installed, getPackageInfo throws
                        // NameNotFoundException, which is caught so the code falls through to the
                        // download button.
                        val info = context.packageManager.getPackageInfo(packageName, 0)
                        if (info != null) {
                            binding.tvUpdateNow.text = getString(R.string.open_to_experience)
                            // The open and download actions use AppActionClickListener
                            // constructors that differ only in argument order.
                            binding.tvUpdateNow.setOnClickListener(
                                AppActionClickListener(
                                    divData,
                                    this
                                )
                            )
                            // Leaving the labelled block here skips the download-button setup
                            // below.
                            return@checkInstalled
                        }
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                    }
                }
                binding.tvUpdateNow.text = getString(R.string.download_install)
                binding.tvUpdateNow.setOnClickListener(
                    AppActionClickListener(
                        this,
                        divData
                    )
                )
            }
        } else {
            binding.tvUpdateNow.setOnClickListener {
                openUrl(updateVersionBean.versionPath)
            }
        }

        // For a forced update the later button is hidden and topLine becomes INVISIBLE, which
        // keeps its space in the layout.
        if (AppSettings.forceUpdateVersion) {
            KeyboardUtils.hide(binding.tvUpdateLater)
            binding.topLine.visibility = View.INVISIBLE
        } else {
            KeyboardUtils.show(binding.topLine)
            KeyboardUtils.show(binding.tvUpdateLater)
            binding.tvUpdateLater.setOnClickListener {
                dismiss()
            }
        }
    }

    /**
     * Does nothing if the fragment has no activity. Otherwise it reports the launch, opens the URL
     * in a new task and shows a toast if anything throws. It dismisses the dialog whether or not
     * the launch worked.
     */
    fun openUrl(url: String) {
        activity?.let {
            try {
                StartupTracker.reportLaunch()
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(url)
                )
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                ContextCompat.startActivity(it, intent, null)
            } catch (e: Exception) {
                AppUtils.showToast(it, it.getString(R.string.something_went_wrong))
            }
            dismiss()
        }
    }

    /**
     * Reads the main button's state. A state of 0 or 2 passes the URL, the name with an .apk
     * suffix via StringUtils.appendSuffix, and the button itself to setCallback; 3 runs
     * installCallback; any other value does neither. Unless the update is forced, the dialog is
     * dismissed afterwards.
     */
    fun startDownload(url: String, name: String) {
        val status = binding.tvUpdateNow.state
        val isStart = status == 0
        val isContinue = status == 2
        val isInstall = status == 3
        if (isStart || isContinue) {
            setCallback(
                url,
                StringUtils.appendSuffix(name, ".apk"),
                binding.tvUpdateNow
            )
        } else if (isInstall) {
            installCallback()
        }
        if (!AppSettings.forceUpdateVersion) {
            dismiss()
        }
    }
}
