package ch.velvania.schreinerlernapp.calculatormodule.extensions

import android.view.MotionEvent
import android.view.View

/**
 * Adds a touch listener to the receiver [View] for adding an elastic touch effect.
 * The receiver handling must be done manually.
 */
fun View.addElasticTouchEffect() {
    // Because the listener returns true, the view's own onTouchEvent never runs. Pressed state and
    // long clicks are lost, and the click has to be fired by hand.
    setOnTouchListener { _, event ->

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Scale down
                this.animate()
                    .scaleX(0.96f)
                    .scaleY(0.96f)
                    .setDuration(100)
                    .start()
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Reset scaling

                this.animate()
                    .scaleX(1.0f)
                    .scaleY(1.0f)
                    .setDuration(100)
                    .start()

                // A click fires only on a real release inside the view. ACTION_CANCEL, or a
                // release after dragging outside, just restores the scale.
                if (event.action == MotionEvent.ACTION_UP && event.x in 0f..width.toFloat() && event.y in 0f..height.toFloat()) this@addElasticTouchEffect.performClick()
            }
        }

        // Return true means the touch listener has handled the event
        true
    }
}
