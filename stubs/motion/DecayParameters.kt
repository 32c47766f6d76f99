// Stand-in for Compose foundation's fling calculator (internal): the friction and deceleration of a fling.
package motion

class DecayParameters {
    var friction = 0f
    var coefficient = 0f
}
