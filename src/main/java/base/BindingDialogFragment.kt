/*
 * Base class for fragments shown as dialogs, whose views come from a ViewBinding that subclasses
 * supply through createBinding. The binding is created in onCreateView and cleared in
 * onDestroyView, so binding is usable only between those two calls. onViewCreated then dims the
 * dialog window, and onCreateDialog builds a plain Dialog with the theme from getDialogTheme.
 */
package base

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.viewbinding.ViewBinding
import app.base.InjectableSupportFragment
import com.valvilio.check.lib.monitoring.FragmentMonitor
import com.valvilio.check.lib.monitoring.MonitoringDefaults

abstract class BindingDialogFragment<B : ViewBinding> : InjectableSupportFragment(), MonitoringDefaults {

    private var _binding: B? = null
    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView, because
     * _binding is null at those times.
     */
    protected val binding: B
        get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FragmentMonitor.register(this)
    }

    protected abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): B

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        _binding = createBinding(inflater, container)
        return binding.root
    }

    override fun onDestroyView() {
        // Dropping the reference before calling super lets the destroyed view hierarchy be
        // released while the fragment instance itself lives on.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupDialogWindow()
    }

    /**
     * Dims what lies behind the dialog window; does nothing while the fragment is not shown as a
     * dialog or before its dialog exists.
     */
    protected fun setupDialogWindow() {
        if (showsDialog) {
            val window = dialog?.window
            if (window != null) {
                val parameters = window.attributes
                parameters.dimAmount = 0.7f
                // OR keeps the window's existing flags and only adds dimming.
                parameters.flags = parameters.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
                window.attributes = parameters
            }
        }
    }

    /**
     * Subclasses override this to change the theme passed to the Dialog in onCreateDialog.
     */
    protected open fun getDialogTheme(): Int = android.R.style.Theme_Translucent_NoTitleBar

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireActivity(), getDialogTheme())
    }
}
