package io.github.bellalia.unitconverter

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class CalculatorTest {

    private lateinit var app: App

    @Before
    fun openCalculator() {
        // The evaluation tasks run at once on the calling thread; their results still come
        // back through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Executor { it.run() })
        app = App()
        // Goes through onOptionsItemSelected, so the calculator opens as a tool over home.
        shadowOf(app.activity).clickMenuItem(R.id.action_calculator)
        app.idle()
    }

    private fun keys(vararg ids: Int) = ids.forEach { app.click(it) }

    @Test
    fun keysBuildTheExpressionAndAzReplacesItByItsValue() {
        keys(R.id.one, R.id.plus, R.id.two)
        assertEquals("1+2", app.text(R.id.tv))
        // The result is previewed as the keys are typed.
        assertEquals("3.0", app.text(R.id.result))
        keys(R.id.az)
        assertEquals("3.0", app.text(R.id.tv))
        assertEquals("", app.text(R.id.result))
        keys(R.id.mul, R.id.obrac, R.id.root, R.id.nine, R.id.cbrac, R.id.pow, R.id.two)
        // 3.0 * (√9)^2 = 3 · 9 = 27.
        assertEquals("27.0", app.text(R.id.result))
        keys(R.id.del)
        // del removes only the last character, the 2.
        assertEquals("3.0*(√9)^", app.text(R.id.tv))
        app.view<View>(R.id.del).performLongClick()
        assertEquals("", app.text(R.id.tv))
    }

    @Test
    fun incompleteExpressionLeavesTheResultBlank() {
        keys(R.id.two, R.id.plus)
        assertEquals("", app.text(R.id.result))
        keys(R.id.az)
        // az leaves an incomplete expression as typed.
        assertEquals("2+", app.text(R.id.tv))
    }
}
