// Stand-in for a window library internal that hands out the window's display.
package displays

import screen.DisplayReceiver

interface DisplayProvider {
    fun provideDisplay(receiver: DisplayReceiver?)
}
