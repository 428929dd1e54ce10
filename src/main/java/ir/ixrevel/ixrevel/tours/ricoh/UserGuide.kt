/*
 * Shows a guide screen and closes it when its start button is tapped; the button lookup must come
 * after setContentView, because findViewById only searches the layout already set.
 */
package ir.ixrevel.ixrevel.tours.ricoh

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import ir.ixrevel.ixrevel.R

class UserGuide : AppCompatActivity() {
    private fun finishOnStartClick(v: View) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131427365)
        val startButton = findViewById<Button>(R.id.start)
        startButton.setOnClickListener { v -> finishOnStartClick(v) }
    }
}
