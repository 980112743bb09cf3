/*
 * A base screen that puts each subclass's content layout inside a shared app bar with a title,
 * optional icon, loading panel, back button and dismiss button. onCreate inflates the bar, adds
 * the subclass layout, then shows either the back or the dismiss button from the transition style
 * chosen in BaseActivity. The title overrides mirror every title change into the bar's own text
 * view.
 */
package activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.dialog.TransitionStyle
import app.ui.binding.AppbarBinding
import app.view.ViewUtils
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

abstract class AppBarActivity : BaseActivity() {
    private lateinit var appbarBinding: AppbarBinding
    protected lateinit var innerView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        appbarBinding = AppbarBinding.inflate(layoutInflater)
        setContentView(appbarBinding.root)

        // The content layout is inflated into the app bar's main layout
        val innerLayout = layoutInflater.inflate(this.contentLayoutId, appbarBinding.mainLayout)
        // With a root given, inflate returns that root (the main layout), so innerView is set only
        // when the content adds exactly one child; otherwise it stays uninitialized and reading it
        // throws.
        if (innerLayout is ViewGroup && innerLayout.childCount == 1)
            innerView = innerLayout.getChildAt(0)

        // The stock action bar is hidden because the inflated app bar takes its place.
        supportActionBar?.hide()
        // These must run after super.onCreate, which assigns the transitionStyle that both binders
        // read.
        bindBackButton()
        bindDismissButton()
    }

    override fun onTitleChanged(title: CharSequence?, color: Int) {
        super.onTitleChanged(title, color)
        appbarBinding.title.text = title
    }

    override fun setTitle(titleId: Int) {
        super.setTitle(titleId)
        appbarBinding.title.setText(titleId)
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        appbarBinding.title.text = title
    }

    /**
     * Launching on MainScope posts the change to the main thread, so this can be called from
     * background work.
     */
    override fun hideLoading() {
        MainScope().launch {
            ViewUtils.hide(appbarBinding.loadingPanel)
        }
    }

    override fun showLoading() {
        MainScope().launch {
            ViewUtils.show(appbarBinding.loadingPanel)
        }
    }

    /**
     * Read during onCreate, so it must already hold a valid layout resource id by then.
     */
    protected abstract val contentLayoutId: Int

    private fun bindBackButton() {
        if (this.hasBackButton())
        {
            ViewUtils.show(appbarBinding.backButton)
            appbarBinding.backButton.setOnClickListener { this@AppBarActivity.onBackClick() }
        }
        else
        {
            ViewUtils.hide(appbarBinding.backButton)
        }
    }

    private fun bindDismissButton() {
        if (this.isPresentationStyle()) {
            ViewUtils.show(appbarBinding.dismissButton)
            appbarBinding.dismissButton.setOnClickListener { this@AppBarActivity.cancelAndFinish() }
        }
        else {
            ViewUtils.hide(appbarBinding.dismissButton)
        }
    }

    protected open fun cancelAndFinish() {
        // The caller receives a cancelled result before the exit transition plays.
        setResult(RESULT_CANCELED)
        finishAfterTransition()
    }

    protected fun hideLine() {
        ViewUtils.hide(appbarBinding.line)
    }

    protected fun clearTitle() {
        // Assigning title goes through setTitle(CharSequence), so the app bar text is cleared too.
        title = ""
    }

    protected fun setTitleIcon(drawableId: Int) {
        appbarBinding.titleIcon.setImageResource(drawableId)
    }

    fun showBackButton() {
        ViewUtils.show(appbarBinding.backButton)
    }

    fun hideBackButton() {
        ViewUtils.hide(appbarBinding.backButton)
    }

    fun showDismissButton() {
        ViewUtils.show(appbarBinding.dismissButton)
    }

    fun hideDismissButton() {
        ViewUtils.hide(appbarBinding.dismissButton)
    }

    protected fun showTitleIcon() {
        ViewUtils.show(appbarBinding.titleIcon)
    }

    protected fun hideTitleIcon() {
        ViewUtils.hide(appbarBinding.titleIcon)
    }

    /**
     * NONE and NAVIGATION get a back button, while PRESENTATION gets the dismiss button from
     * isPresentationStyle instead.
     */
    protected open fun hasBackButton() = listOf(TransitionStyle.NONE, TransitionStyle.NAVIGATION).contains(transitionStyle)

    protected open fun isPresentationStyle() = transitionStyle == TransitionStyle.PRESENTATION

    /**
     * Subclasses can override this to intercept the app bar back button without changing system
     * back handling.
     */
    protected open fun onBackClick() {
        onBackPressed()
    }
}
