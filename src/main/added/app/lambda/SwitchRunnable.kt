package app.lambda

import android.widget.TextView
import app.athleticmodels.AthleticScore

/**
 * A step run after a row is laid out, by kind; kind 21 (an athletics row's "home vs away" title):
 * when the line does not fit, the teams show on lines of their own.
 */
class SwitchRunnable(val kind: Int, val view: TextView, val item: Any) : Runnable {
    override fun run() {
        val score = item as AthleticScore
        if (view.lineCount > 1) view.text = "%s\nvs\n%s".format(score.homeName, score.awayName)
    }
}
