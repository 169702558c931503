/*
 * Hosts four tab fragments in one container and keeps them behind an agreement prompt whose answer
 * is stored in shared preferences. On create, if the stored flag is false, the bottom navigation
 * is made invisible and a non-cancelable dialog is shown: accepting stores the flag, arms a
 * one-shot switch and builds the main content, and rejecting finishes the activity.
 * initMainContent adds or recovers the fragments by tag, shows one tab and wires the bottom
 * navigation, which from then on drives showFragment through showFragmentForMenu. The selected
 * menu id is saved in the instance state and read back when the activity is recreated.
 */
package com.mivano.xji

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import com.mivano.xji.databinding.ActivityMainBinding

/**
 * 主 Activity，承载 4 个 Fragment（拍摄、作品、发现、我的）。
 * 使用 FragmentManager 在同一父容器中切换；
 * 切换 Tab 时仅 show/hide，避免销毁重建。
 */
class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding

    /**
     * These stay null until initMainContent runs, and showFragmentForMenu treats a null entry as a
     * tab it cannot show.
     */
    private var shootFragment: ShootFragment? = null
    private var worksFragment: WorksFragment? = null
    private var discoverFragment: DiscoverFragment? = null
    private var mineFragment: MineFragment? = null

    /**
     * Guards initMainContent so it does its work at most once per activity instance.
     */
    private var hasMainContentInited = false
    /**
     * Set by the accept button, then cleared either in onPostResume or when a tab is picked.
     */
    private var forceDiscoverAfterAgreementOnce = false

    companion object {
        private const val AGREEMENT_SP = "mivano_agreement"
        private const val KEY_AGREEMENT_ACCEPTED = "accepted"
        /**
         * Holds a bottom navigation menu item id in the instance state bundle.
         */
        private const val KEY_SELECTED_TAB = "selected_tab"

        /**
         * Fragments are added with these tags so they can be found again after the FragmentManager
         * restores them on recreation.
         */
        private const val TAG_SHOOT = "ShootFragment"
        private const val TAG_WORKS = "WorksFragment"
        private const val TAG_DISCOVER = "DiscoverFragment"
        private const val TAG_MINE = "MineFragment"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Returning here means no fragments are added and no navigation listener is set until the
        // user accepts.
        if (!isAgreementAccepted()) {
            binding.bottomNav.visibility = View.INVISIBLE
            showAgreementDialog(savedInstanceState)
            return
        }

        initMainContent(savedInstanceState)
    }

    override fun onPostResume() {
        super.onPostResume()
        if (!forceDiscoverAfterAgreementOnce) return
        forceDiscoverAfterAgreementOnce = false
        // 刚同意协议后，切到发现页
        showFragmentForMenu(R.id.navigation_discover)
        binding.bottomNav.selectedItemId = R.id.navigation_discover
    }

    private fun initMainContent(savedInstanceState: Bundle?) {
        if (hasMainContentInited) return
        hasMainContentInited = true

        binding.bottomNav.visibility = View.VISIBLE

        // On a fresh start, discover is added visible and the other three are added hidden.
        // commitNow makes the fragments exist before showFragmentForMenu reads them below.
        if (savedInstanceState == null) {
            shootFragment = ShootFragment()
            worksFragment = WorksFragment()
            discoverFragment = DiscoverFragment()
            mineFragment = MineFragment()

            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_host, discoverFragment!!, TAG_DISCOVER)
                .add(R.id.fragment_host, worksFragment!!, TAG_WORKS).hide(worksFragment!!)
                .add(R.id.fragment_host, shootFragment!!, TAG_SHOOT).hide(shootFragment!!)
                .add(R.id.fragment_host, mineFragment!!, TAG_MINE).hide(mineFragment!!)
                .commitNow()
        } else {
            // After recreation the FragmentManager has already restored the fragments, so they are
            // looked up by tag. The nullable casts turn a missing tag into null rather than a
            // crash.
            shootFragment = supportFragmentManager.findFragmentByTag(TAG_SHOOT) as ShootFragment?
            worksFragment = supportFragmentManager.findFragmentByTag(TAG_WORKS) as WorksFragment?
            discoverFragment = supportFragmentManager.findFragmentByTag(TAG_DISCOVER) as DiscoverFragment?
            mineFragment = supportFragmentManager.findFragmentByTag(TAG_MINE) as MineFragment?

            if (shootFragment == null || worksFragment == null || discoverFragment == null || mineFragment == null) {
                // Only the missing fragments are created and added. Shoot, works and mine are
                // hidden, while discover keeps its restored visibility until showFragment below
                // sets the final state.
                supportFragmentManager.beginTransaction().apply {
                    shootFragment = shootFragment ?: ShootFragment().also {
                        add(R.id.fragment_host, it, TAG_SHOOT)
                    }
                    worksFragment = worksFragment ?: WorksFragment().also {
                        add(R.id.fragment_host, it, TAG_WORKS)
                    }
                    discoverFragment = discoverFragment ?: DiscoverFragment().also {
                        add(R.id.fragment_host, it, TAG_DISCOVER)
                    }
                    mineFragment = mineFragment ?: MineFragment().also {
                        add(R.id.fragment_host, it, TAG_MINE)
                    }
                    hide(shootFragment!!)
                    hide(worksFragment!!)
                    hide(mineFragment!!)
                }.commitNow()
            }
        }

        val initialMenuId = if (savedInstanceState == null) {
            R.id.navigation_discover
        } else {
            // View state is not restored yet in onCreate, so the tab saved in onSaveInstanceState
            // is read instead.
            savedInstanceState.getInt(KEY_SELECTED_TAB, R.id.navigation_discover)
        }
        val shown = showFragmentForMenu(initialMenuId)
        // If the saved id maps to no fragment, for example an id that is not one of the four tabs,
        // the discover tab is shown and selected instead.
        if (!shown) {
            discoverFragment?.let { showFragment(it) }
            binding.bottomNav.selectedItemId = R.id.navigation_discover
        } else {
            // The listener is attached only after this line, so setting the selection here changes
            // the highlighted item without starting a second transaction.
            binding.bottomNav.selectedItemId = initialMenuId
        }

        // The Boolean from showFragmentForMenu is returned to the view and decides whether the
        // tapped item is shown as selected.
        binding.bottomNav.setOnItemSelectedListener { item ->
            // A tab picked before the next resume replaces the pending switch to the discover tab.
            forceDiscoverAfterAgreementOnce = false
            showFragmentForMenu(item.itemId)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // initMainContent reads this value back when the activity is recreated.
        outState.putInt(KEY_SELECTED_TAB, binding.bottomNav.selectedItemId)
    }

    /**
     * 根据 menuItemId 显示对应 Fragment；若该 Fragment 尚未初始化则忽略。
     * @return 是否成功显示
     */
    private fun showFragmentForMenu(menuItemId: Int): Boolean {
        val toShow = when (menuItemId) {
            R.id.navigation_shoot -> shootFragment
            R.id.navigation_works -> worksFragment
            R.id.navigation_discover -> discoverFragment
            R.id.navigation_mine -> mineFragment
            else -> null
        }
        return if (toShow != null) {
            showFragment(toShow)
            true
        } else {
            false
        }
    }

    private fun showAgreementDialog(savedInstanceState: Bundle?) {
        val tv = TextView(this).apply {
            // These padding values are raw pixels, not dp.
            setPadding(56, 28, 56, 8)
            textSize = 14f
            setTextColor(getColor(R.color.text_secondary))
            // ClickableSpan clicks reach the spans only with LinkMovementMethod, and the
            // transparent highlight hides the press tint.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = getColor(android.R.color.transparent)
            text = buildAgreementPromptText()
        }
        val dialog = AlertDialog.Builder(this)
            .setTitle(R.string.agreement_dialog_title)
            .setView(tv)
            .setCancelable(false)
            .setNegativeButton(R.string.agreement_reject) { _, _ -> finish() }
            .setPositiveButton(R.string.agreement_accept) { _, _ ->
                markAgreementAccepted()
                // This flag is read and cleared in onPostResume, so the switch to the discover tab
                // happens once, on the next resume after acceptance, unless a tab is picked first.
                forceDiscoverAfterAgreementOnce = true
                // This passes the bundle captured in onCreate, so a recreated activity that is
                // still showing the dialog recovers its tagged fragments instead of adding
                // duplicates.
                initMainContent(savedInstanceState)
            }
            .create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    private fun buildAgreementPromptText(): CharSequence {
        // The links work only if the message contains each title string verbatim.
        val full = getString(R.string.agreement_dialog_message)
        val userAgreementTitle = getString(R.string.user_agreement_title)
        val privacyTitle = getString(R.string.privacy_title)
        val spannable = SpannableString(full)
        addLink(full, spannable, userAgreementTitle) {
            ActivityNav.startSecondary(this, Intent(this, UserAgreementActivity::class.java))
        }
        addLink(full, spannable, privacyTitle) {
            ActivityNav.startSecondary(this, Intent(this, PrivacyPolicyActivity::class.java))
        }
        return spannable
    }

    private fun addLink(fullText: String, sb: SpannableString, keyword: String, onClick: () -> Unit) {
        // Only the first occurrence is linked. For example, with the message "Read X and Y" and
        // the keyword "Y", start is 11 and end is 12. If the keyword is absent, no span is added.
        val start = fullText.indexOf(keyword)
        if (start < 0) return
        val end = start + keyword.length
        sb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                onClick()
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    private fun isAgreementAccepted(): Boolean {
        // The default of false means a first launch always shows the dialog.
        return getSharedPreferences(AGREEMENT_SP, MODE_PRIVATE).getBoolean(KEY_AGREEMENT_ACCEPTED, false)
    }

    private fun markAgreementAccepted() {
        // The KTX edit block applies the change asynchronously by default.
        getSharedPreferences(AGREEMENT_SP, MODE_PRIVATE).edit {
            putBoolean(KEY_AGREEMENT_ACCEPTED, true)
        }
    }

    private fun showFragment(frag: Fragment) {
        // Every added fragment other than the target is hidden, not just the four tabs.
        supportFragmentManager.beginTransaction().apply {
            // 左右滑动切换顶层 Fragment（作品/发现/拍摄/我的）
            setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
            // 隐藏其他已 add 的 Fragment，再显示目标
            supportFragmentManager.fragments.forEach { f ->
                if (f.isAdded && f != frag) hide(f)
            }
            // commitAllowingStateLoss lets this run after the state has been saved, at the cost of
            // possibly losing this visibility change if the activity is recreated.
            show(frag)
        }.commitAllowingStateLoss()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // A back stack entry, if any, is popped before tab handling.
        if (supportFragmentManager.backStackEntryCount > 0) {
            super.onBackPressed()
            return
        }
        // From any other tab, Back first moves to the shoot tab through the listener, and a second
        // Back on shoot falls through to the default behavior.
        if (binding.bottomNav.selectedItemId != R.id.navigation_shoot) {
            binding.bottomNav.selectedItemId = R.id.navigation_shoot
            return
        }
        super.onBackPressed()
    }

    /** 供 Fragment 调用，选择底部导航某项以切换 Tab */
    fun navigateTo(menuItemId: Int) {
        // Once the listener is set, this takes the same path as a user tap, including clearing the
        // pending switch to the discover tab. Before that, it only changes the highlight.
        binding.bottomNav.selectedItemId = menuItemId
    }
}
