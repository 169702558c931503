/*
 * Drives the Mine tab: it fills the version line from the package info and wires each row either
 * to a secondary screen opened through ActivityNav or to a dialog. The view binding is valid only
 * between onCreateView and onDestroyView, so anything touching binding must run inside that
 * window. The clear-cache dialog empties the cache folder. The feedback dialog turns two text
 * fields into a plain-text share intent without sending anything itself.
 */
package com.mivano.xji

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.mivano.xji.databinding.FragmentMineBinding

/** 我的：版本号、设置入口、意见反馈、清除缓存、关于与协议。 */
class MineFragment : Fragment() {

    private var _binding: FragmentMineBinding? = null
    /**
     * This throws if read before onCreateView or after onDestroyView, when the backing field is
     * null.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentMineBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        binding.versionText.text = getString(R.string.version_fmt, versionName)

        binding.rowSettings.setOnClickListener { open(CameraSettingsActivity::class.java) }
        binding.rowBeauty.setOnClickListener { open(BeautyAdjustActivity::class.java) }
        binding.rowAbout.setOnClickListener { open(AboutActivity::class.java) }
        binding.rowPrivacy.setOnClickListener { open(PrivacyPolicyActivity::class.java) }
        binding.rowUserAgreement.setOnClickListener { open(UserAgreementActivity::class.java) }
        binding.rowClearCache.setOnClickListener { confirmClearCache() }
        binding.rowFeedback.setOnClickListener { showFeedbackForm() }
    }

    /**
     * The fragment's context is its host activity, so ActivityNav also plays the slide transition
     * here.
     */
    private fun open(screen: Class<*>) {
        ActivityNav.startSecondary(requireContext(), Intent(requireContext(), screen))
    }

    /** 只清空缓存目录；作品在 files 目录中，不受影响。 */
    private fun confirmClearCache() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.clear_cache_title)
            .setMessage(R.string.clear_cache_confirm)
            .setNegativeButton(R.string.action_cancel, null)
            .setPositiveButton(R.string.action_confirm) { _, _ ->
                requireContext().cacheDir.listFiles()?.forEach { it.deleteRecursively() }
                // The toast shows regardless of outcome: deleteRecursively results are ignored,
                // and a null listFiles skips deletion altogether. Only the folder's children are
                // removed; cacheDir itself stays.
                Toast.makeText(requireContext(), R.string.clear_cache_done, Toast.LENGTH_SHORT).show()
            }
            .show()
    }

    /** 应用没有后端：反馈内容连同联系方式交给邮件或分享应用发送。 */
    private fun showFeedbackForm() {
        val context = requireContext()
        val content = EditText(context).apply { setHint(R.string.feedback_hint); minLines = 3 }
        val contact = EditText(context).apply { setHint(R.string.feedback_contact_hint) }
        val form = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // These paddings are raw pixels, not dp, so the side inset changes with screen
            // density.
            setPadding(56, 16, 56, 0)
            addView(content)
            addView(contact)
        }
        MaterialAlertDialogBuilder(context)
            .setTitle(R.string.feedback_title)
            .setView(form)
            .setNegativeButton(R.string.action_cancel, null)
            .setPositiveButton(R.string.feedback_submit) { _, _ ->
                val text = content.text.toString().trim()
                // Only the trimmed content is required; an empty contact passes. The hint string
                // doubles as the toast text.
                if (text.isEmpty()) {
                    Toast.makeText(context, R.string.feedback_hint, Toast.LENGTH_SHORT).show()
                    return@setPositiveButton
                }
                val send = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_title))
                    // The outer trim drops the blank lines when contact is empty. For example,
                    // content "hi" with no contact gives "hi" rather than "hi\n\n".
                    putExtra(Intent.EXTRA_TEXT, "$text\n\n${contact.text.toString().trim()}".trim())
                }
                startActivity(Intent.createChooser(send, getString(R.string.feedback_submit)))
                // The success toast shows as soon as the chooser starts, before the user has
                // picked an app or sent anything.
                Toast.makeText(context, R.string.feedback_submit_success, Toast.LENGTH_SHORT).show()
            }
            .show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
